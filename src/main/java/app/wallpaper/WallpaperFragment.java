/*
 * Shows a two-column grid of wallpapers fetched over Retrofit, or the saved favorites.
 * onCreateView checks connectivity first and, when offline, shows only the offline layout.
 * Otherwise it reuses or creates the shared Retrofit instance, asks for the category list with
 * TaskCallback id 9 and wires swipe refresh to a RefreshListener. loadWallpapers and loadFavorites
 * are the reload entry points that the listeners call; both fill the same adapter. onViewCreated
 * binds a back-press callback to the view's lifecycle.
 */
package app.wallpaper;

import adapters.WallpaperAdapter;

import app.ads.BackPressCallback;

import callback.TaskCallback;

import model.Wallpaper;

import network.RequestCallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.WelvaNex.MateX3.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class WallpaperFragment extends Fragment {
    public RecyclerView recyclerView;
    public WallpaperAdapter adapter;
    public LinearLayout emptyLayout;
    public LinearLayout offlineLayout;
    public ArrayList pendingWallpapers = new ArrayList<>();
    /**
     * Parent for the flying wallpaper copies that AdTask branch 2 adds.
     */
    public RelativeLayout adContainer;
    /**
     * Rebuilt from shared preferences on every loadFavorites call.
     */
    public final ArrayList favorites = new ArrayList<>();
    /**
     * Set once the favorites layout animation has run; SpinnerSelectionListener clears it so the
     * next favorites load animates again.
     */
    public boolean animationPlayed = false;
    public RelativeLayout contentLayout;
    public SwipeRefreshLayout swipeRefresh;
    public Spinner categorySpinner;
    public LayoutAnimationController layoutAnimation;
    public final RefreshListener refreshListener = new RefreshListener(this);
    public final RefreshListener secondRefreshListener = new RefreshListener(this);

    // Retrofit API interface
    public interface WallpaperApi {
        /**
         * Both endpoints resolve against the Retrofit base URL and are decoded by Gson into lists
         * of strings.
         */
        @GET("listCategoriesMate60Pro.php")
        Call<List<String>> getCategories();

        @GET("wallpaperListMate60ProWithCategories.php")
        Call<List<String>> getWallpapers(@Query("category") String category);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the fragment layout
        View root = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        // Initialize views
        adContainer = root.findViewById(R.id.animation_container);
        emptyLayout = root.findViewById(R.id.empty_layout);
        offlineLayout = root.findViewById(R.id.offline_layout);
        
        // Load and set layout animation
        layoutAnimation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_fall_down);
        
        recyclerView = root.findViewById(R.id.online_recycler);
        // Configure RecyclerView with GridLayoutManager
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WallpaperAdapter(this);
        recyclerView.setAdapter(adapter);
        
        // Initialize content layout
        contentLayout = root.findViewById(R.id.content_layout);
        
        // Initialize refresh layout and spinner
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        categorySpinner = root.findViewById(R.id.category_spinner);
        // INVISIBLE rather than GONE, so the spinner keeps its place in the layout while hidden.
        categorySpinner.setVisibility(View.INVISIBLE);

        // Check network connectivity; without a connection show the offline UI and stop
        Context context = getContext();
        // With no context the connectivity check is skipped and loading goes ahead as if online.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isConnected = false;
            
            if (cm != null) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                // Counts as connected only when the active network reports Wi-Fi, cellular or
                // Ethernet transport; no active network gives null capabilities and counts as
                // offline.
                isConnected = capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
            }

            if (!isConnected) {
                // Views are changed only while the fragment is attached.
                if (isAdded()) {
                    // Show offline UI
                    contentLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    offlineLayout.setVisibility(View.VISIBLE);
                    categorySpinner.setVisibility(View.GONE);
                }
                // This early return skips Retrofit, the category request and the refresh listener,
                // so an offline view cannot be refreshed by swiping.
                return root;
            }
        }

        contentLayout.setVisibility(View.VISIBLE);
        
        // Initialize Retrofit
        if (RetrofitProvider.retrofit == null) {
            RetrofitProvider.retrofit = new Retrofit.Builder()
                .baseUrl("https://wallpapers.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        }
        WallpaperApi api = RetrofitProvider.retrofit.create(WallpaperApi.class);

        // Load categories
        Call<List<String>> call = api.getCategories();
        // The request runs asynchronously, and the result goes to TaskCallback with id 9.
        call.enqueue(new TaskCallback(9, this));

        // Set up refresh listener
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached to an activity.
        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
        LifecycleOwner owner = getViewLifecycleOwner();
        // Guards against a view lifecycle owner that is not available before the callback is bound
        // to it.
        if (owner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // Bound to the view's lifecycle owner, so the dispatcher drops the callback when the view
        // is destroyed.
        dispatcher.addCallback(owner, new BackPressCallback(5, this));
    }

    // Request the wallpapers of the selected category
    public final void loadWallpapers(String category) {
        if (RetrofitProvider.retrofit == null) {
            RetrofitProvider.retrofit = new Retrofit.Builder()
                    .baseUrl("https://wallpapers.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        WallpaperApi api = RetrofitProvider.retrofit.create(WallpaperApi.class);
        // An empty category is sent as "all"; for example, loadWallpapers("") requests
        // category=all.
        Call<List<String>> call = api.getWallpapers(category.isEmpty() ? "all" : category);
        // The request runs asynchronously, and the response goes to RequestCallback with id 7.
        call.enqueue(new RequestCallback(7, this));
    }

    public final void loadFavorites() {
        // Favorites live in the private FAVORITES preferences file as a set of URL strings.
        SharedPreferences prefs = requireContext().getSharedPreferences("FAVORITES", Context.MODE_PRIVATE);
        // A missing key yields an empty set, which leads to the empty-state branch; set order is
        // not fixed, so favorites can appear in any order.
        Set<String> favSet = prefs.getStringSet("favoriteWallpapers", new HashSet<>());
        favorites.clear();
        for (String url : favSet) {
            Wallpaper wp = new Wallpaper(url);
            wp.isFavorite = true;
            favorites.add(wp);
        }
        // With no favorites only the visibility changes, and the adapter keeps its previous items
        // behind the empty layout.
        if (favorites.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.wallpapers.clear();
            adapter.wallpapers.addAll(favorites);
            adapter.notifyDataSetChanged();
            // The fall-down animation runs on the first favorites load or during a
            // pull-to-refresh, never on a repeat selection with the flag already set.
            if (!animationPlayed || swipeRefresh.isRefreshing()) {
                recyclerView.setLayoutAnimation(layoutAnimation);
                recyclerView.scheduleLayoutAnimation();
                animationPlayed = true;
            }
        }
        // Runs in both branches, so the refresh spinner always stops once favorites are loaded.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
