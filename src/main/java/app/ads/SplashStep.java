package app.ads;

import android.content.Intent;

import com.WelvaNex.MateX3.activities.ActivityStart;
import com.WelvaNex.MateX3.activities.GoToContent;

import utils.AppUtils;

/**
 * Splash steps: mode 0 fades the splash image in once the content fade is over, mode 1 opens the
 * content hub and closes the splash.
 */
public final class SplashStep implements Runnable {
    public final int mode; // 0 = fade over, 1 = splash time over
    public final ActivityStart activity;
    public SplashStep(ActivityStart activity, int mode) {this.activity = activity;this.mode = mode;}

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // The splash image fades in over 500 ms.
                AppUtils.fadeIn(activity.splashImage).setDuration(500).start();
                break;
            default:
                // A splash that is already closing must not open the hub a second time.
                if (activity.isFinishing()) return;
                // The hub opens before the splash closes, so the task always has a screen.
                activity.startActivity(new Intent(activity, GoToContent.class));
                activity.finish();
                break;
        }
    }
}
