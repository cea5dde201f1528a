/*
 * Forwards each click on its view to the owning ChordsFragment's showCreateAnnotationDialog.
 */
package app.ui.chords;

import android.view.View;

public class AnnotationOptionClickListener implements View.OnClickListener {

    public final ChordsFragment owner;

    public AnnotationOptionClickListener(final ChordsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showCreateAnnotationDialog();
    }
}
