package app.wallpaper;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the corners of the flying wallpaper copy.
 */
public final class ClipOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        // The outline covers the whole view, with a corner radius of 24 raw pixels that is not
        // scaled by density.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 24f);
    }
}
