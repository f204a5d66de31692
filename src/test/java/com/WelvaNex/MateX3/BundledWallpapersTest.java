/*
 * Robolectric tests, with native graphics, follow the bundled-image path from end to end.
 * CategoryListingActivity lists an asset folder, and a tap starts ViewPagerFullActivity with the
 * list, the asset prefix and a position. The pager's set and download actions then write to the
 * shadow WallpaperManager, to files under FileUtils.baseDir and to the "download_count" and
 * "last_reset_time" prefs. The helpers pump the main looper until a condition holds, and they tell
 * the images apart by matching one sampled pixel against each asset's colour. Interstitials are
 * injected through the static GoToContent fields, which are cleared after every test.
 */
package com.WelvaNex.MateX3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.*;
import android.os.*;
import android.view.View;
import android.widget.*;

import com.WelvaNex.MateX3.activities.*;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import utils.FileUtils;

/** A category's listing and the pager's buttons, on the bundled Ocean images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BundledWallpapersTest {
    /**
     * The order matters: pager position i shows OCEAN.get(i), and assertShows matches a bitmap
     * against each of these names.
     */
    private static final List<String> OCEAN = List.of("coral.png", "pearl.png", "wave.png");
    private static final String PREFIX = "file:///android_asset/Ocean/";
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), the length of the download-limit window.
     */
    private static final long DAY = 86400000L;
    /**
     * Used only to read back the shadow wallpaper bitmap stored under each flag.
     */
    private static final int HOME = WallpaperManager.FLAG_SYSTEM, LOCK = WallpaperManager.FLAG_LOCK;

    @After
    public void clearAds() {
        // The ad fields are static, so they outlive a test; an ad left behind would send a later
        // test's load through the overlay-and-ad path.
        GoToContent.interstitialAd = null;
        GoToContent.secondInterstitialAd = null;
    }

    /** The listing shows the folder's images, and a tap opens the pager at the tapped position. */
    @Test
    public void listingShowsFolderAndTapOpensPagerAtPosition() throws Exception {
        CategoryListingActivity list = Robolectric.buildActivity(CategoryListingActivity.class,
                new Intent(app(), CategoryListingActivity.class).putExtra("folder", "Ocean")).setup().get();
        // Waits until all three rows are laid out and each ImageView has a drawable, so the click
        // below lands on a bound row.
        await(() -> list.recyclerView.getChildCount() == 3 && Arrays.stream(new int[] {0, 1, 2}).allMatch(i ->
                ((ImageView) list.recyclerView.getChildAt(i).findViewById(R.id.image)).getDrawable() != null));
        // Compared as sets because the listing's order isn't asserted; only the pairing of a row
        // with list.items is checked below.
        assertEquals(Set.copyOf(OCEAN), Set.copyOf(list.items));
        list.recyclerView.getChildAt(2).performClick();
        Intent toPager = AppRun.nextStarted(list);
        assertEquals(ViewPagerFullActivity.class.getName(), toPager.getComponent().getClassName());
        // The pager gets the listing's own order, so its position 2 names the same image as the
        // tapped row 2.
        assertEquals(list.items, toPager.getStringArrayListExtra("wallpapers"));
        assertEquals(PREFIX, toPager.getStringExtra("prefix"));
        // Builds the pager from the captured intent, to check that the tapped position reaches the
        // ViewPager.
        assertEquals(2, Robolectric.buildActivity(ViewPagerFullActivity.class, toPager).setup().get().viewPager.getCurrentItem());
    }

    /** Each apply-dialog option (home, lock, both) sets the shown image for its flags, toasts and closes. */
    @Test
    public void applyDialogSetsHomeLockAndBoth() throws Exception {
        int[] options = {R.id.ll_home_screen, R.id.ll_lock_screen, R.id.ll_both_screens};
        // Expected names after pressing option i on pager position i. The wallpaper manager keeps
        // its state across iterations: i=0 sets home to coral and leaves lock unset; i=1 sets lock
        // to pearl while home stays coral; i=2 sets both to wave.
        String[] home = {"coral.png", "coral.png", "wave.png"}, lock = {null, "pearl.png", "wave.png"};
        for (int i = 0; i < 3; i++) {
            ViewPagerFullActivity pager = pager(i);
            pager.findViewById(R.id.setWallpaperBtn).performClick();
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog apply = ShadowDialog.getLatestDialog();
            // Home-only changes the home bitmap, while lock and both change the lock one, so that
            // flag is watched.
            int flag = i == 0 ? HOME : LOCK;
            // await compares by reference, so any newly stored bitmap counts as the change, even
            // one with the same pixels.
            Bitmap before = held(flag);
            apply.findViewById(options[i]).performClick();
            await(() -> held(flag) != before);
            assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
            assertTrue(pager.isFinishing());
            assertFalse(apply.isShowing());
            assertShows(held(HOME), home[i]);
            assertShows(held(LOCK), lock[i]);
        }
    }

    /** Without an ad loadWithDelay loads at once: long-press sheet rows set home/lock with no overlay and no wait. */
    @Test
    public void optionsSheetLoadsDirectlyWithoutAd() throws Exception {
        int[] rows = {R.id.homeScreen, R.id.lockScreen}, flags = {HOME, LOCK};
        for (int i = 0; i < 2; i++) {
            ViewPagerFullActivity pager = pager(i);
            assertTrue(pager.findViewById(R.id.setWallpaperBtn).performLongClick());
            // Marks the start, to show below that the load did not take the 3 s wait that the ad
            // path uses.
            long start = SystemClock.uptimeMillis();
            ShadowDialog.getLatestDialog().findViewById(rows[i]).performClick();
            // limitLayout is the overlay of the ad path; staying GONE right after the click shows
            // that the load began directly.
            assertEquals(View.GONE, pager.limitLayout.getVisibility());
            int flag = flags[i];
            await(() -> held(flag) != null);
            assertTrue(SystemClock.uptimeMillis() - start < 3000);
            assertShows(held(flag), OCEAN.get(i));
            assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
            assertTrue(pager.isFinishing());
        }
        // Home still holds coral from i=0, because the i=1 row set only the lock screen.
        assertShows(held(HOME), "coral.png");
    }

    /** A download saves the shown image in the pictures folder and counts it. */
    @Test
    public void downloadSavesFileAndCountsIt() throws Exception {
        ViewPagerFullActivity pager = pager(1);
        // A snapshot taken before the download, so the new file is found as the difference.
        List<File> before = saved();
        pager.findViewById(R.id.downloadBtn).performClick();
        assertDownloaded(pager, before);
    }

    /** At 15 downloads the limit dialog shows the time left, nothing is saved, and OK closes it. */
    @Test
    public void limitDialogShowsTimeLeft() {
        ViewPagerFullActivity pager = pager(0);
        // The reset falls due 2 h 5 min 30 s from now (DAY minus the elapsed time), which the
        // dialog shows as 02:05, without the seconds.
        long lastReset = System.currentTimeMillis() - DAY + (2 * 60 + 5) * 60000L + 30000L;
        // commit writes at once, so the click below already sees the count at the limit of 15.
        pager.prefs.edit().putInt("download_count", 15).putLong("last_reset_time", lastReset).commit();
        pager.findViewById(R.id.downloadBtn).performClick();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals("It will reset in 02:05.", ((TextView) limit.findViewById(R.id.resetTimeTextView)).getText().toString());
        // Runs any posted work, to show that no download slipped through and the count stays at
        // 15.
        AppRun.settle();
        assertEquals(15, pager.prefs.getInt("download_count", -1));
        limit.findViewById(R.id.ok_button).performClick();
        assertFalse(limit.isShowing());
    }

    /** 24 h after the last reset the count starts over and the download goes ahead. */
    @Test
    public void limitResetsAfter24Hours() throws Exception {
        ViewPagerFullActivity pager = pager(2);
        // Exactly one day old, which is enough for the count to start over.
        pager.prefs.edit().putInt("download_count", 15).putLong("last_reset_time", System.currentTimeMillis() - DAY).commit();
        List<File> before = saved();
        pager.findViewById(R.id.downloadBtn).performClick();
        // No dialog at all: neither the limit dialog nor anything else showed before the download.
        assertNull(ShadowDialog.getLatestDialog());
        // assertDownloaded waits for a count of 1, so the 15 must have been reset to 0 before this
        // download was counted.
        assertDownloaded(pager, before);
    }

    /** With an interstitial the overlay shows for 3 s, then the ad runs, and its dismissal goes on to the load. */
    @Test
    public void interstitialOverlayThenAdThenLoad() throws Exception {
        TestAd ad = new TestAd();
        GoToContent.interstitialAd = ad;
        ViewPagerFullActivity pager = pager(1);
        List<File> before = saved();
        pager.findViewById(R.id.downloadBtn).performClick();
        assertEquals(View.VISIBLE, pager.limitLayout.getVisibility());
        // At 2.9 s the ad hasn't shown; after another 0.2 s it has. This puts the overlay's delay
        // between 2.9 s and 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, ad.shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, ad.shown);
        assertEquals(View.GONE, pager.limitLayout.getVisibility());
        AppRun.settle();
        // While the ad is up nothing is saved; only its dismissal callback, fired below, lets the
        // download run.
        assertEquals(before, saved());
        ad.callback.onAdDismissedFullScreenContent();
        assertDownloaded(pager, before);
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the pager on the three Ocean assets at the given position, then settles its start-up
     * work.
     */
    private static ViewPagerFullActivity pager(int position) {
        Intent intent = new Intent(app(), ViewPagerFullActivity.class).putStringArrayListExtra("wallpapers", new ArrayList<>(OCEAN))
                .putExtra("position", position).putExtra("prefix", PREFIX);
        ViewPagerFullActivity pager = Robolectric.buildActivity(ViewPagerFullActivity.class, intent).setup().get();
        AppRun.settle();
        return pager;
    }

    /**
     * Up to 1000 rounds, each advancing the looper clock by 10 ms and sleeping 20 ms of real time
     * so that work on other threads can post back. The final assert fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<File> saved() {
        File[] files = new File(FileUtils.baseDir).listFiles();
        // listFiles gives null when the folder doesn't exist yet, which counts as no saved files.
        return files == null ? List.of() : Arrays.asList(files);
    }

    private static Bitmap held(int flag) {
        // null when nothing has been set under that flag.
        return shadowOf(WallpaperManager.getInstance(app())).getBitmap(flag);
    }

    private static void assertDownloaded(ViewPagerFullActivity pager, List<File> before) throws Exception {
        await(() -> pager.prefs.getInt("download_count", 0) == 1);
        // Copied into an ArrayList because removeAll needs a list that can change.
        List<File> after = new ArrayList<>(saved());
        after.removeAll(before);
        assertEquals(1, after.size());
        try (InputStream in = new FileInputStream(after.get(0))) {
            // The saved file must hold the image at the pager's current position.
            assertShows(BitmapFactory.decodeStream(in), OCEAN.get(pager.viewPager.getCurrentItem()));
        }
        assertEquals("Wallpaper downloaded", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Samples the bitmap at (w/18, h/32) and checks it against pixel (5,5) of each Ocean asset,
     * summing the absolute differences of the three colour channels (shifts 0, 8 and 16; alpha is
     * ignored). A sum under 30 names that asset. For example, 0xFF1020F0 against 0xFF1525EA gives
     * 6+5+5 = 16, a match. A null image gives null, and a bitmap that matches nothing stays "?",
     * so the assert fails.
     */
    private static void assertShows(Bitmap image, String name) throws IOException {
        String shown = image == null ? null : "?";
        int got = image == null ? 0 : image.getPixel(image.getWidth() / 18, image.getHeight() / 32);
        for (String n : OCEAN) {
            try (InputStream in = app().getAssets().open("Ocean/" + n)) {
                int want = BitmapFactory.decodeStream(in).getPixel(5, 5), d = 0;
                for (int s = 0; s <= 16; s += 8) d += Math.abs((want >> s & 0xff) - (got >> s & 0xff));
                if (image != null && d < 30) shown = n;
            }
        }
        assertEquals(name, shown);
    }

    /**
     * Counts show calls and keeps the callback, so a test can fire the dismissal itself.
     */
    private static final class TestAd extends InterstitialAd {
        int shown;
        FullScreenContentCallback callback;

        @Override public void show(Activity activity) { shown++; }

        @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
    }
}
