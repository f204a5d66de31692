/*
 * Touch listener that changes a view's scale or alpha while it is pressed and restores both on
 * release or cancel. It never consumes the event.
 */
package app.ads;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback that leaves the click to the view: mode 0 shrinks the view, modes 1 and 2 dim it.
 */
public final class TouchHighlighter implements View.OnTouchListener {
    public final int mode;
    public TouchHighlighter(int mode) {this.mode = mode;}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == 0) {
                    v.setScaleX(0.95f);
                    v.setScaleY(0.95f);
                } else {
                    // Mode 1 dims to 0.5 and any other non-zero mode dims to 0.7.
                    v.setAlpha(mode == 1 ? 0.5f : 0.7f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Scale and alpha are both reset whatever the mode, since only one of them was
                // changed.
                v.setScaleX(1f);
                v.setScaleY(1f);
                v.setAlpha(1f);
                break;
        }
        // Returning false lets the view still handle the touch and fire its click.
        return false;
    }
}
