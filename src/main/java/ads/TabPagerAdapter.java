/*
 * Holds the pages and their tab titles in two parallel lists. Both lists are filled through
 * addFragment.
 */
package ads;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * The main screen's pages in tab order, with the titles that TabConfigurator gives their tabs.
 */
public final class TabPagerAdapter extends FragmentStateAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();
    public TabPagerAdapter(FragmentManager manager, Lifecycle lifecycle) {super(manager, lifecycle);}

    /**
     * Appending to both lists together keeps index i of titles naming the page at index i of
     * fragments.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored instance rather than building a new one per call.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
