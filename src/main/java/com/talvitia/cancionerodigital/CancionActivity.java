package com.talvitia.cancionerodigital;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.main.TabChangeListener;
import app.callback.CancelListener;
import app.lists.SongDetailPagerAdapter;
import app.selrovex.model.SongDocument;
import app.selrovex.model.SongRepository;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows one song picked by the index passed in the extras, and closes itself when no song is
 * found.
 */
public class CancionActivity extends AppCompatActivity implements CancelListener {


	// Datos con la información de la canción a mostrar.
	public SongDocument song = null;


	//Método para permitir al usuario volver atrás en el móvil.
	@Override
	public void onBackPressed() {

		getOnBackPressedDispatcher().onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	}




	//Método onCreate
	@Override
	public void onCreate(Bundle state) {

		//Omitir barra de título
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title feature must be requested before setContentView, which is why it comes
		// first here.
		super.onCreate(state);

		//Inicializo la vista con el XML correspondiente
		setContentView(R.layout.activity_cancion);

		//Recupero datos del usuario, si están almacenados debo leerlos también
		boolean pantallaActiva;

		SharedPreferences preferencias = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

		// If the stored value is not a boolean, getBoolean throws, so the key is deleted to let
		// later reads fall back to false.
		try {
			pantallaActiva = preferencias.getBoolean("pantalla_activa", false);
		} catch (Exception e) {
			preferencias.edit().remove("pantalla_activa").apply();
			pantallaActiva = false;
		}

		//Si el usuario indicó que quisiera mantener la pantalla activa, así lo ejecutamos
		Window window = this.getWindow();

		if (pantallaActiva) {
			// The flag is set or cleared every time, so the window always follows the current
			// preference.
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); } else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		//Recuperamos la información que nos llega desde la actividad principal
		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			// A missing extra reads as 0, so the song at index 0 is looked up.
			int songNumber = extras.getInt("numero_cancion_fichero", 0);
			song = new SongRepository(this).getSong(songNumber);

		}

		// Closes the activity when there were no extras or the lookup returned null.
		if (song != null) {

			//Variable que almacena el título de la canción, para cambiar el título de esta activity
			String titulo = song.getTitle();

			//Pongo título a la activity
			TextView textView = findViewById(R.id.action_bar_titulo_cancion);
			textView.setText(titulo);

			//Creo el adaptador y lo sincronizo con el ViewPager y con el TabLayout
			SongDetailPagerAdapter adapter = new SongDetailPagerAdapter(getSupportFragmentManager(), this, song);
			ViewPager vp = findViewById(R.id.ViewPager_cancion);
			TabLayout tabLayout = findViewById(R.id.TabLayout_cancion);

			vp.setAdapter(adapter);

			tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

			tabLayout.setupWithViewPager(vp);

			tabLayout.addOnTabSelectedListener(new TabChangeListener(this));

		} else { finish(); }

	}//Fin onCreate




	@Override
	public void onCancel() {

		// The caller refreshes its lists on RESULT_OK for request code 1.
		setResult(RESULT_OK);

	}


}//Fin clase CancionActivity
