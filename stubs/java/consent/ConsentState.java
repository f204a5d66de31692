// Stand-in for Google User Messaging Platform (not served by Maven Central): consent information; ads may be requested once an update has succeeded.
package consent;

public class ConsentState {
    public final Object lock = new Object();
    public boolean updateRequested;
    public final AdRequester requester;
    private boolean updated;

    ConsentState(AdRequester requester) {
        this.requester = requester;
    }

    public boolean canRequest() {
        synchronized (lock) {
            return updated;
        }
    }

    /** Records a successful consent info update (called by requests.AdLoadRequest). */
    public void markUpdated() {
        synchronized (lock) {
            updated = true;
            updateRequested = false;
        }
    }
}
