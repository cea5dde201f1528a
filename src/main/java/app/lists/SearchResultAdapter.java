/*
 * ListView adapter that shows the title of each SongDocument in songs, one row per entry. getItem
 * and getItemId return constants, so a caller that needs the song must read songs by position.
 */
package app.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.selrovex.model.SongDocument;

import com.talvitia.cancionerodigital.R;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<SongDocument> songs;

    public SearchResultAdapter(Context context, final ArrayList<SongDocument> songs) {
        this.context = context;
        this.songs = songs;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(final int i) {
        return "";
    }

    @Override
    public long getItemId(final int i) {
        return 0;
    }

    public class SearchResultViewHolder {
        public TextView titleView;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        SearchResultViewHolder viewHolder;

        // Rows are inflated only when none is recycled. The holder kept in the view's tag spares
        // later binds the findViewById call.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.elemento_cancion_encontrada, null);
            viewHolder = new SearchResultViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.titleView = convertView.findViewById(R.id.TextView_titulo_cancion);
        } else {
            viewHolder = (SearchResultViewHolder) convertView.getTag();
        }

        // The song is looked up on every bind because a recycled view may have shown another
        // position.
        SongDocument song = songs.get(position);

        viewHolder.titleView.setText(song.getTitle());
        return convertView;
    }

}
