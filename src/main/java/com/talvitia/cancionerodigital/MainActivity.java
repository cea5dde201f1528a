package com.talvitia.cancionerodigital;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.main.PrivacyLinkListener;
import app.callback.CancelListener;
import app.callback.FetchListener;
import app.callback.ResultListener;
import app.selrovex.main.tasks.FileDownloadTask;
import app.lists.LanguagePagerAdapter;
import app.selrovex.model.PrefsStore;
import app.selrovex.net.SongFetchTask;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements ResultListener, FetchListener, CancelListener {

	//Adaptadro para el ViewPager con los diferentes cancioneros por idioma
	public LanguagePagerAdapter pagerAdapter;

	//Preferencias del usuario
	public PrefsStore preferences;


	/**
	 * Only the server-data endpoint is handled; other endpoints are ignored.
	 */
	@Override
	public void onResult(String endpoint, Bundle data) {

		//Respuesta a datos_servidor.php
		if (endpoint.equals("datos_servidor.php")) {

			String versionServidor = data.getString("canciones_version", "");

			// An empty stored version differs from any non-empty server version, so it always
			// triggers a download.
			if (!preferences.getString("canciones_version", "").equals(versionServidor)) {

				//Creo la ruta al fichero
				File file = new File(getFilesDir(), "canciones.zip");

				//Descargo canciones.zip desde el servidor
				new FileDownloadTask(this, System.getProperty("selrovex.canciones.url", "https://files.example/selrovex/files/canciones.zip"), file).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				// The stored version is cleared before the download finishes and the new one waits
				// under the temporary key. If the download never completes, the empty version
				// forces a new check on the next launch.
				preferences.prefs.edit().remove("canciones_version").apply();
				preferences.putString("canciones_version_temporal", versionServidor);

			}
		}
	}


	@Override
	public void onComplete() {

		// Moves the pending version into place once the download is done. With no pending value,
		// an empty string is stored, which forces a check on the next launch.
		String cancionesVersion = preferences.getString("canciones_version_temporal", "");

		preferences.prefs.edit().remove("canciones_version_temporal").apply();

		preferences.prefs.edit().putString("canciones_version", cancionesVersion).apply();

		setupPager();

	}

	//Método onCreate
	@Override
	public void onCreate(Bundle state) {

		//Omitir barra de título
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(state);

		//Inicializo la vista con el XML correspondiente
		setContentView(R.layout.activity_main);

		//Inicio el uso de las preferencias
		preferences = new PrefsStore(this);

		//Si no se ha realizado la comprobacion en las últimas 8 horas
		boolean realizarComprobacion = ((System.currentTimeMillis() - preferences.getLong("ultima_peticion_datos_servidor", 0L)) > TimeUnit.HOURS.toMillis(8));

		//Ejecutar comprobación si la versión de canciones actual está vacía
		realizarComprobacion = realizarComprobacion || preferences.getString("canciones_version", "").isEmpty();

		if (realizarComprobacion) {

			//Tarea asíncrona para pedir los datos al servidor
			new SongFetchTask(this, "datos_servidor.php").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			//Guarda la hora de la petición
			preferences.prefs.edit().putLong("ultima_peticion_datos_servidor", System.currentTimeMillis()).apply();
		}

		setupPager();

		//Icono de privacidad
		findViewById(R.id.ImageView_privacy).setOnClickListener(new PrivacyLinkListener(this));

	}//Fin onCreate


	@Override
	public void onWarning(String warning) {

		Toast.makeText(this, warning, Toast.LENGTH_SHORT).show();

	}



	@Override
	public void onMessage(String tag, String message) {

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

	}


	@Override
	public void onCancel() {

		pagerAdapter.notifyDataSetChanged();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		//Listado general
		if (requestCode == 1) {

			if (resultCode == RESULT_OK) {

				pagerAdapter.notifyDataSetChanged();
			}
		}
	}


	/**
	 * Builds a fresh adapter on every call and replaces the old one. It runs at startup and again
	 * after a download so the lists reflect the new songs.
	 */
	public final void setupPager() {

		pagerAdapter = new LanguagePagerAdapter(getSupportFragmentManager(), this);

		//Creo el adaptador y lo sincronizo con el ViewPager y con el TabLayout
		ViewPager vp = findViewById(R.id.ViewPager_cancionero);
		TabLayout tabLayout = findViewById(R.id.TabLayout_cancionero);

		vp.setAdapter(pagerAdapter);

		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		tabLayout.setupWithViewPager(vp);

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
			}


			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}


			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

	}

}//Fin clase MainActivity
