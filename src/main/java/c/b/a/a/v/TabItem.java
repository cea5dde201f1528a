/*
 * View subclass that holds an icon, a custom layout id and text as public fields describing a tab.
 */
package c.b.a.a.v;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class TabItem extends View {

    public Drawable icon;

    public int customLayout;

    public CharSequence text;

    public TabItem(Context context) {
        super(context);
    }
}
