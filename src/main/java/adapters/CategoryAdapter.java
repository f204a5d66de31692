/*
 * A list adapter that also serves as a spinner adapter over one list of names. As a RecyclerView
 * adapter it binds each name to an item_wallpaper tile and picks the tap target by mode. As a
 * spinner adapter it draws the same names as drop-down text rows and bolds the one at
 * selectedPosition. All behaviour forks on mode alone; prefix is joined in front of each name to
 * form the picture path.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.WelvaNex.MateX3.R;
import com.WelvaNex.MateX3.activities.CategoryListingActivity;
import com.WelvaNex.MateX3.activities.ViewPagerFullActivity;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A list of names: mode 0 the Online tab's spinner entries, mode 1 the bundled categories (a tap
 * opens the category), mode 2 the bundled wallpapers under the prefix (a tap opens the pager).
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> implements SpinnerAdapter {
    public final int mode;
    public final Context context;
    public final ArrayList<String> items;
    public final String prefix;
    /**
     * Index that getView draws in bold; nothing in this class updates it, so the code handling the
     * spinner's selection has to set it.
     */
    public int selectedPosition;
    public CategoryAdapter(Context context, ArrayList<String> items, String prefix, int mode) {this.context = context;this.items = items;this.prefix = prefix;this.mode = mode;}

    /** A tile of item_wallpaper, which WallpaperAdapter's grid shows too. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final ImageView favorite;
        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            favorite = view.findViewById(R.id.favorite);
        }
    }

    /**
     * Every item uses the same tile layout whatever the mode.
     */
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The name is captured here, so the click listener below opens the item bound at this
        // time.
        String item = items.get(position);
        String image = prefix + item;
        // Only mode 1 sets the label's text and visibility; the other modes leave the label as the
        // layout defines it.
        if (mode == 1) {
            holder.name.setText(item);
            holder.name.setVisibility(View.VISIBLE);
            try {
                // The folder is listed by the bare item name, relative to the asset root, while
                // the picture path adds the prefix; with prefix P, item "Nature" and first file
                // "a.jpg", the tile loads "P" + "Nature/a.jpg".
                String[] files = context.getAssets().list(item);
                image = prefix + item + "/" + files[0];
            } catch (IOException e) {
                // A null model makes Glide load nothing, so the tile shows no picture.
                image = null;
            }
        }
        Glide.with(context).load(image).centerCrop().into(holder.image);
        // Set on every bind because holders are reused; the position is read when the tap happens,
        // so it is current even after the list shifts.
        holder.itemView.setOnClickListener(v -> {
            Intent intent;
            if (mode == 1) {
                intent = new Intent(context, CategoryListingActivity.class).putExtra("folder", item);
            } else {
                // The whole list goes along with the tapped index so the pager can page through
                // every wallpaper, each loaded as prefix + name.
                intent = new Intent(context, ViewPagerFullActivity.class)
                        .putStringArrayListExtra("wallpapers", items)
                        .putExtra("position", holder.getBindingAdapterPosition())
                        .putExtra("prefix", prefix);
            }
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Spinner side: the selected entry shows in bold in the drop-down.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when given; the cast holds because the inflated framework
        // layout's root is a text view.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        view.setText(items.get(position));
        view.setTypeface(null, position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }

    /**
     * The closed spinner and its drop-down rows share one view, so the bold selection shows in
     * both.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    // The entries never change once set, so the spinner has nothing to be told.
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, any convertView passed back comes from the layout inflated
        // above.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }
}
