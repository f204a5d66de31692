/*
 * Tests MainActivity's four-tab screen. The tab layout and the pager move together, a selected
 * tab's custom view is marked by a background and each tab's title is a visible text view. Back
 * first returns to Home and then finishes. The page fragments are found under the tags "f0", "f1"
 * and so on, and the Categories and Home lists fill again when their views are rebuilt.
 * NativeAdLoadedListener is called directly with fake ads to check which parts of the small and
 * media ad layouts it shows, hides or keeps room for.
 */
package com.WelvaNex.MateX3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.WelvaNex.MateX3.activities.CategoryListingActivity;
import com.WelvaNex.MateX3.activities.MainActivity;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

import ads.NativeAdLoadedListener;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.settle();
        return main;
    }

    private static boolean selected(MainActivity main, int tab) {
        // A tab counts as selected when its custom view has a background.
        return main.tabLayout.getTabAt(tab).getCustomView().getBackground() != null;
    }

    private static String title(MainActivity main, int tab) {
        TextView text = main.tabLayout.getTabAt(tab).getCustomView().findViewById(android.R.id.text1);
        // null when the title view is hidden, so a hidden title fails the match against the
        // expected string.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /** The main screen opens on Home; choosing a tab swaps the selected and outlined tab views, each with its title. */
    @Test
    public void opensOnHomeAndSwapsTabViews() {
        MainActivity main = open();
        assertEquals(4, main.tabLayout.getTabCount());
        // The screen opens on position 1, Home, not on the first tab.
        assertEquals(1, main.tabLayout.getSelectedTabPosition());
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(selected(main, 1));
        main.tabLayout.getTabAt(3).select();
        AppRun.settle();
        assertEquals(3, main.viewPager.getCurrentItem());
        String[] titles = {"Categories", "Home", "Online", "More"};
        for (int tab = 0; tab < 4; tab++) {
            // Only tab 3 keeps a background after the switch, so the old Home selection was
            // cleared.
            assertEquals(tab == 3, selected(main, tab));
            assertEquals(titles[tab], title(main, tab));
        }
    }

    /** Back on another tab returns to Home; back on Home leaves. */
    @Test
    public void backReturnsHomeThenLeaves() {
        MainActivity main = open();
        main.viewPager.setCurrentItem(2, false);
        AppRun.settle();
        main.getOnBackPressedDispatcher().onBackPressed();
        AppRun.settle();
        // The first back press on a tab other than Home moves to position 1 and keeps the activity
        // open.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(selected(main, 1));
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The Categories tab lists the bundled categories; a tap opens one; the ads' no-fill hides both ad slots. */
    @Test
    public void categoriesListTheBundledFoldersAndOpenOne() {
        MainActivity main = open();
        main.viewPager.setCurrentItem(0, false);
        AppRun.settle();
        View categories = page(main, 0).getView();
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        // Three bundled categories; row 1 is expected to open the "Ocean" folder.
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        Intent intent = AppRun.nextStarted(main);
        assertEquals(CategoryListingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ocean", intent.getStringExtra("folder"));
        // With no ad filled, the small ad slot on Categories and the media slot on Home are both
        // GONE.
        assertEquals(View.GONE, categories.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.GONE, page(main, 1).getView().findViewById(R.id.media_ad_container).getVisibility());
    }

    /** Categories and Home list again when their view is made anew for the same page, as after a back stack. */
    @Test
    public void keptPagesListAgainWithANewView() {
        MainActivity main = open();
        for (int position = 0; position < 2; position++) {
            Fragment fragment = page(main, position);
            // Detach and attach destroy and rebuild the fragment's view while keeping the
            // instance; commitNow runs each step at once. The list must fill again, with 3
            // categories on page 0 and 9 items on page 1.
            main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            AppRun.settle();
            RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
            assertEquals(position == 0 ? 3 : 9, list.getAdapter().getItemCount());
        }
    }

    private static Fragment page(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /** Both native ad views show what an ad holds and keep out or reserve what it lacks. */
    @Test
    public void nativeAdsShowWhatTheyHold() {
        MainActivity main = open();
        main.viewPager.setCurrentItem(0, false);
        AppRun.settle();
        // {advertiser, icon, body, callToAction, stars} for: a full ad, a rated ad with nothing else, a bare ad
        TestAd[] ads = {new TestAd("Maker", 4.5, "Body", "Install"), new TestAd(null, 4.0, null, null), new TestAd(null, null, null, null)};
        // Rows follow the ads and columns follow the asset order above. The small layout uses GONE
        // for missing advertiser, icon and body, and INVISIBLE for a missing call to action; stars
        // show only when the other assets are absent and a rating exists.
        int[][] small = {{View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE},
                {View.GONE, View.GONE, View.GONE, View.INVISIBLE, View.VISIBLE},
                {View.GONE, View.GONE, View.GONE, View.INVISIBLE, View.GONE}};
        // The media layout keeps room (INVISIBLE) for a missing advertiser and body, and for
        // missing stars too, where the small layout uses GONE.
        int[][] media = {{View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE},
                {View.INVISIBLE, View.GONE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE},
                {View.INVISIBLE, View.GONE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE}};
        // View ids given as literals, one per column, matched by index with the tables above.
        int[] smallIds = {2131296759, 2131296542, 2131296373, 2131296430, 2131296722};
        int[] mediaIds = {2131296760, 2131296545, 2131296374, 2131296431, 2131296723};
        for (int i = 0; i < ads.length; i++) {
            // Each ad is bound in turn into the same page; check asserts a single child, so every
            // bind replaces the one before.
            check(page(main, 0), 1, R.id.native_ad_container, ads[i], smallIds, small[i]);
            check(page(main, 1), 2, R.id.media_ad_container, ads[i], mediaIds, media[i]);
        }
    }

    /**
     * Calls the listener as an ad load would, with mode 1 for the small container and 2 for the
     * media one as passed here, then checks each asset's visibility.
     */
    private static void check(Fragment fragment, int mode, int containerId, TestAd ad, int[] ids, int[] expected) {
        View root = fragment.getView();
        new NativeAdLoadedListener(fragment, mode, new WeakReference<>(root)).onNativeAdLoaded(ad);
        FrameLayout container = root.findViewById(containerId);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        for (int j = 0; j < ids.length; j++) {
            assertEquals("asset " + j + " of ad " + ad.advertiser + "/" + ad.stars, expected[j], container.findViewById(ids[j]).getVisibility());
        }
    }

    /**
     * A fixed headline, no media and no AdChoices; an icon exists only when an advertiser is set,
     * so the bare and rated-only ads lack both.
     */
    private static final class TestAd extends NativeAd {
        final String advertiser, body, callToAction; final Double stars;
        TestAd(String advertiser, Double stars, String body, String callToAction) {
            this.advertiser = advertiser; this.stars = stars; this.body = body; this.callToAction = callToAction;
        }
        @Override public String getHeadline() { return "Headline"; }
        @Override public String getBody() { return body; }
        @Override public String getAdvertiser() { return advertiser; }
        @Override public String getCallToAction() { return callToAction; }
        @Override public Double getStarRating() { return stars; }
        @Override public MediaContent getMediaContent() { return null; }
        @Override public AdChoicesInfo getAdChoicesInfo() { return null; }
        @Override public Image getIcon() {
            return advertiser == null ? null : new Image() {
                @Override public Drawable getDrawable() { return new ColorDrawable(0xff00ff00); }
            };
        }
    }
}
