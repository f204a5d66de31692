/*
 * Glide target that receives the pager's decoded bitmap and acts on it by action. "download"
 * writes a JPEG to the pictures folder, has it scanned and bumps download_count. Any other action
 * first copies the bitmap to the cache. "share" then sends that copy through a chooser, while any
 * other action sets it as a wallpaper and closes the pager with a toast. An IOException at any
 * step is logged and shown as a toast.
 */
package ads;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.WelvaNex.MateX3.activities.ViewPagerFullActivity;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import utils.FileUtils;

/**
 * Mode 1: acts on the pager's loaded wallpaper: "download" saves it to the pictures and counts it,
 * "share" shares it, "home" and "lock" set it there.
 */
public final class WallpaperLoadTarget extends CustomTarget<Bitmap> {
    public final int mode;
    public final ViewPagerFullActivity activity;
    public final String action;
    public WallpaperLoadTarget(ViewPagerFullActivity activity, String action, int mode) {this.activity = activity;this.action = action;this.mode = mode;}

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        try {
            if (action.equals("download")) {
                File dir = new File(FileUtils.baseDir);
                // The result is ignored; a folder that already exists is fine.
                dir.mkdirs();
                // The millisecond timestamp gives each download its own file name.
                File file = new File(dir, "wallpaper_" + System.currentTimeMillis() + ".jpg");
                // try-with-resources closes the stream even when compress throws; quality 100
                // keeps full JPEG quality.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                // Scanning makes the new file show up in gallery apps.
                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
                activity.prefs.edit().putInt("download_count", activity.prefs.getInt("download_count", 0) + 1).apply();
                Toast.makeText(activity, "Wallpaper downloaded", Toast.LENGTH_SHORT).show();
                return;
            }
            // Share and set both work from this cached copy rather than from the bitmap.
            String path = ViewPagerFullActivity.saveBitmapToCache(activity, resource, activity);
            if (action.equals("share")) {
                // The read grant lets the receiving app open the content URI.
                Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                        .putExtra(Intent.EXTRA_STREAM, FileUtils.uriFor(activity, path))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(send, "Share wallpaper"));
                return;
            }
            // "home" maps to FLAG_SYSTEM; every other action, "lock" included, maps to FLAG_LOCK.
            activity.setWallpaperAsync(action.equals("home") ? WallpaperManager.FLAG_SYSTEM : WallpaperManager.FLAG_LOCK,
                    WallpaperManager.getInstance(activity), activity, path);
            ViewPagerFullActivity.finishWithToast(activity);
        } catch (IOException e) {
            Log.e("ViewPagerFullActivity", "Saving the wallpaper failed", e);
            Toast.makeText(activity, "Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing is held to release, since the bitmap is used only inside onResourceReady.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
