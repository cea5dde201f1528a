/*
 * Ties a drawable to a circular-reveal widget for the length of one animation. The
 * FabTransformationBehavior argument is accepted but not kept.
 */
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
public class OverlayDrawableListener extends AnimatorListenerAdapter {
  public final CircularRevealWidget circularRevealChild;
  public final Drawable icon;

  public OverlayDrawableListener(FabTransformationBehavior behavior,
                                 CircularRevealWidget revealView,
                                 Drawable overlayDrawable) {
    this.circularRevealChild = revealView;
    this.icon = overlayDrawable;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Passing null removes the overlay. Android animators also call this after a cancel, so a
    // cancelled animation clears the overlay too.
    circularRevealChild.setCircularRevealOverlayDrawable(null);
  }

  @Override
  public void onAnimationStart(Animator animation) {
    circularRevealChild.setCircularRevealOverlayDrawable(icon);
  }
}
