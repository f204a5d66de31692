package handlers;

import android.view.View;

import androidx.activity.ComponentActivity;

/**
 * Mode 3: the header's back arrow, handled as a back press.
 */
public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final ComponentActivity activity;
    public ClickListener(int mode, ComponentActivity activity) {this.mode = mode;this.activity = activity;}

    @Override
    public void onClick(View v) {
        // Going through the dispatcher runs the registered back callbacks first, as a system back
        // press does.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
