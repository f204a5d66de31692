/*
 * Builds the main screen, a four-page ViewPager2 of fragments linked to a TabLayout through
 * TabLayoutMediator, with a custom icon view on every tab. onCreate builds the adapter and raises
 * the pager's drag threshold by reflection. It then attaches the mediator, gives each tab its view
 * and finally registers the tab, page-change and back-press listeners. Those listener objects and
 * the posted HomePageTask receive this activity, and createSelectedTab and createUnselectedTab
 * build the two icon looks from the shared icon arrays by tab index.
 */
package com.WelvaNex.MateX3.activities;

import static android.content.ContentValues.TAG;

import tabs.TabConfigurator;
import tabs.TabSelectionListener;

import app.ads.BackPressCallback;
import ads.TabPagerAdapter;

import effects.PageEffect;

import app.wallpaper.AdFragment;
import app.wallpaper.MediaAdFragment;
import wallpaper.MoreFragment;
import app.wallpaper.WallpaperFragment;

import pager.HomePageTask;
import pager.PageChangeListener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.WelvaNex.MateX3.R;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.lang.reflect.Field;

/**
 * Tab index i uses selectedIcons[i] or unselectedIcons[i]. Both arrays have four entries, matching
 * the four pages added in onCreate, so an index above 3 throws ArrayIndexOutOfBoundsException.
 */
