package pager;

import com.WelvaNex.MateX3.activities.MainActivity;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Mode 1: tells the main screen's back callback whether the Home page shows; back on Home leaves.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final int mode;
    public final MainActivity activity;
    public PageChangeListener(int mode, MainActivity activity) {this.mode = mode;this.activity = activity;}

    @Override
    public void onPageSelected(int position) {
        // The callback is active on every page except Home (1). Back is intercepted there, while
        // on Home it falls through to the default handling.
        activity.backCallback.setEnabled(position != 1);
    }
}
