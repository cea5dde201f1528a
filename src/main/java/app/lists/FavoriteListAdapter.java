/*
 * RecyclerView adapter for the favorite-songs list, using the same row layout as the eventual
 * list. The constructor reads all favorites once from SongDatabase and closes it, so the list is a
 * snapshot until the favorites field is changed. Each bound row shows its title, keeps its
 * favorite id on the delete button and opens the song through FavoriteClickListener.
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

public class FavoriteListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Bundle> favorites;
    /**
     * Handler for each row's delete button. It is read when a holder is built, so it must be set
     * before holders are created; a later assignment reaches only holders built after it.
     */
    public View.OnClickListener deleteListener;

    public FavoriteListAdapter(final Context context) {
        this.context = context;
        SongDatabase songDatabase = new SongDatabase(context);
        favorites = songDatabase.getFavoritas();
        songDatabase.close();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) holder;
        Bundle rowData = favorites.get(position);

        favoriteViewHolder.titleView.setText(rowData.getString("TITULO", ""));
        // The id is stored as text in the content description: ID_FAVORITA 12 becomes "12", and a
        // missing id gives "-1".
        favoriteViewHolder.deleteButton.setContentDescription(String.valueOf(rowData.getInt("ID_FAVORITA", -1)));
        // Open the song in detail
        favoriteViewHolder.itemView.setOnClickListener(new FavoriteClickListener(this, rowData));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.elemento_cancion_favorita, parent, false);

        return new FavoriteViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }


    @SuppressWarnings("WeakerAccess")
    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView deleteButton;

        public FavoriteViewHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.TextView_titulo_cancion);
            deleteButton = itemView.findViewById(R.id.ImageView_borrar);
            // The button's tag points back to this holder, so the delete handler can find the row
            // from the clicked view.
            deleteButton.setTag(this);
            deleteButton.setOnClickListener(deleteListener);
        }
    }

}
