/*
 * Builds one full-screen ImageView per pager page as the ViewPager asks for it, and removes it
 * when the page is released. Each page's path is the prefix joined to the name at that position,
 * loaded through Glide.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The viewers' full-screen pages: each shows the wallpaper at prefix + name (the online viewer's
 * names are whole URLs).
 */
public final class WallpaperPagerAdapter extends PagerAdapter {
    public final Activity activity;
    public final ArrayList<String> wallpapers;
    public final String prefix;
    /**
     * An empty prefix makes each name the whole path, as the online viewer's URLs are.
     */
    public WallpaperPagerAdapter(Activity activity, ArrayList<String> wallpapers) {this(activity, wallpapers, "");}
    public WallpaperPagerAdapter(Activity activity, ArrayList<String> wallpapers, String prefix) {this.activity = activity;this.wallpapers = wallpapers;this.prefix = prefix;}

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(activity).load(prefix + wallpapers.get(position)).into(image);
        // The page fills the pager in both directions.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view itself is the page key, which isViewFromObject matches by identity and
        // destroyItem removes.
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
