/*
 * Shows a song's author and a list of links. The song is loaded from SongRepository by the
 * numero_cancion_fichero argument, which defaults to 0 when arguments are absent. Fields of the
 * song that are still empty are filled from its tags and stored back into the song. lyricLines
 * holds the content of the links-titulos tag and chordLines that of the links tag, and both go to
 * LinkListAdapter.
 */
package app.ui.chords;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.lists.LinkListAdapter;
import app.selrovex.model.SongDocument;
import app.selrovex.model.SongRepository;

import com.talvitia.cancionerodigital.R;

public class SongDetailFragment extends Fragment {

    public Context context;
    public SongDocument song;
    public TextView authorView;
    public ListView linksList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = container.getContext();
        if (this.context == null) {
            this.context = getContext();
        }
        if (this.context != null) {
            Bundle bundle = getArguments();
            // A missing argument bundle and a missing key both load song 0.
            int index = bundle != null ? bundle.getInt("numero_cancion_fichero", 0) : 0;
            SongRepository database = new SongRepository(this.context);
            this.song = database.getSong(index);
        }
        View view = inflater.inflate(R.layout.fragment_cancion_extra, container, false);
        this.authorView = view.findViewById(R.id.textview_autor_cancion);
        this.linksList = view.findViewById(R.id.ListView_links_adicionales);
        // Values not loaded yet are read from the song's tags and kept in the song
        if (this.song.subtitle.isEmpty()) {
            this.song.subtitle = this.song.getTagValue("autor");
        }
        authorView.setText(this.song.subtitle);
        // Only an empty list is replaced, so lines the song already holds are shown as they are.
        if (this.song.lyricLines.size()==0) {
            this.song.lyricLines = this.song.getTagContent("links-titulos");
        }
        if (this.song.chordLines.size()==0) {
            this.song.chordLines = this.song.getTagContent("links");
        }
        // The adapter receives the links-titulos content first and the links content second.
        LinkListAdapter adapter = new LinkListAdapter(this.context, this.song.lyricLines, this.song.chordLines);
        this.linksList.setAdapter(adapter);
        return view;
    }

}
