/*
 * Checks that the fetch task's JSON-to-Bundle parsing keeps only supported value types, and that a
 * request's params are form-encoded.
 */
package app.selrovex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongFetchTaskTest {

    @Test
    public void theReplyKeepsIntsStringsAndArraysOfObjectsOnly() {
        // The task is built with no context, since only its parsing runs here.
        Bundle reply = new SongFetchTask(null, "datos_servidor.php")
                .parseBundle("{\"canciones_version\": \"12\", \"n\": 3, \"lista\": [{\"a\": 1}], \"ok\": true, \"mal\": [1]}");
        assertEquals("12", reply.getString("canciones_version"));
        assertEquals(3, reply.getInt("n"));
        assertEquals(1, reply.<Bundle>getParcelableArrayList("lista").get(0).getInt("a"));
        // A boolean and an array of plain numbers are dropped, not stored.
        assertFalse(reply.containsKey("ok"));
        assertFalse(reply.containsKey("mal"));
    }

    @Test
    public void theRequestBodyIsFormEncoded() throws Exception {
        SongRequest request = new SongRequest("datos_servidor.php");
        request.params.put("packageName", "a b&c=ñ");
        request.addParam("versionCode", 1);
        // URLEncoder turns the space into +, & and = into %26 and %3D, and ñ into its two UTF-8
        // bytes %C3%B1. The LinkedHashMap keeps insertion order, so packageName comes before
        // versionCode.
        assertEquals("packageName=a+b%26c%3D%C3%B1&versionCode=1", request.buildBody());
    }
}
