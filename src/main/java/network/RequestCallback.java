/*
 * Retrofit callback for the wallpaper list. It rebuilds the fragment adapter's list from the
 * response body, marking each URL found in the saved favourites set. It then switches between the
 * grid and the empty layout and stops the pull-to-refresh spinner. The same onFailure also serves
 * TaskCallback's category request.
 */
package network;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.wallpaper.WallpaperFragment;
import model.Wallpaper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mode 7: the server's wallpapers fill the Online tab's grid, marked where they are favourites; none
 * shows the empty layout, a failure the offline layout.
 */
public final class RequestCallback implements Callback<List<String>> {
    public final int mode;
    public final WallpaperFragment fragment;
    public RequestCallback(int mode, WallpaperFragment fragment) {this.mode = mode;this.fragment = fragment;}

    @Override
    public void onResponse(@NonNull Call<List<String>> call, @NonNull Response<List<String>> response) {
        // The fragment may have left before the response arrived, and requireContext would then
        // throw.
        if (!fragment.isAdded()) return;
        // The set read here is only checked with contains, never changed. SharedPreferences sets
        // must not be modified in place.
        Set<String> favorites = fragment.requireContext().getSharedPreferences("FAVORITES", Context.MODE_PRIVATE)
                .getStringSet("favoriteWallpapers", new HashSet<>());
        // Clearing first makes a refresh replace the list instead of appending to it. A null body
        // then ends in the empty layout.
        fragment.adapter.wallpapers.clear();
        if (response.body() != null) {
            for (String url : response.body()) {
                Wallpaper wallpaper = new Wallpaper(url);
                wallpaper.isFavorite = favorites.contains(url);
                fragment.adapter.wallpapers.add(wallpaper);
            }
        }
        // The whole list was replaced, so the adapter is told that everything changed.
        fragment.adapter.notifyDataSetChanged();
        boolean empty = fragment.adapter.wallpapers.isEmpty();
        fragment.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        fragment.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Animates as loadFavorites does: on the first load or while a pull-to-refresh is under way.
        if (!empty && (!fragment.animationPlayed || fragment.swipeRefresh.isRefreshing())) {
            fragment.recyclerView.setLayoutAnimation(fragment.layoutAnimation);
            fragment.recyclerView.scheduleLayoutAnimation();
            // With the flag set, later plain reloads skip the animation.
            fragment.animationPlayed = true;
        }
        // This runs only after the data is shown, so the refresh spinner stops whether or not the
        // list is empty.
        fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onFailure(Call<List<String>> call, @NonNull Throwable t) {
        Log.e("WallpaperFragment", "Request failed", t);
        // The log line comes before this check, so a failure is recorded even when the fragment
        // has gone.
        if (!fragment.isAdded()) return;
        fragment.contentLayout.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
        fragment.offlineLayout.setVisibility(View.VISIBLE);
        // The spinner is hidden too, so no category can be picked while offline.
        fragment.categorySpinner.setVisibility(View.GONE);
    }
}
