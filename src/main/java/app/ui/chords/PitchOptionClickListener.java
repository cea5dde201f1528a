/*
 * Forwards each click on its view to the owning ChordsFragment's showPitchDialog.
 */
package app.ui.chords;

import android.view.View;

public class PitchOptionClickListener implements View.OnClickListener {

    public final ChordsFragment owner;

    public PitchOptionClickListener(final ChordsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showPitchDialog();
    }
}
