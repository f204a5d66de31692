package app.ads;

import android.app.WallpaperManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.WelvaNex.MateX3.activities.FullscreenActivityOnline;
import com.WelvaNex.MateX3.activities.GoToContent;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Apply dialog options 1 home, 2 lock, 3 both: shows the milestones, then the dialog ad if one is
 * loaded, and sets the wallpaper when it closes or straight away.
 */
public final class ApplyOptionClickListener implements View.OnClickListener {
    public final AppCompatActivity host; public final AlertDialog dialog; public final Context context; public final String path;
    public final LinearLayout m1, m2, m3;
    public final int option;
    public ApplyOptionClickListener(AppCompatActivity host, AlertDialog dialog, LinearLayout m1, Context context, LinearLayout m3, String path, int option, LinearLayout m2) {this.host = host;this.dialog = dialog;this.m1 = m1;this.context = context;this.m3 = m3;this.path = path;this.option = option;this.m2 = m2;}

    @Override
    public void onClick(View v) {
        // The milestones show before any ad, so they are on screen when it closes.
        m1.setVisibility(View.VISIBLE);
        m2.setVisibility(View.VISIBLE);
        m3.setVisibility(View.VISIBLE);
        // The option numbers are WallpaperManager's flags: FLAG_SYSTEM 1, FLAG_LOCK 2, both 3.
        FullscreenAdCallback callback = new FullscreenAdCallback(host, dialog, context,
                WallpaperManager.getInstance(context), path, option, host instanceof FullscreenActivityOnline ? 0 : 1);
        // A shared static slot; it is null when no ad is loaded or the last load failed.
        InterstitialAd ad = GoToContent.secondInterstitialAd;
        if (ad != null) {
            // The callback is set before show() so that the dismissal is heard.
            ad.setFullScreenContentCallback(callback);
            ad.show(host);
        } else {
            // Without an ad the wallpaper is applied as a dismissed ad applies it.
            callback.onAdDismissedFullScreenContent();
        }
    }
}
