package ads;

import android.app.Dialog;
import android.view.View;

import com.WelvaNex.MateX3.activities.ViewPagerFullActivity;

/**
 * Options sheet rows: 0 sets the current wallpaper on the home screen, 1 on the lock screen.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final int mode;
    public final ViewPagerFullActivity activity;
    public final Dialog sheet;
    public OptionClickListener(ViewPagerFullActivity activity, Dialog sheet, int mode) {this.activity = activity;this.sheet = sheet;this.mode = mode;}

    @Override
    public void onClick(View v) {
        // The sheet closes before the load starts; any mode but 0 sets the lock screen.
        sheet.dismiss();
        activity.loadWithDelay(mode == 0 ? "home" : "lock");
    }
}
