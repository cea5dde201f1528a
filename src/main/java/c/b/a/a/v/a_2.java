package c.b.a.a.v;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Holds a drawable, an int and a text for later use; it only calls the View constructor.
 */
public class a_2 extends View {

    public Drawable c;

    public int d;

    public CharSequence b;

    public a_2(Context context) {
        super(context);
    }
}
