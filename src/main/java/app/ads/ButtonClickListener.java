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
        FullscreenActivityOnline a = activity;
        String url = a.wallpaperUrls.get(a.viewPager.getCurrentItem());
        switch (mode) {
            case 0:
                a.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 3:
                a.showInfoDialog();
                return;
        }
        // Before Android 10 saving to the pictures folder needs the storage permissions.
        if (mode == 2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && !FullscreenActivityOnline.hasPermissions(a, a.storagePermissions)) {
            ActivityCompat.requestPermissions(a, a.storagePermissions, 1);
            return;
        }
        if (!a.canDownloadToday()) {
            a.showDownloadLimitDialog();
            return;
        }
        a.prefs.edit().putInt("download_count", a.prefs.getInt("download_count", 0) + 1).apply();
        if (mode == 1) a.loadWallpaperPreview(a, url);
        else a.showAdThenSet(url);
    }
}
