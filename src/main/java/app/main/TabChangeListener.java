package app.main;

import com.google.android.material.tabs.TabLayout;
import com.talvitia.cancionerodigital.CancionActivity;

/**
 * Every tab callback is empty, so tab changes cause no action here.
 */
public class TabChangeListener implements TabLayout.d {

    public TabChangeListener(final CancionActivity activity) {

    }

    @Override
    public void c(TabLayout.g tab) {

    }

    @Override
    public void b(TabLayout.g tab) {

    }

    @Override
    public void a(TabLayout.g tab) {

    }
}
