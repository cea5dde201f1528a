/*
 * Click handler for one row of the favorites list. It reads the row's song file number from the
 * bound Bundle and opens CancionActivity for that song with a fade transition.
 */
package app.lists;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvitia.cancionerodigital.CancionActivity;

public class FavoriteClickListener implements View.OnClickListener {
    public final FavoriteListAdapter adapter;
    public final Bundle rowData;

    public FavoriteClickListener(FavoriteListAdapter adapter, final Bundle rowData) {
        this.adapter = adapter;
        this.rowData = rowData;
    }

    @Override
    public void onClick(View view) {
        try {
            int fileSongNumber = rowData.getInt("NUMERO_CANCION_FICHERO", -1);
            // The getInt default of -1 marks a row without a song number, and tapping such a row
            // does nothing.
            if (fileSongNumber != -1) {
                Intent intent = new Intent(adapter.context, CancionActivity.class);
                intent.putExtra("numero_cancion_fichero", fileSongNumber);
                // This cast needs the adapter's context to be an Activity; otherwise the exception
                // lands in the catch and only a stack trace is printed.
                Activity activity = ((Activity) adapter.context);
                activity.startActivityForResult(intent, 1);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
