package app.ui.chords;

import android.view.View;

/**
 * Click handler that opens the owner's save dialog.
 */
public class OptionOneClickListener implements View.OnClickListener {

    public final ChordsFragment owner;

    public OptionOneClickListener(final ChordsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ChordsFragment.showSaveDialog(owner);
    }
}
