package tabs;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Mode 4: names each of the main screen's tabs for accessibility; MainActivity gives them their
 * icon views.
 */
public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final int mode;
    public TabConfigurator(int mode) {this.mode = mode;}

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setContentDescription("Tab " + (position + 1));
    }
}
