/*
 * Loads one song by the number passed in its arguments, renders its stanzas as HTML in a text view
 * and restores the text size saved for that song in the CANCIONES table. Pinch zoom changes the
 * size on screen, and onPause writes the current size back, updating the song's row or inserting
 * one. showSaveDialog lets the user store the song as a favourite or as an eventual; each choice
 * writes through SongDatabase, shows a toast and notifies the host's CancelListener. The host
 * context must implement CancelListener.
 */
package app.ui.chords;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Map;

import app.callback.CancelListener;
import app.selrovex.main.database.SongDatabase;
import app.selrovex.model.SongDocument;
import app.selrovex.model.SongRepository;
import app.ui.touch.PinchZoomListener;

import com.talvitia.cancionerodigital.R;

/**
 *
 * Fragmento auxiliar para la visualización de la letra de una canción
 *
 */
public class SongLyricsFragment extends Fragment
{
	public TextView textViewLetra;
	public ImageView imageViewFavorite;
	public CancelListener listener;

	public Context context;

	/**
	 *
	 * Variable de clase para almacenar el documento a incorporar en el fragmento
	 *
	 */
	public SongDocument song;

	/**
	 *
	 * Método público requerido para la publicación del fragmento
	 *
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = container.getContext();

		if(context == null)
		{
			context = getContext();
		}

		if(context != null)
		{
			// Missing arguments, or a missing numero_cancion_fichero key, fall back to song number
			// 0.
			int numeroCancion = getArguments() != null ? getArguments().getInt("numero_cancion_fichero",0) : 0;

		    SongRepository songRepository = new SongRepository(context);

			song = songRepository.getSong(numeroCancion);
		}

		// A host that does not implement CancelListener causes a ClassCastException here.
		listener = (CancelListener)context;

		View view = inflater.inflate(R.layout.fragment_cancion_letra, container, false);

		textViewLetra = view.findViewById(R.id.textview_cancion_letra);
		imageViewFavorite = view.findViewById(R.id.ImageView_favorite_letra);

		StringBuilder letraCompleta = new StringBuilder("");

		// Each stanza becomes its lines joined with <BR>, plus one <BR> before and one after, so
		// consecutive stanzas are separated by blank lines; a null stanza still adds its two
		// breaks.
		Map<Integer, ArrayList<String>> songVerses = song.renderLyrics();

		for(Integer n : songVerses.keySet())
		{
			ArrayList<String> estrofa = songVerses.get(n);

			letraCompleta.append("<BR>");

			if(estrofa != null)
			{
				for(int l = 0; l < estrofa.size(); l++)
				{
					String verso = estrofa.get(l);

					// Leading spaces are stripped first, then runs of spaces are collapsed. The
					// loop is needed because replace works on non-overlapping pairs: three spaces
					// become two after one pass and one after the second.
					while(verso.startsWith(" "))
					{
						verso = verso.substring(1);
					}

					while(verso.contains("  "))
					{
						verso = verso.replace("  "," ");
					}

					letraCompleta.append(verso + "<BR>");
				}
			}

			letraCompleta.append("<BR>");

		}

		// The two-argument fromHtml exists only from API 24 (N); older devices use the
		// single-argument form.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
		{
			textViewLetra.setText(Html.fromHtml(letraCompleta.toString(),Html.FROM_HTML_MODE_LEGACY));
		}
		else
		{
			textViewLetra.setText(Html.fromHtml(letraCompleta.toString()));
		}

		// - Tamaño de letra guardado y funcionalidad de ZOOM en la letra
		SongDatabase db = new SongDatabase(context);

        int selectedSong = song.index;
        SQLiteDatabase dbtemp = db.getReadableDatabase();
        // Reads the same song number that onPause later writes under, so the size saved on leaving
        // is the one restored on return.
        String selectQueryDetalle = "SELECT * FROM CANCIONES" + " WHERE NUMERO_CANCION_FICHERO=" + selectedSong;
        Cursor cDetalle = dbtemp.rawQuery(selectQueryDetalle,null);

        // Stays 0 when the song has no row or its stored size is 0, and then the layout's default
        // text size is kept.
        int letraSize = 0;
        if (cDetalle.moveToFirst())
		{
            letraSize = cDetalle.getInt(cDetalle.getColumnIndex("LETRA_SIZE"));
        }
        cDetalle.close();
        dbtemp.close();
        db.close();

        if(letraSize !=0)
		{
            // Applied in pixels, because the stored value comes from getTextSize, which returns
            // pixels.
            textViewLetra.setTextSize(TypedValue.COMPLEX_UNIT_PX,letraSize);
        }

		// Zooming changes the text view's size directly; nothing is saved until onPause reads it
		// back.
		PinchZoomListener pinchZoomListener = new PinchZoomListener();

		pinchZoomListener.setMaxTextSize(150);
		pinchZoomListener.setMinTextSize(30);
		pinchZoomListener.setScaleStep(0.75f);
		textViewLetra.setOnTouchListener(pinchZoomListener);
		// - Fin de funcionalidad de ZOOM

		imageViewFavorite.setOnClickListener(new ActionClickListener(this));

		return view;
	}

	/**
	 *
	 * Guarda en BBDD el tamaño de letra al pausar el fragmento
	 *
	 */
	@Override
	public void onPause()
	{
		// - Almacenado en BBDD del tamaño de letra, según zoom establecido por el usuario
		int textSize = (int)textViewLetra.getTextSize();

		// Stores the size as an int, so a zoomed size such as 47.6 px is saved as 47.
		SongDatabase db = new SongDatabase(context);

		SQLiteDatabase dbtemp;

		int selectedSong = song.index;

	    // If the song already has a CANCIONES row, only its LETRA_SIZE is updated; otherwise a new
	    // row holding the song number and size is inserted.
	    if (db.hasSong(selectedSong))
		{
			dbtemp = db.getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put("LETRA_SIZE", textSize);
			dbtemp.update("CANCIONES", cv, "NUMERO_CANCION_FICHERO=" + selectedSong, null);
        }
		else
		{
			dbtemp = db.getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put("NUMERO_CANCION_FICHERO", selectedSong);
			cv.put("LETRA_SIZE", textSize);
			dbtemp.insert("CANCIONES", null, cv);
        }
		dbtemp.close();
		db.close();
        // - Fin de almacenado en BBDD

		super.onPause();

	}

