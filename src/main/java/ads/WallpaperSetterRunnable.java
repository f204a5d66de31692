/*
 * Runnable meant for a background thread. It sets the saved image for the given flags, then posts
 * a UI-thread step that hides the pager's loading layout.
 */
package ads;

import android.app.WallpaperManager;
import android.content.Context;
import android.view.View;

import com.WelvaNex.MateX3.activities.ViewPagerFullActivity;

import app.ads.WallpaperSetTask;

/**
 * Sets the saved image for the flags off the UI thread, then hides the pager's loading layout.
 */
public final class WallpaperSetterRunnable implements Runnable {
    public final ViewPagerFullActivity activity; public final String path; public final WallpaperManager manager; public final int flags; public final Context context;
    public WallpaperSetterRunnable(ViewPagerFullActivity activity, String path, WallpaperManager manager, int flags, Context context) {this.activity = activity;this.path = path;this.manager = manager;this.flags = flags;this.context = context;}

    @Override
    public void run() {
        // Runs inline, so the loading layout is hidden only after setting returns.
        new WallpaperSetTask(flags, manager, context, path).run();
        // View changes must happen on the UI thread, hence the post back to it.
        activity.runOnUiThread(() -> activity.loadingLayout.setVisibility(View.GONE));
    }
}
