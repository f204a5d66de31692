package com.WelvaNex.MateX3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

import app.wallpaper.RetrofitProvider;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import server.WallpaperServer;

/** Test helpers: the wallpaper stand-in server, the main looper, and screenshots of a screen. */
public final class AppRun {
    public static WallpaperServer server;

    /** Starts the stand-in server on the host of the setting "wallpaper.host" and points the app at it. */
    public static void useServer() {
        // The server starts once per JVM and is reused across tests; port 0 lets the system pick a
        // free port.
        if (server == null) {
            server = WallpaperServer.start(System.getProperty("wallpaper.host", "127.0.0.1"), 0, new File("stubs/images"));
        }
        // Retrofit callbacks are posted to the main looper, so they run when a test idles it.
        Executor main = command -> new android.os.Handler(Looper.getMainLooper()).post(command);
        RetrofitProvider.retrofit = new Retrofit.Builder().baseUrl(server.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).callbackExecutor(main).build();
    }

    /** Runs the main looper until background work and what it posts have settled. */
    public static void settle() {
        // Looper idling alternates with real sleeps. Background threads need wall-clock time, and
        // what they post needs the looper: 30 rounds of 50 ms give about 1.5 s.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs what was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Saves the activity's screen as target/screens/NAME.png. */
    public static void shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + name + ": " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
