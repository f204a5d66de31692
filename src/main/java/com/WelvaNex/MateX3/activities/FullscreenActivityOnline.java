/*
 * Shows a full-screen pager of wallpaper URLs passed in the intent. The back arrow uses
 * ButtonClickListener code 0, and the three action buttons use codes 1 to 3. A daily download
 * quota is kept in the "WallpaperPrefs" preferences under "download_count" and "last_reset_time",
 * which canDownloadToday and showDownloadLimitDialog both read and reset. A wallpaper is fetched
 * either as a preview into a BitmapTarget or at screen size into a WallpaperResultTarget, and
 * showAdThenSet first waits 3 s when GoToContent holds an interstitial ad. The static helpers
 * cache bitmaps, set the wallpaper on a new thread, check permissions, dismiss dialogs and finish
 * the activity with a toast once the wallpaper is set.
 */
package com.WelvaNex.MateX3.activities;

import tasks.ActivityTask;

import app.ads.BitmapTarget;
import app.ads.BackPressCallback;
import app.ads.ButtonClickListener;
import app.ads.DialogDismissListener;
import app.ads.InfoDialogClickListener;
import app.ads.TouchHighlighter;
import app.ads.WallpaperResultTarget;
import app.ads.WallpaperSetTask;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.WelvaNex.MateX3.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ui.AdHost;

import adapters.WallpaperPagerAdapter;

