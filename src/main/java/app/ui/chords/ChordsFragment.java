package app.ui.chords;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.callback.CancelListener;
import app.selrovex.main.database.SongDatabase;
import app.selrovex.model.Annotation;
import app.selrovex.model.ChordTransposer;
import app.selrovex.model.SongDocument;
import app.selrovex.model.SongRepository;
import app.ui.touch.DragTouchListener;
import app.ui.touch.DraggableItem;
import app.ui.touch.PinchZoomListener;

import com.talvitia.cancionerodigital.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Vista principal de la cancion. Se muestran las letras con los acordes. Se permite:
 * 		- Hacer zoom.
 * 		- Transportar tonalidad.
 * 		- Modificar ritmo.
 * 		- Crear/Editar anotaciones.
 * 		- Guardar la cancion como favorita o como eventual.
 */
public class ChordsFragment extends Fragment {

	public Context context;
	public SongDocument song;
	
	public RelativeLayout chordsLayout;
	public TextView lyricsView;
	public ImageView addAnnotationButton, rhythmButton, pitchButton, favoriteButton;
	public CancelListener host;

	/**
	 * Guarda en la DB el tamano de letra actual de los acordes de la cancion.
	 */
	@Override
	public void onPause() {
		// getTextSize returns pixels. The value is truncated to int before storing, and
		// onCreateView restores it with COMPLEX_UNIT_PX, so the size round-trips in the same unit.
		// For example, 47.8 px is stored as 47.
		float textSize = lyricsView.getTextSize();
		
		SongDatabase db = new SongDatabase(context);
		int songNumber = song.index;
		SQLiteDatabase writableDB;
		if (db.hasSong(songNumber)) {
			writableDB = db.getWritableDatabase();
			ContentValues update = new ContentValues();
			update.put("ACORDES_SIZE", (int) textSize);
			writableDB.update("CANCIONES", update, "NUMERO_CANCION_FICHERO="+songNumber,null);
		} else {
			writableDB = db.getWritableDatabase();
			ContentValues songInfo = new ContentValues();
			songInfo.put("NUMERO_CANCION_FICHERO", songNumber);
			songInfo.put("ACORDES_SIZE", (int) textSize);
	        writableDB.insert("CANCIONES", null, songInfo);
		}
		writableDB.close();
		db.close();
		
		// registrar flag
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		// context
		Context context = container.getContext();		
		// Falls back to g() only when the container gives no context. The context is later cast to
		// CancelListener, so the hosting object must implement it or the cast throws
		// ClassCastException.
		if (context == null)
			context = getContext();		
		this.context = context;
		
		// se recogen los parametros
		if (this.context != null) {
			int songNumber = getArguments() != null ? getArguments().getInt("numero_cancion_fichero", 0) : 0;
			this.song = new SongRepository(this.context).getSong(songNumber);
		}
		this.host = (CancelListener)this.context;
		
		// infla layout
		View layout = inflater.inflate(R.layout.fragment_cancion_acordes, container, false);
		chordsLayout = layout.findViewById(R.id.RelativeLayout_cancion_acordes);
		lyricsView = layout.findViewById(R.id.textview_cancion_musica);
		addAnnotationButton = layout.findViewById(R.id.ImageView_add_anotation);
		rhythmButton = layout.findViewById(R.id.ImageView_rhythm);
		pitchButton = layout.findViewById(R.id.ImageView_pitch);
		favoriteButton = layout.findViewById(R.id.ImageView_favorite_acordes);
		
		// se recuperan las configuraciones de la cancion
		int songNumber = song.index;
		// 0 means no stored size: no row exists, or the column holds 0 or NULL. In that case the
		// layout's default size is kept.
		int textSize = 0;
		SongDatabase db = new SongDatabase(this.context);
        SQLiteDatabase readableDB = db.getReadableDatabase();
        // At most one settings row per song is expected, so only the first row is read.
        Cursor c = readableDB.rawQuery("SELECT * FROM CANCIONES WHERE NUMERO_CANCION_FICHERO=" + songNumber, null);
        if (c.moveToFirst()) {
        	textSize = c.getInt(c.getColumnIndex("ACORDES_SIZE"));
        }
        c.close();
        readableDB.close();
        // Semitones and rhythm are read through the helper after the raw cursor closes. The helper
        // is closed only once every read is done.
        int pitchIncrement = db.getSemitonos(this.song.index);
        int rhythmIncrement = db.getRitmo(this.song.index);
        db.close();
		
		// se aplican los semitonos y se muestra la cancion
		showChords(pitchIncrement);
		// ritmo
		rhythmButton.setBackgroundResource(rhythmIncrement == 0 ? R.drawable.icon_rhythm_original : R.drawable.icon_rhythm_modified);
		// transporte
		pitchButton.setBackgroundResource(pitchIncrement == 0 ? R.drawable.icon_pitch_original : R.drawable.icon_pitch_modified);
		
		// se aplica el tamano de la letra
		if (textSize != 0)
			lyricsView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		
		// se aplica el listener controlador del zoom
		PinchZoomListener pinchZoomListener = new PinchZoomListener();
		// Zoom limits are in the same pixel units as getTextSize, so a stored size outside 30 to
		// 150 is still applied as-is on open.
		pinchZoomListener.maxTextSize = 150;
		pinchZoomListener.minTextSize = 30;
		pinchZoomListener.scaleStep = 0.5f;
		lyricsView.setOnTouchListener(pinchZoomListener);
		
		// se crean las anotaciones
		loadAnnotations();
		
		// configurar botones de opciones
		addAnnotationButton.setOnClickListener(new AnnotationOptionClickListener(this));
		rhythmButton.setOnClickListener(new RhythmOptionClickListener(this));
		pitchButton.setOnClickListener(new PitchOptionClickListener(this));
		favoriteButton.setOnClickListener(new SaveOptionClickListener(this));
		
		return layout;
	}
	
