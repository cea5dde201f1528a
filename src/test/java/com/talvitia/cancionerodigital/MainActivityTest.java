/*
 * Tests the song list screen. It shows one counted tab per language, then Buscar, Favoritas and
 * Eventuales. The saved-song tabs open and delete entries, search runs over titles and lyrics, and
 * the privacy icon opens a page. Saved songs are written through SongDatabase before the activity
 * starts, so the tabs count them on creation. Search runs in the background, so results are
 * awaited with waitFor, and cancelling is tested by holding back the task's work.
 */
package com.talvitia.cancionerodigital;

import static com.talvitia.cancionerodigital.Songs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.selrovex.main.database.SongDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsATabPerLanguageAndListsItsTitles() throws Exception {
        install();
        MainActivity activity = main();
        // The counts come from the installed zip: two songs in Castellano and one in Català.
        assertEquals(Arrays.asList("Castellano (2)", "Català (1)", "Buscar", "Favoritas (0)", "Eventuales (0)"),
                tabs(activity, R.id.TabLayout_cancionero));
        RecyclerView list = activity.findViewById(R.id.RecyclerView_cancionero);
        // The first tab lists song 0 and then song 1.
        assertEquals("Canción del mar", text(list.getChildAt(0)));
        assertEquals("Por el camino", text(list.getChildAt(1)));
    }

    @Test
    public void withNoSongsDownloadedOnlySearchFavouritesAndOccasionalShow() {
        // With no zip in the files, only the fixed tabs remain.
        noUpdateCheck();
        assertEquals(Arrays.asList("Buscar", "Favoritas (0)", "Eventuales (0)"), tabs(main(), R.id.TabLayout_cancionero));
    }

    @Test
    public void theFavouritesTabListsOpensAndDeletes() throws Exception {
        // Written before install() and main(), so the tab shows a count of 1 as soon as the
        // activity is created.
        new SongDatabase(context()).addFavorite(2, "La nit estrellada");
        savedSongsTab(R.id.RecyclerView_canciones_favoritas, "Favoritas", "FAVORITAS");
    }

    @Test
    public void theOccasionalTabListsOpensAndDeletes() throws Exception {
        new SongDatabase(context()).addEventual(2, "La nit estrellada");
        savedSongsTab(R.id.RecyclerView_canciones_eventuales, "Eventuales", "EVENTUALES");
    }

    private void savedSongsTab(int listId, String label, String table) throws Exception {
        install();
        MainActivity activity = main();
        assertTrue(tabs(activity, R.id.TabLayout_cancionero).contains(label + " (1)"));
        // After the two language pages and Buscar, page 3 holds favourites and page 4 the
        // occasional songs.
        page(activity, R.id.ViewPager_cancionero, label.equals("Favoritas") ? 3 : 4);
        RecyclerView list = activity.findViewById(listId);
        assertEquals("La nit estrellada", text(list.getChildAt(0).findViewById(R.id.TextView_titulo_cancion)));

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CancionActivity.class.getName(), opened.getComponent().getClassName());
        // The opened song is the stored number 2, passed as numero_cancion_fichero.
        assertEquals(2, opened.getIntExtra("numero_cancion_fichero", -1));

        // The delete icon asks first; the row stays until the positive button, after which the tab
        // count drops to 0.
        list.getChildAt(0).findViewById(R.id.ImageView_borrar).performClick();
        assertEquals(1, number("SELECT COUNT(*) FROM " + table));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, number("SELECT COUNT(*) FROM " + table));
        assertTrue(tabs(activity, R.id.TabLayout_cancionero).contains(label + " (0)"));
    }

    @Test
    public void searchMatchesEveryWordInTitlesAndLyricsIgnoringCaseAndAccents() throws Exception {
        install();
        MainActivity activity = main();
        page(activity, R.id.ViewPager_cancionero, 2);
        EditText input = activity.findViewById(R.id.editText_cancion_buscar);
        TextView title = activity.findViewById(R.id.textview_canciones_encontradas);
        ListView results = activity.findViewById(R.id.ListView_canciones_encontradas);

        // Upper case and a missing accent still match. The dialog shown during the search lists
        // the words lower-cased as [camino, corazon], and only Por el camino holds both.
        input.setText("CAMINO corazon");
        activity.findViewById(R.id.btn_buscar_cancion).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.TextView_informacion)).contains("[camino, corazon]"));
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Canciones (1)", text(title));
        assertEquals("Por el camino", text(results.getAdapter().getView(0, null, results).findViewById(R.id.TextView_titulo_cancion)));
        // Clicking the first result opens song 1, the file number of Por el camino.
        results.performItemClick(null, 0, 0);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("numero_cancion_fichero", -1));

        // No song holds both words, so the count is 0: every word has to match.
        input.setText("mar corazón");
        activity.findViewById(R.id.btn_buscar_cancion).performClick();
        waitFor(() -> text(title).equals("Canciones (0)"));
        assertEquals("Canciones (0)", text(title));

        // Two one-letter words are refused with the minimum-two-letters toast.
        input.setText("a b");
        activity.findViewById(R.id.btn_buscar_cancion).performClick();
        assertEquals(activity.getString(R.string.minimo_2_letras), ShadowToast.getTextOfLatestToast());

        // Routing the AsyncTask executor into a list keeps the search's background work from
        // running. The dialog can then be cancelled first, and running the held work afterwards
        // must end with the search-cancelled toast.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        input.setText("mar");
        activity.findViewById(R.id.btn_buscar_cancion).performClick();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        held.forEach(Runnable::run);
        idle();
        assertEquals(activity.getString(R.string.busqueda_cancelada), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePrivacyIconOpensThePrivacyPage() {
        noUpdateCheck();
        MainActivity activity = main();
        activity.findViewById(R.id.ImageView_privacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.songs-app.example/selrovex/privacy.php"), intent.getData());
    }
}
