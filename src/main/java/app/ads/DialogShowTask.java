/*
 * Shows the wallpaper apply dialog for FullscreenActivityOnline in two steps. Mode 0, posted to
 * the UI thread by BitmapTask, schedules a mode 1 copy 700 ms later on the main looper. Mode 1
 * hides the loading overlay, inflates the dialog with its three options and fades in the card.
 * Each option gets an ApplyOptionClickListener with the cached image path and an option code, plus
 * a TouchHighlighter for press feedback.
 */
package app.ads;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.WelvaNex.MateX3.R;
import com.WelvaNex.MateX3.activities.FullscreenActivityOnline;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Objects;

import utils.AppUtils;

public final class DialogShowTask implements Runnable{
    public final Activity activity; public final Context context; public final String path;
    public final int mode; // 0 = postDelayed wrapper, 1 = show apply dialog
    /**
     * owner.host must be a FullscreenActivityOnline, because mode 1 casts it directly.
     */
    public DialogShowTask(BitmapTarget owner,Activity activity,Context context,String path,int mode){this.mode=mode;this.owner=owner;this.activity=activity;this.context=context;this.path=path;}
    public final BitmapTarget owner;
    @Override
    public void run() {
        switch(mode){
            // The delayed copy keeps the same owner, activity, context and path; only the mode
            // changes.
            case 0:new Handler(Looper.getMainLooper()).postDelayed(new DialogShowTask(owner,activity,context,path,1),700);break;
            default:
                // The activity may have closed during the 700 ms delay, so mode 1 returns without
                // touching any views in that case.
                if (activity.isDestroyed() || activity.isFinishing())return;
                FullscreenActivityOnline host=(FullscreenActivityOnline)owner.host;
                host.loadingOverlay.setVisibility(View.GONE);
                View dialogView=LayoutInflater.from(context).inflate(R.layout.dialog_apply,null);
                MaterialAlertDialogBuilder builder=new MaterialAlertDialogBuilder(context);
                builder.setView(dialogView);
                CardView card=dialogView.findViewById(R.id.card);
                LinearLayout l1=dialogView.findViewById(R.id.ll_home_screen);
                LinearLayout l2=dialogView.findViewById(R.id.ll_lock_screen);
                LinearLayout l3=dialogView.findViewById(R.id.ll_both_screens);
                LinearLayout m1=dialogView.findViewById(R.id.milestone_1);
                LinearLayout m2=dialogView.findViewById(R.id.milestone_2);
                LinearLayout m3=dialogView.findViewById(R.id.milestone_3);
                // The view must be attached to the builder before create() builds the dialog.
                AlertDialog dialog=builder.create();
                Window window=dialog.getWindow();
                // The window must exist so that its background can be made transparent and the
                // card's own shape shows. If it is missing, this throws NullPointerException
                // before the dialog is shown.
                Objects.requireNonNull(window);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                AnimatorSet anim=AppUtils.fadeIn(card);
                // Duration and easing are set only when the set returned by fadeIn isn't already
                // running, so a running animation is not restarted.
                if (!anim.isRunning()) {
                    anim.setDuration(400);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.start();
                }
                // The rows pass codes 1, 2 and 3 in the order home screen, lock screen, both
                // screens. Each listener also gets the dialog and the three milestone views.
                l1.setOnClickListener(new ApplyOptionClickListener(host,dialog,m1,context,m3,path,1,m2));
                l2.setOnClickListener(new ApplyOptionClickListener(host,dialog,m1,context,m3,path,2,m2));
                l3.setOnClickListener(new ApplyOptionClickListener(host,dialog,m1,context,m3,path,3,m2));
                l1.setOnTouchListener(new TouchHighlighter(0));
                l2.setOnTouchListener(new TouchHighlighter(0));
                l3.setOnTouchListener(new TouchHighlighter(0));
                break;
        }
    }
}
