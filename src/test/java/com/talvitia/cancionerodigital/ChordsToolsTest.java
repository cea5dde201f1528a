/*
 * Exercises the tools above a song's chords tab: transposing with the pitch dialog, entering a
 * rhythm, and creating, moving, editing and deleting annotations. Each test installs the songs and
 * opens song 0 on the chords page. It acts through clicks, dialogs and raw touch events, then
 * checks both the rendered views and the CANCIONES or ANOTACIONES rows. Icon state is read by
 * comparing a view's background with a drawable resource.
 */
package com.talvitia.cancionerodigital;

import static com.talvitia.cancionerodigital.Songs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChordsToolsTest {

    /**
     * The chords tab is page 1 of the song pager; the tool icons are looked up after it is shown.
     */
    private CancionActivity chordsOf(int number) {
        CancionActivity song = open(number);
        page(song, R.id.ViewPager_cancion, 1);
        return song;
    }

    /**
     * Drawables loaded from one resource share a ConstantState, so comparing states by identity
     * tells which resource the background came from without comparing pixels.
     */
    private static boolean shows(View view, int drawable) {
        return view.getBackground().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
    }

    @Test
    public void transposingReRendersTheChordsAndIsKeptForTheSong() throws Exception {
        install();
        CancionActivity song = chordsOf(0);
        View pitch = song.findViewById(R.id.ImageView_pitch);
        assertTrue(shows(pitch, R.drawable.icon_pitch_original));
        pitch.performClick();
        AlertDialog dialog = dialog();
        // Song 0 is in G. Six half tones down gives Db, spelled flat, and two up gives A, so each
        // label names the key it leads to and its offset.
        assertEquals("Db (-6 semitonos)", text(dialog.findViewById(R.id.rbtn_tonalidad_6_min)));
        assertEquals("G (Tonalidad original)", text(dialog.findViewById(R.id.rbtn_tonalidad_0)));
        assertEquals("A (+2 semitonos)", text(dialog.findViewById(R.id.rbtn_tonalidad_2_mas)));
        // With no stored shift, the original-key button starts checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbtn_tonalidad_0)).isChecked());

        ((RadioGroup) dialog.findViewById(R.id.rgrp_tonalidad)).check(R.id.rbtn_tonalidad_2_mas);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Confirming +2 turns the opening G and C into A and D, keeping the column spacing.
        assertTrue(text(song.findViewById(R.id.textview_cancion_musica)).contains("A        D\nLas olas"));
        assertEquals(2, number("SELECT SEMITONOS FROM CANCIONES WHERE NUMERO_CANCION_FICHERO=0"));
        assertTrue(shows(pitch, R.drawable.icon_pitch_modified));

        // A fresh screen shows the shifted chords and the modified icon at once, and checks the +2
        // button. The shift is read back from SEMITONOS rather than held in the first screen.
        CancionActivity again = chordsOf(0);
        assertTrue(text(again.findViewById(R.id.textview_cancion_musica)).contains("A        D\nLas olas"));
        assertTrue(shows(again.findViewById(R.id.ImageView_pitch), R.drawable.icon_pitch_modified));
        again.findViewById(R.id.ImageView_pitch).performClick();
        assertTrue(((RadioButton) dialog().findViewById(R.id.rbtn_tonalidad_2_mas)).isChecked());
    }

    @Test
    public void theRhythmEnteredIsStoredAndTextThatIsNotANumberStoresZero() throws Exception {
        install();
        CancionActivity song = chordsOf(0);
        View rhythm = song.findViewById(R.id.ImageView_rhythm);
        // The same dialog runs twice. 92 is stored as typed, while text that is not a number
        // stores 0 and puts the icon back to its original look.
        for (String typed : new String[] {"92", "rápido"}) {
            rhythm.performClick();
            AlertDialog dialog = dialog();
            ((EditText) dialog.findViewById(R.id.EditText_rhythm)).setText(typed);
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            int stored = typed.equals("92") ? 92 : 0;
            assertEquals(stored, number("SELECT RITMO FROM CANCIONES WHERE NUMERO_CANCION_FICHERO=0"));
            assertTrue(shows(rhythm, stored == 0 ? R.drawable.icon_rhythm_original : R.drawable.icon_rhythm_modified));
        }
    }

    /**
     * Returns the first child of the chords layout whose tag starts with ANOTATION-VIEW:, or null
     * when no annotation is shown.
     */
    private static View annotation(CancionActivity song) {
        RelativeLayout layout = song.findViewById(R.id.RelativeLayout_cancion_acordes);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // String.valueOf turns a null tag into "null", so untagged children are skipped
            // instead of throwing.
            if (String.valueOf(layout.getChildAt(i).getTag()).startsWith("ANOTATION-VIEW:")) return layout.getChildAt(i);
        }
        return null;
    }

    /**
     * Sends two down/up pairs at (5,5) and returns the dialog they open.
     */
    private static AlertDialog tap(View view) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        // touch() stamps events with the current uptime, so the sleep makes the second pair later
        // than the first.
        Thread.sleep(5);
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        return dialog();
    }

    @Test
    public void anAnnotationIsCreatedDraggedEditedAndDeleted() throws Exception {
        install();
        CancionActivity song = chordsOf(0);
        song.findViewById(R.id.ImageView_add_anotation).performClick();
        // Confirming the add dialog with no text creates neither a view nor a row.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(annotation(song));
        assertEquals(0, number("SELECT COUNT(*) FROM ANOTACIONES"));

        song.findViewById(R.id.ImageView_add_anotation).performClick();
        AlertDialog create = dialog();
        ((EditText) create.findViewById(R.id.EditText_texto_anotacion)).setText("Cejilla 2");
        ((RadioGroup) create.findViewById(R.id.rgrp_estilos)).check(R.id.rbtn_estilo_2);
        press(create, DialogInterface.BUTTON_POSITIVE);
        View note = annotation(song);
        assertEquals("Cejilla 2", text(note));
        assertTrue(shows(note, R.drawable.border_anotation_red));
        int id = number("SELECT ID_ANOTACION FROM ANOTACIONES WHERE ESTILO=2 AND NUMERO_CANCION_FICHERO=0");

        // A drag from (10,10) to (50,80) stores POSICION_X 40 and POSICION_Y 70, the offsets 50 −
        // 10 and 80 − 10.
        touch(note, MotionEvent.ACTION_DOWN, 10, 10);
        touch(note, MotionEvent.ACTION_MOVE, 50, 80);
        touch(note, MotionEvent.ACTION_UP, 50, 80);
        assertEquals(40, number("SELECT POSICION_X FROM ANOTACIONES WHERE ID_ANOTACION=" + id));
        assertEquals(70, number("SELECT POSICION_Y FROM ANOTACIONES WHERE ID_ANOTACION=" + id));

        // The edit dialog opens filled with the stored text and with the style 2 button checked.
        AlertDialog edit = tap(note);
        EditText text = edit.findViewById(R.id.EditText_texto_anotacion);
        assertEquals("Cejilla 2", text.getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.rbtn_estilo_2)).isChecked());
        text.setText("Cejilla 3");
        ((RadioGroup) edit.findViewById(R.id.rgrp_estilos)).check(R.id.rbtn_estilo_3);
        press(edit, DialogInterface.BUTTON_POSITIVE);
        note = annotation(song);
        assertEquals("Cejilla 3", text(note));
        assertTrue(shows(note, R.drawable.border_anotation_green));
        assertEquals(3, number("SELECT ESTILO FROM ANOTACIONES WHERE ID_ANOTACION=" + id));

        // The edit dialog's negative button opens a second dialog to confirm; the row stays until
        // that one is accepted.
        press(tap(note), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog confirm = dialog();
        // Comparing identities proves a new dialog appeared, rather than the edit dialog being
        // read again.
        assertFalse(confirm == edit);
        assertEquals(1, number("SELECT COUNT(*) FROM ANOTACIONES"));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, number("SELECT COUNT(*) FROM ANOTACIONES"));
        assertNull(annotation(song));
    }
}
