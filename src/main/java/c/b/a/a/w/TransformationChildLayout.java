/*
 * Circular-reveal frame layout with the two constructors Android uses to create it in code and to
 * inflate it from layout XML, both passing straight to the parent.
 */
package c.b.a.a.w;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;

public class TransformationChildLayout extends CircularRevealFrameLayout {

  public TransformationChildLayout(Context context) {
    super(context);
  }

  public TransformationChildLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
