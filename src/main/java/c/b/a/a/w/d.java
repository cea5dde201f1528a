package c.b.a.a.w;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

/**
 * Adds no members to its parent type.
 */
public class d extends CircularRevealCardView {

  public d(Context context) {
    super(context);
  }

  public d(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
