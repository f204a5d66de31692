package app.ads;

import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.WelvaNex.MateX3.activities.FullscreenActivityOnline;

/**
 * Online viewer buttons: 0 back, 1 set (the apply dialog), 2 download, 3 the wallpaper's info; a
 * set or download counts against the daily limit.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final FullscreenActivityOnline activity;
    public ButtonClickListener(FullscreenActivityOnline activity, int mode) {this.activity = activity;this.mode = mode;}

    @Override
    public void onClick(View v) {
        // Read before the switch; only the set and download paths use it.
        String url = activity.wallpaperUrls.get(activity.viewPager.getCurrentItem());
        switch (mode) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 3:
                activity.showInfoDialog();
                return;
        }
        // Before Android 10 saving to the pictures folder needs the storage permissions.
        if (mode == 2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && !FullscreenActivityOnline.hasPermissions(activity, activity.storagePermissions)) {
            // Returns before counting, so a tap that only asks for permission uses none of the
            // limit.
            ActivityCompat.requestPermissions(activity, activity.storagePermissions, 1);
            return;
        }
        if (!activity.canDownloadToday()) {
            activity.showDownloadLimitDialog();
            return;
        }
        // Counted before the set or download starts, so one that fails still counts.
        activity.prefs.edit().putInt("download_count", activity.prefs.getInt("download_count", 0) + 1).apply();
        // Any mode other than 1 here is a download.
        if (mode == 1) activity.loadWallpaperPreview(activity, url);
        else activity.showAdThenSet(url);
    }
}
