package app.selrovex.model;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The downloaded songs: each entry of canciones.zip in the app's files is one song, one tag or
 * value per line, numbered by its position in the zip. With no zip there are no songs.
 */
public class SongRepository {
	public ArrayList<SongDocument> songs = new ArrayList<>();

	public SongRepository(Context context) {
		File file = new File(context.getFilesDir(), "canciones.zip");
		if (!file.exists()) {
			// With no zip, songs stays empty, so every lookup below finds nothing and getSong
			// gives null.
			return;
		}
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
			byte[] buffer = new byte[4096];
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				// Fresh buffer per entry; read returns -1 at the end of the current entry, not of
				// the whole zip.
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				for (int n = zip.read(buffer); n != -1; n = zip.read(buffer)) {
					text.write(buffer, 0, n);
				}
				String content = new String(text.toByteArray(), StandardCharsets.UTF_8);
				// Splits on LF or CRLF; String.split drops trailing empty lines.
				ArrayList<String> lines = new ArrayList<>(Arrays.asList(content.split("\r?\n")));
				// The song number is the zip position: the first entry is 0, the next 1, and so
				// on.
				songs.add(new SongDocument(songs.size(), lines));
			}
		} catch (Exception e) {
			// A read error keeps the songs already added before it.
			e.printStackTrace();
		}
	}

	/**
	 * Language codes in the order they first appear.
	 */
	public ArrayList<String> getLanguages() {
		ArrayList<String> languages = new ArrayList<>();
		for (SongDocument song : songs) {
			String language = song.getTagValue("idioma");
			if (!languages.contains(language)) {
				languages.add(language);
			}
		}
		return languages;
	}

	/**
	 * Title to song number, in zip order.
	 */
	public Map<String, Integer> getSongsByLanguage(String language) {
		Map<String, Integer> byTitle = new LinkedHashMap<>();
		for (SongDocument song : songs) {
			if (song.getTagValue("idioma").equals(language)) {
				// A repeated title keeps its first position in the map but takes the later song
				// number.
				byTitle.put(song.getTitle(), song.index);
			}
		}
		return byTitle;
	}

	public ArrayList<SongDocument> getSongs() {
		return songs;
	}

	public SongDocument getSong(int index) {
		// An out-of-range number gives null instead of throwing.
		return index >= 0 && index < songs.size() ? songs.get(index) : null;
	}
}
