/*
 * Fragment that fills its grid on a single-thread executor. Each time its view is created it
 * queues a mode 12 BackgroundTask, which reads the bundled assets and posts the result back to the
 * main looper. Destroying the view shuts that executor down.
 */
package app.wallpaper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.WelvaNex.MateX3.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.BackgroundTask;

/**
 * The Home tab: every bundled wallpaper, with a media native ad above them.
 */
public class MediaAdFragment extends Fragment {
    public View rootView;
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // onDestroyView shuts the executor down, and a shut-down executor rejects new tasks, so a
        // view created again needs a fresh executor.
        if (executor.isShutdown()) executor = Executors.newSingleThreadExecutor();
        executor.execute(new BackgroundTask(this, 12, new Handler(Looper.getMainLooper())));
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // shutdownNow interrupts a listing still under way. A result already posted is dropped by
        // BackgroundTask's own isAdded check.
        executor.shutdownNow();
        super.onDestroyView();
    }
}
