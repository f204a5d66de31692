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
        switch (mode) {
            case 0:
                // Going through the dispatcher runs the screen's registered back callback.
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 1:
                activity.loadCurrentWallpaper("share");
                break;
            case 2:
                // The wallpaper under the current page, with the screen's prefix.
                activity.loadWallpaper(activity, activity.urlPrefix, activity.wallpapers.get(activity.viewPager.getCurrentItem()));
                break;
            default:
                // Before Android 10 saving to the pictures folder needs the storage permissions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !ViewPagerFullActivity.hasPermissions(activity, activity.permissions)) {
                    // This tap only asks for the permissions; nothing is downloaded until a later
                    // tap.
                    ActivityCompat.requestPermissions(activity, activity.permissions, 1);
                } else if (activity.canDownload()) {
                    // The count toward the limit is raised only after the save succeeds.
                    activity.loadWithDelay("download");
                } else {
                    activity.showLimitDialog();
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showOptionsDialog();
        // Returning true consumes the long press so onClick does not fire as well.
        return true;
    }
}
