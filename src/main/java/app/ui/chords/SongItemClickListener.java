/*
 * Opens the song tapped in the search results. The row position is mapped to a song in the list
 * the search task built, and the song activity is started with song.index under
 * numero_cancion_fichero, request code 1 and a fade transition. Any exception, such as a context
 * that is not an Activity, is reported with a toast instead.
 */
package app.ui.chords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.selrovex.model.SongDocument;

import com.talvitia.cancionerodigital.CancionActivity;
import com.talvitia.cancionerodigital.R;

import java.util.ArrayList;

public class SongItemClickListener implements AdapterView.OnItemClickListener {

    public final SearchFragment fragment;
    public final ArrayList<SongDocument> songs;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        try {
            // The position matches this list because the results adapter was built from the same
            // list.
            SongDocument song = this.songs.get(index);
            Intent intent = new Intent(fragment.context, CancionActivity.class);
            intent.putExtra("numero_cancion_fichero", song.index);
            // The fragment's stored context must be an Activity. Otherwise this cast throws and
            // the toast below is shown.
            Activity activity = (Activity) fragment.context;
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        catch (Exception ex) {
            Context context = fragment.context;
            Toast.makeText(context, context.getString(R.string.main_toast_error_reinicie), Toast.LENGTH_SHORT).show();
        }
    }

    public SongItemClickListener(final SearchFragment fragment, ArrayList<SongDocument> songs) {
        this.fragment = fragment;
        this.songs = songs;
    }

}
