/*
 * RecyclerView adapter for the eventual-songs list. The constructor reads all rows once from
 * SongDatabase into eventuals and closes the database, so the list is a snapshot until that field
 * is changed. Each bound row shows its title, keeps its eventual id on the delete button and opens
 * the song through EventualClickListener.
 */
package app.lists;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.selrovex.main.database.SongDatabase;

import com.talvitia.cancionerodigital.R;

import java.util.ArrayList;

public class EventualListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Bundle> eventuals;
    /**
     * Handler for each row's delete button. It is read when a holder is built, so it must be set
     * before the RecyclerView creates holders; a later assignment reaches only holders built after
     * it.
     */
    public View.OnClickListener deleteListener;

    public EventualListAdapter(final Context context) {
        this.context = context;
        SongDatabase songDatabase = new SongDatabase(context);
        eventuals = songDatabase.getEventuales();
        songDatabase.close();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventualViewHolder eventualViewHolder = (EventualViewHolder) holder;
        Bundle rowData = eventuals.get(position);

        eventualViewHolder.titleView.setText(rowData.getString("TITULO", ""));
        // The id travels as text in the content description: ID_EVENTUAL 7 becomes "7", and a
        // Bundle with no id gives "-1".
        eventualViewHolder.deleteButton.setContentDescription(String.valueOf(rowData.getInt("ID_EVENTUAL", -1)));
        // Open the song in detail
        eventualViewHolder.itemView.setOnClickListener(new EventualClickListener(this, rowData));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.elemento_cancion_favorita, parent, false);

        return new EventualViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return eventuals.size();
    }


    @SuppressWarnings("WeakerAccess")
    public class EventualViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView deleteButton;

        public EventualViewHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.TextView_titulo_cancion);
            deleteButton = itemView.findViewById(R.id.ImageView_borrar);
            // The holder is stored as the button's tag so the delete handler can get from the
            // clicked view back to its row.
            deleteButton.setTag(this);
            deleteButton.setOnClickListener(deleteListener);
        }
    }
}
