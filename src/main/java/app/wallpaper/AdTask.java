/*
 * Runs one of five ad or animation jobs, chosen by taskId, on whatever thread executes it.
 * Branches 0 and 3 build an AdLoader for the small or media ad unit and hand the loaded and event
 * listeners id 1 or 2 with the root-view reference. Branches 1 and 4 inflate a NativeAdView, fill
 * it from a NativeAd and swap it into the matching container. Branch 2 flies a copy of a wallpaper
 * image toward the category spinner. The three Object fields are cast per branch, so the owner and
 * payload types must match the taskId or run throws ClassCastException.
 */
package app.wallpaper;

import ads.AdEventListener;
import ads.NativeAdLoadedListener;

import ui.AnimatorCallback;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.WelvaNex.MateX3.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.ref.WeakReference;

/** Runs one of several UI or loading tasks, chosen by {@code taskId}. */
public final class AdTask implements Runnable {
    /**
     * Selects the branch in run(), from 0 to 4.
     */
    public final int taskId;
    /**
     * Read as AdFragment in branches 0 and 1, WallpaperFragment in 2 and MediaAdFragment in 3 and
     * 4.
     */
    public final Object owner;           // Fragment
    /**
     * Read as a WeakReference to a Context in branches 0 and 3, a WeakReference to the root view
     * in 1 and 4, and the wallpaper ImageView in 2.
     */
    public final Object containerRef;    // WeakReference or ImageView
    /**
     * Read as a WeakReference to the root view in branches 0 and 3, the loaded NativeAd in 1 and
     * 4, and the target Spinner in 2.
     */
    public final Object dataRef;         // WeakReference, NativeAd or Spinner

    /**
     * Stores the arguments unchecked; a wrong type only shows up as a cast failure once run
     * executes.
     */
    public AdTask(Object owner, Object containerRef, Object dataRef, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.containerRef = containerRef;
        this.dataRef = dataRef;
    }

    @Override
    public void run() {
        // There is no default case, so a taskId outside 0 to 4 does nothing.
        switch (taskId) {
            case 0: { // loadNativeAd (AdFragment)
                AdFragment frag = (AdFragment) owner;
                // Returns when isAdded() is false, so no ad request is made for a fragment in that
                // state.
                if (!frag.isAdded()) return;
                // The context and view are weakly held so they can be collected while the task
                // waits; either one being gone ends the branch before any request is made.
                WeakReference<Context> wc = (WeakReference<Context>) containerRef;
                if (wc.get() == null) return;
                WeakReference<View> viewRef = (WeakReference<View>) dataRef;
                if (viewRef.get() == null) return;
                
                // The ad unit id comes from the native_admob string resource; requireContext
                // cannot throw here because isAdded was checked just above.
                AdLoader.Builder builder = new AdLoader.Builder(
                    wc.get(),
                    frag.requireContext().getResources().getString(R.string.native_admob)
                );
                // The listeners receive id 1 and the same view reference, so whatever they run
                // next can find this fragment's small ad container; branch 3 passes 2 for the
                // media layout.
                builder.forNativeAd(new NativeAdLoadedListener(frag, 1, viewRef));
                // AdLoader.loadAd is asynchronous, so this branch returns right away and the
                // result arrives through the listeners.
                builder.withAdListener(new AdEventListener(frag, 1, viewRef)).build()
                    .loadAd(new AdRequest.Builder().build());
                break;
            }

            case 1: { // populateNativeAdView (AdFragment)
                AdFragment frag = (AdFragment) owner;
                // Resolves to null when the root view has been collected or has no
                // native_ad_container, and both cases end in the error log below.
                View container1 = ((WeakReference<View>) containerRef).get();
                FrameLayout adContainer1 = container1 != null ? container1.findViewById(R.id.native_ad_container) : null;
                
                if (adContainer1 == null) {
                    Log.e("AdLoader", "Ad container is null");
                    return;
                }
                
                // The fragment caches its inflater, so later ads reuse it.
                LayoutInflater inflater = frag.getLayoutInflater();
                // Inflated with attachToRoot false so it takes layout params from the container
                // but is attached only at the end, after every field is filled.
                NativeAdView adView1 = (NativeAdView) inflater.inflate(R.layout.native_ad_small, adContainer1, false);
                // Registering each child view tells the NativeAdView which asset it shows, so the
                // SDK can track clicks and impressions on it.
                adView1.setHeadlineView(adView1.findViewById(R.id.ad_headline));
                adView1.setBodyView(adView1.findViewById(R.id.ad_body));
                adView1.setAdvertiserView(adView1.findViewById(R.id.ad_advertiser));
                adView1.setCallToActionView(adView1.findViewById(R.id.ad_call_to_action));
                adView1.setIconView(adView1.findViewById(R.id.ad_icon));
                adView1.setStarRatingView(adView1.findViewById(R.id.ad_stars));
                adView1.setAdChoicesView(adView1.findViewById(R.id.ad_choices));
                
                NativeAd nativeAd1 = (NativeAd) dataRef;
                
                if (nativeAd1.getAdChoicesInfo() == null) {
                    adView1.setAdChoicesView(adView1.getAdChoicesView());
                }
                
                ((TextView) adView1.getHeadlineView()).setText(nativeAd1.getHeadline());
                ((TextView) adView1.getHeadlineView()).setSelected(true);
                
                // GONE rather than INVISIBLE, so a missing icon leaves no gap.
                if (nativeAd1.getIcon() == null) {
                    adView1.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView1.getIconView()).setImageDrawable(nativeAd1.getIcon().getDrawable());
                    adView1.getIconView().setVisibility(View.VISIBLE);
                }
                
                // The advertiser name and the star rating share a slot: a present advertiser hides
                // the stars here, and the check below settles the stars again.
                if (nativeAd1.getAdvertiser() != null) {
                    ((TextView) adView1.getAdvertiserView()).setText(nativeAd1.getAdvertiser());
                    adView1.getAdvertiserView().setVisibility(View.VISIBLE);
                    adView1.getStarRatingView().setVisibility(View.GONE);
                } else {
                    adView1.getAdvertiserView().setVisibility(View.GONE);
                }
                
                if (nativeAd1.getBody() != null) {
                    ((TextView) adView1.getBodyView()).setText(nativeAd1.getBody());
                    adView1.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView1.getBodyView()).setSelected(true);
                } else {
                    adView1.getBodyView().setVisibility(View.GONE);
                }
                
                // Stars show only with no advertiser and a known rating; for example, a null
                // advertiser and a rating of 4.5 show 4.5 stars, while a null rating hides them.
                if (nativeAd1.getAdvertiser() == null && nativeAd1.getStarRating() != null) {
                    ((RatingBar) adView1.getStarRatingView()).setRating(nativeAd1.getStarRating().floatValue());
                    adView1.getStarRatingView().setVisibility(View.VISIBLE);
                } else {
                    adView1.getStarRatingView().setVisibility(View.GONE);
                }
                
                // INVISIBLE keeps the button's space, so the layout does not shift when an ad has
                // no call to action.
                if (nativeAd1.getCallToAction() == null) {
                    adView1.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView1.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView1.getCallToActionView()).setText(nativeAd1.getCallToAction());
                }
                
