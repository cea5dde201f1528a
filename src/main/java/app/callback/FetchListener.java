/*
 * Declares two callbacks: onComplete with no data, and onWarning carrying a message text.
 */
package app.callback;

public interface FetchListener {
    void onComplete();

    void onWarning(String message);
}
