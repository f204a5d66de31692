/*
 * Click listener shared by the rate prompt's three buttons. Its mode selects which key it writes
 * to the rate preferences, and all three paths save through one editor with a single apply.
 */
package rating;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Date;

import actions.ActionHandler;
import app.ads.NavigationClickListener;
import utils.AppUtils;

/**
 * Buttons of the rate prompt: 0 opens the store page and stops the prompt, 1 reminds a day later,
 * 2 stops the prompt.
 */
public final class RateDialogListener implements DialogInterface.OnClickListener {
    public final int mode; // 0 = rate now, 1 = remind me later, 2 = no, thanks
    public final ActionHandler handler;
    public final Activity activity;
    /**
     * Only mode 0 uses the handler. The second constructor, which leaves it null, serves modes 1
     * and 2.
     */
    public RateDialogListener(ActionHandler handler, Activity activity) {this.mode = 0;this.handler = handler;this.activity = activity;}
    public RateDialogListener(int mode, Activity activity) {this.mode = mode;this.handler = null;this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = AppUtils.ratePrefs(activity).edit();
        switch (mode) {
            case 0:
                handler.onClickButton(which);
                // NavigationClickListener mode 0 is the same action MoreFragment attaches to its
                // rate button.
                new NavigationClickListener(activity, 0).onClick(null);
                editor.putBoolean("android_rate_is_agree_show_dialog", false);
                break;
            case 1:
                // Stores the current time in milliseconds since the epoch as the start of the
                // remind interval.
                editor.putLong("android_rate_remind_interval", new Date().getTime());
                break;
            // Mode 2, and any other value, turns the prompt off.
            default:
                editor.putBoolean("android_rate_is_agree_show_dialog", false);
                break;
        }
        // apply writes asynchronously. Whichever single key the switch set is saved with it.
        editor.apply();
    }
}
