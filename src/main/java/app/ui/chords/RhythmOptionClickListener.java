/*
 * Forwards each click on its view to the owning ChordsFragment's showRhythmDialog.
 */
package app.ui.chords;

import android.view.View;

public class RhythmOptionClickListener implements View.OnClickListener {

    public final ChordsFragment owner;

    public RhythmOptionClickListener(final ChordsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showRhythmDialog();
    }
}
