/*
 * Resizes a TextView's font during a two-finger pinch. On each move event where the fingers spread
 * it grows the text by scaleStep pixels, and where they close it shrinks the text, clamped between
 * minTextSize and maxTextSize.
 */
package app.ui.touch;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class PinchZoomListener implements View.OnTouchListener {
	public int previousDistance;
	public float scaleStep;
	public int previousMinDistance;
	public int maxTextSize = 80;
	public int minTextSize = 20;

	public PinchZoomListener() {
		this.previousDistance = 0;
		this.previousMinDistance = 0;
		this.scaleStep = 0.5f;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getPointerCount() == 2) {
			// Keeps ancestor views from intercepting the rest of the two-finger gesture.
			view.getParent().requestDisallowInterceptTouchEvent(true);
			if (view instanceof TextView) {
				TextView textView = (TextView) view;
				int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
				float textSize;
				int dx = (int) (event.getX(0) - event.getX(1));
				int dy = (int) (event.getY(0) - event.getY(1));
				// Distance in whole pixels, so dx 30 and dy 40 give 50.
				int distance = (int) Math.sqrt(dy * dy + dx * dx);
				if (actionCode == MotionEvent.ACTION_MOVE) {
					// Both previous fields get the same distance after every two-finger event. A
					// wider spread than last time grows the text and a narrower one shrinks it, by
					// 0.5 px by default, for example from 40 px to 40.5 px.
					if (distance > this.previousDistance) {
						textSize = textView.getTextSize() + this.scaleStep;
						if (textSize > this.maxTextSize) {
							textSize = this.maxTextSize;
						}
						// Pixels, matching getTextSize, so the step and bounds are in pixels.
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					} else if (distance < this.previousMinDistance) {
						textSize = textView.getTextSize() - this.scaleStep;
						if (textSize < this.minTextSize) {
							textSize = this.minTextSize;
						}
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					}
				}
				this.previousDistance = distance;
				this.previousMinDistance = distance;
			}
		}
		return true;
	}

	public void setScaleStep(float scaleStep) {
		this.scaleStep = scaleStep;
	}

	public void setMaxTextSize(int maxTextSize) {
		this.maxTextSize = maxTextSize;
	}

	public void setMinTextSize(int minTextSize) {
		this.minTextSize = minTextSize;
	}
}
