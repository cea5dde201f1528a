/*
 * Shows the songbook as a vertical list whose contents depend on a language code taken from the
 * fragment arguments.
 */
package app.ui.chords;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lists.SongListAdapter;

import com.talvitia.cancionerodigital.R;

/**
 *
 * Fragmento auxiliar para la visualización del cancionero
 *
 */
public class SelrovexFragment extends Fragment
{
    public Context context;

    /**
     * Stays empty unless the arguments supply idioma_cancionero.
     */
    public String language = "";

	/**
	 *
	 * Método público requerido para la publicación del fragmento
	 *
	 */
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = container.getContext();

	    if(context == null)
		{
	    	context = getContext();
	    }

        // With no arguments, or no idioma_cancionero key, the empty default is passed to the
        // adapter.
        if(context != null && getArguments() != null)
		{
			language = getArguments().getString("idioma_cancionero", "");
        }

		View view = inflater.inflate(R.layout.fragment_cancionero, container, false);

        // The adapter receives the language code, so the list it shows depends on it.
        SongListAdapter adapter = new SongListAdapter(context, language);
        
        RecyclerView rv = view.findViewById(R.id.RecyclerView_cancionero);
        
        rv.setLayoutManager(new LinearLayoutManager(context));
        
        rv.setAdapter(adapter);
		
		return view;
	}
}
