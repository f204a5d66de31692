/*
 * Full-screen callback for the ad in GoToContent.interstitialAd, whose dismissal lets the screen
 * go on to load strRes. After dismissal it starts that load, clears the slot and requests a
 * replacement, which InterstitialLoadListener stores. On a failure to show, it clears the slot and
 * loads the wallpaper without requesting a new ad. Mode 0 uses
 * FullscreenActivityOnline.loadWallpaper and other modes use
 * ViewPagerFullActivity.loadCurrentWallpaper; the remaining callbacks only log.
 */
package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.WelvaNex.MateX3.R;
import com.WelvaNex.MateX3.activities.FullscreenActivityOnline;
import com.WelvaNex.MateX3.activities.GoToContent;
import com.WelvaNex.MateX3.activities.ViewPagerFullActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialDismissCallback extends FullScreenContentCallback {
    public final int mode; // 0 = FullscreenActivityOnline, 1 = ViewPagerFullActivity
    public final AppCompatActivity host;
    public final String strRes;
    /**
     * host must match mode, because every branch casts it without checking. strRes is passed
     * unchanged to the screen's load method.
     */
    public InterstitialDismissCallback(AppCompatActivity host,String strRes,int mode){this.mode = mode;this.host=host;this.strRes=strRes;}

    @Override
    public void onAdClicked() {
        switch(mode) {
            case 0: Log.d("FullscreenActivityOnline", "Ad was clicked."); break;
            default: Log.d("ViewPagerFullActivity", "Ad was clicked."); break;
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        switch(mode){
            case 0:
                Log.d("FullscreenActivityOnline", "Ad dismissed fullscreen content.");
                ((FullscreenActivityOnline)host).loadWallpaper(strRes);
                GoToContent.interstitialAd = null;
                if (GoToContent.interstitialAd == null) {
                    AdRequest request = new AdRequest.Builder().build();
                    // The listener gets the same mode as this callback, so its log tag matches the
                    // screen. The replacement is requested with the host as context and the same
                    // ad unit string that AdLoadTask uses for this slot.
                    InterstitialAd.load((FullscreenActivityOnline)host, ((FullscreenActivityOnline)host).getString(R.string.interstitial_admob), request, new InterstitialLoadListener(0));
                }
                break;
            default:
                Log.d("ViewPagerFullActivity", "Ad dismissed fullscreen content.");
                ((ViewPagerFullActivity)host).loadCurrentWallpaper(strRes);
                GoToContent.interstitialAd = null;
                if (GoToContent.interstitialAd == null) {
                    AdRequest request = new AdRequest.Builder().build();
                    InterstitialAd.load((ViewPagerFullActivity)host, ((ViewPagerFullActivity)host).getString(R.string.interstitial_admob), request, new InterstitialLoadListener(1));
                }
                break;}
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        switch (mode){
            case 0:
                Log.e("FullscreenActivityOnline", "Ad failed to show fullscreen content.");
                // On this path no replacement is requested, unlike after dismissal; the slot stays
                // empty.
                GoToContent.interstitialAd = null;
                ((FullscreenActivityOnline)host).loadWallpaper(strRes);
                break;
            default:
                Log.e("ViewPagerFullActivity", "Ad failed to show fullscreen content.");
                GoToContent.interstitialAd = null;
                ((ViewPagerFullActivity)host).loadCurrentWallpaper(strRes);
                break;}
    }

    @Override
    public void onAdImpression() {
        switch(mode) {
            case 0: Log.d("FullscreenActivityOnline", "Ad recorded an impression."); break;
            default: Log.d("ViewPagerFullActivity", "Ad recorded an impression."); break;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        switch(mode) {
            case 0: Log.d("FullscreenActivityOnline", "Ad showed fullscreen content."); break;
            default: Log.d("ViewPagerFullActivity", "Ad showed fullscreen content."); break;
        }
    }
}
