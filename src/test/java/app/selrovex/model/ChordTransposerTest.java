/*
 * Checks ChordTransposer through a helper that builds one for a single chord and shifts it by a
 * signed number of half tones. The cases cover sharp or flat spelling by direction, wrapping past
 * the octave, slash chords and a zero shift.
 */
package app.selrovex.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChordTransposerTest {

    private static String transpose(String chord, int halfTones) {
        return new ChordTransposer(chord).transpose(halfTones);
    }

    @Test
    public void upwardShiftsUseSharpsAndDownwardShiftsFlats() {
        assertEquals("C#", transpose("C", 1));
        assertEquals("Bm7", transpose("Am7", 2));
        assertEquals("Db", transpose("D", -1));
        assertEquals("F", transpose("F#", -1));
    }

    @Test
    public void shiftsWrapAroundTheOctave() {
        // Bb up three half tones passes B and C and lands on C#, spelled with a sharp because the
        // shift is upward.
        assertEquals("C#", transpose("Bb", 3));
        assertEquals("B", transpose("C", -1));
        assertEquals("A", transpose("A", -12));
    }

    @Test
    public void eachPartOfASlashChordMovesAndZeroLeavesTheChord() {
        assertEquals("Bm/A", transpose("Am/G", 2));
        assertEquals("F#m7", transpose("F#m7", 0));
    }
}
