package app.ads;

import android.util.Log;

import com.WelvaNex.MateX3.activities.GoToContent;

/**
 * Starts ad setup at most once, and only when consent allows it.
 */
public final class ConsentListener {
    public final GoToContent activity;
    public ConsentListener(GoToContent activity) {
        this.activity = activity;
    }

    public void onConsentResult(C0.b_2 error) {
        if (error != null)Log.w("GoToContent", "Consent error: " + error.a + " - " + error.b);
        // getAndSet makes later callbacks return early even if several consent results arrive.
        if (!activity.consentInfo.canRequest()||activity.adStarted.getAndSet(true))return;
        // Mode 1 runs MobileAds.initialize off the main thread.
        Thread t = new Thread(new AdLoadTask(activity,1));t.start();
    }
}
