/*
 * Wraps the app's private preferences file, which is named after the package. Reads return the
 * default, and remove the key, when the stored value can't be read, for example because it holds
 * another type.
 */
package app.selrovex.model;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
	public SharedPreferences prefs;

	public PrefsStore(Context context) {
		prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public long getLong(String key, long defaultValue) {
		try {
			return prefs.getLong(key, defaultValue);
		} catch (Exception e) {
			prefs.edit().remove(key).apply();
			return defaultValue;
		}
	}

	public String getString(String key, String defaultValue) {
		try {
			return prefs.getString(key, defaultValue);
		} catch (Exception e) {
			prefs.edit().remove(key).apply();
			return defaultValue;
		}
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
