package app.selrovex.model;

/**
 * One note placed over the chords of a song, as stored in the ANOTACIONES table.
 */
public class Annotation {
	public int id;
	public int songNumber;
	/**
	 * Starts as an empty string, not null, so a note with no text yet still has a string to show.
	 */
	public String text = "";
	public int x;
	public int y;
	public int style;

	public void setId(int id) {
		this.id = id;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
