/*
 * Declares one no-argument callback, onCancel, for an implementer to receive.
 */
package app.callback;

public interface CancelListener {
    void onCancel();
}