public class MainActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public static final int DEFAULT_INDEX = 0;

    // Array of drawable resources for selected tab icons
    public final int[] selectedIcons = {
            R.drawable.ic_color,
            R.drawable.ic_home,
            R.drawable.ic_wallpapers,
            R.drawable.ic_settings
    };

    // Array of drawable resources for unselected tab icons
    public final int[] unselectedIcons = {
            R.drawable.ic_color_outline,
            R.drawable.ic_home_outline,
            R.drawable.ic_wallpapers_outline,
            R.drawable.ic_settings_outline
    };

    /**
     * Built when the activity object is created; it is registered with the back dispatcher as the
     * last step of onCreate.
     */
    public final BackPressCallback backCallback = new BackPressCallback(3, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialize ViewPager2 and set up adapter and fragments
        viewPager = findViewById(R.id.view_pager);
        // The order of addFragment calls fixes page positions: Categories 0, Home 1, Online 2,
        // More 3. The icon arrays and the hard-coded index 1 below rely on that order.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), getLifecycle());
        adapter.addFragment(new AdFragment(), "Categories");
        adapter.addFragment(new MediaAdFragment(), "Home");
        adapter.addFragment(new WallpaperFragment(), "Online");
        adapter.addFragment(new MoreFragment(), "More");
        viewPager.setAdapter(adapter);

        // Keeps one page on each side of the current one created, so while page 1 is shown, pages
        // 0 and 2 stay alive.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setNestedScrollingEnabled(true);

        // Attempt to reduce drag sensitivity
        try {
            // 1. Access the RecyclerView through ViewPager2 (use reflection)
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);

            // 2. Access touchSlop through RecyclerView (use reflection)
            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);

            // 3. Increase touchSlop
            try {
                // mTouchSlop is an int, so get returns a boxed Integer that is unboxed by the cast
                // below.
                Object touchSlopObject = touchSlopField.get(recyclerView);

                if (touchSlopObject != null) {
                    int currentTouchSlop = (int) touchSlopObject;
                    // Example: a slop of 8 px becomes 24 px, so a finger must travel three times
                    // farther before the pager treats the move as a swipe.
                    int newTouchSlop = currentTouchSlop * 3;
                    touchSlopField.set(recyclerView, newTouchSlop);
                } else {
                    // Handle the null case by falling back to ViewConfiguration's touchSlop
                    int defaultTouchSlop = ViewConfiguration.get(recyclerView.getContext())
                            .getScaledTouchSlop();
                    touchSlopField.set(recyclerView, defaultTouchSlop * 3);
                    Log.w(TAG, "touchSlopField returned null, using default value");
                }

            } catch (IllegalAccessException e) {
                Log.e(TAG, "Failed to access touchSlopField", e);
            }


        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("MainActivity", "Error reducing drag sensitivity", e);
        }

        viewPager.setUserInputEnabled(true);
        viewPager.setPageTransformer(new PageEffect(6));

        // Set up TabLayout and associate with ViewPager2
        tabLayout = findViewById(R.id.tab_layout);
        // The mediator asks the adapter for the page count and calls TabConfigurator once per tab.
        TabLayoutMediator mediator = new TabLayoutMediator(
                tabLayout,
                viewPager,
                new TabConfigurator(4, adapter) // Configures each tab
        );

        // Attach the mediator to ViewPager2; attach() builds the tabs from the adapter, which the
        // loops below rely on.
        mediator.attach();

        // post queues the task on the pager's message queue, so it runs on the UI thread after
        // onCreate has returned and the pager has been attached.
        viewPager.post(new HomePageTask(6, this));

        // Set default custom views for each tab
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Use selected or unselected tab view based on index
                tab.setCustomView((i == 1) ? createSelectedTab(i) :
                        createUnselectedTab(i));
            }
        }

        // Give every tab the unselected view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createUnselectedTab(i));
            }
        }

        // Show the second tab as selected
        TabLayout.Tab secondTab = tabLayout.getTabAt(1);
        if (secondTab != null) {
            secondTab.setCustomView(createSelectedTab(1));
        }

        // Listen for tab selection
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, 2));

        // Listen for page changes
        viewPager.registerOnPageChangeCallback(new PageChangeListener(1, this));

        // Handle back press
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    // Method to create custom view for selected tab
    public final View createSelectedTab(int index) {
        // Inflating with a null parent drops the layout params of the XML root, which is why
        // params are built and set explicitly below.
        View tab = LayoutInflater.from(this)
                .inflate(R.layout.tab_item, null);
        ImageView icon = tab.findViewById(R.id.item_icon);

        icon.setImageResource(selectedIcons[index]);
        tab.setBackgroundResource(R.drawable.bg);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Margins are raw pixels; the -20 top margin lifts the selected icon, while unselected
        // tabs get +10, a 30 px difference.
        params.setMargins(0, -20, 0, 0);
        tab.setLayoutParams(params);

        AnimatorSet set = new AnimatorSet();
        AccelerateDecelerateInterpolator interpolator =
                new AccelerateDecelerateInterpolator();

        // Each animator spreads its ten keyframes evenly over the 1000 ms duration, about 111 ms
        // apart. The icon shrinks to 0.9, holds 1.1 and returns to 1.0, while the rotation wiggles
        // between -3 and 3 degrees and ends at 0.
        set.playTogether(
                ObjectAnimator.ofFloat(icon,
                        "scaleX", 1.0f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f,
                        1.1f, 1.0f
                ), ObjectAnimator.ofFloat(icon,
                        "scaleY", 1.0f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f,
                        1.1f, 1.0f
                ), ObjectAnimator.ofFloat(icon,
                        "rotation", 0f, -3f, -3f, 3f, -3f, 3f, -3f, 3f, -3f, 0f
                )
        );

        // A newly built set is not running, so the animation starts here, as soon as the view is
        // built and before it is attached to a tab.
        if (!set.isRunning()) {
            set.setDuration(1000L);
            set.setInterpolator(interpolator);
            set.start();
        }

        // The description is 1-based, so index 1 gives "Selected tab 2".
        tab.setContentDescription("Selected tab " + (index + 1));
        return tab;
    }

    // Method to create custom view for unselected tab
    public final View createUnselectedTab(int index) {
        // Mirrors createSelectedTab without the animation or content description; the null
        // background clears any drawable left from the layout.
        View tab = LayoutInflater.from(this)
                .inflate(R.layout.tab_item, null);
        ImageView icon = tab.findViewById(R.id.item_icon);

        icon.setImageResource(unselectedIcons[index]);
        tab.setBackground(null);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, 10, 0, 0);
        tab.setLayoutParams(params);

        return tab;
    }
}
