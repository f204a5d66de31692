// Stand-in for Google User Messaging Platform (not served by Maven Central): runs work on the main thread.
package consent;

import android.os.Handler;
import android.os.Looper;

public class Dispatcher {
    public void execute(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
