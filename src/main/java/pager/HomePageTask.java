package pager;

import com.WelvaNex.MateX3.activities.MainActivity;

/**
 * Mode 6: shows the main screen's Home page, the tab its tab code marks selected.
 */
public final class HomePageTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public HomePageTask(int mode, MainActivity activity) {this.mode = mode;this.activity = activity;}

    @Override
    public void run() {
        // Index 1 is the Home page; false jumps there without the scroll animation.
        activity.viewPager.setCurrentItem(1, false);
    }
}
