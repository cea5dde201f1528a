/*
 * The app's start here: Robolectric stands in for the device. It starts the song server
 * stand-in on a free port of 127.0.0.1 with the songs of stubs/canciones, points the app's two
 * server settings at it, runs the launcher activity, MainActivity, lets the songs update finish
 * and prints what the main screen shows.
 * Run: mvn -q test -Dtest=AppLauncher
 */
package songserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.talvitia.cancionerodigital.MainActivity;
import com.talvitia.cancionerodigital.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        HttpServer server = SongServer.start(0, new File("stubs/canciones"));
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/selrovex/";
        System.setProperty("selrovex.api.url", base);
        System.setProperty("selrovex.canciones.url", base + "files/canciones.zip");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 30000;
        while (activity.preferences.getString("canciones_version", "").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        server.stop(0);
        TabLayout tabs = activity.findViewById(R.id.TabLayout_cancionero);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        RecyclerView songs = activity.findViewById(R.id.RecyclerView_cancionero);
        for (int i = 0; songs != null && i < songs.getChildCount(); i++) {
            System.out.println("  " + ((TextView) songs.getChildAt(i).findViewById(R.id.TextView_titulo_cancion)).getText());
        }
    }
}
