package tabs;

import androidx.annotation.NonNull;

import ads.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Mode 4: gives each of the main screen's tabs its page's title, which the tab's view shows under
 * the icon that MainActivity gives it.
 */
public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final int mode;
    public final TabPagerAdapter adapter;
    public TabConfigurator(int mode, TabPagerAdapter adapter) {this.mode = mode;this.adapter = adapter;}

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The position indexes titles directly, so titles needs an entry for every page of the
        // adapter or get throws.
        tab.setText(adapter.titles.get(position));
    }
}
