package app.ads;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.WelvaNex.MateX3.activities.MainActivity;

/**
 * Back press of every screen: 2 leaves the app from the hub, 3 returns the main screen to its Home
 * page (MainActivity disables it on Home), 5 does the same for the Online tab or leaves from Home;
 * the others close their screen.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final int mode; // 0 CategoryListing, 1 FullscreenOnline, 2 GoToContent, 3 MainActivity, 4 ViewPagerFull, 5 WallpaperFragment
    public final Object owner;
    /**
     * Enabled from the start; MainActivity turns its own off on Home.
     */
    public BackPressCallback(int mode, Object owner) {super(true);this.mode = mode;this.owner = owner;}

    @Override
    public void handleOnBackPressed() {
        switch (mode) {
            case 2:
                ((Activity) owner).finishAffinity();
                break;
            case 3:
                ((MainActivity) owner).viewPager.setCurrentItem(1);
                break;
            case 5:
                MainActivity main = (MainActivity) ((Fragment) owner).requireActivity();
                // Away from Home the main screen's callback is on and goes Home; on Home the app
                // closes.
                if (main.backCallback.isEnabled()) main.backCallback.handleOnBackPressed();
                else main.finish();
                break;
            default:
                ((Activity) owner).finish();
                break;
        }
    }
}
