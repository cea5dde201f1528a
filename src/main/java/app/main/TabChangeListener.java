/*
 * Tab selection listener whose callbacks are all empty, so attaching it changes nothing. The
 * activity passed to the constructor is not stored.
 */
package app.main;

import com.google.android.material.tabs.TabLayout;
import com.talvitia.cancionerodigital.CancionActivity;

public class TabChangeListener implements TabLayout.OnTabSelectedListener {

    public TabChangeListener(final CancionActivity activity) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }
}
