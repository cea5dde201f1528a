/*
 * Opens CancionActivity for one song file index when a song row is tapped, with a fade in place of
 * the default transition.
 */
package app.lists;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvitia.cancionerodigital.CancionActivity;

public class SongOpenClickListener implements View.OnClickListener {
    public final SongListAdapter adapter;
    public final int fileIndex;

    public SongOpenClickListener(final SongListAdapter adapter, final int fileIndex) {
        this.adapter = adapter;
        this.fileIndex = fileIndex;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(adapter.context, CancionActivity.class);
            intent.putExtra("numero_cancion_fichero", fileIndex);
            // A context that is not an Activity makes this cast throw. The catch then only prints
            // the stack trace, and nothing opens.
            Activity activity = ((Activity) adapter.context);
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
