package com.talvitia.cancionerodigital;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import songserver.SongServer;

/** Test setup: the stand-in's songs in the app's files, and no update check at start. */
public class Songs {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void install() throws Exception {
        Files.write(new File(context().getFilesDir(), "canciones.zip").toPath(), SongServer.zip(new File("stubs/canciones")));
        context().getSharedPreferences(context().getPackageName(), 0).edit()
                .putString("canciones_version", "instalada")
                .putLong("ultima_peticion_datos_servidor", System.currentTimeMillis()).commit();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
