package app.ui.chords;

import android.view.View;

/**
 * Click handler that opens the owner's pitch dialog.
 */
public class OptionThreeClickListener implements View.OnClickListener {

    public final ChordsFragment owner;

    public OptionThreeClickListener(final ChordsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ChordsFragment.showPitchDialog(owner);
    }
}
