package app.callback;

import android.os.Bundle;

/**
 * Receives either a parsed result or a message for a song.
 */
public interface ResultListener {
	void onResult(String songId, Bundle result);
	void onMessage(String songId, String message);
}
