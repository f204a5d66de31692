/*
 * Binds Wallpaper objects to the same tile holder that CategoryAdapter defines, adding a heart
 * icon to each tile. A tap on the picture starts the online viewer with the URLs of the whole list
 * and the tapped index. A tap on the heart flips the wallpaper's isFavorite flag and adds or
 * removes its URL in the "favoriteWallpapers" string set of the "FAVORITES" preferences. It then
 * redraws the tile.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.WelvaNex.MateX3.R;
import com.WelvaNex.MateX3.activities.FullscreenActivityOnline;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.wallpaper.AdTask;
import app.wallpaper.WallpaperFragment;
import model.Wallpaper;

/**
 * The Online tab's grid: a tap opens the viewer at that wallpaper, the heart keeps it among the
 * favourites and flies a copy of it to the category spinner.
 */
public final class WallpaperAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    public final WallpaperFragment fragment;
    /**
     * Starts empty and is only read here; whoever fills it must notify the adapter.
     */
    public final ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    public WallpaperAdapter(WallpaperFragment fragment) {this.fragment = fragment;}

    @NonNull
    @Override
    public CategoryAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.Holder holder, int position) {
        Wallpaper wallpaper = wallpapers.get(position);
        Context context = holder.itemView.getContext();
        Glide.with(context).load(wallpaper.url).centerCrop().into(holder.image);
        // The heart is made visible only by this adapter; CategoryAdapter never touches it.
        holder.favorite.setVisibility(View.VISIBLE);
        holder.favorite.setImageResource(wallpaper.isFavorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
        holder.image.setOnClickListener(v -> {
            // Rebuilt on each tap so the URL list's order matches the grid positions passed with
            // it.
            ArrayList<String> urls = new ArrayList<>();
            for (Wallpaper w : wallpapers) urls.add(w.url);
            context.startActivity(new Intent(context, FullscreenActivityOnline.class)
                    .putStringArrayListExtra("wallpapers", urls)
                    .putExtra("position", holder.getBindingAdapterPosition()));
        });
        holder.favorite.setOnClickListener(v -> {
            SharedPreferences prefs = context.getSharedPreferences("FAVORITES", Context.MODE_PRIVATE);
            // The set that getStringSet returns must not be changed in place, so edits go to a
            // copy that is then written back whole.
            Set<String> favorites = new HashSet<>(prefs.getStringSet("favoriteWallpapers", new HashSet<>()));
            // The flag flips first, so the add or remove and the redrawn icon follow the new
            // state: false becomes true, so the URL is added and AdTask runs.
            wallpaper.isFavorite = !wallpaper.isFavorite;
            if (wallpaper.isFavorite) {
                favorites.add(wallpaper.url);
                new AdTask(fragment, holder.image, fragment.categorySpinner, 2).run();
            } else {
                favorites.remove(wallpaper.url);
            }
            // apply() writes in the background; the in-memory flag already holds the new state.
            prefs.edit().putStringSet("favoriteWallpapers", favorites).apply();
            // Rebinding the row redraws the heart from the flipped isFavorite.
            notifyItemChanged(holder.getBindingAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }
}
