/*
 * Glide target that receives a bitmap decoded at a fixed size and, by mode, works with one of two
 * screens. Mode 0 uses FullscreenActivityOnline's loadingOverlay, and any other value uses
 * ViewPagerFullActivity's loadingLayout. A ready bitmap goes to a BitmapTask on a new thread pool,
 * which saves it and then shows the matching apply dialog. When the load is cleared, or the bitmap
 * has already been recycled, the screen's loading view is hidden instead.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.WelvaNex.MateX3.activities.FullscreenActivityOnline;
import com.WelvaNex.MateX3.activities.ViewPagerFullActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BitmapTarget extends CustomTarget<Bitmap>{
    public final int mode;
    public final AppCompatActivity host;
    public final Context context;
    /**
     * host must be the activity that matches mode, because the callbacks cast it without checking.
     * In mode 0, context is also cast to Activity.
     */
    public BitmapTarget(AppCompatActivity host,int width,int height,Context context,int mode){super(width,height);this.mode=mode;this.host=host;this.context=context;}
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        switch(mode){
            case 0:
                // In mode 0 the overlay is hidden only while the context activity is neither
                // destroyed nor finishing. Mode 1 hides its layout without this check.
                Activity a=(Activity)context;
                if (!a.isDestroyed() && !a.isFinishing())
                    ((FullscreenActivityOnline)host).loadingOverlay.setVisibility(View.GONE);
                break;
            default:
                ((ViewPagerFullActivity)host).loadingLayout.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        switch(mode){
            case 0:
                // A recycled bitmap can't be compressed, so the task is not started and the
                // loading view is hidden right away.
                if (resource.isRecycled()) {
                    Log.e("TAG", "Bitmap is invalid or already recycled");
                    ((FullscreenActivityOnline)host).loadingOverlay.setVisibility(View.GONE);
                    return;
                }
                // Each ready bitmap gets its own pool. BitmapTask shuts the pool down in its
                // finally block after the single save.
                ExecutorService executor = Executors.newCachedThreadPool();
                executor.execute(new BitmapTask(this, resource, context, executor,0));
                break;
            default:
                if (resource.isRecycled()) {
                    Log.e("TAG", "Bitmap is invalid or already recycled");
                    ((ViewPagerFullActivity)host).loadingLayout.setVisibility(View.GONE);
                    return;
                }
                executor = Executors.newCachedThreadPool();
                executor.execute(new BitmapTask(this, resource, context, executor,1));
                break;
        }
    }
}
