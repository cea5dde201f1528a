/*
 * Finds the songs whose title or lyric lines contain every search word, ignoring case and the
 * accents listed in normalize. The constructor normalizes the keywords once. onPreExecute shows a
 * progress dialog listing them, and cancelling that dialog sets a flag that the background loop
 * checks after each song. onPostExecute closes the dialog. It then fills the SearchFragment's
 * result list, or shows a toast when the search was cancelled. The callback must be a
 * SearchFragment, since it is cast to one.
 */
package app.selrovex.main.tasks;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.EmptyListener;
import app.lists.SearchResultAdapter;
import app.selrovex.model.SongDocument;
import app.selrovex.model.SongRepository;
import app.ui.chords.SearchFragment;
import app.ui.chords.SongItemClickListener;

import com.talvitia.cancionerodigital.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SongSearchTask extends AsyncTask<Void,String,ArrayList<SongDocument>> {

    public WeakReference<Context> contextRef;
    public SongRepository database;
    public Dialog progressDialog;
    public EmptyListener callback;
    /**
     * volatile because the dialog's cancel listener writes it on the main thread while
     * doInBackground reads it on the worker thread.
     */
    public volatile boolean cancelled = false;
    public ArrayList<String> words = new ArrayList<>();

    @Override
    public void onPreExecute() {
        Context context = contextRef.get();
        progressDialog = new Dialog(context);
        View progressView = View.inflate(context, R.layout.dialog_progressbar_indeterminate, null);
        TextView titleView = progressView.findViewById(R.id.TextView_titulo_informacion);
        TextView infoView = progressView.findViewById(R.id.TextView_informacion);
        titleView.setText(context.getString(R.string.buscando));
        // List.toString gives a bracketed form, so the words amor and dios show as [amor, dios].
        String infoText = "<B>" + context.getString(R.string.palabras) + "</B>: " + words.toString();
        // The two-argument Html.fromHtml exists only from API 24. Older versions use the
        // deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            infoView.setText(Html.fromHtml(infoText, Html.FROM_HTML_MODE_LEGACY));
        }
        else {
            infoView.setText(Html.fromHtml(infoText));
        }
        // Touching outside does not cancel the dialog, but back still does and fires the listener
        // below.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(progressView);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                cancelled = true;
            }
        });
        progressDialog.show();
    }

    @Override
    public ArrayList<SongDocument> doInBackground(Void ... arg0) {
        // The whole song list is loaded on the worker thread before any matching starts.
        ArrayList<SongDocument> songList = database.getSongs();
        ArrayList<SongDocument> found = new ArrayList<>();
        for (int i=0; i<songList.size(); i++) {
            SongDocument song = songList.get(i);
            // The title is normalized once per song. The words were already normalized in the
            // constructor.
            String title = normalize(song.getTitle());
            Map<Integer, ArrayList<String>> lineas = song.renderLyrics();
            // A song matches when every word appears in its title or in one of its lyric lines
            boolean matches = true;
            for (int j=0; j<words.size(); j++) {
                // Lyrics are scanned only for words missing from the title. For [amor, cielo] and
                // the title Amor eterno, only cielo is searched in the lines.
                if (!title.contains(words.get(j))) {
                    Iterator<Integer> it = lineas.keySet().iterator();
                    boolean inLyrics = false;
                    while (it.hasNext()) {
                        ArrayList<String> linea = lineas.get(it.next());
                        // Null line lists are skipped rather than failing the match.
                        if (linea != null) {
                            for (int k = 0; k < linea.size(); k++) {
                                if (normalize(linea.get(k)).contains(words.get(j))) {
                                    inLyrics = true;
                                    break;
                                }
                            }
                            if (inLyrics) {
                                break;
                            }
                        }
                    }
                    if (!inLyrics) {
                        matches = false;
                        break;
                    }
                }
            }
            if (matches) {
                found.add(song);
            }
            // Checked after each song, so the current song finishes before the task stops. The
            // null return tells onPostExecute the search was cancelled.
            if (cancelled) {
                return null;
            }
        }
        return found;
    }

    @Override
    public void onPostExecute(ArrayList<SongDocument> result) {
        super.onPostExecute(result);
        try {
            // Dismissal failures are only printed, so the results are still shown.
            if ((progressDialog!=null)&&progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null comes only from a cancelled search, while an empty list means nothing matched.
        if (result!=null) {
            SearchFragment fragment = (SearchFragment) callback;
            String resultsTitle = fragment.context.getString(R.string.canciones) + " (" + result.size() + ")";
            fragment.resultsTitle.setText(resultsTitle);
            SearchResultAdapter adapter = new SearchResultAdapter(fragment.context, result);
            fragment.resultsList.setAdapter(adapter);
            fragment.resultsList.setOnItemClickListener(new SongItemClickListener(fragment, result));
        }
        else {
            Context context = ((SearchFragment) callback).context;
            Toast.makeText(context, context.getString(R.string.busqueda_cancelada), Toast.LENGTH_SHORT).show();
        }
    }

    public SongSearchTask(Context context, EmptyListener callback, ArrayList<String> keywords) {
        contextRef = new WeakReference<>(context);
        this.callback = callback;
        database = new SongRepository(context);
        for (int i=0; i<keywords.size(); i++) {
            words.add(normalize(keywords.get(i)));
        }
    }

    // Lowercases the text and strips the accents so that comparisons ignore them
    public final String normalize(String value) {
        String res = value.toLowerCase();
        res = res.replace("á", "a");
        res = res.replace("à", "a");
        res = res.replace("é", "e");
        res = res.replace("è", "e");
        res = res.replace("í", "i");
        res = res.replace("ó", "o");
        res = res.replace("ò", "o");
        res = res.replace("ú", "u");
        res = res.replace("ü", "u");
        return res;
    }

}
