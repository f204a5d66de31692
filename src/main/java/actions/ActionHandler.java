package actions;

import android.util.Log;

/**
 * Mode 27 hears which button of the rate prompt was pressed; mode 7 is the parameter set of the
 * consent request.
 */
public final class ActionHandler {
    public final int mode;
    public ActionHandler(int mode) {this.mode = mode;}

    /**
     * Only logs the index of the pressed button; the mode plays no part here.
     */
    public void onClickButton(int which) {
        Log.d("RateDialog", "Rate button pressed: " + which);
    }
}
