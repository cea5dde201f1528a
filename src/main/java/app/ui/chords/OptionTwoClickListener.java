package app.ui.chords;

import android.view.View;

/**
 * Click handler that opens the owner's rhythm dialog.
 */
public class OptionTwoClickListener implements View.OnClickListener {

    public final ChordsFragment owner;

    public OptionTwoClickListener(final ChordsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ChordsFragment.showRhythmDialog(owner);
    }
}
