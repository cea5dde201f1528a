/*
 * RecyclerView adapter for one language's song list. The constructor fetches a map from title to
 * file index from SongRepository. Each row shows one title, and tapping it opens that file through
 * SongOpenClickListener. Rows appear in the map's key iteration order.
 */
package app.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.selrovex.model.SongRepository;

import com.talvitia.cancionerodigital.R;

import java.util.Map;

public class SongListAdapter extends RecyclerView.Adapter {
    public Context context;
    public Map<String, Integer> indexByTitle;


    public SongListAdapter(final Context context, final String language) {
        this.context = context;
        SongRepository songRepository = new SongRepository(context);
        indexByTitle = songRepository.getSongsByLanguage(language);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        view = mInflater.inflate(R.layout.elemento_cancion, parent, false);

        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SongViewHolder songViewHolder = (SongViewHolder) holder;

        // Get title by scrolled position (hashmap do not allow this)
        String title = "";
        // The key for a position is found by walking keySet from the start: position 2 skips two
        // keys and takes the third. This relies on the map keeping the same order between binds.
        int offset = 0;
        for (String entry : indexByTitle.keySet()) {
            if (offset == position) {
                title = entry;
                break;
            }
            offset++;
        }

        songViewHolder.titleView.setText(title);
        // containsKey guards the unboxing of get, which would throw on a missing key.
        if (indexByTitle.containsKey(title)) {
            int filenumber = indexByTitle.get(title);
            songViewHolder.itemView.setOnClickListener(new SongOpenClickListener(this, filenumber));
        }
    }

    @Override
    public int getItemCount() {
        return indexByTitle.size();
    }

    /**
     * The holder is static because it needs nothing from the adapter; it only caches the title
     * view.
     */
    @SuppressWarnings("WeakerAccess")
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SongViewHolder(final View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.TextView_titulo_cancion);
        }
    }
}
