package app.wallpaper;

import refresh.PullRefreshListener;

/**
 * Holds its fragment so that refresh events can be passed back to it.
 */
public final class RefreshListener implements PullRefreshListener {
    public final WallpaperFragment fragment;

    public RefreshListener(WallpaperFragment fragment) {
        this.fragment = fragment;
    }
}
