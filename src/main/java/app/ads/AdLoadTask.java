/*
 * Runnable with two steps chosen by mode. Any value other than 0 starts Mobile Ads initialization;
 * its AdInitListener later runs this class again with mode 0 to request the two interstitials.
 * ConsentListener starts the first step on a new thread, and AdInitListener runs the second on the
 * UI thread.
 */
package app.ads;

import com.WelvaNex.MateX3.R;
import com.WelvaNex.MateX3.activities.GoToContent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class AdLoadTask implements Runnable{
    public final int mode; // 0 = AdInitListener, 1 = ConsentListener
    public final GoToContent activity;
    public AdLoadTask(GoToContent activity,int mode){this.activity = activity;this.mode=mode;}

    @Override
    public void run() {
        switch(mode){
            case 0:
                // An ad is requested only when its per-activity flag is unset and its static slot
                // is empty. Because the flag is set before load, a repeat run skips a request that
                // is already pending.
                if (!activity.interstitialRequested&& GoToContent.interstitialAd == null) {
                    activity.interstitialRequested = true;
                    AdRequest adReq = new AdRequest.Builder().build();
                    InterstitialAd.load(activity, activity.getString(R.string.interstitial_admob), adReq, new InterstitialPreloadCallback(activity,0));
                }
                // The second ad uses its own flag and slot and a different ad unit string, so each
                // of the two ads is requested independently.
                if (!activity.adRequested && GoToContent.secondInterstitialAd == null) {
                    activity.adRequested = true;
                    AdRequest adReq = new AdRequest.Builder().build();
                    InterstitialAd.load(activity, activity.getString(R.string.interstitial_admob_dialog), adReq, new InterstitialPreloadCallback(activity,1));
                }
                break;
            default:
                MobileAds.initialize(activity, new AdInitListener(activity));
                break;
        }
    }
}
