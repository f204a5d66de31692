/*
 * Runs after the consent form and logs any form error. It then starts AdLoadTask's initialization
 * step on a new thread, but only if consent allows ad requests. The getAndSet on adStarted lets
 * only the first qualifying call go ahead.
 */
package app.ads;

import android.util.Log;

import com.WelvaNex.MateX3.activities.GoToContent;

import consent.FormError;

public final class ConsentListener {
    public final GoToContent activity;
    public ConsentListener(GoToContent activity) {
        this.activity = activity;
    }

    public void onConsentResult(FormError error) {
        if (error != null)Log.w("GoToContent", "Consent error: " + error.errorCode + " - " + error.message);
        if (!activity.consentInfo.canRequest()||activity.adStarted.getAndSet(true))return;
        Thread t = new Thread(new AdLoadTask(activity,1));t.start();
    }
}
