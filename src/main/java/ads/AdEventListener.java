/*
 * Ad listener that reacts only to a failed load. It passes the error and the held view to
 * AdFailureTask, turning this listener's mode into that task's number.
 */
package ads;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;

import app.wallpaper.AdFailureTask;

/**
 * A failed native ad load hides the ad container: mode 1 AdFragment's (task 0), mode 2
 * MediaAdFragment's (task 1).
 */
public final class AdEventListener extends AdListener {
    public final int mode;
    public final Fragment fragment;
    /**
     * A weak reference does not keep the view from being collected; it is passed on to
     * AdFailureTask as is.
     */
    public final WeakReference<View> viewRef;
    public AdEventListener(Fragment fragment, int mode, WeakReference<View> viewRef) {this.fragment = fragment;this.mode = mode;this.viewRef = viewRef;}

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        // Mode 1 maps to task 0; any other mode maps to task 1.
        new AdFailureTask(error, viewRef, mode == 1 ? 0 : 1).run();
    }
}
