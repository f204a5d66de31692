package app.ads;

import android.app.Dialog;
import android.view.View;

/**
 * OK button of the limit dialogs: closes the dialog (0 FullscreenActivityOnline, 1 ViewPagerFullActivity).
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;
    public DialogDismissListener(Dialog dialog, int mode) {this.dialog = dialog;this.mode = mode;}

    @Override
    public void onClick(View v) {
        // Every mode just dismisses; the mode only records which screen built it.
        dialog.dismiss();
    }
}
