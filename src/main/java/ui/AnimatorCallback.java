package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.wallpaper.WallpaperFragment;

/**
 * Mode 2: removes the flying copy of a wallpaper once its move to the spinner ends.
 */
public final class AnimatorCallback extends AnimatorListenerAdapter {
    public final int mode;
    public final WallpaperFragment fragment;
    public final View view;
    public AnimatorCallback(WallpaperFragment fragment, int mode, View view) {this.fragment = fragment;this.mode = mode;this.view = view;}

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also follows a cancel, so a cancelled move removes the copy too; without
        // a container nothing is removed.
        if (fragment.adContainer != null) fragment.adContainer.removeView(view);
    }
}
