/*
 * Handles a failed native ad load: it logs the error, then hides and empties the ad container
 * under the weakly held root view. A taskId of 0 targets the small native ad container, and any
 * other id targets the media ad container, so one class serves both ad fragments.
 */
package app.wallpaper;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.WelvaNex.MateX3.R;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;

public final class AdFailureTask implements Runnable {
    public final LoadAdError error;
    /**
     * Held weakly so a destroyed view can still be collected; once it is, run logs the error and
     * stops.
     */
    public final WeakReference<View> containerRef;
    public final int taskId;

    public AdFailureTask(LoadAdError error, WeakReference<View> containerRef, int taskId) {
        this.taskId = taskId;
        this.error = error;
        this.containerRef = containerRef;
    }

    @Override
    public void run() {
        // Only 0 has its own case; every other value, negative ones included, falls to the media
        // branch.
        switch (taskId) {
            case 0: { // ad failed to load (AdFragment)
                Log.e("AdLoader", "Failed to load ad: " + error.getMessage());
                View container1 = containerRef.get();
                FrameLayout adContainer1 = container1 != null ? container1.findViewById(R.id.native_ad_container) : null;
                
                // A collected view or a layout without this id leaves only the log line, with no
                // UI change.
                if (adContainer1 == null) return;
                
                adContainer1.setVisibility(View.GONE);
                adContainer1.removeAllViews();
                break;
            }

            default: { // ad failed to load (MediaAdFragment)
                Log.e("AdLoader", "Failed to load ad: " + error.getMessage());
                View container = containerRef.get();
                FrameLayout adContainer2 = container != null ? container.findViewById(R.id.media_ad_container) : null;
                
                if (adContainer2 == null) return;
                
                adContainer2.removeAllViews();
                adContainer2.setVisibility(View.GONE);
            }
        }
    }
}
