/*
 * Supplies the main screen's pager pages: one SelrovexFragment per language code from
 * SongRepository, followed by three fixed tabs for search, favorites and eventual songs. getCount,
 * getItem and getPageTitle share one position scheme. Positions below the language count are
 * languages, and for the rest the count is subtracted to pick a fixed tab. Tab titles carry live
 * counts, taken from the repository or by opening SongDatabase on each call.
 */
package app.lists;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.selrovex.main.database.SongDatabase;
import app.ui.chords.EventualSongsFragment;
import app.ui.chords.FavoriteSongsFragment;
import app.ui.chords.SearchFragment;
import app.ui.chords.SelrovexFragment;
import app.selrovex.model.SongRepository;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talvitia.cancionerodigital.R;

import java.util.ArrayList;

public class LanguagePagerAdapter extends FragmentStatePagerAdapter {
    public Context context;
    public ArrayList<String> languages;
    public SongRepository repository;

    public LanguagePagerAdapter(final FragmentManager fragmentManager, final Context context) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.context = context;
        repository = new SongRepository(this.context);
        // The language list is read once here, and all three page methods index into it to lay out
        // the pages.
        languages = repository.getLanguages();
    }

    @Override
    public int getItemPosition(Object compare) {
        // Force to reload all items (is set viewpager to refresh)
        return POSITION_NONE;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        if (position < languages.size()) {
            String language = languages.get(position);

            String title = "";
            // Only the codes es, ca, fr and en get a label, and any other code leaves the title
            // empty. Each label is followed by that language's song count, so 120 songs give the
            // label plus " (120)".
            if (language.equals("es"))
                title = context.getString(R.string.idioma_castellano) + " (" + repository.getSongsByLanguage(language).size() + ")";
            if (language.equals("ca"))
                title = context.getString(R.string.idioma_ca) + " (" + repository.getSongsByLanguage(language).size() + ")";
            if (language.equals("fr"))
                title = context.getString(R.string.idioma_fr) + " (" + repository.getSongsByLanguage(language).size() + ")";
            if (language.equals("en"))
                title = context.getString(R.string.idioma_en) + " (" + repository.getSongsByLanguage(language).size() + ")";

            return title;
        }

        // With two languages, position 2 gives offset 0 (search), 3 gives 1 (favorites) and 4
        // gives 2 (eventuals).
        switch (position - languages.size()) {
            case 1:
                String labelFavorite = context.getString(R.string.favoritas);
                // The database is opened and closed only to count rows, and this happens on every
                // title request.
                SongDatabase bdd = new SongDatabase(context);
                int favoritesCount = bdd.getFavoritas().size();
                bdd.close();
                return labelFavorite + " (" + favoritesCount + ")";

            case 2:
                String labelEventual = context.getString(R.string.eventuales);
                SongDatabase songDatabase = new SongDatabase(context);
                int count = songDatabase.getEventuales().size();
                songDatabase.close();
                return labelEventual + " (" + count + ")";

            case 0:
            default:
                break;
        }

        // last plus search tabs
        return context.getString(R.string.boton_buscar);
    }


    /**
     * Three fixed tabs follow the languages, matching the offsets 0 to 2 used by getItem and
     * getPageTitle.
     */
    @Override
    public int getCount() {
        // Selrovex default language pages
        return languages.size() + 3; // plus searching favorite and eventual song tabs
    }

    @Override
    public Fragment getItem(final int position) {
        if (position < languages.size()) {
            SelrovexFragment selrovexFragment = new SelrovexFragment();
            Bundle arg = new Bundle();
            // Each language page receives its code as the idioma_cancionero argument.
            arg.putString("idioma_cancionero", languages.get(position));
            selrovexFragment.setArguments(arg);
            return selrovexFragment;
        }

        // Offset 0, and any offset not listed, falls through to the search tab.
        switch (position - languages.size()) {
            case 1:
                return new FavoriteSongsFragment();

            case 2:
                return new EventualSongsFragment();

            case 0:
            default:
                break;
        }

        return new SearchFragment();
    }
}
