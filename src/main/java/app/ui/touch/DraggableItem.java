/*
 * Holds the text, margins, padding, style and list position of a draggable item, plus its optional
 * drag and click listeners.
 */
package app.ui.touch;

import android.content.Context;

public class DraggableItem {
	public DragListener dragListener;
	public ClickListener clickListener;
	public Context context;
	public String text = "";
	public int marginLeft = 0;
	public int marginTop = 0;
	public int padding = 0;
	public int position;
	public int style;

	public DraggableItem(Context context, int position) {
		this.context = context;
		this.position = position;
	}

	/**
	 * An empty type; DragTouchListener casts it to a ChordsFragment listener before use.
	 */
	public interface ClickListener {
	}

	public interface DragListener {
	}
}
