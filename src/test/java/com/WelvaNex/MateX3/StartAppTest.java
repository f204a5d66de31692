/*
 * Drives the launch flow under Robolectric with native graphics, building each activity from the
 * intent the previous one started so the chain follows real navigation. The splash is built and
 * settled, then its started intent must name the hub and the splash must be finishing. Clicking
 * the hub's start button must start the main activity, which must open on the pager's second page.
 * AppRun settles and captures every screen before its checks.
 */
package com.WelvaNex.MateX3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.WelvaNex.MateX3.activities.ActivityStart;
import com.WelvaNex.MateX3.activities.GoToContent;
import com.WelvaNex.MateX3.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command: the app as a user meets it, splash, then hub, then main screen, each saved as a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @Test
    public void splashLeadsToHubWhichLeadsToMainScreen() throws Exception {
        AppRun.useServer();
        ActivityStart splash = Robolectric.buildActivity(ActivityStart.class).setup().get();
        AppRun.settle();
        AppRun.shot(splash, "1-splash");
        // Runs main-looper work posted up to three seconds ahead, so the splash's handoff to the
        // hub has happened before the started intent is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent toHub = AppRun.nextStarted(splash);
        assertEquals(GoToContent.class.getName(), toHub.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GoToContent hub = Robolectric.buildActivity(GoToContent.class, toHub).setup().get();
        AppRun.settle();
        AppRun.shot(hub, "2-hub");
        hub.findViewById(R.id.buttonStart).performClick();
        Intent toMain = AppRun.nextStarted(hub);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        AppRun.settle();
        AppRun.shot(main, "3-main");
        // Index 1 means the pager opens on its second page.
        assertEquals(1, main.viewPager.getCurrentItem());
    }
}
