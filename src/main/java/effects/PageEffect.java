/*
 * Page transformer usable by both ViewPager and ViewPager2. Each page's scale follows its distance
 * from the centre, down to a floor of MIN_SCALE, and its alpha is mapped linearly from that scale.
 */
package effects;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Zoom-out page transition, for ViewPager2 (mode 6) and ViewPager (mode 8): pages leaving the
 * centre shrink and fade.
 */
public final class PageEffect implements ViewPager.PageTransformer, ViewPager2.PageTransformer {
    public static final float MIN_SCALE = 0.85f;
    public final int mode;
    public PageEffect(int mode) {this.mode = mode;}

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Positions beyond ±1 are pages fully off screen, so they are hidden and left unscaled.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Alpha runs from 0.5 at MIN_SCALE to 1 at full size. For example, position 0.1 gives
        // scale 0.9 and alpha 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67, while position 0.5 is held at
        // scale 0.85 with alpha 0.5.
        page.setAlpha(0.5f + (scale - MIN_SCALE) / (1 - MIN_SCALE) * 0.5f);
    }
}
