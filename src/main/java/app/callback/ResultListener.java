package app.callback;

import android.os.Bundle;

/**
 * Receives either a parsed result or a message for a request to one endpoint of the song server.
 */
public interface ResultListener {
	void onResult(String endpoint, Bundle result);
	void onMessage(String endpoint, String message);
}
