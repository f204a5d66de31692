/*
 * Tab listener for the main screen. It swaps a tab's custom view whenever the tab gains or loses
 * selection. MainActivity builds each view from the tab's position.
 */
package tabs;

import com.WelvaNex.MateX3.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Mode 2: gives the selected tab its selected view and the tab left its outlined one.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final int mode;
    public final MainActivity activity;
    public TabSelectionListener(MainActivity activity, int mode) {this.activity = activity;this.mode = mode;}

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The custom view is replaced rather than restyled, so the selected look depends entirely
        // on what createSelectedTab returns.
        tab.setCustomView(activity.createSelectedTab(tab.getPosition()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Without this swap, a tab that lost selection would keep showing its selected view.
        tab.setCustomView(activity.createUnselectedTab(tab.getPosition()));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
