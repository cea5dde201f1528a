/*
 * Parses a song stored as a flat list of lines in which section tags such as <titulo> stand alone
 * on their own lines. The estilos section maps tag names to style names. Each visualization
 * section lists, in order, the sections to show. renderLyrics caches its result, while
 * renderChords rebuilds its map on every call and transposes the chord lines through
 * ChordTransposer.
 */
package app.selrovex.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SongDocument {
	public ArrayList<String> chordLines = new ArrayList<>();
	public ArrayList<String> content;
	public int index;
	public ArrayList<String> lyricLines = new ArrayList<>();
	public Map<String, String> styles = new HashMap<>();
	public Map<Integer, ArrayList<String>> groupedLyrics = new LinkedHashMap<>();
	public String title = "";
	public String subtitle = "";

	public SongDocument(int index, ArrayList<String> content) {
		this.index = index;
		this.content = content;
	}

	/**
	 * Collects the lines after the first exact opening-tag line, up to the next closing-tag line.
	 * Without a closing line it runs to the end. A closing line before any opening line gives an
	 * empty list.
	 */
	public final ArrayList<String> getTagContent(String tag) {
		boolean fetch = false;
		String openTag = "<" + tag + ">";
		String closeTag = "</" + tag + ">";
		ArrayList<String> tagContent = new ArrayList<>();
		int i = 0;
		while (true) {
			if (i < this.content.size()) {
				if (this.content.get(i).equals(closeTag)) {
					break;
				}
				if (fetch) {
					tagContent.add(this.content.get(i));
				}
				// This check comes after the add, so the opening tag line itself is not collected.
				if (this.content.get(i).equals(openTag)) {
					fetch = true;
				}
				i++;
			} else {
				break;
			}
		}
		return tagContent;
	}

	public final String getTagValue(String tag) {
		ArrayList<String> content = getTagContent(tag);
		return content.size() > 0 ? content.get(0) : "";
	}

	public final void loadStyles() {
		ArrayList<String> styleTags = getTagContent("estilos");
		for (int i = 0; i < styleTags.size(); i++) {
			String line = styleTags.get(i);
			// Only lines with exactly one colon count, so "coro:i" maps coro to i. A later
			// duplicate overwrites an earlier one.
			String[] param = line.split(":");
			if (param.length == 2) {
				this.styles.put(param[0], param[1]);
			}
		}
	}

	public Map<Integer, ArrayList<String>> renderLyrics() {
		// An empty map, as from a document with no listed sections, triggers a fresh scan on each
		// call.
		if (this.groupedLyrics.isEmpty()) {
			loadStyles();
			ArrayList<String> verseTags = getTagContent("letra-visualizacion");
			for (int i = 0; i < verseTags.size(); i++) {
				String tag = verseTags.get(i);
				String style = this.styles.get(tag);
				StringBuilder textColor = new StringBuilder();
				String colorCloseTag = "";
				if (style != null && !style.isEmpty()) {
					textColor.append("<");
					textColor.append(style);
					textColor.append(">");

					colorCloseTag = "</" + style + ">";
				}
				ArrayList<String> content = getTagContent(tag);
				ArrayList<String> childContent = new ArrayList<>();
				for (int j = 0; j < content.size(); j++) {
					// Section lines alternate chord then lyric, so only odd indexes are lyrics.
					// With style b, "Hello" at index 1 becomes "<b>Hello</b>".
					if (j % 2 == 1) {
						StringBuilder bLine = new StringBuilder();
						bLine
								.append(textColor)
								.append(content.get(j))
								.append(colorCloseTag);
						childContent.add(bLine.toString());
					}
				}
				this.groupedLyrics.put(i, childContent);
			}
		}
		return this.groupedLyrics;
	}

	public Map<Integer, ArrayList<String>> renderChords(int halfTones) {
		Map<Integer, ArrayList<String>> map = new LinkedHashMap<>();
		ArrayList<String> visualizationTags;
		loadStyles();
		visualizationTags = getTagContent("musica-visualizacion");
		String CHORD_TEXT_COLOR = "<FONT COLOR='#1C3763'><B>";
		String CHORD_TEXT_COLOR_CLOSE_TAG = "</B></FONT>";
		for (int vTag = 0; vTag < visualizationTags.size(); vTag++) {
			String tag = visualizationTags.get(vTag);
			String style = this.styles.get(tag);
			ArrayList<String> lines = new ArrayList<>();
			String styleCloseTag = "";
			if (style == null || style.isEmpty()) {
				style = "";
			} else {
				styleCloseTag = "</" + style + ">";
				style = "<" + style + ">";
			}
			ArrayList<String> lineInfo = getTagContent(tag);
			for (int j = 0; j < lineInfo.size(); j++) {
				int parity = j % 2;
				if (parity == 0) {
					String chordLine = lineInfo.get(j);
					StringBuilder result = new StringBuilder();
					StringBuilder chord = new StringBuilder();
					// Splits on single spaces and transposes each space-free token, keeping every
					// space in place. A root respelled from C to C# grows by one character and
					// shifts later columns.
					for (int k = 0; k < chordLine.length(); k++) {
						String substr = chordLine.substring(k, k + 1);
						if (substr.equals(" ")) {
							if (chord.length() != 0) {
								result.append(new ChordTransposer(chord.toString()).transpose(halfTones));
							}
							result.append(substr);
							chord = new StringBuilder();
						} else {
							chord.append(substr);
						}
					}
					if (chord.length() != 0) {
						result.append(new ChordTransposer(chord.toString()).transpose(halfTones));
					}
					// Spaces become &nbsp; so that HTML rendering does not collapse runs of them.
					lines.add(CHORD_TEXT_COLOR + result.toString().replace(" ", "&nbsp;") + CHORD_TEXT_COLOR_CLOSE_TAG);
				}
				if (parity == 1) {
					lines.add(style + lineInfo.get(j).replace(" ", "&nbsp;") + styleCloseTag);
				}
			}
			map.put(vTag, lines);
		}
		return map;
	}

	/**
	 * An empty title is looked up again on each call.
	 */
	public String getTitle() {
		if (this.title.isEmpty()) {
			this.title = getTagValue("titulo");
		}
		return this.title;
	}
}
