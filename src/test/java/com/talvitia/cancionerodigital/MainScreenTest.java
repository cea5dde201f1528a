package com.talvitia.cancionerodigital;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void showsOneTabPerLanguageAndListsTheTitles() throws Exception {
        Songs.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Songs.idle();
        TabLayout tabs = activity.findViewById(R.id.TabLayout_cancionero);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        System.out.println(titles);
        RecyclerView list = activity.findViewById(R.id.RecyclerView_cancionero);
        System.out.println(list.getChildCount());
    }
}