	/**
	 * Carga las anotaciones. Se crea un DraggableItem con el contenido de la anotaciones
	 * y se agrega su vista al layout para ser mostrado.
	 * 
	 * Se manejan los eventos Drag (arrastrar) del DraggableItem. Al manejar el evento se modifica
	 * en la DB la posicion de la anotacion.
	 */
	public final void loadAnnotations() {
		 SongDatabase db = new SongDatabase(this.context);
		 int songNumber = this.song.index;
		 
		 // se consultan las anotaciones de la cancion
		 Annotation annotation;
		 ArrayList<Annotation> annotations = new ArrayList<Annotation>();
		 SQLiteDatabase readableDB = db.getReadableDatabase();
		 // Loads every annotation of the current song. Annotations whose row still exists but
		 // whose song number has changed will not show here.
		 Cursor c = readableDB.rawQuery("SELECT * FROM ANOTACIONES WHERE NUMERO_CANCION_FICHERO=" + songNumber, null);
		 if (c.moveToFirst()) {
			 do {
				 annotation = new Annotation();
				 annotation.id = c.getInt(c.getColumnIndex("ID_ANOTACION"));
				 annotation.songNumber = c.getInt(c.getColumnIndex("NUMERO_CANCION_FICHERO"));
				 annotation.text = c.getString(c.getColumnIndex("TEXTO_ANOTACION"));
				 annotation.x = c.getInt(c.getColumnIndex("POSICION_X"));
				 annotation.y = c.getInt(c.getColumnIndex("POSICION_Y"));
				 annotation.style = c.getInt(c.getColumnIndex("ESTILO"));
				 annotations.add(annotation);
			 } while (c.moveToNext());
		 }
		 c.close();
		 readableDB.close();
		 db.close();
		 
		 // Se crea un DraggableItem para cada anotacion y se agrega al layout
		DraggableItem draggableItem;
		for (Annotation note : annotations) {
			draggableItem = new DraggableItem(this.context, note.id);
			draggableItem.style = note.style;
			draggableItem.text = note.text;
			draggableItem.marginLeft = note.x;
			draggableItem.marginTop = note.y;
			draggableItem.dragListener = new ChordDragListener(this);
			// un segundo toque abre la edicion
			draggableItem.clickListener = new ChordClickListener(this);
			
			// vista de la anotacion, marcada con su id para poder localizarla
			View annotationView = LayoutInflater.from(draggableItem.context).inflate(R.layout.elemento_anotacion, null);
			// The tag prefix is how removeAnnotationViews finds annotation views among the
			// layout's other children. Keep the two strings identical.
			annotationView.setTag("ANOTATION-VIEW:" + draggableItem.position);
			TextView annotationText = annotationView.findViewById(R.id.TextView_anotacion);
			int style = draggableItem.style;
			// Styles 1 to 3 map to blue, red and green borders. Any other value, including 0, uses
			// white. The dialogs only ever write 0 to 3.
			annotationText.setBackgroundResource(style == 1 ? R.drawable.border_anotation_blue
					: style == 2 ? R.drawable.border_anotation_red
					: style == 3 ? R.drawable.border_anotation_green
					: R.drawable.border_anotation_white);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Stored X and Y are used directly as left and top pixel margins inside chordsLayout.
			// New annotations start at 0,0, the top-left corner.
			params.setMargins(draggableItem.marginLeft, draggableItem.marginTop, 0, 0);
			annotationView.setLayoutParams(params);
			annotationText.setText(draggableItem.text);
			annotationView.setOnTouchListener(new DragTouchListener(draggableItem));
			chordsLayout.addView(annotationView);
		}
	}
	
