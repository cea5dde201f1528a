/*
 * Circular-reveal card view with the two constructors Android uses to create it in code and to
 * inflate it from layout XML, both passing straight to the parent.
 */
package c.b.a.a.w;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

public class TransformationChildCard extends CircularRevealCardView {

  public TransformationChildCard(Context context) {
    super(context);
  }

  public TransformationChildCard(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
