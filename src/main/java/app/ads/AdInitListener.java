/*
 * Receives the Mobile Ads SDK callback once initialization finishes, logs each adapter's name,
 * description and latency, and then passes control back to the activity's UI thread. There it runs
 * AdLoadTask in mode 0 to preload the interstitial ads. It is the link between the initialize call
 * made by AdLoadTask's default mode and that task's loading step.
 */
package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.WelvaNex.MateX3.activities.GoToContent;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

public final class AdInitListener implements OnInitializationCompleteListener {
    public final GoToContent activity;
    public AdInitListener(GoToContent activity) {this.activity = activity;}
    @Override
    public void onInitializationComplete(@NonNull InitializationStatus status) {
        Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
        for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
            AdapterStatus adStat = entry.getValue();
            Log.d("GoToContent", String.format("Adapter: %s, Description: %s, Latency: %d",entry.getKey(),adStat.getDescription(),adStat.getLatency()));
        }
        // Mode 0 of AdLoadTask requests the ads; it is run on the UI thread and not on the SDK's
        // callback thread.
        AdLoadTask task=new AdLoadTask(activity,0);
        activity.runOnUiThread(task);
    }
}
