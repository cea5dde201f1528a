/*
 * Shows the song search screen. It keeps the context and its views in public fields that
 * SearchButtonListener, SongSearchTask and SongItemClickListener read and write directly. It
 * implements EmptyListener so it can be handed to SongSearchTask as the callback, which the task
 * casts back to SearchFragment to show results. The search button is wired each time the view is
 * created.
 */
package app.ui.chords;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callback.EmptyListener;

import com.talvitia.cancionerodigital.R;

public class SearchFragment extends Fragment implements EmptyListener {

    public Context context;
    public EditText searchInput;
    public Button searchButton;
    public ListView resultsList;
    public TextView resultsTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container's context is used first, falling back to the fragment's own context when
        // that is null.
        this.context = container.getContext();
        if (this.context == null) {
            this.context = getContext();
        }
        View view = inflater.inflate(R.layout.fragment_cancion_buscar, container, false);
        this.searchInput = view.findViewById(R.id.editText_cancion_buscar);
        this.searchButton = view.findViewById(R.id.btn_buscar_cancion);
        this.resultsList = view.findViewById(R.id.ListView_canciones_encontradas);
        this.resultsTitle = view.findViewById(R.id.textview_canciones_encontradas);
        this.searchButton.setOnClickListener(new SearchButtonListener(this));
        return view;
    }

}
