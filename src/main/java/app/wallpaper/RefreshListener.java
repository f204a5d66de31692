package app.wallpaper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Holds its fragment so that refresh events can be passed back to it.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WallpaperFragment fragment;

    public RefreshListener(WallpaperFragment fragment) {
        this.fragment = fragment;
    }

    /** Reloads what the spinner has selected; before the categories arrive that is every wallpaper. */
    @Override
    public void onRefresh() {
        Object selected = fragment.categorySpinner.getSelectedItem();
        if ("Your Favourites".equals(selected)) {
            fragment.loadFavorites();
        } else {
            fragment.loadWallpapers(selected == null || "All Wallpapers".equals(selected) ? "" : (String) selected);
        }
    }
}