                // Bound only after every asset view is registered and filled, so the ad is
                // attached to a complete view.
                adView1.setNativeAd(nativeAd1);
                // The old ad view is cleared first, so a new ad replaces the previous one rather
                // than stacking beneath it.
                adContainer1.removeAllViews();
                adContainer1.addView(adView1);
                adContainer1.setVisibility(View.VISIBLE);
                break;
            }

            case 2: { // animateWallpaper (WallpaperFragment)
                WallpaperFragment frag = (WallpaperFragment) owner;
                // In this branch the fields hold the views themselves, not weak references.
                final ImageView wallpaper = (ImageView) containerRef;
                final Spinner spinner = (Spinner) dataRef;
                
                int[] startLocation = new int[2];
                int[] endLocation = new int[2];
                // Both positions are read in window coordinates; the copy starts on the
                // wallpaper's position and ends at the spinner's top-left corner.
                wallpaper.getLocationInWindow(startLocation);
                spinner.getLocationInWindow(endLocation);
                
                final ImageView animationImageView = new ImageView(frag.getContext());
                animationImageView.setImageDrawable(wallpaper.getDrawable());
                
                // The copy takes the wallpaper's current size and position; for example, a 300 by
                // 500 wallpaper at (40, 200) gives a 300 by 500 copy with margins 40 and 200.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    wallpaper.getWidth(), wallpaper.getHeight());
                params.leftMargin = startLocation[0];
                params.topMargin = startLocation[1];
                
                // The copy is added only while isAdded() holds and the container exists; otherwise the
                // animators move an image view that is never shown.
                if (frag.isAdded() && frag.adContainer != null) {
                    frag.adContainer.addView(animationImageView, params);
                    // Clips the copy to the outline from ClipOutlineProvider, applied only when
                    // the copy was actually added.
                    animationImageView.setClipToOutline(true);
                    animationImageView.setOutlineProvider(new ClipOutlineProvider());
                }
                
                // With the example start (40, 200) and a spinner at (20, 60), x runs from 40 to 20
                // and y from 200 to 60, both over the same 700 ms.
                ObjectAnimator moveX = ObjectAnimator.ofFloat(animationImageView, "x", 
                    startLocation[0], endLocation[0]);
                ObjectAnimator moveY = ObjectAnimator.ofFloat(animationImageView, "y",
                    startLocation[1], endLocation[1]);
                
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(moveX, moveY);
                animatorSet.setDuration(700);
                animatorSet.start();
                
                // The callback receives id 2 and the copy, so it can act on that very view when
                // the animation ends.
                animatorSet.addListener(new AnimatorCallback(frag, 2, animationImageView));
                break;
            }

            case 3: { // loadNativeAd (MediaAdFragment)
                MediaAdFragment frag = (MediaAdFragment) owner;
                if (!frag.isAdded()) return;
                WeakReference<Context> wc = (WeakReference<Context>) containerRef;
                if (wc.get() == null) return;
                WeakReference<View> viewRef = (WeakReference<View>) dataRef;
                if (viewRef.get() == null) return;
                
                // Same flow as branch 0, but with the native_admob_media ad unit.
                AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(
                    wc.get(),
                    frag.requireContext().getResources().getString(R.string.native_admob_media)
                );
                // Id 2 routes the listeners to the media variant of population and failure
                // handling.
                adLoaderBuilder.forNativeAd(new NativeAdLoadedListener(frag, 2, viewRef));
                adLoaderBuilder.withAdListener(new AdEventListener(frag, 2, viewRef)).build()
                    .loadAd(new AdRequest.Builder().build());
                break;
            }

            case 4: { // populateNativeAdView (MediaAdFragment)
                MediaAdFragment frag = (MediaAdFragment) owner;
                View container = ((WeakReference<View>) containerRef).get();
                FrameLayout adContainer2 = container != null ? container.findViewById(R.id.media_ad_container) : null;
                
                // Logs and stops when the view was collected or lacks media_ad_container.
                if (adContainer2 == null) {
                    Log.e("AdLoader", "Ad container is null");
                    return;
                }
                
                LayoutInflater layoutInflater = frag.getLayoutInflater();
                // Uses the media layout and its _media view ids, which differ from branch 1's
                // small layout.
                NativeAdView adView2 = (NativeAdView) layoutInflater.inflate(R.layout.native_ad_media, adContainer2, false);
                adView2.setMediaView(adView2.findViewById(R.id.ad_media));
                adView2.setHeadlineView(adView2.findViewById(R.id.ad_headline_media));
                adView2.setBodyView(adView2.findViewById(R.id.ad_body_media));
                adView2.setCallToActionView(adView2.findViewById(R.id.ad_call_to_action_media));
                adView2.setIconView(adView2.findViewById(R.id.ad_icon_media));
                adView2.setStarRatingView(adView2.findViewById(R.id.ad_stars_media));
                adView2.setAdvertiserView(adView2.findViewById(R.id.ad_advertiser_media));
                ((TextView) adView2.getHeadlineView()).setText(((NativeAd) dataRef).getHeadline());
                
                ((MediaView) adView2.getMediaView()).setMediaContent(((NativeAd) dataRef).getMediaContent());
                // Registered without the AdChoicesInfo check that branch 1 makes.
                adView2.setAdChoicesView(adView2.findViewById(R.id.ad_choices));
                
                // A missing body is made INVISIBLE here, keeping its space, where branch 1 uses
                // GONE.
                if (((NativeAd) dataRef).getBody() == null) {
                    adView2.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView2.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView2.getBodyView()).setText(((NativeAd) dataRef).getBody());
                }
                
                if (((NativeAd) dataRef).getCallToAction() == null) {
                    adView2.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView2.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView2.getCallToActionView()).setText(((NativeAd) dataRef).getCallToAction());
                }
                
                if (((NativeAd) dataRef).getIcon() == null) {
                    adView2.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView2.getIconView()).setImageDrawable(((NativeAd) dataRef).getIcon().getDrawable());
                    adView2.getIconView().setVisibility(View.VISIBLE);
                }
                
                // No advertiser hides its view but keeps its space, and the stars show if a rating
                // exists; a present advertiser removes the stars with GONE.
                if (((NativeAd) dataRef).getAdvertiser() == null) {
                    adView2.getAdvertiserView().setVisibility(View.INVISIBLE);
                    
                    if (((NativeAd) dataRef).getStarRating() != null) {
                        ((RatingBar) adView2.getStarRatingView()).setRating(((NativeAd) dataRef).getStarRating().floatValue());
                        adView2.getStarRatingView().setVisibility(View.VISIBLE);
                    } else {
                        adView2.getStarRatingView().setVisibility(View.INVISIBLE);
                    }
                } else {
                    ((TextView) adView2.getAdvertiserView()).setText(((NativeAd) dataRef).getAdvertiser());
                    adView2.getAdvertiserView().setVisibility(View.VISIBLE);
                    adView2.getStarRatingView().setVisibility(View.GONE);
                }
                
                // Binding, clearing and attaching follow the same order as in branch 1, so the new
                // ad replaces any old one.
                adView2.setNativeAd((NativeAd) dataRef);
                adContainer2.removeAllViews();
                adContainer2.addView(adView2);
                adContainer2.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
