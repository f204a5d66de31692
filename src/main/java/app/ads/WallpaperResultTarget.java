/*
 * Glide target that receives the online wallpaper's bitmap. It shows the activity's progress
 * dialog, which cannot be cancelled, and then starts a new thread that hands the bitmap and a file
 * name to BitmapTask. The file name is the URL's last path segment.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.WelvaNex.MateX3.activities.FullscreenActivityOnline;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Mode 1: saves the loaded online wallpaper under the name of its URL, behind the progress dialog.
 */
public final class WallpaperResultTarget extends CustomTarget<Bitmap> {
    public final int mode;
    public final FullscreenActivityOnline activity;
    public final String url;
    public WallpaperResultTarget(FullscreenActivityOnline activity, String url, int mode) {this.activity = activity;this.url = url;this.mode = mode;}

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        activity.setProgressVisible(false, true);
        // The name is the URL's last path segment, so ".../img/sea.jpg" gives "sea.jpg". A URL
        // with no path gives null.
        new Thread(new BitmapTask(resource, Uri.parse(url).getLastPathSegment(), activity, activity)).start();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
