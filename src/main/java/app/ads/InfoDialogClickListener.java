/*
 * Click handler for the info sheet's rows. Each row closes the sheet; mode 0 also closes the
 * viewer.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import com.WelvaNex.MateX3.activities.FullscreenActivityOnline;

/**
 * Info sheet rows: 0 returns to the wallpaper's category, 1 closes the sheet.
 */
public final class InfoDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final FullscreenActivityOnline activity;
    public final Dialog dialog;
    public InfoDialogClickListener(FullscreenActivityOnline activity, int mode, Dialog dialog) {this.activity = activity;this.mode = mode;this.dialog = dialog;}

    @Override
    public void onClick(View v) {
        // Dismissing first keeps the sheet from outliving its activity when mode 0 finishes it.
        dialog.dismiss();
        // Finishing the viewer returns to whichever screen opened it.
        if (mode == 0) activity.finish();
    }
}
