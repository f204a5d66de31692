// Stand-in for Google User Messaging Platform (not served by Maven Central): consent info update request; always succeeds.
package requests;

import android.app.Activity;

import consent.AdRequester;
import consent.ConsentService;
import consent.ConsentState;
import consent.FormError;

public class AdLoadRequest implements Runnable {
    private final AdRequester requester;
    private final Success onSuccess;

    /**
     * Ignores the activity, params, failure callback and debug settings; a real consent update can
     * fail through that callback.
     */
    public AdLoadRequest(AdRequester requester, Activity activity, Object params, Success onSuccess,
                         Failure onFailure, int debugGeography, boolean testDevice) {
        this.requester = requester;
        this.onSuccess = onSuccess;
    }

    @Override
    public void run() {
        ConsentState state = (ConsentState) ((ConsentService) requester.provider).get();
        state.markUpdated();
        if (onSuccess != null) {
            onSuccess.onConsentInfoUpdateSuccess();
        }
    }

    public interface Success {
        void onConsentInfoUpdateSuccess();
    }

    public interface Failure {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public interface FormDismissed {
        void onConsentFormDismissed(FormError error);
    }
}
