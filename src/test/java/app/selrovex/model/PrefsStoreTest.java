/*
 * Shows that PrefsStore getters return the default for a value stored under the wrong type and
 * remove that key.
 */
package app.selrovex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void aValueStoredUnderAnotherTypeGivesTheDefaultAndIsRemoved() {
        PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication());
        // Each key gets the type the other getter expects: a long under the key read as a string,
        // and a string under the key read as a long.
        store.prefs.edit().putLong("canciones_version", 7).putString("ultima_peticion_datos_servidor", "ayer").commit();
        assertEquals("", store.getString("canciones_version", ""));
        assertEquals(0L, store.getLong("ultima_peticion_datos_servidor", 0L));
        assertFalse(store.prefs.contains("canciones_version"));
        assertFalse(store.prefs.contains("ultima_peticion_datos_servidor"));
    }
}
