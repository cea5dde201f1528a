/*
 * Drags a view with one finger by setting its RelativeLayout left and top margins, and reports the
 * drop to the owner's drag listener. A new press soon after a release opens the annotation editor
 * instead. Both listeners are cast to ChordsFragment types, so owners must carry those.
 */
package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.chords.ChordsFragment;

public class DragTouchListener implements View.OnTouchListener {
	public final DraggableItem owner;
	/**
	 * One shared params object, so each move replaces the view's layout params and all four
	 * margins.
	 */
	public RelativeLayout.LayoutParams params;
	public float downX;
	public float downY;
	public int posX;
	public int posY;
	public boolean dragged = false;
	public long upTime = 0;
	public long downTime = 0;

	public DragTouchListener(DraggableItem owner) {
		this.owner = owner;
		this.params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.downX = 0.0f;
		this.downY = 0.0f;
		this.posX = 0;
		this.posY = 0;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Masks off the pointer index.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (event.getPointerCount() == 1) {
			if (action == MotionEvent.ACTION_DOWN) {
				// This is the finger's offset inside the view. With rawX 300 and view x 100 it is
				// 200, so a later rawX of 350 puts the left margin at 150.
				this.downX = event.getRawX() - view.getX();
				this.downY = event.getRawY() - view.getY();
				this.downTime = System.currentTimeMillis();
				this.dragged = false;
			}
			if (action == MotionEvent.ACTION_MOVE) {
				this.posX = (int) (event.getRawX() - this.downX);
				this.posY = (int) (event.getRawY() - this.downY);
				this.params.setMargins(this.posX, this.posY, 0, 0);
				view.setLayoutParams(this.params);
				this.dragged = true;
			}
			if (action == MotionEvent.ACTION_UP) {
				this.upTime = System.currentTimeMillis();
				if (this.dragged) {
					DraggableItem.DragListener dragListener = this.owner.dragListener;
					if (dragListener != null) {
						((ChordsFragment.ChordDragListener) dragListener).onDrop(this.owner.position, this.posX, this.posY);
					}
					this.dragged = false;
				}
			}
			// a new press shortly after the previous release counts as a click
			long downUp = this.downTime - this.upTime;
			if (downUp > 0 && downUp < 300) {
				DraggableItem.ClickListener clickListener = this.owner.clickListener;
				if (clickListener != null) {
					((ChordsFragment.ChordClickListener) clickListener).fragment.showEditAnnotationDialog(this.owner.position);
				}
				return false;
			}
		}
		// Consumes all other events, including multi-finger ones, which are otherwise ignored.
		return true;
	}
}