	/**
	 * Guarda en la DB la posicion de una anotacion al soltarla.
	 */
	public static class ChordDragListener implements DraggableItem.DragListener {
		public final ChordsFragment fragment;

		public ChordDragListener(ChordsFragment fragment) {
			this.fragment = fragment;
		}

		// Runs on every drop and opens and closes its own database helper each time. Only the
		// position columns change, so the view itself is not rebuilt.
		public void onDrop(int annotationId, int x, int y) {
			// Se actualiza la DB
			SongDatabase db = new SongDatabase(fragment.context);
			SQLiteDatabase writableDB = db.getWritableDatabase();
			ContentValues update = new ContentValues();
			update.put("POSICION_X", x);
			update.put("POSICION_Y", y);
			writableDB.update("ANOTACIONES", update, "ID_ANOTACION="+annotationId, null);
			writableDB.close();
			db.close();
		}
	}

	/**
	 * Lleva al fragmento que abre la edicion de la anotacion pulsada.
	 */
	public static class ChordClickListener implements DraggableItem.ClickListener {
		public final ChordsFragment fragment;

		public ChordClickListener(ChordsFragment fragment) {
			this.fragment = fragment;
		}
	}

	/**
	 * Muestra un dialogo para editar o eliminar la anotacion.
	 * @param annotationId Id de la anotación a mostrar y editar.
	 */
	public final void showEditAnnotationDialog(int annotationId) {
		// se recupera la anotacion de la DB
		SongDatabase db = new SongDatabase(this.context);
		Annotation annotation = new Annotation();
		SQLiteDatabase readableDB = db.getReadableDatabase();
		Cursor c = readableDB.rawQuery("SELECT * FROM ANOTACIONES WHERE ID_ANOTACION=" + annotationId, null);
		// If no row matches the id, the dialog still opens with a blank Annotation: empty text and
		// the white style. Edit and delete then target that blank object's id.
		if (c.moveToFirst()) {
			annotation.setId(c.getInt(c.getColumnIndex("ID_ANOTACION")));
			annotation.songNumber = c.getInt(c.getColumnIndex("NUMERO_CANCION_FICHERO"));
			annotation.text = c.getString(c.getColumnIndex("TEXTO_ANOTACION"));
			annotation.setX(c.getInt(c.getColumnIndex("POSICION_X")));
			annotation.setY(c.getInt(c.getColumnIndex("POSICION_Y")));
			annotation.style = c.getInt(c.getColumnIndex("ESTILO"));
		}
		c.close();
		readableDB.close();
		db.close();
		
		// dialogo editar anotacion
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
		
		// infla el layout
		LayoutInflater inflater = LayoutInflater.from(this.context);
        final View content = inflater.inflate(R.layout.dialog_anotacion, null);
        
        // Elementos de la interfaz
        final EditText txt_text = content.findViewById(R.id.EditText_texto_anotacion);
        final RadioGroup rgrp_styles = content.findViewById(R.id.rgrp_estilos);
        
        // se agregan los valores actuales
        txt_text.setText(annotation.text);
        switch (annotation.style) {
        case 1:
        	rgrp_styles.check(R.id.rbtn_estilo_1);
        	break;
        case 2:
        	rgrp_styles.check(R.id.rbtn_estilo_2);
        	break;
        case 3:
        	rgrp_styles.check(R.id.rbtn_estilo_3);
        	break;
        default:
        	rgrp_styles.check(R.id.rbtn_estilo_0);
        	break;
        }
        
        // configurar ventana
		dialog.setTitle("Editar anotación");
		dialog.setView(content);
		
		// accion eliminar
		dialog.setNegativeButton("Eliminar", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		        // se solicita la confirmacion
		    	confirmDeleteAnnotation(annotation);
		    	// cerrar dialogo
		    	dialog.dismiss();
		    }
		});
		
		// accion modificar
		dialog.setPositiveButton("Modificar", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		        String text = txt_text.getText().toString();
		        // Empty text closes the dialog without saving, so an annotation cannot be cleared
		        // to blank. Removing it has to go through Eliminar.
		        if (text.isEmpty()) {
		        	dialog.dismiss();
		        	return;
		        }
		        // Any radio id not listed, or no selection, maps to style 0, the white border.
		        int style = 0;
	        	switch (rgrp_styles.getCheckedRadioButtonId()) {
	        	case R.id.rbtn_estilo_1:
	        		style = 1;
	        		break;
	        	case R.id.rbtn_estilo_2:
	        		style = 2;
	        		break;
	        	case R.id.rbtn_estilo_3:
	        		style = 3;
	        		break;
	        	}
	        	
	        	// Se actualiza el objeto anotacion
	        	annotation.text = text;
	        	annotation.style = style;
	        	
	        	// se actualiza DB
	        	SongDatabase db = new SongDatabase(context);
	        	SQLiteDatabase writableDB = db.getWritableDatabase();
	        	ContentValues update = new ContentValues();
				update.put("TEXTO_ANOTACION", annotation.text);
				update.put("ESTILO", annotation.style);
				writableDB.update("ANOTACIONES", update, "ID_ANOTACION="+annotation.id, null);
				writableDB.close();
				db.close();
				
				// se vuelven a cargar las anotaciones
				removeAnnotationViews();
				
		        // se cierra el dialogo
		        dialog.dismiss();
		    }
		});
		
		// mostrar dialogo
		dialog.create();
		dialog.show();
	}

	/**
	 * Muestra la ventana para crear una nueva anotación. La anotacion se agrega a la DB.
	 */
	public final void showCreateAnnotationDialog() {
		// dialogo crear anotacion
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
		
		// infla el layout
		LayoutInflater inflater = LayoutInflater.from(this.context);
        final View content = inflater.inflate(R.layout.dialog_anotacion, null);
        
        // Elementos de la interfaz
        final EditText txt_text = content.findViewById(R.id.EditText_texto_anotacion);
        final RadioGroup rgrp_styles = content.findViewById(R.id.rgrp_estilos);
		
        // configurar ventana
		dialog.setTitle("Crear anotación");
		dialog.setView(content);
		
		// Accion cancel
		dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		        // cerrar dialogo
		    	dialog.dismiss();
		    }
		});
		
		// accion crear
		dialog.setPositiveButton("Crear", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		        String text = txt_text.getText().toString();
		        // Empty text creates nothing. The rhythm dialog, by contrast, saves 0 for
		        // unparsable input.
		        if (text.isEmpty()) {
		        	dialog.dismiss();
		        	return;
		        }
		        int style = 0;
	        	switch (rgrp_styles.getCheckedRadioButtonId()) {
	        	case R.id.rbtn_estilo_1:
	        		style = 1;
	        		break;
	        	case R.id.rbtn_estilo_2:
	        		style = 2;
	        		break;
	        	case R.id.rbtn_estilo_3:
	        		style = 3;
	        		break;
	        	}
	        	int songNumber = song.index;
				SongDatabase db = new SongDatabase(context);
				SQLiteDatabase writableDB = db.getWritableDatabase();
				ContentValues annotationInfo = new ContentValues();
				annotationInfo.put("NUMERO_CANCION_FICHERO", songNumber);
				annotationInfo.put("TEXTO_ANOTACION", text);
				annotationInfo.put("POSICION_X", 0);
				annotationInfo.put("POSICION_Y", 0);
				annotationInfo.put("ESTILO", style);
		        writableDB.insert("ANOTACIONES", null, annotationInfo);
		        writableDB.close();
		        db.close();
		        
				// se vuelven a cargar las anotaciones
				removeAnnotationViews();
				
		        // se cierra el dialogo
		        dialog.dismiss();
		    }
		});
		
		// mostrar dialogo
		dialog.create();
		dialog.show();
	}

	/**
	 * Ventana para editar el ritmo (cambiar su valor).
	 */
	public final void showRhythmDialog() {
		SongDatabase db;
		
		// se recupera el ritmo
		db = new SongDatabase(this.context);
		int rhythm = db.getRitmo(this.song.index);
		db.close();
		
		// dialogo 
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
		
		// infla el layout
		LayoutInflater inflater = LayoutInflater.from(this.context);
        final View content = inflater.inflate(R.layout.dialog_ritmo, null);
        
        // Elementos de la interfaz
        final EditText txt_rhythm = content.findViewById(R.id.EditText_rhythm);
        
        // valor actual del ritmo
        txt_rhythm.setText(String.valueOf(rhythm));
		
        // configuración de la ventana
		dialog.setTitle("Editar ritmo");
		dialog.setView(content);
		
		// accion cancelar
		dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		        // cerrar dialogo
		    	dialog.dismiss();
		    }
		});
		
		// accion aplicar
		dialog.setPositiveButton("Modificar", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		        // Empty or non-numeric input leaves rhythm at 0, which is stored and shown with
		        // the "original" icon.
		        int rhythm = 0;
		        String text = txt_rhythm.getText().toString();
		        try {
		        	rhythm = Integer.parseInt(text);
		        } catch (Exception e) {}
		        
		        // guardar nuevo ritmo
		    	SongDatabase db = new SongDatabase(context);
		    	int songNumber = song.index;
		    	SQLiteDatabase writableDB;
		    	if (db.hasSong(songNumber)) {
		    		writableDB = db.getWritableDatabase();
		    		ContentValues update = new ContentValues();
		    		update.put("RITMO", rhythm);
		    		writableDB.update("CANCIONES", update, "NUMERO_CANCION_FICHERO="+songNumber,null);
		    	} else {
		    		writableDB = db.getWritableDatabase();
		    		ContentValues songInfo = new ContentValues();
		        	songInfo.put("NUMERO_CANCION_FICHERO", songNumber);
		        	songInfo.put("RITMO", rhythm);
		            writableDB.insert("CANCIONES", null, songInfo);
		    	}
		    	writableDB.close();
		    	db.close();
		    	
		    	// cambiar icono
		    	rhythmButton.setBackgroundResource(rhythm == 0 ?
		    			R.drawable.icon_rhythm_original : R.drawable.icon_rhythm_modified);
		    	
		        // cerrar dialogo
		        dialog.dismiss();
		    }
		});
		
		// mostrar dialogo
		dialog.create();
		dialog.show();
	}

	/**
	 * Ventana para cambiar (transportar) los acordes.
	 */
	public final void showPitchDialog() {
		SongDatabase db;
		
		// se recupera el valor de pitch
		db = new SongDatabase(this.context);
		int pitch = db.getSemitonos(this.song.index);
		db.close();
		
		// dialogo
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
		
		// infla el layout
		LayoutInflater inflater = LayoutInflater.from(this.context);
        final View content = inflater.inflate(R.layout.dialog_semitonos, null);
        
        // Elementos de la interfaz
        final RadioGroup rgrp_tonality = content.findViewById(R.id.rgrp_tonalidad);
        
        // se selecciona la opcion correspondiente
        switch (pitch) {
	        case -6: rgrp_tonality.check(R.id.rbtn_tonalidad_6_min);break;
	        case -5: rgrp_tonality.check(R.id.rbtn_tonalidad_5_min);break;
	        case -4: rgrp_tonality.check(R.id.rbtn_tonalidad_4_min);break;
	        case -3: rgrp_tonality.check(R.id.rbtn_tonalidad_3_min);break;
	        case -2: rgrp_tonality.check(R.id.rbtn_tonalidad_2_min);break;
	        case -1: rgrp_tonality.check(R.id.rbtn_tonalidad_1_min);break;
	        case 1: rgrp_tonality.check(R.id.rbtn_tonalidad_1_mas);break;
	        case 2: rgrp_tonality.check(R.id.rbtn_tonalidad_2_mas);break;
	        case 3: rgrp_tonality.check(R.id.rbtn_tonalidad_3_mas);break;
	        case 4: rgrp_tonality.check(R.id.rbtn_tonalidad_4_mas);break;
	        case 5: rgrp_tonality.check(R.id.rbtn_tonalidad_5_mas);break;
	        case 6: rgrp_tonality.check(R.id.rbtn_tonalidad_6_mas);break;
	        default: rgrp_tonality.check(R.id.rbtn_tonalidad_0);break;
        }
        
        // se personalizan los radiobuttons con los acordes correspondientes
		String songTonality = this.song.getTagValue("tonalidad");
		// With no "tonalidad" tag, the base label is the literal "0" and the other options are
		// transposed from "0". Otherwise the tag is passed through transpose(0) first, so the
		// label uses the transposer's own spelling of the key.
		String sBaseChord = songTonality.isEmpty() ? "0" : (new ChordTransposer(songTonality).transpose(0));
		ChordTransposer transposer = new ChordTransposer(sBaseChord);
		View child;
        // Non-RadioButton children and buttons with unknown ids are skipped, so the layout can
        // hold separators without breaking the labelling.
        for (int i=0; i<rgrp_tonality.getChildCount(); i++) {
        	child = rgrp_tonality.getChildAt(i);
        	if (! (child instanceof RadioButton) )
        		continue;
        	Spanned html;
        	RadioButton radioButton = (RadioButton) child;
        	String source = "";
        	int id = radioButton.getId();
        	switch (id) {
	    	case R.id.rbtn_tonalidad_6_min:
	    		// Each label shows the transposed key in bold and the offset in small text. The
	    		// same offset is mapped back from the button id when Modificar is pressed.
	    		source = "<B>" + transposer.transpose(-6) + "</B> <SMALL>(-6 semitonos)</SMALL>";
	    		break;
	    	case R.id.rbtn_tonalidad_5_min:
	    		source = "<B>" + transposer.transpose(-5) + "</B> <SMALL>(-5 semitonos)</SMALL>";
	    		break;
	    	case R.id.rbtn_tonalidad_4_min:
	    		source = "<B>" + transposer.transpose(-4) + "</B> <SMALL>(-4 semitonos)</SMALL>";
	    		break;
	    	case R.id.rbtn_tonalidad_3_min:
	    		source = "<B>" + transposer.transpose(-3) + "</B> <SMALL>(-3 semitonos)</SMALL>";
	    		break;
	    	case R.id.rbtn_tonalidad_2_min:
	    		source = "<B>" + transposer.transpose(-2) + "</B> <SMALL>(-2 semitonos)</SMALL>";
	    		break;
	    	case R.id.rbtn_tonalidad_1_min:
	    		source = "<B>" + transposer.transpose(-1) + "</B> <SMALL>(-1 semitonos)</SMALL>";
	    		break;
	        case R.id.rbtn_tonalidad_0:
	    		// The original-key option shows sBaseChord directly, with no transposition.
	    		source = "<B>" + sBaseChord + "</B> <SMALL>(Tonalidad original)</SMALL>";
	    		break;
	    	case R.id.rbtn_tonalidad_1_mas:
	    		source = "<B>" + transposer.transpose(1) + "</B> <SMALL>(+1 semitonos)</SMALL>";
	    		break;
	    	case R.id.rbtn_tonalidad_2_mas:
	    		source = "<B>" + transposer.transpose(2) + "</B> <SMALL>(+2 semitonos)</SMALL>";
	    		break;
	    	case R.id.rbtn_tonalidad_3_mas:
	    		source = "<B>" + transposer.transpose(3) + "</B> <SMALL>(+3 semitonos)</SMALL>";
	    		break;
	    	case R.id.rbtn_tonalidad_4_mas:
	    		source = "<B>" + transposer.transpose(4) + "</B> <SMALL>(+4 semitonos)</SMALL>";
	    		break;
	    	case R.id.rbtn_tonalidad_5_mas:
	    		source = "<B>" + transposer.transpose(5) + "</B> <SMALL>(+5 semitonos)</SMALL>";
	    		break;
	    	case R.id.rbtn_tonalidad_6_mas:
	    		source = "<B>" + transposer.transpose(6) + "</B> <SMALL>(+6 semitonos)</SMALL>";
	    		break;
	    	default:
	    		continue;
        	}
        	
        	// colocar nuevo acorde
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                html = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
            } else {
                html = Html.fromHtml(source);
            }
            
            // colocar html
            radioButton.setText(html);
        }
        
        // configurar la ventana
		dialog.setTitle("Modificar tonalidad");
		dialog.setView(content);
		
		// accion modificar
		dialog.setPositiveButton("Modificar", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	// se localiza el rbtn seleccionado
		    	int pitchIncrement = 0;
		    	// If no button is checked, the id is -1, no case matches and the offset stays 0,
		    	// which restores the original key.
		    	switch (rgrp_tonality.getCheckedRadioButtonId()) {
		    	case R.id.rbtn_tonalidad_0:
		    		pitchIncrement = 0;
		    		break;
		    	case R.id.rbtn_tonalidad_1_mas:
		    		pitchIncrement = 1;
		    		break;
		    	case R.id.rbtn_tonalidad_2_mas:
		    		pitchIncrement = 2;
		    		break;
		    	case R.id.rbtn_tonalidad_3_mas:
		    		pitchIncrement = 3;
		    		break;
		    	case R.id.rbtn_tonalidad_4_mas:
		    		pitchIncrement = 4;
		    		break;
		    	case R.id.rbtn_tonalidad_5_mas:
		    		pitchIncrement = 5;
		    		break;
		    	case R.id.rbtn_tonalidad_6_mas:
		    		pitchIncrement = 6;
		    		break;
		    	case R.id.rbtn_tonalidad_1_min:
		    		pitchIncrement = -1;
		    		break;
		    	case R.id.rbtn_tonalidad_2_min:
		    		pitchIncrement = -2;
		    		break;
		    	case R.id.rbtn_tonalidad_3_min:
		    		pitchIncrement = -3;
		    		break;
		    	case R.id.rbtn_tonalidad_4_min:
		    		pitchIncrement = -4;
		    		break;
		    	case R.id.rbtn_tonalidad_5_min:
		    		pitchIncrement = -5;
		    		break;
		    	case R.id.rbtn_tonalidad_6_min:
		    		pitchIncrement = -6;
		    		break;
		    	}
		    	
		    	// se aplica el valor
		    	applyPitch(pitchIncrement);
		    	
		        // cerrar dialogo
		        dialog.dismiss();
		    }
		});
		
		// mostrar dialogo
		dialog.create();
		dialog.show();
	}
	
	/**
	 * Muestra la ventana para guardar la cancion, como favorita o como eventual.
	 */
	public final void showSaveDialog() {
		// dialogo
		AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
		// configuracion del dialogo
		alert.setTitle("Guardar canción");
		alert.setMessage("¿Desea guardar la canción como favorita o como eventual?");
		// añadir boton favorita
		alert.setPositiveButton("Favorita", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				saveAsFavorite();
				dialog.dismiss();
			}
		});
		// añadir boton eventual
		alert.setNeutralButton("Eventual", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				saveAsEventual();
				dialog.dismiss();
			}
		});
		alert.create().show();
	}
	
	/**
	 * Guarda la cancion como eventual.
	 */
	public final void saveAsEventual() {
		// append eventual
		SongDatabase db = new SongDatabase(this.context);
		// The song number is stored together with its title at save time.
		db.addEventual(this.song.index,this.song.getTitle());
		db.close();
		
		// informar al usuario
		Toast.makeText(this.context, "Canción guardada como eventual", Toast.LENGTH_SHORT).show();
		
		// notificar a la actividad
		if (host != null)
			host.onCancel();
	}

	/**
	 * Guarda la cancion como favorita.
	 */
	public final void saveAsFavorite() {
		// append favorita
		SongDatabase db = new SongDatabase(this.context);
		db.addFavorite(this.song.index,this.song.getTitle());
		db.close();
		
		// informar al usuario
		Toast.makeText(this.context, "Canción guardada como favorita", Toast.LENGTH_SHORT).show();
		
		// notificar a la actividad
		if (host != null)
			host.onCancel();
	}

	/**
	 * Persists the semitone offset for this song and re-renders the chords with it. The order
	 * keeps the database and the view in step: the row is written before showChords runs. A song
	 * without a CANCIONES row gets one holding only its number and SEMITONOS, so other columns
	 * take their table defaults.
	 */
	public final void applyPitch(int pitchIncrement) {
		// se almacena en la base de datos el incremento de pitch
		SongDatabase db = new SongDatabase(this.context);
		int songNumber = this.song.index;
		SQLiteDatabase writableDB;
		// Upsert pattern shared with the rhythm and text-size saves: update when the song already
		// has a row, insert otherwise. All three rely on at most one CANCIONES row per
		// NUMERO_CANCION_FICHERO.
		if (db.hasSong(songNumber)) {
			writableDB = db.getWritableDatabase();
			ContentValues update = new ContentValues();
			update.put("SEMITONOS", pitchIncrement);
			writableDB.update("CANCIONES", update, "NUMERO_CANCION_FICHERO="+songNumber,null);
		} else {
			writableDB = db.getWritableDatabase();
			ContentValues songInfo = new ContentValues();
        	songInfo.put("NUMERO_CANCION_FICHERO", songNumber);
        	songInfo.put("SEMITONOS", pitchIncrement);
            writableDB.insert("CANCIONES", null, songInfo);
		}
		writableDB.close();
		db.close();
		
		// se cambian los acordes
		showChords(pitchIncrement);
		
		// cambiar icono
		pitchButton.setBackgroundResource(pitchIncrement == 0 ?
				R.drawable.icon_pitch_original : R.drawable.icon_pitch_modified);
	}
	
	/**
	 * Muestra la letra y los acordes de la cancion en la vista correspondiente.
	 */
	public final void showChords(int pitch) {
		// se redibujan los acordes y la letra
		Map<Integer,ArrayList<String>> chords = this.song.renderChords(pitch);
		ArrayList<String> lineOfChords;
		StringBuilder builder = new StringBuilder();
		// The whole text sits inside a single TT span so chord lines render in a monospaced font
		// and chords stay above the right syllables. The leading break adds one empty line at the
		// top.
		builder.append("<BR><TT>");
		// Paragraphs are read in the key order of the map returned by renderChords, so the song
		// only shows in order if that map iterates its keys in ascending order. Each paragraph
		// ends with two breaks, which leaves one blank line between paragraphs.
		for (Integer parragraph : chords.keySet()) {
			lineOfChords = chords.get(parragraph);
			// A null line list still produces the paragraph's trailing breaks, so an empty
			// paragraph shows up as blank space.
			if (lineOfChords != null)
				for (int i=0; i<lineOfChords.size(); i++) {
					builder.append(lineOfChords.get(i));
					builder.append("<BR>");
				}			
			builder.append("<BR>");
			builder.append("<BR>");
		}
		builder.append("</TT>");		
		// The flag-taking overload of Html.fromHtml exists only from Android N. Older devices fall
		// back to the single-argument form, which parses the same way as FROM_HTML_MODE_LEGACY.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			lyricsView.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
		} else {
			lyricsView.setText(Html.fromHtml(builder.toString()));
		}
	}
	
	public final void confirmDeleteAnnotation(Annotation annotation) {
		// ventana de dialogo
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("Borrar anotación");
		
		// preparar contenido
		builder.setMessage(annotation.text + "\n\n¿Desea borrar la anotación?");
		// si
		builder.setPositiveButton("Sí", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SongDatabase db = new SongDatabase(context);
				SQLiteDatabase writableDB = db.getWritableDatabase();
				// Deletes by id only. The position and text captured when the dialog opened are
				// not checked again.
				writableDB.delete("ANOTACIONES", "ID_ANOTACION="+annotation.id, null);
				writableDB.close();
				db.close();
				
				// se vuelven a cargar las anotaciones
				removeAnnotationViews();
				
		        // cerrar dialogo
				dialog.dismiss();
			}
		});
		// no
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// cerrar dialogo
				dialog.dismiss();
			}
		});
		
		// mostrar dialogo
		builder.create().show();
	}
	
	/**
	 * Funcion en 2 pasos:
	 * 	+ Borra todas las view de anotaciones del layout principal.
	 * 	+ Recarga todas las anotaciones.
	 */
	public final void removeAnnotationViews() {
		// Matching views are collected first and removed in a second loop. Removing inside the
		// index loop would shift later children down and skip some of them.
		ArrayList<View> annotationViews = new ArrayList<View>();
		View childAt;
		for (int i=0; i<chordsLayout.getChildCount(); i++) {
			childAt = chordsLayout.getChildAt(i);
			Object tag = childAt.getTag();
			if (tag != null && tag instanceof String && 
					((String)tag).startsWith("ANOTATION-VIEW:"))
				annotationViews.add(childAt);
		}
		for (View view : annotationViews) {
			chordsLayout.removeView(view);
		}
		// Reload after removal, so each annotation appears exactly once.
		loadAnnotations();
	}
}
