package com.WelvaNex.MateX3.activities;

import static android.content.ContentValues.TAG;

import A.a_2;

import P2.TabLayoutMediator;
import P2.i_2;
import P2.l_2;
import P2.m_2;
import P2.n_2;
import P2.o_2;

import tabs.TabConfigurator;

import ads.BackCallback;
import ads.TabPagerAdapter;

import effects.PageEffect;

import app.wallpaper.AdFragment;
import wallpaper.HomeFragment;
import wallpaper.MoreFragment;
import app.wallpaper.WallpaperFragment;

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
import com.google.android.material.tabs.TabLayout;

import e.h_2;

import java.lang.reflect.Field;
import java.util.ArrayList;

import l0.z_2;

public class MainActivity extends h_2 {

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

    public final BackCallback backCallback = new BackCallback(3, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialize ViewPager2 and set up adapter and fragments
        viewPager = findViewById(R.id.view_pager);
        // Four pages are added in tab order; the icon arrays and the tab index 1 used below assume
        // exactly this order and count.
        TabPagerAdapter adapter = new TabPagerAdapter(k(), k);
        adapter.addFragment(new AdFragment(), "Categories");
        adapter.addFragment(new HomeFragment(), "Home");
        adapter.addFragment(new WallpaperFragment(), "Online");
        adapter.addFragment(new MoreFragment(), "More");
        viewPager.setAdapter(adapter);

        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setNestedScrollingEnabled(true);

        // Attempt to reduce drag sensitivity
        try {
            // 1. Access the RecyclerView through ViewPager2 (use reflection)
            Field recyclerViewField = ViewPager2.class.getDeclaredField("q");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);

            // 2. Access touchSlop through RecyclerView (use reflection)
            Field touchSlopField = RecyclerView.class.getDeclaredField("e0");
            touchSlopField.setAccessible(true);

            // 3. Increase touchSlop
            try {
                Object touchSlopObject = touchSlopField.get(recyclerView);

                if (touchSlopObject != null) {
                    // Multiplying by 3 means a drag must travel three times as far before paging
                    // starts, e.g. a slop of 8 becomes 24.
                    int currentTouchSlop = (int) touchSlopObject;
                    int newTouchSlop = currentTouchSlop * 3;
                    touchSlopField.set(recyclerView, newTouchSlop);
                } else {
                    // Handle the null case by falling back to ViewConfiguration's touchSlop
                    int defaultTouchSlop = ViewConfiguration.get(recyclerView.getContext())
                            .getScaledTouchSlop();
                    // Falls back to the system scaled touch slop, again tripled, so both branches
                    // end with the same factor.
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
        TabLayoutMediator mediator = new TabLayoutMediator(
                tabLayout,
                viewPager,
                new TabConfigurator(4) // Configures each tab
        );

        // Attach the mediator to ViewPager2
        if (mediator.h) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        if ((mediator.k = viewPager.getAdapter()) == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        // Marked as attached before the callbacks are added, so a second attach through this
        // mediator throws.
        mediator.h = true;
        o_2 pageChangeCallback = new o_2(tabLayout);
        ((ArrayList) viewPager.j.b).add(pageChangeCallback);
        tabLayout.a(new m_2(viewPager, 1));
        n_2 dataObserver = new n_2(0, mediator);
        ((z_2) mediator.k).a.registerObserver(dataObserver);
        // Builds the tabs from the adapter; the loops below rely on the tabs already existing.
        mediator.e();
        // Moves the tab indicator to the pager's current item without animating.
        tabLayout.m(viewPager.getCurrentItem(), 0.0F, true, true, true);

        viewPager.post(new a_2(6, this));

        // Set default custom views for each tab
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            i_2 tab = tabLayout.g(i);
            if (tab != null) {
                // Use selected or unselected tab view based on index
                tab.c = (i == 1) ? createSelectedTab(i) :
                        createUnselectedTab(i);
                l_2 tabView = tab.e;
                if (tabView != null) {
                    tabView.d(); // Update the tab view
                }
            }
        }

        // Give every tab the unselected view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            i_2 tab = tabLayout.g(i);
            if (tab != null) {
                tab.c = createUnselectedTab(i);
                l_2 tabView = tab.e;
                if (tabView != null) {
                    tabView.d();
                }
            }
        }

        // Show the second tab as selected
        i_2 secondTab = tabLayout.g(1);
        if (secondTab != null) {
            secondTab.c = createSelectedTab(1);
            l_2 tabView = secondTab.e;
            if (tabView != null) {
                tabView.d();
            }
        }

        // Listen for tab selection
        tabLayout.a(new m_2(this, 2));

        // Listen for page changes
        ((ArrayList) viewPager.j.b).add(new PageChangeListener(1, this));

        // Handle back press
        i().a(this, backCallback);
    }

    // Method to create custom view for selected tab
    public final View createSelectedTab(int index) {
        View tab = LayoutInflater.from(this)
                .inflate(R.layout.tab_item, null);
        ImageView icon = tab.findViewById(R.id.item_icon);

        // The index must be within 0 to 3, the length of the icon arrays, or this throws.
        icon.setImageResource(selectedIcons[index]);
        tab.setBackgroundResource(R.drawable.bg);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // A negative top margin lifts the selected tab above the unselected ones, which use +10.
        params.setMargins(0, -20, 0, 0);
        tab.setLayoutParams(params);

        AnimatorSet set = new AnimatorSet();
        AccelerateDecelerateInterpolator interpolator =
                new AccelerateDecelerateInterpolator();

        // Scale and rotation run together over 1000 ms; each value list starts and ends at rest,
        // so the icon returns to its normal size and angle.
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

        // The set was just created, so it is never running here and always starts.
        if (!set.isRunning()) {
            set.setDuration(1000L);
            set.setInterpolator(interpolator);
            set.start();
        }

        tab.setContentDescription("Selected tab " + (index + 1));
        return tab;
    }

    // Method to create custom view for unselected tab
    public final View createUnselectedTab(int index) {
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
