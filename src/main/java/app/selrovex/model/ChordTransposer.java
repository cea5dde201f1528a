/*
 * Shifts the root note of each slash-separated part of a chord string by a number of semitones,
 * then joins the parts back together with slashes.
 */
package app.selrovex.model;

public class ChordTransposer {
	public String[] chords;

	public ChordTransposer(String chords) {
		// "Am/G" gives the parts "Am" and "G". A leading or doubled slash yields an empty part,
		// and transpose then throws at substring.
		this.chords = chords.split("/");
	}

	public String transpose(int halfTones) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < chords.length; i++) {
			if (i != 0) {
				builder.append("/");
			}
			String chord = chords[i];
			String[] bemols = {"C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A", "Bb", "B"};
			String[] sostenidos = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
			String base = chord.substring(0, 1);
			if (chord.contains("#")) {
				base = base + "#";
			}
			if (chord.contains("b")) {
				base = base + "b";
			}
			int current = -1;
			int flatIndex = 0;
			while (true) {
				if (flatIndex >= bemols.length) {
					break;
				}
				if (!bemols[flatIndex].equals(base)) {
					flatIndex++;
				} else {
					current = flatIndex;
					break;
				}
			}
			if (current == -1) {
				int sharpIndex = 0;
				while (true) {
					if (sharpIndex < sostenidos.length) {
						if (!sostenidos[sharpIndex].equals(base)) {
							sharpIndex++;
						} else {
							current = sharpIndex;
							break;
						}
					} else {
						break;
					}
				}
			}
			// Example: "Am" with +2 finds A at index 9, so next is 11 and the sharp table gives
			// "Bm". "Db" with -3 gives -2, which wraps to 10, so "Bb". A root missing from both
			// tables, or a shift of zero, leaves the part unchanged.
			if (current != -1) {
				int next = current + halfTones;
				while (next < 0) {
					next += 12;
				}
				while (next > 11) {
					next -= 12;
				}
				if (halfTones > 0) {
					chord = chord.replace(base, sostenidos[next]);
				} else if (halfTones < 0) {
					chord = chord.replace(base, bemols[next]);
				}
			}
			builder.append(chord);
		}
		return builder.toString();
	}
}
