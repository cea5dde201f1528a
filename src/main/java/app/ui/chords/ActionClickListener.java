/*
 * Forwards each click on its view to the owning SongLyricsFragment's showSaveDialog.
 */
package app.ui.chords;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final SongLyricsFragment owner;

    public ActionClickListener(final SongLyricsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showSaveDialog();
    }

}
