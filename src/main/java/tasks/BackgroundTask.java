/*
 * Runnable meant for a background thread. It lists the bundled asset folders, keeps only the
 * non-empty ones whose names start with a capital letter, and collects either the folder names
 * (mode 11) or "folder/file" paths (any other mode). The result is posted through the handler, and
 * show then lays out the fragment's grid, sets its adapter and starts AdTask.
 */
package tasks;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.WelvaNex.MateX3.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import adapters.CategoryAdapter;
import app.wallpaper.AdFragment;
import app.wallpaper.AdTask;
import app.wallpaper.MediaAdFragment;

/**
 * Reads the bundled wallpapers off the main thread, then shows them and starts the page's native
 * ad: mode 11 lists the categories of AdFragment, mode 12 every wallpaper of MediaAdFragment.
 */
public final class BackgroundTask implements Runnable {
    public final int mode;
    public final Fragment fragment;
    public final Handler handler;
    public BackgroundTask(Fragment fragment, int mode, Handler handler) {this.fragment = fragment;this.mode = mode;this.handler = handler;}

    @Override
    public void run() {
        // getContext returns null once the fragment is detached, and then there is nothing to
        // read.
        Context context = fragment.getContext();
        if (context == null) return;
        ArrayList<String> items = new ArrayList<>();
        AssetManager assets = context.getAssets();
        try {
            // An entry may come as a whole path ("Forest/pine.png"); its first part is the folder.
            LinkedHashSet<String> folders = new LinkedHashSet<>();
            // The LinkedHashSet keeps first-seen order and drops repeats, so several entries from
            // one folder give a single folder name.
            for (String entry : assets.list("")) folders.add(entry.split("/")[0]);
            for (String folder : folders) {
                // A root-level file lists no children, so it is skipped by the length check below
                // along with empty folders.
                String[] files = assets.list(folder);
                // Category folders are capitalised; the system's own asset folders are not.
                if (files.length == 0 || !Character.isUpperCase(folder.charAt(0))) continue;
                if (mode == 11) items.add(folder);
                else for (String file : files) items.add(folder + "/" + file);
            }
        } catch (IOException e) {
            // The items gathered before the error are still posted, so the grid may show a partial
            // or empty list.
            Log.e("BackgroundTask", "Cannot list the bundled wallpapers", e);
        }
        // The views are changed only in show, which runs wherever the handler's looper runs.
        // MediaAdFragment passes the main looper.
        handler.post(() -> show(context, items));
    }

    private void show(Context context, ArrayList<String> items) {
        // The fragment's view may have been destroyed while the listing ran.
        if (!fragment.isAdded() || fragment.getView() == null) return;
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // Categories use 2 columns and single wallpapers 3.
        list.setLayoutManager(new GridLayoutManager(context, mode == 11 ? 2 : 3));
        WeakReference<Context> contextRef = new WeakReference<>(context);
        if (mode == 11) {
            AdFragment frag = (AdFragment) fragment;
            // Stores the list and the grid on the fragment so that later code there can reach
            // them.
            frag.items = items;
            frag.recyclerView = list;
            list.setAdapter(new CategoryAdapter(context, items, "file:///android_asset/", 1));
            // AdTask is run directly here, on the handler's thread, with mode 0 for the category
            // page and mode 3 for the wallpaper page.
            new AdTask(frag, contextRef, new WeakReference<>(frag.rootView), 0).run();
        } else {
            MediaAdFragment frag = (MediaAdFragment) fragment;
            list.setAdapter(new CategoryAdapter(context, items, "file:///android_asset/", 2));
            new AdTask(frag, contextRef, new WeakReference<>(frag.rootView), 3).run();
        }
    }
}
