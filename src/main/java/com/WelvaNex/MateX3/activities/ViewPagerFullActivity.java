/*
 * Shows the wallpapers named in the launching intent full screen in a swipeable ViewPager, loading
 * each one from urlPrefix plus its name. onCreate reads the intent and wires the back, share,
 * set-wallpaper and download buttons to ActionClickListener with action codes 0 to 3. The other
 * methods are helpers that keep a 15-per-day download limit in the "WallpaperPrefs"
 * SharedPreferences, load bitmaps with Glide into target objects, cache a bitmap as a JPEG, set
 * the wallpaper on a worker thread and show dialogs. They share the fields set in onCreate, so
 * they depend on onCreate having passed its early return for an empty list.
 */
package com.WelvaNex.MateX3.activities;

import tasks.LoadDelayRunnable;

import ads.ActionClickListener;
import app.ads.BackPressCallback;
import app.ads.BitmapTarget;
import app.ads.DialogDismissListener;
import ads.OptionClickListener;
import app.ads.TouchHighlighter;
import ads.WallpaperLoadTarget;
import ads.WallpaperSetterRunnable;

import adapters.WallpaperPagerAdapter;

import effects.PageEffect;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.WelvaNex.MateX3.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class ViewPagerFullActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    public ViewPager viewPager;

    // Storage permissions
    public final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    // Wallpapers to show and the prefix of their URLs
    public ArrayList<String> wallpapers;
    /**
     * Read from the "prefix" extra and prepended to every wallpaper name when building load URLs.
     */
    public String urlPrefix;
    public int position;

    // Action buttons
    public ImageView shareButton, setWallpaperButton, downloadButton;
    public LinearLayout limitLayout, loadingLayout;
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_full);

        Window window = getWindow();
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the
        // wallpaper can draw under the status and navigation bars.
        window.setFlags(WindowManager.LayoutParams
                        .FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );

        prefs = getSharedPreferences("WallpaperPrefs", MODE_PRIVATE);

        loadingLayout = findViewById(R.id.mainLoadingLayout);
        limitLayout = findViewById(R.id.limitLayout);

        // Initialize ViewPager to display full screen wallpapers
        viewPager = findViewById(R.id.view_pager_wallpaper);

        // Retrieve wallpaper data passed from the previous activity
        wallpapers = getIntent().getStringArrayListExtra("wallpapers");

        // The activity finishes before any view or button is wired, so the fields below stay unset
        // in this case.
        if (wallpapers == null || wallpapers.isEmpty()) {
            Log.e("ViewPagerFullActivity", "No wallpapers received in the intent");
            finish();
            return;
        }

        // Without a "position" extra, the pager starts at item 0.
        position = getIntent().getIntExtra("position", DEFAULT_INDEX);
        urlPrefix = getIntent().getStringExtra("prefix");
        WallpaperPagerAdapter adapter =
                new WallpaperPagerAdapter(this, wallpapers, urlPrefix);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

        // Apply the page effect
        viewPager.setPageTransformer(true, new PageEffect(8));

        ((ImageView) findViewById(R.id.back_icon_wallpaper_frag)).setOnClickListener(new ActionClickListener(this, DEFAULT_INDEX));

        // Initialize the share button
        shareButton = findViewById(R.id.menu_share);
        shareButton.setOnClickListener(new ActionClickListener(this, 1));

        setWallpaperButton = findViewById(R.id.setWallpaperBtn);
        setWallpaperButton.setOnClickListener(new ActionClickListener(this, 2));
        // Click and long click share action code 2 and so reach the same listener logic.
        setWallpaperButton.setOnLongClickListener(new ActionClickListener(this, 2));

        downloadButton = findViewById(R.id.downloadBtn);
        downloadButton.setOnClickListener(new ActionClickListener(this, 3));

        BackPressCallback backCallback = new BackPressCallback(4, this);

        downloadButton.setOnTouchListener(new TouchHighlighter(2));
        setWallpaperButton.setOnTouchListener(new TouchHighlighter(2));
        shareButton.setOnTouchListener(new TouchHighlighter(2));

        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Routes toolbar Up through the back dispatcher, so the registered BackPressCallback
        // handles it like a back press.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /**
     * Only reads the count and resets it; nothing here increments it. On first use lastResetTime
     * is 0, so the elapsed time far exceeds 86,400,000 ms and the window starts now with a count
     * of 0. Example: a stored count of 15 less than a day after the reset returns false.
     */
    public final boolean canDownload() {
        int maxDownloads = 15;
        int downloadCount = prefs.getInt("download_count", 0);
        long lastResetTime = prefs.getLong("last_reset_time", 0);
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastResetTime >= 86400000) { // 24 hours in ms
            prefs.edit().putInt("download_count", 0)
                    .putLong("last_reset_time", currentTime)
                    .apply();
            downloadCount = 0;
        }

        return downloadCount < maxDownloads;
    }

        public final void loadWallpaper(Context context, String url, String categoryName) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // The spinner is shown before the context check and hidden again when that check fails.
        loadingLayout.setVisibility(View.VISIBLE);

        if (!(context instanceof Activity)
                || ((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
            loadingLayout.setVisibility(View.GONE);
            return;
        }

        // A non-empty url is joined with categoryName and parsed as a Uri; an empty one loads
        // categoryName as given. override asks Glide for a bitmap sized to the screen.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(
                        !url.isEmpty() ? Uri.parse(url + categoryName) : categoryName
                )
                .override(screenWidth, screenHeight);

        requestBuilder.into(
                new BitmapTarget(this, screenWidth, screenHeight, context, 1)
        );
    }

    // Load the current wallpaper and hand it to the target with the given action
    public final void loadCurrentWallpaper(String action) {
        // Glide.with rejects a destroyed activity, so the load is skipped once the activity is
        // going away.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // Uses the pager's current item, so the loaded bitmap is the one on screen at the time of
        // the call.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this)
                .asBitmap()
                .load(Uri.parse(urlPrefix + wallpapers.get(viewPager.getCurrentItem())));

        requestBuilder.into(new WallpaperLoadTarget(this, action, 1));
    }

    public static String saveBitmapToCache(ViewPagerFullActivity viewPagerFullActivity, Bitmap bitmap, Context context) throws IOException {
        File cacheDir = context.getCacheDir();
        // A millisecond timestamp keeps file names distinct between calls. The IOException
        // propagates to the caller, and try-with-resources closes the stream whether or not
        // compress succeeds.
        String formattedString = "temp_wallpaper_" + System.currentTimeMillis() + ".JPEG";
        File fileObject = new File(cacheDir, formattedString);
        try (FileOutputStream fos = new FileOutputStream(fileObject)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        }
        return fileObject.getAbsolutePath();
    }

    // Show a success toast and close the activity
    public static void finishWithToast(Context context) {
        // Fails fast with IllegalArgumentException, since finish() needs an Activity.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be an instance of Activity");
        }
        Activity activity = (Activity) context;

        Toast.makeText(context, "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    // Method to set wallpaper asynchronously
    public final void setWallpaperAsync(int flags,
                                   WallpaperManager wallpaperManager,
                                   Context context,
                                   String tempPath) {
        // WallpaperManager calls do blocking work, so the runnable runs on a new thread instead of
        // the UI thread.
        new Thread(new WallpaperSetterRunnable(this, tempPath, wallpaperManager, flags, context)).start();
    }

    // Utility method to check if all permissions are granted
    public static boolean hasPermissions(Context context,
                                          String... permissions) {
        // A null or empty permission list counts as granted.
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void dismissDialogSafely(AlertDialog dialog, Context context) {
        // Dismisses only a showing dialog whose activity is not finishing; the catch covers a
        // dialog whose window is no longer attached.
        if (dialog.isShowing() && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    Log.e("WallpaperSetter", "Dialog dismiss failed: " + e.getMessage());
                }
            }
        }
    }

    public final void loadWithDelay(String action) {
        // When the static interstitialAd is set, limitLayout is shown and LoadDelayRunnable runs
        // on the main thread after 3000 ms; otherwise the wallpaper loads at once.
        if (GoToContent.interstitialAd != null) {
            limitLayout.setVisibility(View.VISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(
                    new LoadDelayRunnable(this, 9, action), 3000
            );
        } else {
            loadCurrentWallpaper(action);
        }
    }

    public final void showOptionsDialog() {
        BottomSheetDialog optionsDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_layout, null);
        optionsDialog.setContentView(view);

        // Option codes are 0 for the home screen and 1 for the lock screen, and the listener is
        // given the dialog itself.
        view.findViewById(R.id.homeScreen).setOnClickListener(
                new OptionClickListener(this, optionsDialog, 0)
        );

        view.findViewById(R.id.lockScreen).setOnClickListener(
                new OptionClickListener(this, optionsDialog, 1)
        );

        optionsDialog.show();
    }

    public final void showLimitDialog() {
        // Time left in the current 24-hour window. Example: 3 h 30 min left is 12,600,000 ms, and
        // 12,600,000 / 3,600,000 = 3 and (12,600,000 / 60,000) % 60 = 30, shown as "It will reset
        // in 03:30."
        long timeLeft = prefs.getLong("last_reset_time", 0) + 86400000 - System.currentTimeMillis();
        if (timeLeft > 0) {
            String timeLeftFormatted = String.format(
                    "It will reset in %02d:%02d.", (timeLeft / 3600000) % 24, (timeLeft / 60000) % 60
            );
            String message = String.format("You can download up to %d wallpapers daily.", 15);

            View dialogView = LayoutInflater.from(this).inflate(R.layout.limit_dialog, null);
            ((TextView) dialogView.findViewById(R.id.resetTimeTextView)).setText(timeLeftFormatted);
            ((TextView) dialogView.findViewById(R.id.message)).setText(message);

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            // The transparent window background lets the custom limit_dialog layout set the
            // dialog's visible shape.
            Objects.requireNonNull(dialog.getWindow())
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView okButton = dialogView.findViewById(R.id.ok_button);
            okButton.setOnClickListener(new DialogDismissListener(dialog, 1));
            okButton.setOnTouchListener(new TouchHighlighter(2));
            dialog.show();
        } else {
            // Reset the download count if the 24-hour period has passed
            prefs.edit().putInt("download_count", 0)
                    .putLong("last_reset_time", System.currentTimeMillis()).apply();
        }
    }
}
