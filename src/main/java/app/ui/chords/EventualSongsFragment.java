/*
 * Shows the stored eventual songs in a vertical list and lets the user remove one after
 * confirming. onCreateView builds the list and installs a click handler that reads a row id from
 * the tapped view. showDeleteDialog asks for confirmation, and deleteEventual removes the matching
 * EVENTUALES row and then notifies the host through its CancelListener. The hosting context must
 * implement CancelListener, because it is cast to that type when the view is created.
 */
package app.ui.chords;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.CancelListener;
import app.selrovex.main.database.SongDatabase;
import app.lists.EventualListAdapter;

import com.talvitia.cancionerodigital.R;

/**
 *
 * Fragmento auxiliar para la visualización de las canciones eventuales
 *
 */
public class EventualSongsFragment extends Fragment
{
	/**
	 * A new adapter is built on every onCreateView, and its deleteListener is the only path by
	 * which ids reach showDeleteDialog.
	 */
	public EventualListAdapter adapter;
	public CancelListener listener;
    public Context context;

	/**
	 *
	 * Método público requerido para la publicación del fragmento
	 *
	 */
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = container.getContext();
		
		// If the parent gives no context, the fragment's own is used; this context then serves the
		// adapter, the dialogs and the database.
		if(context == null)
		{
			context = getContext();
		}
		
		// Throws ClassCastException if the hosting context does not implement CancelListener.
		listener = (CancelListener)context;
		
		View view = inflater.inflate(R.layout.fragment_canciones_eventuales, container, false);

		adapter = new EventualListAdapter(context);
        
        RecyclerView rv = view.findViewById(R.id.RecyclerView_canciones_eventuales);
        
        rv.setLayoutManager(new LinearLayoutManager(context));
        
        rv.setAdapter(adapter);

        adapter.deleteListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The tapped view's content description must hold the row id as decimal text; text
				// that fails to parse leaves id at -1, and no dialog appears.
				String sId = view.getContentDescription().toString();
				
				int id = -1;
				
				try
				{
					id = Integer.parseInt(sId);
				}
				catch(Exception ex){}

                if (id!=-1) 
				{
					showDeleteDialog(id);
                }
				
            }
			
        };
        
		return view;
		
	}

	/**
	 *
	 * Método auxiliar para el borrado de eventuales
	 *
	 */
	public final void deleteEventual(int id)
    {
		SongDatabase db = new SongDatabase(context);
        SQLiteDatabase dbtemp = db.getWritableDatabase();

        // Removes only rows whose ID_EVENTUAL equals id; an id with no row removes nothing, yet
        // the listener is still notified.
        dbtemp.delete("EVENTUALES", "ID_EVENTUAL=" + id, null);
        
        dbtemp.close();
        
        db.close();
        
        if (listener != null)
		{
            // Runs after both database handles are closed, so the host reacts only once the
            // deletion is written.
            listener.onCancel();
        }
		
    }

	/**
	 *
	 * Método auxiliar para la visualización del diálogo de borrado de eventual
	 *
	 */
	public final void showDeleteDialog(final int id)
	{
		AlertDialog.Builder confirmDelete = new AlertDialog.Builder(context);
		
		confirmDelete.setTitle("Borrar eventual");
		
		confirmDelete.setMessage("¿Desea borrar la canción eventual?");
		
		confirmDelete.setPositiveButton("Borrar",
			new DialogInterface.OnClickListener()
			{
	            @Override
	            public void onClick(DialogInterface dialog, int which)
				{
	            	
	            	// Deletes before dismissing; the Cancelar button only dismisses, so the row is
	            	// kept.
	            	deleteEventual(id);
	            	
	            	dialog.dismiss();
	            	
	            }
	        }
		);
		
		confirmDelete.setNegativeButton("Cancelar",
			new DialogInterface.OnClickListener()
			{
	            @Override
	            public void onClick(DialogInterface dialog, int id)
				{
                dialog.dismiss();
            }
        }
		);
		
		AlertDialog dialog = confirmDelete.create();
		
		dialog.show();
		
	}

}
