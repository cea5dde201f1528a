/*
 * Forwards each click on its view to the owning ChordsFragment's showSaveDialog.
 */
package app.ui.chords;

import android.view.View;

public class SaveOptionClickListener implements View.OnClickListener {

    public final ChordsFragment owner;

    public SaveOptionClickListener(final ChordsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showSaveDialog();
    }
}
