/*
 * Load callback that refills GoToContent.interstitialAd for InterstitialDismissCallback. A loaded
 * ad is stored in that static slot, and a failure sets the slot to null. Mode 0 and any other
 * value differ only in the log tag, FullscreenActivityOnline or ViewPagerFullActivity.
 */
package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.WelvaNex.MateX3.activities.GoToContent;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final int mode; // 0 = FullscreenActivityOnline, 1 = ViewPagerFullActivity
    public InterstitialLoadListener(int mode) {this.mode = mode;}

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        switch(mode) {
            case 0:
                Log.d("FullscreenActivityOnline", "Interstitial ad (download) failed to load: " + loadAdError);
                // Setting null on failure leaves the slot empty, which AdLoadTask's mode 0 check
                // reads as no cached ad.
                GoToContent.interstitialAd = null;
                break;
            default:
                Log.d("ViewPagerFullActivity", "Interstitial ad (download) failed to load: " + loadAdError);
                GoToContent.interstitialAd = null;
                break;
        }
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        switch(mode) {
            case 0:
                // The new ad replaces whatever the static slot held and becomes visible to every
                // screen that reads GoToContent.interstitialAd.
                GoToContent.interstitialAd = ad;
                Log.i("FullscreenActivityOnline", "Interstitial ad (download) loaded");
                break;
            default:
                GoToContent.interstitialAd = ad;
                Log.i("ViewPagerFullActivity", "Interstitial ad (download) loaded");
                break;
        }
    }
}
