/*
 * Shows the wallpaper pager's apply dialog in two steps. A mode 0 task only schedules a mode 1
 * copy of itself on the main looper 700 ms later. The mode 1 task hides the pager's loading
 * layout, shows the dialog and gives each of its three options a click listener with that option's
 * number.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.WelvaNex.MateX3.R;
import com.WelvaNex.MateX3.activities.ViewPagerFullActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The pager's apply dialog: mode 0 schedules mode 1 after 700 ms, mode 1 shows the dialog whose
 * options apply the cached wallpaper.
 */
public final class ViewPagerDialogTask implements Runnable {
    public final BitmapTarget owner; public final Activity activity; public final Context context; public final String path;
    public final int mode; // 0 = postDelayed wrapper, 1 = show apply dialog
    public ViewPagerDialogTask(BitmapTarget owner, Activity activity, Context context, String path, int mode) {this.owner = owner;this.activity = activity;this.context = context;this.path = path;this.mode = mode;}

    @Override
    public void run() {
        if (mode == 0) {
            // The main looper's handler makes the mode 1 copy run on the UI thread, whatever
            // thread ran this mode 0 task.
            new Handler(Looper.getMainLooper()).postDelayed(new ViewPagerDialogTask(owner, activity, context, path, 1), 700);
            return;
        }
        // Showing a dialog over a destroyed or finishing activity fails, so the delayed step is
        // dropped if the user left during the 700 ms.
        if (activity.isDestroyed() || activity.isFinishing()) return;
        ViewPagerFullActivity host = (ViewPagerFullActivity) owner.host;
        host.loadingLayout.setVisibility(View.GONE);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_apply, null);
        AlertDialog dialog = new MaterialAlertDialogBuilder(context).setView(dialogView).create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // dialog's default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        LinearLayout m1 = dialogView.findViewById(R.id.milestone_1);
        LinearLayout m2 = dialogView.findViewById(R.id.milestone_2);
        LinearLayout m3 = dialogView.findViewById(R.id.milestone_3);
        int[] options = {R.id.ll_home_screen, R.id.ll_lock_screen, R.id.ll_both_screens};
        for (int i = 0; i < options.length; i++) {
            View option = dialogView.findViewById(options[i]);
            // The options array sets the numbering: index 0, 1, 2 becomes 1 home, 2 lock, 3 both,
            // the flags WallpaperSetTask takes.
            option.setOnClickListener(new ApplyOptionClickListener(host, dialog, m1, context, m3, path, i + 1, m2));
            option.setOnTouchListener(new TouchHighlighter(0));
        }
    }
}
