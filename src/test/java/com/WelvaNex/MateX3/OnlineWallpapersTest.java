/*
 * Tests the Online tab's WallpaperFragment (page 2 of MainActivity) and its
 * FullscreenActivityOnline viewer once AppRun.useServer() has run. An OkHttp interceptor records
 * the query string of every request, so the tests can check which category was fetched. A set
 * wallpaper is identified by comparing its centre pixel with a pixel of the matching file under
 * the local "stubs" folder. The download limit lives in the "WallpaperPrefs" prefs, and
 * interstitials are injected through the static GoToContent fields, which are cleared after each
 * test.
 */
package com.WelvaNex.MateX3;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.WelvaNex.MateX3.activities.FullscreenActivityOnline;
import com.WelvaNex.MateX3.activities.GoToContent;
import com.WelvaNex.MateX3.activities.MainActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.wallpaper.RetrofitProvider;
import app.wallpaper.WallpaperFragment;
import okhttp3.OkHttpClient;
import utils.FileUtils;

/** The Online tab and its viewer against the stand-in wallpaper server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineWallpapersTest {
    /**
     * A thread-safe list, because the interceptor adds from OkHttp's call threads while the test
     * reads on its own.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Records the activity the ad was shown on and keeps the callback, so a test can dismiss the
     * ad by hand.
     */
    static class FakeAd extends InterstitialAd {
        Activity shownOn;
        FullScreenContentCallback callback;
        @Override public void show(Activity activity) { shownOn = activity; }
        @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
    }

    @Before
    public void setUp() {
        AppRun.useServer();
        // Rebuilds the shared Retrofit with a client whose interceptor logs each query and then
        // passes the request on unchanged.
        RetrofitProvider.retrofit = RetrofitProvider.retrofit.newBuilder().client(new OkHttpClient.Builder()
                .addInterceptor(c -> { requests.add(c.request().url().query()); return c.proceed(c.request()); })
                .build()).build();
        // Registers FileProvider, so the viewer can hand out a content URI for the image it opens.
        Robolectric.setupContentProvider(FileProvider.class);
        // Points saves at Pictures/MateX3 on external storage, the folder that assertOpened reads
        // from.
        FileUtils.baseDir = new File(Environment.getExternalStorageDirectory(), "Pictures/MateX3").getPath();
    }

    @After
    public void tearDown() {
        GoToContent.interstitialAd = null;
        GoToContent.secondInterstitialAd = null;
    }

    /** The spinner lists 'All Wallpapers', 'Your Favourites', then the server's categories. */
    @Test
    public void spinnerListsServerCategories() {
        WallpaperFragment f = online();
        String[] items = new String[f.categorySpinner.getCount()];
        for (int i = 0; i < items.length; i++) items[i] = (String) f.categorySpinner.getItemAtPosition(i);
        assertArrayEquals(new String[] {"All Wallpapers", "Your Favourites", "Abstract", "City", "Nature"}, items);
    }

    /** Choosing a category requests it and shows its wallpapers; 'All Wallpapers' requests category=all. */
    @Test
    public void choosingCategoryRequestsItAndFillsGrid() {
        WallpaperFragment f = online();
        // Drops the requests made by the first load, so only the selection's own request is
        // checked.
        requests.clear();
        // Spinner position 3 is "City": two fixed entries come first, then the server's
        // categories.
        select(f, 3);
        await(() -> grid(f).size() == 3);
        // Compared as a set, so a repeated request for the same category still passes.
        assertEquals(Set.of("category=City"), Set.copyOf(requests));
        for (String url : grid(f)) assertTrue(url, url.contains("/images/City/"));
        requests.clear();
        select(f, 0);
        await(() -> grid(f).size() == 9);
        assertEquals(Set.of("category=all"), Set.copyOf(requests));
        // The all-category list runs from Abstract at index 0 to Nature at index 8.
        assertTrue(grid(f).get(0).contains("/Abstract/") && grid(f).get(8).contains("/Nature/"));
    }

    /** Two hearted wallpapers are exactly what 'Your Favourites' shows. */
    @Test
    public void favouritesShowExactlyTheMarkedTwo() {
        WallpaperFragment f = online();
        // Items 0 and 3 are hearted while every wallpaper is listed, and the URLs are captured
        // before the switch.
        holder(f, 0).findViewById(R.id.favorite).performClick();
        holder(f, 3).findViewById(R.id.favorite).performClick();
        List<String> all = grid(f);
        select(f, 1);
        assertEquals(Set.of(all.get(0), all.get(3)), Set.copyOf(grid(f)));
        assertTrue(f.adapter.wallpapers.stream().allMatch(w -> w.isFavorite));
        assertEquals(View.VISIBLE, f.recyclerView.getVisibility());
        assertEquals(View.GONE, f.emptyLayout.getVisibility());
    }

    /** With no favourites, 'Your Favourites' shows the empty layout instead of the grid. */
    @Test
    public void noFavouritesShowsEmptyLayout() {
        WallpaperFragment f = online();
        select(f, 1);
        assertEquals(View.VISIBLE, f.emptyLayout.getVisibility());
        assertEquals(View.GONE, f.recyclerView.getVisibility());
    }

    /** Without a network the offline layout shows and nothing is requested. */
    @Test
    public void offlineShowsOfflineLayoutWithoutRequest() {
        // A null active network makes the tab find itself offline before it loads.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WallpaperFragment f = online();
        assertEquals(View.VISIBLE, f.offlineLayout.getVisibility());
        assertEquals(View.GONE, f.contentLayout.getVisibility());
        assertEquals(View.GONE, f.categorySpinner.getVisibility());
        assertEquals(List.of(), requests);
    }

    /** Home, lock and both each leave the image under those flags, toast, and close the viewer. */
    @Test
    public void applyDialogSetsWallpaperForChosenScreens() {
        WallpaperFragment f = online();
        int[] options = {R.id.ll_home_screen, R.id.ll_lock_screen, R.id.ll_both_screens};
        // Grid positions expected under {home, lock} after option i on item i; null means that
        // flag holds no bitmap. The manager keeps its state across iterations: home on 0 gives {0,
        // none}, lock on 1 keeps home at 0, and both on 2 gives {2, 2}.
        Integer[][] homeLock = {{0, null}, {0, 1}, {2, 2}};
        for (int i = 0; i < 3; i++) {
            FullscreenActivityOnline v = viewer(f, i);
            applyDialog(v).findViewById(options[i]).performClick();
            Integer[] want = homeLock[i];
            await(() -> holds(f, want[0], FLAG_SYSTEM) && holds(f, want[1], FLAG_LOCK));
            // await gives up silently after 20 rounds, so the condition is asserted again here.
            assertTrue(holds(f, want[0], FLAG_SYSTEM) && holds(f, want[1], FLAG_LOCK));
            assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
            assertTrue(v.isFinishing());
        }
    }

    /** With a dialog ad loaded, the wallpaper is set only once the ad is closed. */
    @Test
    public void applyDialogShowsAdFirst() {
        FakeAd ad = new FakeAd();
        GoToContent.secondInterstitialAd = ad;
        FullscreenActivityOnline v = viewer(online(), 0);
        applyDialog(v).findViewById(R.id.ll_both_screens).performClick();
        assertEquals(v, ad.shownOn);
        // The ad is shown on the viewer, and nothing is set until it is dismissed.
        assertNull(wallpaper(FLAG_SYSTEM));
        ad.callback.onAdDismissedFullScreenContent();
        await(() -> wallpaper(FLAG_SYSTEM) != null);
        assertNotNull(wallpaper(FLAG_SYSTEM));
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Without an ad, download saves the image in the app's folder and opens it. */
    @Test
    public void downloadWithoutAdSavesAndOpens() {
        FullscreenActivityOnline v = viewer(online(), 0);
        // Starts a download through R.id.buttonLockWall, with no interstitial loaded.
        v.findViewById(R.id.buttonLockWall).performClick();
        assertOpened(v);
    }

    /** With an interstitial loaded, download waits behind the overlay and the ad, then saves and opens. */
    @Test
    public void downloadWithAdShowsAdThenOpens() {
        FakeAd ad = new FakeAd();
        GoToContent.interstitialAd = ad;
        FullscreenActivityOnline v = viewer(online(), 0);
        v.findViewById(R.id.buttonLockWall).performClick();
        // errorLayout is the overlay that stands before the ad; the ad follows after 3 s of looper
        // time.
        assertEquals(View.VISIBLE, v.errorLayout.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(v, ad.shownOn);
        // Nothing is opened while the ad is up.
        assertNull(AppRun.nextStarted(v));
        ad.callback.onAdDismissedFullScreenContent();
        assertOpened(v);
    }

    /** At the daily limit, set shows the limit dialog with the time left until the reset. */
    @Test
    public void limitReachedShowsResetTime() {
        FullscreenActivityOnline v = viewer(online(), 0);
        // The limit of 15 was reached 22 h 29 min ago, so the reset is due in about an hour and a
        // half.
        SharedPreferences prefs = atLimitSince(System.currentTimeMillis() - 22 * 3_600_000L - 29 * 60_000L);
        v.findViewById(R.id.buttonSetWallpaper).performClick();
        Dialog d = latestShowing(R.id.limit_time);
        assertEquals("It will reset in 01:30.", ((TextView) d.findViewById(R.id.limit_time)).getText().toString());
        // The count stays at the limit; set doesn't add to it.
        assertEquals(15, prefs.getInt("download_count", -1));
    }

    /** A limit reached over a day ago is reset, so set goes on to the apply dialog. */
    @Test
    public void limitFromYesterdayIsReset() {
        FullscreenActivityOnline v = viewer(online(), 0);
        SharedPreferences prefs = atLimitSince(System.currentTimeMillis() - 25 * 3_600_000L);
        assertNotNull(applyDialog(v));
        // More than a day has passed, so the count starts over, and opening the apply dialog
        // counts once, giving 1.
        assertEquals(1, prefs.getInt("download_count", -1));
    }

    private static void await(BooleanSupplier done) {
        // Up to 20 settle rounds, stopping early once the condition holds; it never fails, so
        // callers assert afterwards where it matters.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) AppRun.settle();
    }

    private static WallpaperFragment online() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.settle();
        main.viewPager.setCurrentItem(2, false);
        AppRun.settle();
        WallpaperFragment f = (WallpaperFragment) main.getSupportFragmentManager().findFragmentByTag("f2");
        // Ready once either the offline layout shows or the grid holds more than three items,
        // which means the first list has arrived.
        await(() -> f.offlineLayout.getVisibility() == View.VISIBLE || f.recyclerView.getChildCount() > 3);
        return f;
    }

    private static void select(WallpaperFragment f, int position) {
        f.categorySpinner.setSelection(position);
        AppRun.settle();
    }

    private static List<String> grid(WallpaperFragment f) {
        return f.adapter.wallpapers.stream().map(w -> w.url).collect(Collectors.toList());
    }

    private static View holder(WallpaperFragment f, int position) {
        return f.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static FullscreenActivityOnline viewer(WallpaperFragment f, int position) {
        holder(f, position).findViewById(R.id.image).performClick();
        // The tap on an item's image starts the viewer; its intent is taken and the viewer is
        // built from it.
        Intent open = AppRun.nextStarted(f.requireActivity());
        return Robolectric.buildActivity(FullscreenActivityOnline.class, open).setup().get();
    }

    private static Dialog applyDialog(FullscreenActivityOnline v) {
        v.findViewById(R.id.buttonSetWallpaper).performClick();
        await(() -> latestShowing(R.id.ll_home_screen) != null);
        return latestShowing(R.id.ll_home_screen);
    }

    private static Dialog latestShowing(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        // null unless the latest dialog is showing and contains viewId, which tells the apply
        // dialog (ll_home_screen) from the limit dialog (limit_time).
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }

    private Bitmap wallpaper(int which) {
        return shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(which);
    }

    private boolean holds(WallpaperFragment f, Integer position, int which) {
        Bitmap b = wallpaper(which);
        // With no expected position, that flag must hold no bitmap; otherwise both a position and
        // a bitmap must exist.
        if (position == null || b == null) return position == null && b == null;
        String url = grid(f).get(position);
        // Maps the URL to the same file under "stubs", keeping everything from "/images/" on: for
        // example ".../images/City/a.png" becomes "stubs/images/City/a.png". The pixel is read at
        // (45, 80) of that file.
        int served = BitmapFactory.decodeFile("stubs" + url.substring(url.indexOf("/images/"))).getPixel(45, 80);
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2), d = 0;
        // Sums the absolute differences of the three colour channels (alpha ignored); under 30
        // counts as the same image.
        for (int shift = 0; shift < 24; shift += 8) d += Math.abs((c >> shift & 255) - (served >> shift & 255));
        return d < 30;
    }

    private SharedPreferences atLimitSince(long lastReset) {
        // "WallpaperPrefs" holds the count and the time of the last reset; commit writes them
        // before the next click.
        SharedPreferences prefs = ctx.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
        prefs.edit().putInt("download_count", 15).putLong("last_reset_time", lastReset).commit();
        return prefs;
    }

    private static void assertOpened(FullscreenActivityOnline v) {
        await(() -> shadowOf(v).peekNextStartedActivity() != null);
        Intent open = AppRun.nextStarted(v);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/*", open.getType());
        // The opened image must be a real file under baseDir/temp, named by the URI's last path
        // segment, that decodes as a bitmap.
        assertNotNull(BitmapFactory.decodeFile(FileUtils.baseDir + "/temp/" + open.getData().getLastPathSegment()));
    }
}
