/*
 * Drives the song screen end to end under Robolectric. Each test first calls install(), so the zip
 * is in the app's files and start-up runs no update check. Activities are built from intents that
 * carry the song number, and results are read from visible views, dialogs and rows in the app
 * database. Zoom, saved songs and window flags are checked both on screen and after reopening a
 * song, so storage and rendering are tested together.
 */
package com.talvitia.cancionerodigital;

import static com.talvitia.cancionerodigital.Songs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.chords.ChordsFragment;
import app.ui.chords.SongDetailFragment;
import app.ui.chords.SongLyricsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CancionActivityTest {

    @Test
    public void tappingATitleOpensTheSongWithItsTabs() throws Exception {
        install();
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.RecyclerView_cancionero);
        // Clicking the first title makes MainActivity start CancionActivity. The intent it
        // recorded builds the song screen, so the test follows the exact song number the list
        // passed.
        list.getChildAt(0).performClick();
        CancionActivity song = song(shadowOf(main).getNextStartedActivity()).get();
        assertEquals("Canción del mar", text(song.findViewById(R.id.action_bar_titulo_cancion)));
        assertEquals(Arrays.asList("Letra", "Acordes", "Extra"), tabs(song, R.id.TabLayout_cancion));

        // Song 1 gets only the Letra and Acordes tabs, while song 0 also has Extra.
        assertEquals(Arrays.asList("Letra", "Acordes"), tabs(open(1), R.id.TabLayout_cancion));
        // A number past the installed songs makes the activity finish at once instead of showing a
        // page.
        assertTrue(open(99).isFinishing());
    }

    @Test
    public void theLyricsTabShowsStyledLyricLinesAndKeepsItsZoom() throws Exception {
        install();
        ActivityController<CancionActivity> song = song(0);
        TextView lyrics = song.get().findViewById(R.id.textview_cancion_letra);
        String shown = text(lyrics);
        assertTrue(shown.contains("Las olas cantan al pasar\nsobre la arena del lugar"));
        // No G anywhere in the text shows that chord lines are left out of the lyrics tab.
        assertFalse(shown.contains("G"));
        Spanned styled = (Spanned) lyrics.getText();
        int chorus = shown.indexOf("Canción del mar");
        // Exactly one StyleSpan covers the first character of the line reading Canción del mar.
        assertEquals(1, styled.getSpans(chorus, chorus + 1, android.text.style.StyleSpan.class).length);

        float size = lyrics.getTextSize();
        pinchOut(lyrics, 4);
        // Four pinch steps grow the lyrics by 3 pixels; the same four steps grow the chords tab by
        // 2.
        assertEquals(size + 3, lyrics.getTextSize(), 0.01);
        // The stored size is read only after pause(), when the activity is expected to have
        // written it.
        song.pause();
        assertEquals((int) (size + 3), number("SELECT LETRA_SIZE FROM CANCIONES WHERE NUMERO_CANCION_FICHERO=0"));
        // A fresh screen for song 0 starts the lyrics at the stored size.
        assertEquals((int) (size + 3), ((TextView) open(0).findViewById(R.id.textview_cancion_letra)).getTextSize(), 0.01);
        // The host here is song 1, so matching song 0's whole text proves the fragment renders its
        // own default song.
        assertEquals(shown, text(withoutArguments(new SongLyricsFragment()).findViewById(R.id.textview_cancion_letra)));
    }

    @Test
    public void theChordsTabShowsChordLinesAboveLyricLinesMonospacedAndKeepsItsZoom() throws Exception {
        install();
        ActivityController<CancionActivity> song = song(0);
        // Page 1 of the song pager is the chords tab.
        page(song.get(), R.id.ViewPager_cancion, 1);
        TextView chords = song.get().findViewById(R.id.textview_cancion_musica);
        String shown = text(chords);
        // Chords are padded with spaces so they sit above the right syllables, which lines up only
        // in the monospace font checked next.
        assertTrue(shown.contains("G        C\nLas olas cantan al pasar\nD           G\nsobre la arena del lugar"));
        Spanned styled = (Spanned) chords.getText();
        assertEquals("monospace", styled.getSpans(0, shown.length(), TypefaceSpan.class)[0].getFamily());

        float size = chords.getTextSize();
        pinchOut(chords, 4);
        song.pause();
        // Four steps in this tab store the size plus 2.
        assertEquals((int) (size + 2), number("SELECT ACORDES_SIZE FROM CANCIONES WHERE NUMERO_CANCION_FICHERO=0"));
        assertEquals((int) (size + 2), ((TextView) open(0).findViewById(R.id.textview_cancion_musica)).getTextSize(), 0.01);
        assertEquals(shown, text(withoutArguments(new ChordsFragment()).findViewById(R.id.textview_cancion_musica)));
    }

    @Test
    public void aSongIsSavedOnceAsFavouriteAndAsOccasionalFromBothTabs() throws Exception {
        install();
        MainActivity main = main();
        ((RecyclerView) main.findViewById(R.id.RecyclerView_cancionero)).getChildAt(0).performClick();
        // The title list starts the song for a result, which MainActivity later receives to
        // refresh its tab counts.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        CancionActivity song = song(request).get();
        // The lyrics and chords tabs each have a favourite button. Each button is pressed twice,
        // once answered with the positive button and once with the neutral one.
        for (int button : new int[] {R.id.ImageView_favorite_letra, R.id.ImageView_favorite_acordes}) {
            song.findViewById(button).performClick();
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
            song.findViewById(button).performClick();
            press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        }
        // Two saves per table through two buttons still leave exactly one row per table for song
        // 0.
        assertEquals(1, number("SELECT COUNT(*) FROM FAVORITAS WHERE NUMERO_CANCION_FICHERO=0"));
        assertEquals(1, number("SELECT COUNT(*) FROM EVENTUALES WHERE NUMERO_CANCION_FICHERO=0"));

        // Back finishes the song with RESULT_OK. The test hands that result to MainActivity itself
        // with receiveResult.
        song.onBackPressed();
        assertTrue(song.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(song).getResultCode());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        // Running queued main-looper work lets the new counts reach the tab titles.
        idle();
        assertTrue(tabs(main, R.id.TabLayout_cancionero).containsAll(Arrays.asList("Favoritas (1)", "Eventuales (1)")));
    }

    @Test
    public void theExtraTabShowsTheAuthorAndOpensALink() throws Exception {
        install();
        CancionActivity song = open(0);
        // Page 2 is the Extra tab, which song 0 has.
        page(song, R.id.ViewPager_cancion, 2);
        assertEquals("Coro de la playa", text(song.findViewById(R.id.textview_autor_cancion)));
        ListView links = song.findViewById(R.id.ListView_links_adicionales);
        View link = links.getChildAt(0);
        assertEquals("Partitura", text(link.findViewById(R.id.textview_cancion_link_titulo)));
        // Tapping the first link's URL icon starts an ACTION_VIEW intent for that link's address.
        link.findViewById(R.id.imageview_icono_url).performClick();
        Intent intent = shadowOf(song).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://songs.example/partitura-mar"), intent.getData());
        // An argument-free SongDetailFragment shows song 0's author even on song 1's screen.
        assertEquals("Coro de la playa", text(withoutArguments(new SongDetailFragment()).findViewById(R.id.textview_autor_cancion)));
    }

    @Test
    public void theScreenIsKeptOnOnlyWhenThePreferenceSaysSo() throws Exception {
        install();
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with FLAG_KEEP_SCREEN_ON isolates that bit from the window's other flags;
        // without the preference it is 0.
        assertEquals(0, open(0).getWindow().getAttributes().flags & keepOn);
        // The preference file is named after the package and opened in mode 0. A new song screen
        // is opened after writing, because the one already open is not checked again.
        context().getSharedPreferences(context().getPackageName(), 0).edit().putBoolean("pantalla_activa", true).commit();
        assertEquals(keepOn, open(0).getWindow().getAttributes().flags & keepOn);
    }

    /** A song page added with no arguments, as the fragment's default song 0. */
    private static View withoutArguments(Fragment fragment) {
        // commitNow adds the fragment synchronously, so getView() is ready on the next line.
        open(1).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }
}
