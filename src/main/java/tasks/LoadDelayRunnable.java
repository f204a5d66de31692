package tasks;

import android.view.View;

import com.WelvaNex.MateX3.activities.GoToContent;
import com.WelvaNex.MateX3.activities.ViewPagerFullActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.InterstitialDismissCallback;

/**
 * Mode 9: after the pager's wait, shows the download interstitial, whose end loads the wallpaper
 * for the action; without an ad the wallpaper loads at once.
 */
public final class LoadDelayRunnable implements Runnable {
    public final int mode;
    public final ViewPagerFullActivity activity;
    public final String action;
    public LoadDelayRunnable(ViewPagerFullActivity activity, int mode, String action) {this.activity = activity;this.mode = mode;this.action = action;}

    @Override
    public void run() {
        // Hidden first so the limit layout does not show behind the ad or the wallpaper.
        activity.limitLayout.setVisibility(View.GONE);
        InterstitialAd ad = GoToContent.interstitialAd;
        // With no ad loaded, or with the activity finishing, the wallpaper loads at once.
        if (ad == null || activity.isFinishing()) {
            activity.loadCurrentWallpaper(action);
            return;
        }
        // Callback mode 1 loads the current wallpaper for the action once the ad closes.
        ad.setFullScreenContentCallback(new InterstitialDismissCallback(activity, action, 1));
        ad.show(activity);
    }
}
