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
        c.b.a.a.u.a_2 state = new c.b.a.a.u.a_2(AbsSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putString("texto", "uno");
        Bundle second = new Bundle();
        second.putInt("numero", 2);
        state.d.put("primero", first);
        state.d.put("segundo", second);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        c.b.a.a.u.a_2 read = c.b.a.a.u.a_2.CREATOR.createFromParcel(parcel);
        assertEquals(2, read.d.size());
        assertEquals("uno", read.d.get("primero").getString("texto"));
        assertEquals(2, read.d.get("segundo").getInt("numero"));
    }

    @Test
    public void theFabTransformationListenersSetAndClearTheOverlayAndResetTheRadius() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).get();
        new c.b.a.a.v.a_2(activity);
        c.b.a.a.w.d card = new c.b.a.a.w.d(activity);
        Drawable overlay = new ColorDrawable(0xff00ff00);
        c.b.a.a.w.b_2 overlayListener = new c.b.a.a.w.b_2(null, card, overlay);
        overlayListener.onAnimationStart(null);
        assertSame(overlay, card.getCircularRevealOverlayDrawable());
        overlayListener.onAnimationEnd(null);
        assertNull(card.getCircularRevealOverlayDrawable());

        c.b.a.a.w.e layout = new c.b.a.a.w.e(activity);
        layout.layout(0, 0, 30, 40);
        layout.setRevealInfo(new CircularRevealWidget.RevealInfo(0, 0, 5));
        new c.b.a.a.w.c_2(null, layout).onAnimationEnd(null);
        // An unbounded radius reads back as the distance to the furthest corner.
        assertEquals(50, layout.getRevealInfo().radius, 0.01);
    }
}
