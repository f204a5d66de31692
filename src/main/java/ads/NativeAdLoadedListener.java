/*
 * Callback for a finished native ad load. It forwards the ad with the held view to AdTask, but
 * only while the fragment is still attached.
 */
package ads;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.NativeAd;

import java.lang.ref.WeakReference;

import app.wallpaper.AdTask;

/**
 * Hands a loaded native ad to AdTask: mode 1 fills AdFragment's ad (case 1), mode 2
 * MediaAdFragment's (case 4).
 */
public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final int mode;
    public final Fragment fragment;
    public final WeakReference<View> viewRef;
    public NativeAdLoadedListener(Fragment fragment, int mode, WeakReference<View> viewRef) {this.fragment = fragment;this.mode = mode;this.viewRef = viewRef;}

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd ad) {
        // An ad that arrives after the fragment has been detached is dropped without being shown.
        if (!fragment.isAdded()) return;
        // Mode 1 selects case 1; any other mode selects case 4.
        new AdTask(fragment, viewRef, ad, mode == 1 ? 1 : 4).run();
    }
}
