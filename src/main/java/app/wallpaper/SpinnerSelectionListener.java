/*
 * Reacts to category spinner picks: it stores the picked position in the CategoryAdapter and
 * redraws it, then has the WallpaperFragment held as the callback's target load favorites or a
 * category. The label "All Wallpapers" maps to an empty category, and "Nothing selected" loads
 * that same empty category.
 */
package app.wallpaper;

import adapters.CategoryAdapter;

import callback.TaskCallback;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final TaskCallback fragment;
    public final ArrayList items;
    public final CategoryAdapter adapter;

    public SpinnerSelectionListener(TaskCallback fragment, ArrayList items, CategoryAdapter adapter) {
        this.fragment = fragment;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes items, so this list must hold the spinner's labels in the same order.
        String val = (String) items.get(pos);
        adapter.selectedPosition = pos;
        adapter.notifyDataSetChanged();
        
        // Resetting the flag makes loadFavorites replay its layout animation each time favorites
        // is picked.
        if (val.equals("Your Favourites")) {
            ((WallpaperFragment) fragment.target).animationPlayed = false;
            ((WallpaperFragment) fragment.target).loadFavorites();
        } else {
            String wallpaperCategory = val.equals("All Wallpapers") ? "" : val;
            ((WallpaperFragment) fragment.target).loadWallpapers(wallpaperCategory);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        ((WallpaperFragment) fragment.target).loadWallpapers("");
    }
}
