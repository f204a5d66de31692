package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.WelvaNex.MateX3.activities.GoToContent;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the preloaded interstitial in its slot; a failure clears the slot and its guard flag so a
 * later load may try again.
 */
public final class InterstitialPreloadCallback extends InterstitialAdLoadCallback {
    public final int mode; // 0 = download interstitial, 1 = apply dialog interstitial
    public final GoToContent activity;
    public InterstitialPreloadCallback(GoToContent activity, int mode) {this.activity = activity;this.mode = mode;}

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        // The static slots outlive this activity, so other screens can show the ad.
        if (mode == 0) GoToContent.interstitialAd = ad;
        else GoToContent.secondInterstitialAd = ad;
        Log.i("GoToContent", "Interstitial ad " + mode + " loaded");
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        Log.d("GoToContent", "Interstitial ad " + mode + " failed to load: " + error);
        // Clearing the guard flag lets a later request load this slot again.
        if (mode == 0) {
            GoToContent.interstitialAd = null;
            activity.interstitialRequested = false;
        } else {
            GoToContent.secondInterstitialAd = null;
            activity.adRequested = false;
        }
    }
}
