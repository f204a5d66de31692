/*
 * Shows a splash screen. It draws the window edge to edge and loads the logo and background images
 * through Glide. It then fades in the content layout over 1000 ms and schedules two SplashStep
 * runnables with codes 0 and 1. Both timers start inside init, so step 0 runs when the fade ends
 * at about 1000 ms, and step 1 runs at 3000 ms, about 2000 ms later.
 */
package com.WelvaNex.MateX3.activities;

import app.ads.SplashStep;

import android.animation.AnimatorSet;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.WelvaNex.MateX3.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import ui.AdHost;
import utils.AppUtils;

public class ActivityStart extends AdHost
{
	/*================= Java Constants ====================*/
	public static final int defaultFlags = 0;

	/*===================== Layout Constants ====================*/
	private static final int layoutMain = R.layout.activity_start;

	private static final int id_splash = R.id.activity_start_splash;
	private static final int id_background = R.id.activity_start_background;
	private static final int id_layout =   R.id.activity_start_layout;

	/*================= Designer Views ===================*/
	public ImageView splashImage;
	public ImageView backgroundImage;
	public LinearLayout contentLayout;

	/*===================== OnCreate Method ====================*/
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int m_layout =  layoutMain;
		// The layout must be set before init, because findViewById finds nothing before
		// setContentView.
		setContentView(m_layout);

		Window window = getWindow();
		// FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, so the background
		// can reach behind the system bars.
		window.setFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		init();
	}
	
	/*===================== initialize variables ====================*/
	private void init()
	{
		// The casts need these ids to be an ImageView, an ImageView and a LinearLayout in
		// activity_start; any other view type throws ClassCastException here.
		splashImage = (ImageView)findViewById(id_splash);
		backgroundImage = (ImageView)findViewById(id_background);
		contentLayout = (LinearLayout)findViewById(id_layout);

		// Glide.with(this) binds each load to this activity's lifecycle, so the loads stop when
		// the activity is destroyed.
		RequestManager splashManager = Glide.with(this);
		Integer splashResource = R.mipmap.splash_logo;
		RequestBuilder<Drawable> splashRequest = splashManager.asDrawable();
		splashRequest.load(splashResource).into(splashImage);

		RequestManager backgroundManager = Glide.with(this);
		Integer backgroundResource = R.drawable.background;
		RequestBuilder<Drawable> backgroundRequest = backgroundManager.asDrawable();
		backgroundRequest.load(backgroundResource).into(backgroundImage);

		int fadeDuration = 1000;

		// The layout is made visible before the fade starts, because otherwise the alpha animation
		// would play on a view that cannot be seen.
		contentLayout.setVisibility(View.VISIBLE);

		AnimatorSet animator = AppUtils.fadeIn(contentLayout);
		// The check applies the duration and interpolator only when the set is not already
		// running, so a running set keeps its settings and is not restarted.
		if(!animator.isRunning())
		{
			animator.setDuration(fadeDuration);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
		}

		// The fade length is passed on so the first splash step waits exactly until the fade has
		// finished.
		LoadSplash(fadeDuration);
	}

	/**
	 * An empty ViewPropertyAnimator serves as a timer: withStartAction fires once the start delay
	 * has passed. Both delays count from this call. If fadeDurationMS were more than 3000, step 1
	 * would run before step 0.
	 */
	private void LoadSplash(int fadeDurationMS)
	{
		//initialize duration limit
		int splashDuration = 3000;

		//run the first splash step once the fade-in is over
		splashImage.
				animate().
				setStartDelay(fadeDurationMS).
				withStartAction(new SplashStep(this, 0)).
				start();

		//run the second splash step after the given limit
		contentLayout.postDelayed(new SplashStep(this, 1), splashDuration);
	}
}
