/*
 * Background and UI-thread work for a finished bitmap, chosen by mode and by which constructor was
 * used. Modes 0 and 1 run on BitmapTarget's pool: they save the bitmap to the cache through the
 * host activity, post the matching dialog task to the UI thread, and hide the loading view on
 * IOException. Mode 2 writes a JPEG into a temp folder and then posts a mode 3 instance of this
 * class. That instance reports the outcome through an AdHost by opening the file or showing a
 * toast.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.WelvaNex.MateX3.activities.FullscreenActivityOnline;
import com.WelvaNex.MateX3.activities.ViewPagerFullActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;

import com.bumptech.glide.request.target.CustomTarget;

import ui.AdHost;
import utils.FileUtils;

public final class BitmapTask implements Runnable{
    public final int mode; // 0 = FullscreenActivityOnline, 1 = ViewPagerFullActivity, 2 = save to temp file, 3 = report result
    /**
     * The three untyped fields change meaning with mode. For 0 and 1 they hold the BitmapTarget,
     * the bitmap and the executor; for 2 the file name, the bitmap and the AdHost; for 3 the
     * AdHost, the error message and the File.
     */
    public final Object owner; public final Object payload; public final Object worker;
    public BitmapTask(Bitmap b, String n, Context c, AdHost a){this.mode=2;this.owner=n;this.payload=b;this.worker=a;this.context=c;}
    public final Context context;
    public BitmapTask(CustomTarget<Bitmap> self, Bitmap resource, Context context, ExecutorService executor,int mode){this.mode=mode;owner=self;payload=resource;this.context=context;worker=executor;}
    public BitmapTask(AdHost a, String m, File f, Context c){this.mode=3;this.owner=a;this.payload=m;this.worker=f;this.context=c;}
    @Override
    public void run() {
        switch(mode){
            case 0:
                // The dialog task is posted only if the activity is still alive. The executor is
                // shut down in finally on every outcome.
                FullscreenActivityOnline a0=(FullscreenActivityOnline)((BitmapTarget)owner).host;Bitmap b0=(Bitmap)payload;Context c0=context;ExecutorService e0=(ExecutorService)worker;try {String p=FullscreenActivityOnline.saveBitmapToCache(a0, b0, c0);Activity act=(Activity)c0;if (!act.isDestroyed() && !act.isFinishing())act.runOnUiThread(new DialogShowTask((BitmapTarget)owner,act,c0,p,0));} catch (IOException e){Log.e("TAG", "Error saving bitmap to cache", e);a0.runOnUiThread(()->a0.loadingOverlay.setVisibility(View.GONE));} finally {e0.shutdown();}break;
            case 1:
                ViewPagerFullActivity a1=(ViewPagerFullActivity)((BitmapTarget)owner).host;Bitmap b1=(Bitmap)payload;Context c1=context;ExecutorService e1=(ExecutorService)worker;try{String p=ViewPagerFullActivity.saveBitmapToCache(a1,b1,c1);Activity act=(Activity)c1;if (!act.isDestroyed() && !act.isFinishing())act.runOnUiThread(new ViewPagerDialogTask((BitmapTarget)owner,act,c1,p,0));}catch (IOException e){Log.e("TAG", "Error saving bitmap to cache", e);a1.runOnUiThread(()->a1.loadingLayout.setVisibility(View.GONE));} finally {e1.shutdown();}break;
            case 2:
                // An image narrower than 2160 or shorter than 4800 is stretched to exactly
                // 2160x4800. For example, 1080x2400 becomes 2160x4800, while 2400x5000 is written
                // as it is. Any exception or OutOfMemoryError is turned into its message. f2 stays
                // null if the failure comes before the file is named.
                Bitmap b2=(Bitmap)payload;File f2=null;String m2=null;try{if(b2.getWidth()<2160||b2.getHeight()<4800)b2=Bitmap.createScaledBitmap(b2,2160,4800,true);File d=new File(FileUtils.baseDir+"/temp");if(!d.exists()&&!d.mkdirs()){Log.e("ImageFunctions","Failed to create directories: "+d.getAbsolutePath());throw new IOException("Cannot create "+d.getAbsolutePath());}File f=new File(d,(String)owner);f2=f;if(Build.VERSION.SDK_INT>=26){try(OutputStream os=Files.newOutputStream(f.toPath())){b2.compress(Bitmap.CompressFormat.JPEG,100,os);}}}catch(Exception|OutOfMemoryError e){m2=e.getMessage();}((Activity)context).runOnUiThread(new BitmapTask((AdHost)worker,m2,f2,context));break;
            default:
                // The file is opened only when no message was recorded and a file is present.
                // Otherwise the message is shown in a toast.
                AdHost a3=(AdHost)owner;if(a3.isProgressShowing())a3.setProgressVisible(true,false);String m3=(String)payload;Context c3=context;if(m3==null&&worker!=null){FileUtils.openFile(c3,((File)worker).getAbsolutePath());break;}Toast.makeText(c3,"Failed: "+m3,Toast.LENGTH_SHORT).show();break;

        }
    }
}