import effects.PageEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class FullscreenActivityOnline extends AdHost
{
	// Constants
	private static final int DOWNLOAD_LIMIT = 15;
	public static final int defaultFlags = 0;

	public final String[] storagePermissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	public ViewPager viewPager;
	public ArrayList<String> wallpaperUrls;

	public ImageView wallpaperButton;
	public ImageView lockButton;
	public ImageView homeButton;

	/**
	 * These preferences hold the quota state that canDownloadToday and showDownloadLimitDialog
	 * share.
	 */
	public SharedPreferences prefs;

	public LinearLayout loadingOverlay, errorLayout;

	/**
	 * screenWidth and screenHeight are set once in onCreate and then used as the Glide override
	 * size in loadWallpaper.
	 */
	public int currentPosition, screenWidth, screenHeight;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);

		// Let the window extend beyond the screen limits
		Window window = getWindow();
		window.setFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		// Initialize prefs
		prefs = getSharedPreferences(
				"WallpaperPrefs",
				Context.MODE_PRIVATE);

		// Initialize the loading overlay
		loadingOverlay = findViewById(R.id.loadingOverlay);

		// Initialize the overlay shown while an ad is pending
		errorLayout = findViewById(R.id.errorLayout);

		// Initialize the header back button
		ImageView headBack =findViewById(R.id.back_arrow);
		headBack.setOnClickListener(new ButtonClickListener(
				this, 0));

		// Initialize the ViewPager
		viewPager = findViewById(R.id.vpWallpaper);

		// Retrieve the list of wallpaper URLs passed from previous activity
		wallpaperUrls = getIntent().getStringArrayListExtra("wallpapers");

		// Both a null list and an empty list end the activity. The return is needed because
		// finish() does not stop onCreate, and the code below reads the list.
		if (wallpaperUrls == null || wallpaperUrls.isEmpty()) {
			Log.e("FullscreenActivityOnline",
					"No wallpapers received in the intent");
			finish(); // Finish the activity if no wallpapers are received
			return;
		}

		// Retrieve the current position from the intent
		currentPosition = getIntent().getIntExtra("position", 0);

		// Set up the ViewPager with the adapter
		WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(this, wallpaperUrls);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition);
		// Passing true draws the pages in reverse order while the PageEffect transform runs.
		viewPager.setPageTransformer(true, new PageEffect(8));

		wallpaperButton = findViewById(R.id.buttonSetWallpaper);
		DisplayMetrics metrics = new DisplayMetrics();

		// On API 30 and later, the size comes from the bounds of the current window. Older
		// versions use the system display metrics, and that branch replaces the metrics object
		// entirely.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics  windowMetrics = getWindowManager().getCurrentWindowMetrics();

			Rect bounds = windowMetrics.getBounds();
			metrics.widthPixels =  bounds.width();
			metrics.heightPixels = bounds.height();
		}
		else metrics = Resources.getSystem().getDisplayMetrics();

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		wallpaperButton.setOnClickListener(new ButtonClickListener(
				this, 1)
		);

		lockButton = findViewById(R.id.buttonLockWall);
		lockButton.setOnClickListener(new ButtonClickListener(
				this, 2));

		homeButton = findViewById(R.id.buttonHome);
		homeButton.setOnClickListener(new ButtonClickListener(
				this, 3));

		// All three buttons share the same touch highlight code 0.
		homeButton.setOnTouchListener(new TouchHighlighter(0));
		lockButton.setOnTouchListener(new TouchHighlighter(0));
		wallpaperButton.setOnTouchListener(new TouchHighlighter(0));

		BackPressCallback callback = new BackPressCallback(
				1,this);

		getOnBackPressedDispatcher().addCallback(this, callback);
	}

	@Override
	public final boolean onSupportNavigateUp() {
		// The up arrow is sent through the dispatcher so the registered BackPressCallback handles
		// it exactly like the system back button.
		getOnBackPressedDispatcher().onBackPressed();
		return true;
	}

	/**
	 * Each call starts a new thread that is not pooled. WallpaperSetTask receives the mode, which
	 * selects the target, along with the URL.
	 */
	public static void setWallpaperAsync(int mode, WallpaperManager manager, Context context, String url) {

		Thread thread = new Thread(new WallpaperSetTask(mode, manager, context, url));
		thread.start();
	}

	/**
	 * The file name includes the current time in milliseconds, so saves made at different times
	 * get different files; the files are not deleted here. Try-with-resources closes the stream
	 * even if compress fails, and an IOException from opening the file reaches the caller.
	 */
	public static String saveBitmapToCache(FullscreenActivityOnline online,
										   Bitmap bitmap, Context context) throws IOException {

		File cacheDir = context.getCacheDir();
		// create a file to save the bitmap
		File file = new File(cacheDir, "temp_wallpaper_" + System.currentTimeMillis() + ".JPEG");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Toast.makeText needs a thread with a Looper, so this runs on the main thread. A context that
	 * is not an Activity throws before any toast is shown.
	 */
	public static void onWallpaperSet(Context context) {
		// Ensure context is an Activity
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			Toast.makeText(context, "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			throw new IllegalArgumentException("Context must be an instance of Activity");
		}
	}

	/**
	 * The result is true for a null array or an empty one. Otherwise the loop returns false at the
	 * first permission that is not granted.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (permissions != null) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The dialog is dismissed only while it is showing and its owning Activity is not finishing,
	 * so a context that is not an Activity never dismisses it. An IllegalArgumentException from
	 * dismiss is logged instead of thrown.
	 */
	public static void dismissDialogSafely(AlertDialog dialog, Context context) {
		if (dialog.isShowing() && context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				try {
					dialog.dismiss();
				} catch (IllegalArgumentException e) {
					Log.e("WallpaperSetter", "Dialog dismiss failed: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * When the static ad exists, errorLayout is shown and ActivityTask code 4 is posted to the
	 * main looper to run 3000 ms later with the URL. Otherwise the wallpaper loads at once. The
	 * handler is not kept, so the delayed task cannot be cancelled.
	 */
	public final void showAdThenSet(String url) {
		if (GoToContent.interstitialAd != null) {
			errorLayout.setVisibility(View.VISIBLE);
			new Handler(Looper.getMainLooper()).postDelayed(new ActivityTask(
					this, 4, url), 3000L);
		} else {
			// Directly load the wallpaper
			loadWallpaper(url);
		}
	}

	// Open information dialog
	public final void showInfoDialog() {
		// Both option listeners receive the dialog along with codes 0 and 1.
		BottomSheetDialog dialog = new BottomSheetDialog(this);

		View dialogView = getLayoutInflater().inflate(
				R.layout.dialog_item_info,
				null
		);

		dialog.setContentView(dialogView);

		dialogView.findViewById(R.id.item_info_category).setOnClickListener(
				new InfoDialogClickListener(this,0,dialog));

		dialogView.findViewById(R.id.item_info_close).setOnClickListener(
				new InfoDialogClickListener(this,1,dialog));

		// Show the dialog
		dialog.show();
	}

	// Show a dialog to notify the user about the download limits and reset time
	public final void showDownloadLimitDialog() {
		// Worked example: 5 h 30 min 10 s left is 19,810,000 ms. Dividing by 3,600,000 gives 5
		// hours, and 19,810,000 / 60,000 = 330, and 330 % 60 = 30 minutes, so the text reads
		// "05:30".
		long lastReset = prefs.getLong("last_reset_time", 0);
		long resetDuration = 24 * 60 * 60 * 1000; // 24 hours in milliseconds
		long timeUntilReset = lastReset + resetDuration - System.currentTimeMillis();

		// If the dialog is never reset, lastReset is 0 and this value is negative. Once 24 h have
		// passed, no dialog is shown; instead the count is set to 0 and a new window starts at the
		// current time.
		if (timeUntilReset > 0) {
			long hours = (timeUntilReset / (1000 * 60 * 60)) % 24; // Calculate hours
			long minutes = (timeUntilReset / (1000 * 60)) % 60; // Calculate minutes

			String timeUntilResetMessage = String.format(
					"It will reset in %02d:%02d.",
					hours, minutes);

			String remainingLimitMessage = String.format(
					"You can download up to %d wallpapers daily.",
					DOWNLOAD_LIMIT);

			// Inflate dialog views
			LayoutInflater inflater = LayoutInflater.from(this);

			// The layout is inflated with no parent because the dialog supplies its own container,
			// and the annotation silences the lint warning about that.
			@SuppressLint("InflateParams")
			View dialogView = inflater.inflate(R.layout.dialog_limit_exceeded,null);

			TextView time = dialogView.findViewById(R.id.limit_time);
			time.setText(timeUntilResetMessage);

			TextView limit = dialogView.findViewById(R.id.limit_msg);
			limit.setText(remainingLimitMessage);

			// Build the AlertDialog
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
			builder.setView(dialogView);
			// The window is not null after create(), which requireNonNull below relies on.
			AlertDialog dialog = builder.create();

			// Apply transparent background for rounded corners
			Objects.requireNonNull(dialog.getWindow()).
					setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// Set up the "OK" button
			TextView okButton = dialogView.findViewById(R.id.limit_ok);
			okButton.setOnClickListener(new DialogDismissListener(dialog,
					0));

			okButton.setOnTouchListener(new TouchHighlighter(
					0));

			dialog.show(); // Show the dialog
		} else {
			// Reset download limit if time has passed
			prefs.edit()
					.putInt("download_count", 0)
					.putLong("last_reset_time", System.currentTimeMillis())
					.apply();
		}
	}

	/**
	 * The method only reads the count and resets it; it never increments it. Worked example: on
	 * the first run lastReset is 0, so the difference is at least 86,400,000, the count is reset
	 * and the result is true. A stored count of 15 inside the window gives false, because 15 < 15
	 * is false.
	 */
	public final boolean canDownloadToday() {
		int downloadCount = prefs.getInt("download_count", 0);
		long lastReset = prefs.getLong("last_reset_time", 0);
		long currentTime = System.currentTimeMillis();

		// Reset download count if a day has passed
		if (currentTime - lastReset >= 24 * 60 * 60 * 1000) { // 24 hours in milliseconds
			prefs.edit()
					.putInt("download_count", 0)
					.putLong("last_reset_time", currentTime)
					.apply();
			downloadCount = 0;
		}

		return downloadCount < DOWNLOAD_LIMIT;
	}


	/*==============================  Load Wallpaper to be previewed ===============================*/
	public final void loadWallpaperPreview(Context context, String wallpaperURL) {

		// The size comes from the context's display metrics rather than from the screenWidth and
		// screenHeight fields.
		DisplayMetrics metrics = context.getResources().
				getDisplayMetrics();
		int targetWidth = metrics.widthPixels;
		int targetHeight = metrics.heightPixels;

		loadingOverlay.setVisibility(View.VISIBLE);

		// The overlay is hidden again here only when the context is not a live Activity. Otherwise
		// it stays visible and is left to the BitmapTarget.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isDestroyed() && !activity.isFinishing()) {
				BitmapTarget target = new BitmapTarget(this,
						targetWidth,targetHeight, context,
						0
				);

				RequestBuilder<Bitmap> request = Glide.with(context).
						asBitmap().
						load(Uri.parse(wallpaperURL)).
						override(targetWidth, targetHeight);
				request.into(target);
				return;
			}
		}

		loadingOverlay.setVisibility(View.GONE);
	}	// loadWallpaperPreview

	public final void loadWallpaper(String url) {

		// Glide throws when asked to load into a destroyed activity, so the method returns early
		// instead.
		if (isDestroyed() || isFinishing()) {
			return;
		}

		// The image is taken from the pager's current page. The url argument only reaches the
		// target with code 1.
		String imageUrl = wallpaperUrls.get(viewPager.getCurrentItem());

		RequestBuilder<Bitmap> request = Glide.with(this).
				asBitmap().
				load(imageUrl).
				override(screenWidth, screenHeight);

		WallpaperResultTarget target = new WallpaperResultTarget(this, url,
				1);
		request.into(target);
	}	// loadWallpaper
}
