// Stand-in for Google User Messaging Platform (not served by Maven Central): per-process consent entry point; no consent form is ever required.
package consent;

import android.app.Activity;
import android.content.Context;

import requests.AdLoadRequest;

public class AdRequester {
    private static AdRequester instance;

    public final Object provider;
    public final Object dispatcher;

    private AdRequester() {
        this.provider = new ConsentService(new ConsentState(this));
        this.dispatcher = new Dispatcher();
    }

    public static synchronized AdRequester of(Context ctx) {
        if (instance == null) {
            instance = new AdRequester();
        }
        return instance;
    }

    public void loadAndShowConsentFormIfRequired(Activity activity, AdLoadRequest.FormDismissed listener) {
        // No form ever; UMP may show one first.
        listener.onConsentFormDismissed(null);
    }
}
