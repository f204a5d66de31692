/*
 * Retrofit callback for the category request. On success it builds the spinner's list, with two
 * fixed entries followed by the server's categories, and wires the adapter and selection listener
 * to that same list. On failure it hands over to RequestCallback's failure path, so both requests
 * leave the screen in the same offline state.
 */
package callback;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import adapters.CategoryAdapter;
import app.wallpaper.SpinnerSelectionListener;
import app.wallpaper.WallpaperFragment;
import network.RequestCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mode 9: the server's categories fill the Online tab's spinner after "All Wallpapers" and "Your
 * Favourites"; a failure shows the offline layout.
 */
public final class TaskCallback implements Callback<List<String>> {
    public final int mode;
    public final Object target;
    public TaskCallback(int mode, WallpaperFragment target) {this.mode = mode;this.target = target;}

    @Override
    public void onResponse(@NonNull Call<List<String>> call, @NonNull Response<List<String>> response) {
        WallpaperFragment fragment = (WallpaperFragment) target;
        // The response can arrive after the fragment has left, and then requireContext would
        // throw.
        if (!fragment.isAdded()) return;
        // Positions 0 and 1 are always these two entries, and server categories start at position
        // 2. SpinnerSelectionListener receives this same list.
        ArrayList<String> items = new ArrayList<>();
        items.add("All Wallpapers");
        items.add("Your Favourites");
        // A null body, as Retrofit gives for a non-2xx response, leaves only the two fixed
        // entries.
        if (response.body() != null) items.addAll(response.body());
        CategoryAdapter adapter = new CategoryAdapter(fragment.requireContext(), items, null, 0);
        fragment.categorySpinner.setAdapter(adapter);
        fragment.categorySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, items, adapter));
        fragment.categorySpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(@NonNull Call<List<String>> call, @NonNull Throwable t) {
        // That onFailure does not use its call argument, so null is passed. It logs the error,
        // hides the content and spinner and shows the offline layout.
        new RequestCallback(7, (WallpaperFragment) target).onFailure(null, t);
    }
}
