/*
 * Runnable whose mode picks one of three jobs. Modes 1 and 5 hold their activity only through a
 * weak reference and push their view work onto that activity's UI thread. Mode 4 either shows the
 * shared interstitial with a dismiss callback carrying the URL, or loads the wallpaper at once.
 */
package tasks;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.WelvaNex.MateX3.R;
import com.WelvaNex.MateX3.activities.CategoryListingActivity;
import com.WelvaNex.MateX3.activities.FullscreenActivityOnline;
import com.WelvaNex.MateX3.activities.GoToContent;
import com.WelvaNex.MateX3.activities.MainActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.ref.WeakReference;

import app.ads.InterstitialDismissCallback;

/**
 * Mode 1 lays out the category listing's grid, mode 4 shows the download interstitial before the
 * online viewer loads the wallpaper, mode 5 opens the main screen from the hub's start button.
 */
public final class ActivityTask implements Runnable {
    public final int mode;
    public final Object owner; public final Object arg;
    public ActivityTask(Object owner, int mode, Object arg) {this.owner = owner;this.mode = mode;this.arg = arg;}

    @Override
    public void run() {
        switch (mode) {
            case 1: {
                // The weak reference keeps a queued task from holding the activity alive. If the
                // activity has been collected, the task does nothing.
                CategoryListingActivity a = ((WeakReference<CategoryListingActivity>) arg).get();
                if (a == null) return;
                // The task may run off the main thread, so the grid is set on the UI thread. The
                // grid has 3 columns.
                a.runOnUiThread(() -> a.recyclerView.setLayoutManager(new GridLayoutManager(a, 3)));
                break;
            }
            case 4: {
                FullscreenActivityOnline a = (FullscreenActivityOnline) owner;
                // The error layout is hidden before a new load, so a retry does not leave the old
                // error showing.
                a.errorLayout.setVisibility(View.GONE);
                InterstitialAd ad = GoToContent.interstitialAd;
                // With no interstitial loaded, or an activity that is finishing and cannot show
                // one, the wallpaper loads directly.
                if (ad == null || a.isFinishing()) {
                    a.loadWallpaper((String) arg);
                    return;
                }
                // The URL travels in the callback, so loading can continue after the ad ends.
                ad.setFullScreenContentCallback(new InterstitialDismissCallback(a, (String) arg, 0));
                ad.show(a);
                break;
            }
            // Mode 5, and any mode other than 1 or 4, lands here.
            default: {
                GoToContent a = ((WeakReference<GoToContent>) arg).get();
                if (a == null) return;
                a.runOnUiThread(() -> a.findViewById(R.id.buttonStart).setOnClickListener(
                        v -> a.startActivity(new Intent(a, MainActivity.class))));
                break;
            }
        }
    }
}
