/*
 * Loads a category listing in two steps. Step 0 lists the folder's asset file names on the thread
 * it runs on, then posts step 1 to the UI thread. Step 1 builds a mode-2 CategoryAdapter over
 * those names, attaches it to the list and hides the loading layout.
 */
package app.ads;

import android.util.Log;
import android.view.View;

import com.WelvaNex.MateX3.activities.CategoryListingActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import adapters.CategoryAdapter;

/**
 * Mode 0 reads the folder's bundled wallpapers off the main thread, mode 1 shows them.
 */
public final class ListLoadTask implements Runnable {
    public final int mode; // 0 = read, 1 = show
    public final CategoryListingActivity activity;
    public ListLoadTask(CategoryListingActivity activity, int mode) {this.activity = activity;this.mode = mode;}

    @Override
    public void run() {
        switch (mode) {
            case 0:
                try {
                    // Only file names come back, relative to the folder.
                    activity.items = new ArrayList<>(Arrays.asList(activity.getAssets().list(activity.folderName)));
                } catch (IOException e) {
                    Log.e("CategoryListing", "Cannot list " + activity.folderName, e);
                    // On failure an empty list still lets the show step run and hide the loader.
                    activity.items = new ArrayList<>();
                }
                // The names are handed to the UI thread because views may only be touched there.
                activity.runOnUiThread(new ListLoadTask(activity, 1));
                break;
            default:
                activity.adapter = new CategoryAdapter(activity, activity.items,
                        "file:///android_asset/" + activity.folderName + "/", 2);
                activity.recyclerView.setAdapter(activity.adapter);
                activity.loadingLayout.setVisibility(View.GONE);
                break;
        }
    }
}