	/**
	 *
	 * Método auxiliar: mostrar diálogo para que el usuario elija guardar como favorita o como eventual
	 *
	 */
	public final void showSaveDialog()
	{
		AlertDialog.Builder addSong = new AlertDialog.Builder(context);

		addSong.setTitle("Guardar canción");
		addSong.setMessage("¿Desea guardar la canción como favorita o como eventual?");

		addSong.setPositiveButton("Favorita",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						saveAsFavorite();

						dialog.dismiss();
					}
				}
		);

		// The neutral button is the second save option, so the dialog offers two save choices and
		// no cancel button.
		addSong.setNeutralButton("Eventual",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						saveAsEventual();

						dialog.dismiss();

					}
				}
		);

		AlertDialog dialog = addSong.create();

		dialog.show();

	}

	/**
	 *
	 * Metodo auxiliar para guardar como favorita
	 *
	 */
	public final void saveAsFavorite()
	{
		SongDatabase db = new SongDatabase(context);
		// Stores the song's number and title as a favourite; the helper is closed right after.
		db.addFavorite(song.index, song.getTitle());
		db.close();

		Toast.makeText(context,"Canción guardada como favorita", Toast.LENGTH_SHORT).show();

		if (listener != null)
		{
			// The host is notified only after the song is stored and the toast is shown.
			listener.onCancel();
		}

	}

	/**
	 *
	 * Metodo auxiliar para guardar como eventual
	 *
	 */
	public final void saveAsEventual()
	{
		SongDatabase db = new SongDatabase(context);
		// Same flow as saveAsFavorite, but the song is stored as an eventual.
		db.addEventual(song.index, song.getTitle());
        db.close();

		Toast.makeText(context,"Canción guardada como eventual", Toast.LENGTH_SHORT).show();

		if (listener != null)
		{
			listener.onCancel();
		}

	}

}
