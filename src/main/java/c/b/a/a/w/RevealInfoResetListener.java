/*
 * Animator listener that, when the animation ends, widens one circular-reveal widget's reveal
 * radius to Float.MAX_VALUE.
 */
package c.b.a.a.w;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * When expanding animation ends, reset the reveal info.
 */
public class RevealInfoResetListener extends AnimatorListenerAdapter {
  public final CircularRevealWidget circularRevealChild;

  public RevealInfoResetListener(FabTransformationBehavior behavior,
                                 CircularRevealWidget revealView) {
    this.circularRevealChild = revealView;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // The reveal info is fetched, edited and passed back through setRevealInfo so the widget
    // applies the new radius. Its other fields are kept as they were.
    CircularRevealWidget.RevealInfo revealInfo = circularRevealChild.getRevealInfo();
    revealInfo.radius = Float.MAX_VALUE;
    circularRevealChild.setRevealInfo(revealInfo);
  }
}
