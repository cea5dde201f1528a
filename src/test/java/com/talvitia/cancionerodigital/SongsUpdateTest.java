/*
 * Robolectric tests of the app's start-up song update against a local song server or a one-off
 * HTTP server, checking the stored version, the saved zip, the tabs and the toast messages. Each
 * test points the app at a server with pointAt, starts MainActivity through main, and waits with
 * waitFor for the background work to show.
 */
package com.talvitia.cancionerodigital;

import static com.talvitia.cancionerodigital.Songs.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import songserver.SongServer;

@RunWith(RobolectricTestRunner.class)
public class SongsUpdateTest {

    private HttpServer server;

    /**
     * Resets the app to a base URL on port 1 after each test, so the next test starts with no
     * server answering, as noAnswerFromTheServerIsShown relies on.
     */
    @After
    public void stop() {
        if (server != null) server.stop(0);
        pointAt("http://127.0.0.1:1/selrovex/", "files/canciones.zip");
    }

    private String serveSongs() throws Exception {
        // Port 0 takes a free port, and the same stub folder feeds both the version answer and the
        // zip.
        server = SongServer.start(0, new File("stubs/canciones"));
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/selrovex/";
    }

    @Test
    public void downloadsTheSongsWhenTheServerHasANewVersionAndNotAgainWithinEightHours() throws Exception {
        pointAt(serveSongs(), "files/canciones.zip");
        MainActivity activity = main();
        waitFor(() -> !activity.preferences.getString("canciones_version", "").isEmpty());
        // The stored version must equal the digest of the stub folder, so the app keeps exactly
        // what the server reported.
        assertEquals(SongServer.version(new File("stubs/canciones")), activity.preferences.getString("canciones_version", ""));
        assertTrue(new File(activity.getFilesDir(), "canciones.zip").exists());
        assertEquals(Arrays.asList("Castellano (2)", "Català (1)", "Buscar", "Favoritas (0)", "Eventuales (0)"),
                tabs(activity, R.id.TabLayout_cancionero));

        long checked = activity.preferences.getLong("ultima_peticion_datos_servidor", 0);
        // The pause makes any new check write a later time, so an equal timestamp proves the
        // second start made no request.
        Thread.sleep(5);
        assertEquals(checked, main().preferences.getLong("ultima_peticion_datos_servidor", 0));
    }

    @Test
    public void noAnswerFromTheServerIsShown() throws Exception {
        main();
        String message = "Sin respuesta del servidor (o sin conexión a internet)";
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyThatIsNotJsonIsShown() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The declared length 6 matches the six bytes of "<html>", a 200 reply that cannot
            // parse as JSON.
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        server.start();
        pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/", "canciones.zip");
        main();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Respuesta no válida del servidor", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadIsShownAndTheNextStartChecksAgain() throws Exception {
        // The stub answers 404 here, because "no-existe.zip" does not end in "/canciones.zip".
        pointAt(serveSongs(), "files/no-existe.zip");
        byte[] songs = SongServer.zip(new File("stubs/canciones"));
        // Seeds an older zip and the version "anterior", so the server's version differs and a
        // download is tried.
        Files.write(new File(context().getFilesDir(), "canciones.zip").toPath(), songs);
        context().getSharedPreferences(context().getPackageName(), 0).edit().putString("canciones_version", "anterior").commit();
        MainActivity activity = main();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error descargando fichero", ShadowToast.getTextOfLatestToast());
        // After the failure, the earlier zip is left byte for byte, but the version is cleared.
        assertArrayEquals(songs, Files.readAllBytes(new File(activity.getFilesDir(), "canciones.zip").toPath()));
        assertEquals("", activity.preferences.getString("canciones_version", ""));

        long checked = activity.preferences.getLong("ultima_peticion_datos_servidor", 0);
        Thread.sleep(5);
        // Since the version is empty, the next start checks the server again and stores a later
        // time.
        assertTrue(main().preferences.getLong("ultima_peticion_datos_servidor", 0) > checked);
    }
}
