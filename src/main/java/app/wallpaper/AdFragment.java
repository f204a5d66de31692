package app.wallpaper;

import tasks.BackgroundTask;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.WelvaNex.MateX3.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Owns a pool of three threads that is shut down when the view is destroyed and made anew for the next view.
 */
public class AdFragment extends Fragment {
    public View rootView;
    public RecyclerView recyclerView;
    public ArrayList items;
    public final Random random = new Random();
    public int[] shuffledIndices = null;

    // Pool of three threads for background work
    public ExecutorService executor = Executors.newFixedThreadPool(3);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated before any work is started, so background tasks find it in place.
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        // Background work starts only while isAdded() holds; the handler lets the task post results back
        // on the main thread.
        if (isAdded()) {
            BackgroundTask task = new BackgroundTask(this, 11, mainHandler);
            if (executor.isShutdown()) executor = Executors.newFixedThreadPool(3);
            executor.execute(task);
        }
        
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Shut down executor to release threads
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow interrupts running tasks, so none of them keeps using the view after it
            // is gone.
            executor.shutdownNow();
        }
        super.onDestroyView();
    }
}
