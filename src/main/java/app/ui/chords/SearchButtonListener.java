/*
 * Turns the search field's text into keywords and starts a SongSearchTask with the fragment as
 * callback. When no usable word remains, it shows a toast instead.
 */
package app.ui.chords;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.selrovex.main.tasks.SongSearchTask;

import com.talvitia.cancionerodigital.R;

import java.util.ArrayList;

public class SearchButtonListener implements View.OnClickListener {

    public final SearchFragment fragment;

    @Override
    public void onClick(View v) {
        String entrada = fragment.searchInput.getText().toString();
        // Splitting on single spaces yields empty strings for repeated spaces. The length check
        // drops these and one-letter words, so "a  sol de" gives sol and de.
        String[] palabras = entrada.split(" ");
        ArrayList<String> palabrasClave = new ArrayList<>();
        for (String palabra : palabras) {
            if (palabra.length() > 1) {
                palabrasClave.add(palabra);
            }
        }
        if (palabrasClave.size() > 0) {
            SongSearchTask task = new SongSearchTask(fragment.context, fragment, palabrasClave);
            // The thread-pool executor lets this search run alongside other AsyncTasks rather than
            // queuing behind them.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            Context context = fragment.context;
            Toast.makeText(context, context.getString(R.string.minimo_2_letras), Toast.LENGTH_SHORT).show();
        }
    }

    public SearchButtonListener(final SearchFragment fragment) {
        this.fragment = fragment;
    }

}
