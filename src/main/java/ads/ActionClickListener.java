package ads;

import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.WelvaNex.MateX3.activities.ViewPagerFullActivity;

/**
 * Pager buttons: 0 back, 1 share, 2 set (the apply dialog; a long press picks home or lock at
 * once), 3 download under the daily limit.
 */
public final class ActionClickListener implements View.OnClickListener, View.OnLongClickListener {
    public final int mode;
    public final ViewPagerFullActivity activity;
    public ActionClickListener(ViewPagerFullActivity activity, int mode) {this.activity = activity;this.mode = mode;}

    @Override
    public void onClick(View v) {
        ViewPagerFullActivity a = activity;
        switch (mode) {
            case 0:
                a.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 1:
                a.loadCurrentWallpaper("share");
                break;
            case 2:
                a.loadWallpaper(a, a.urlPrefix, a.wallpapers.get(a.viewPager.getCurrentItem()));
                break;
            default:
                // Before Android 10 saving to the pictures folder needs the storage permissions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !ViewPagerFullActivity.hasPermissions(a, a.permissions)) {
                    ActivityCompat.requestPermissions(a, a.permissions, 1);
                } else if (a.canDownload()) {
                    a.loadWithDelay("download");
                } else {
                    a.showLimitDialog();
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showOptionsDialog();
        return true;
    }
}
