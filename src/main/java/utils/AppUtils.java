package utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * App helpers: the fade-in of the splash and the apply dialog, and the rate prompt's preferences.
 */
public final class AppUtils {
    /** A fade and slight zoom in of the view; the caller sets the duration and starts it. */
    public static AnimatorSet fadeIn(View view) {
        AnimatorSet set = new AnimatorSet();
        // Starts transparent at 90% size, scaling about the view's pivot.
        set.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f));
        return set;
    }

    public static SharedPreferences ratePrefs(Context context) {
        // Mode 0 is MODE_PRIVATE. The rate prompt's keys are read from and written to this file by
        // name.
        return context.getSharedPreferences("android_rate_pref_file", 0);
    }
}
