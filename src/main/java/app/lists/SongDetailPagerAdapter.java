/*
 * Builds the tabs of one song's screen: lyrics, chords and, when the song has extra data, a detail
 * tab. getCount picks two or three tabs by checking the song's subtitle and links. It loads each
 * from the song's tags on first use and stores the result back into the song. Every page gets the
 * song's index as its argument.
 */
package app.lists;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.chords.ChordsFragment;
import app.ui.chords.SongDetailFragment;
import app.ui.chords.SongLyricsFragment;
import app.selrovex.model.SongDocument;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talvitia.cancionerodigital.R;

public class SongDetailPagerAdapter extends FragmentStatePagerAdapter {
    public Context context;
    public SongDocument song;

    public SongDetailPagerAdapter(FragmentManager fm, final Context context, final SongDocument song) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.song = song;
    }

    /**
     * Returning POSITION_NONE marks every item as changed, so the pager rebuilds all pages on
     * refresh.
     */
    @Override
    public int getItemPosition(Object compare) {
        // Force to reload all items (is set viewpager to refresh)
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int numberPage) {
        // Any position other than 0, 1 and 2 gets a plain Fragment, which still receives the
        // argument.
        Fragment fragment = new Fragment();
        if (numberPage == 0) {
            fragment = new SongLyricsFragment();
        }
        if (numberPage == 1) {
            fragment = new ChordsFragment();
        }
        if (numberPage == 2)
            fragment = new SongDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("numero_cancion_fichero", song.index);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * This method changes the shared song object. An empty subtitle is replaced by the autor tag
     * value, and empty chordLines by the links tag content.
     */
    @Override
    public int getCount() {
        // Check if any tag which should add a 3rd tab
        if (song.subtitle.isEmpty()) {
            song.subtitle = song.getTagValue("autor");
        }
        // A non-empty subtitle is enough for the third tab, and in that case links are not loaded.
        if (!song.subtitle.isEmpty()) {
            return  3;
        }

        // Load "links" into the chord lines if not loaded yet
        if (song.chordLines.size() == 0) {
            song.chordLines = song.getTagContent("links");
        }
        if (song.chordLines.size() != 0) {
            return  3;
        }

        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        if (position == 0)
            title = context.getString(R.string.cancion_letra);
        if (position == 1)
            title = context.getString(R.string.cancion_acordes);
        if (position == 2)
            title = context.getString(R.string.cancion_extra);

        return title;
    }
}
