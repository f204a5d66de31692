/*
 * Full-screen callback for the ad held in GoToContent.secondInterstitialAd. Dismissal and a
 * failure to show lead to the same steps: the slot is cleared, the apply dialog is closed, and the
 * wallpaper at path is set with flags through wallpaperManager. Mode 0 then calls
 * FullscreenActivityOnline.onWallpaperSet. Any other mode calls setWallpaperAsync on the
 * ViewPagerFullActivity host and then finishWithToast. The other callbacks only log under the
 * screen's tag.
 */
package app.ads;

import android.app.WallpaperManager;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.WelvaNex.MateX3.activities.FullscreenActivityOnline;
import com.WelvaNex.MateX3.activities.GoToContent;
import com.WelvaNex.MateX3.activities.ViewPagerFullActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullscreenAdCallback extends FullScreenContentCallback {
    public final int mode; // 0 = FullscreenActivityOnline, 1 = ViewPagerFullActivity
    public final AppCompatActivity host;
    public final AlertDialog dialog; public final Context context; public final WallpaperManager wallpaperManager; public final String path; public final int flags;
    /**
     * host is read only in the non-zero mode, where it must be a ViewPagerFullActivity; mode 0
     * uses static helpers and ignores it.
     */
    public FullscreenAdCallback(AppCompatActivity host,AlertDialog dialog,Context context,WallpaperManager wallpaperManager,String path,int flags,int mode){this.mode = mode;this.host=host;this.dialog=dialog;this.context = context;this.wallpaperManager=wallpaperManager;this.path=path;this.flags=flags;}

    @Override
    public void onAdClicked() {
        switch(mode) {
            case 0: Log.d("FullscreenActivityOnline", "Ad was clicked."); break;
            default: Log.d("ViewPagerFullActivity", "Ad was clicked."); break;
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        switch(mode){
            case 0:
                Log.d("FullscreenActivityOnline", "Ad dismissed fullscreen content.");
                // Clearing the static slot stops the used ad from being shown again. It also lets
                // AdLoadTask's mode 0 see null and request a new ad, once its per-activity flag is
                // unset.
                GoToContent.secondInterstitialAd=null;
                FullscreenActivityOnline.dismissDialogSafely(dialog,context);
                // The chosen wallpaper is applied after the ad closes, so the user's option still
                // takes effect.
                FullscreenActivityOnline.setWallpaperAsync(flags,wallpaperManager,context,path);
                FullscreenActivityOnline.onWallpaperSet(context);
                break;
            default:
                Log.d("ViewPagerFullActivity", "Ad dismissed fullscreen content.");
                GoToContent.secondInterstitialAd=null;
                ViewPagerFullActivity.dismissDialogSafely(dialog,context);
                ((ViewPagerFullActivity)host).setWallpaperAsync(flags,wallpaperManager,context,path);
                ViewPagerFullActivity.finishWithToast(context);
                break;}
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        switch (mode){
            case 0:
                Log.e("FullscreenActivityOnline", "Ad failed to show fullscreen content.");
                // The failure path repeats the dismissal steps, so the wallpaper is still set and
                // the dialog closed when the ad can't be shown.
                GoToContent.secondInterstitialAd=null;
                FullscreenActivityOnline.dismissDialogSafely(dialog,context);
                FullscreenActivityOnline.setWallpaperAsync(flags,wallpaperManager,context,path);
                FullscreenActivityOnline.onWallpaperSet(context);
                break;
            default:
                Log.e("ViewPagerFullActivity", "Ad failed to show fullscreen content.");
                GoToContent.secondInterstitialAd=null;
                ViewPagerFullActivity.dismissDialogSafely(dialog,context);
                ((ViewPagerFullActivity)host).setWallpaperAsync(flags,wallpaperManager,context,path);
                ViewPagerFullActivity.finishWithToast(context);
                break;}
    }

    @Override
    public void onAdImpression() {
        switch(mode) {
            case 0: Log.d("FullscreenActivityOnline", "Ad recorded an impression."); break;
            default: Log.d("ViewPagerFullActivity", "Ad recorded an impression."); break;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        switch(mode) {
            case 0: Log.d("FullscreenActivityOnline", "Ad showed fullscreen content."); break;
            default: Log.d("ViewPagerFullActivity", "Ad showed fullscreen content."); break;
        }
    }
}
