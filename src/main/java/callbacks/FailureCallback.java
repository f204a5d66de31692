package callbacks;

import android.util.Log;

import consent.FormError;
import requests.AdLoadRequest;

/**
 * Mode 3: logs a failed consent update; the app goes on without ads.
 */
public final class FailureCallback implements AdLoadRequest.Failure {
    public final int mode;
    public FailureCallback(int mode) {this.mode = mode;}

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        // The failure is only logged; no retry is made here.
        Log.w("GoToContent", "Consent update failed: " + error.errorCode + " - " + error.message);
    }
}
