package display;

import com.WelvaNex.MateX3.activities.GoToContent;

import app.ads.ConsentListener;
import consent.AdRequester;
import requests.AdLoadRequest;

/**
 * The consent update succeeded: shows the consent form where one is required, then hands the
 * result to ConsentListener.
 */
public final class ShowCallback implements AdLoadRequest.Success {
    public final GoToContent activity;
    public ShowCallback(GoToContent activity) {this.activity = activity;}

    @Override
    public void onConsentInfoUpdateSuccess() {
        // The activity hosts the form. ConsentListener receives the result whether or not a form
        // was shown.
        AdRequester.of(activity).loadAndShowConsentFormIfRequired(activity, new ConsentListener(activity)::onConsentResult);
    }
}
