/*
 * Base activity holding one lazily created progress dialog that holds only a spinner. Callers show
 * it with a chosen cancelability and hide it, and the same instance is reused for the activity's
 * whole life.
 */
package ui;

import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base activity: a progress dialog that background work shows and hides.
 */
public class AdHost extends AppCompatActivity {
    public Dialog progressDialog;

    public final boolean isProgressShowing() {
        // Before the first show the dialog is null, and that counts as not showing.
        return progressDialog != null && progressDialog.isShowing();
    }

    public final void setProgressVisible(boolean cancelable, boolean visible) {
        if (!visible) {
            // Hiding a dialog that was never created or is not showing does nothing.
            if (isProgressShowing()) progressDialog.dismiss();
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.setContentView(new ProgressBar(this));
        }
        // Cancelability is set on every show, so the latest caller decides.
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }
}
