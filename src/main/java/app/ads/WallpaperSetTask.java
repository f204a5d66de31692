package app.ads;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

/**
 * Sets the image file at the path as wallpaper for the flags (1 home, 2 lock, 3 both); a failure
 * is told on the UI thread.
 */
public final class WallpaperSetTask implements Runnable {
    public final int flags;
    public final WallpaperManager manager;
    public final Context context;
    public final String path;
    public WallpaperSetTask(int flags, WallpaperManager manager, Context context, String path) {this.flags = flags;this.manager = manager;this.context = context;this.path = path;}

    @Override
    public void run() {
        try {
            // Passing no crop hint uses the whole image, true allows backup, and the flags choose
            // home, lock or both.
            manager.setBitmap(BitmapFactory.decodeFile(path), null, true, flags);
        } catch (IOException | RuntimeException e) {
            // After logging, the toast goes through the activity's UI thread because this runs off
            // it; the context must be an Activity.
            Log.e("WallpaperSetter", "Setting the wallpaper failed", e);
            ((Activity) context).runOnUiThread(() ->
                    Toast.makeText(context, "Failed to set wallpaper", Toast.LENGTH_SHORT).show());
        }
    }
}
