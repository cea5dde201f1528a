/*
 * Covers two pieces used with Material views. ExtendableSavedState must bring back its map of
 * named Bundles after a round trip through a Parcel. The FAB transformation listeners must set and
 * then clear a card's circular-reveal overlay, and reset a layout's reveal radius. The views are
 * built on an unstarted MainActivity that serves only as a Context, and each listener callback
 * gets null as its animator argument.
 */
package c.b.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

import c.b.a.a.u.ExtendableSavedState;
import c.b.a.a.v.TabItem;
import c.b.a.a.w.OverlayDrawableListener;
import c.b.a.a.w.RevealInfoResetListener;
import c.b.a.a.w.TransformationChildCard;
import c.b.a.a.w.TransformationChildLayout;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.talvitia.cancionerodigital.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialPiecesTest {

    @Test
    public void theSavedStateKeepsItsNamedBundlesAcrossAParcel() {
        // Built over AbsSavedState.EMPTY_STATE, so there is no parent state to write before the
        // bundles.
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putString("texto", "uno");
        Bundle second = new Bundle();
        second.putInt("numero", 2);
        state.extendableStates.put("primero", first);
        state.extendableStates.put("segundo", second);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinding to 0 lets CREATOR read from the start what writeToParcel just wrote; otherwise
        // reading would begin past the data.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        assertEquals(2, read.extendableStates.size());
        assertEquals("uno", read.extendableStates.get("primero").getString("texto"));
        assertEquals(2, read.extendableStates.get("segundo").getInt("numero"));
    }

    @Test
    public void theFabTransformationListenersSetAndClearTheOverlayAndResetTheRadius() {
        // buildActivity without setup gives an activity that has not run its lifecycle, which is
        // enough to construct views.
        Activity activity = Robolectric.buildActivity(MainActivity.class).get();
        // The TabItem is only constructed, so the test fails only if its constructor throws.
        new TabItem(activity);
        TransformationChildCard card = new TransformationChildCard(activity);
        Drawable overlay = new ColorDrawable(0xff00ff00);
        OverlayDrawableListener overlayListener = new OverlayDrawableListener(null, card, overlay);
        overlayListener.onAnimationStart(null);
        assertSame(overlay, card.getCircularRevealOverlayDrawable());
        overlayListener.onAnimationEnd(null);
        assertNull(card.getCircularRevealOverlayDrawable());

        TransformationChildLayout layout = new TransformationChildLayout(activity);
        // A 30 by 40 layout puts the corner furthest from the reveal centre at (0,0) at sqrt(30² +
        // 40²) = 50.
        layout.layout(0, 0, 30, 40);
        // The radius starts at 5, so the check below passes only if the listener changes it.
        layout.setRevealInfo(new CircularRevealWidget.RevealInfo(0, 0, 5));
        new RevealInfoResetListener(null, layout).onAnimationEnd(null);
        // An unbounded radius reads back as the distance to the furthest corner.
        assertEquals(50, layout.getRevealInfo().radius, 0.01);
    }
}
