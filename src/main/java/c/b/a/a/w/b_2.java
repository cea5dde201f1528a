package c.b.a.a.w;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * When expanding animation starts, set custom drawable over the overlay target. When animation
 * completes remove the drawable.
 */
public class b_2 extends AnimatorListenerAdapter {
  public final CircularRevealWidget a;
  public final Drawable b;

  public b_2(FabTransformationBehavior behavior,
             CircularRevealWidget revealView,
             Drawable overlayDrawable) {
    this.a = revealView;
    this.b = overlayDrawable;
  }

  /**
   * Clears the overlay so it does not stay drawn once the animation is over.
   */
  @Override
  public void onAnimationEnd(Animator animation) {
    a.setCircularRevealOverlayDrawable(null);
  }

  /**
   * The overlay is shown only while the animation runs.
   */
  @Override
  public void onAnimationStart(Animator animation) {
    a.setCircularRevealOverlayDrawable(b);
  }
}
