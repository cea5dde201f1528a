package app.ui.chords;

import android.view.View;

/**
 * Click handler that opens the owner's create-annotation dialog.
 */
public class OptionFourClickListener implements View.OnClickListener {

    public final ChordsFragment owner;

    public OptionFourClickListener(final ChordsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ChordsFragment.showCreateAnnotationDialog(owner);
    }
}
