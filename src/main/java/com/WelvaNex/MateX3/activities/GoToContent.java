/*
 * Acts as a hub screen. It draws edge to edge, may show a rate prompt based on launch counts kept
 * in preferences, and wires the rate, more-apps and share buttons. It then asks the consent
 * requester's dispatcher for an update and an ad load, starts at most one AdLoadTask thread once
 * consent allows requests, and runs ActivityTask code 5 on its own pool. The two static
 * interstitial fields are visible to other activities; for example, FullscreenActivityOnline reads
 * interstitialAd. They are cleared in onDestroy.
 */
package com.WelvaNex.MateX3.activities;

import tasks.ActivityTask;

import callbacks.FailureCallback;

import actions.ActionHandler;

import requests.AdLoadRequest;

import app.ads.AdLoadTask;
import app.ads.BackPressCallback;
import app.ads.NavigationClickListener;
import app.ads.TouchHighlighter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.WelvaNex.MateX3.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import display.ShowCallback;

import ui.AdHost;
import utils.AppUtils;

import rating.RateConfig;
import rating.RateDialogListener;

import consent.AdRequester;
import consent.ConsentService;
import consent.ConsentState;
import consent.Dispatcher;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class GoToContent extends AdHost
{
	/**
	 * getAndSet tests and sets in one step, so a second pass in the same instance starts no
	 * further load thread.
	 */
	public final AtomicBoolean adStarted = new AtomicBoolean(false);
	public boolean interstitialRequested, adRequested;

	/**
	 * Because these fields are static, they outlive this instance until onDestroy sets them to
	 * null.
	 */
	public static InterstitialAd secondInterstitialAd;
	public static InterstitialAd interstitialAd;

	public ImageView rateButton;
	public ImageView shareButton;
	public ImageView moreAppsButton;

	public ConsentState consentInfo;

	public final ExecutorService executor = Executors.newFixedThreadPool(2);
	public final BackPressCallback backPressCallback = new BackPressCallback(
			2,this
	);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goto_content);
		
		Window window = getWindow();
		window.setFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		/*=====TRY FOR RATE US DIALOG=====*/

		// Tries to show a rate dialog if the user didn't decline to rate.
		if (RateConfig.instance == null) {
			// Double-checked locking builds the config once per process. Its 10/10 values are
			// overwritten on every onCreate below, so the values in force are always 0 days and 4
			// launches.
			synchronized (RateConfig.class) {
				if (RateConfig.instance == null) {
					RateConfig config = new RateConfig(0);
					config.handler = new ActionHandler(27);
					config.daysUntilPrompt = 10;
					config.launchesRequired = 10;
					config.context = getApplicationContext();
					RateConfig.instance = config;
				}
			}
		}
		RateConfig rateConfig = RateConfig.instance;
		rateConfig.daysUntilPrompt = 0;
		rateConfig.launchesRequired = 4;

		// Record the install date once and count this launch
		Context rateContext = (Context) rateConfig.context;
		// The install date is stored only while the saved value is still 0, which means on the
		// first launch.
		if (AppUtils.ratePrefs(rateContext).getLong("android_rate_install_date", 0L) == 0L) {
			SharedPreferences.Editor editor = AppUtils.ratePrefs(rateContext).edit();
			editor.putLong("android_rate_install_date", new Date().getTime());
			editor.apply();
		}
		// The counter rises on every onCreate, including when the activity is recreated after a
		// configuration change.
		int launchTimes = AppUtils.ratePrefs(rateContext).getInt("android_rate_launch_times", 0) + 1;
		SharedPreferences.Editor launchEditor = AppUtils.ratePrefs(rateContext).edit();
		launchEditor.putInt("android_rate_launch_times", launchTimes);
		launchEditor.apply();

		// Worked example: on the fourth launch, with the agree flag still at its default of true
		// and no remind time stored (0), the day checks pass because 0 days is required and the
		// stored time is more than 86,400,000 ms (one day) ago, so the prompt appears.
		if (AppUtils.ratePrefs(rateContext).getBoolean("android_rate_is_agree_show_dialog", true)
				&& AppUtils.ratePrefs(rateContext).getInt("android_rate_launch_times", 0) >= rateConfig.launchesRequired) {
			long installDate = rateContext.getSharedPreferences("android_rate_pref_file", 0)
					.getLong("android_rate_install_date", 0L);
			int daysUntilPrompt = rateConfig.daysUntilPrompt;
			if (new Date().getTime() - installDate >= daysUntilPrompt * 86400000) {
				long remindInterval = rateContext.getSharedPreferences("android_rate_pref_file", 0)
						.getLong("android_rate_remind_interval", 0L);
				if (new Date().getTime() - remindInterval >= 86400000) {
					if (!isFinishing()) {
						// Theme 0 selects the default dialog theme. The dialog is not cancelable,
						// so only its three buttons close it.
						AlertDialog.Builder builder = new AlertDialog.Builder(this, 0);
						ActionHandler rateHandler = (ActionHandler) rateConfig.handler;
						builder.setMessage(getString(R.string.rate_message));
						builder.setTitle(getString(R.string.rate_title));
						builder.setCancelable(false);
						// The positive button gets the configured handler, while the neutral and
						// negative buttons get codes 1 and 2.
						builder.setPositiveButton(getString(R.string.rate_ok), new RateDialogListener(rateHandler, this));
						builder.setNeutralButton(getString(R.string.rate_cancel), new RateDialogListener(1, this));
						builder.setNegativeButton(getString(R.string.rate_no), new RateDialogListener(2, this));
						builder.create().show();
					}
				}
			}
		}

		/*=====TRY FOR RATE US DIALOG=====*/

		rateButton = findViewById(R.id.buttonRate);
		shareButton = findViewById(R.id.buttonShare);
		moreAppsButton = findViewById(R.id.buttonMoreApps);

		rateButton.setOnClickListener(new NavigationClickListener(this,0));
		moreAppsButton.setOnClickListener(new NavigationClickListener(this,1));
		shareButton.setOnClickListener(new NavigationClickListener(this,2));

		rateButton.setOnTouchListener(new TouchHighlighter(1));
		shareButton.setOnTouchListener(new TouchHighlighter(1));
		moreAppsButton.setOnTouchListener(new TouchHighlighter(1));

		ActionHandler actionHandler = new ActionHandler(7);

		// The provider must be a ConsentService, and its result a ConsentState; anything else
		// throws ClassCastException.
		ConsentState consentState = (ConsentState) ((ConsentService) AdRequester.of(this).provider).get();
		consentInfo = consentState;

		ShowCallback showCallback = new ShowCallback(this);
		FailureCallback onFailure = new FailureCallback(3);

		// Request a consent information update on the requester's dispatcher
		synchronized (consentState.lock) {
			consentState.updateRequested = true;
		}
		AdRequester requester = consentState.requester;
		AdLoadRequest request = new AdLoadRequest(
				requester, this, actionHandler, showCallback, onFailure, 3, false);
		((Dispatcher) requester.dispatcher).execute(request);

		// Start the background load once requests are allowed
		if (consentInfo.canRequest() && !adStarted.getAndSet(true)) {

			// Create a new thread to perform the task asynchronously
			Thread thread = new Thread(
					new AdLoadTask(this, 1)
			);
			thread.start();
		}

		WeakReference<GoToContent> weakRef = new WeakReference<>(this);
		executor.execute(new ActivityTask(
				this, 5, weakRef)
		);

		getOnBackPressedDispatcher().addCallback(this, backPressCallback);
	}

	@Override
	public final void onDestroy() {

		// Clearing the static ads means later readers, such as showAdThenSet, take the path with
		// no ad.
		if (secondInterstitialAd != null) {
			secondInterstitialAd = null;
		}
		if (interstitialAd != null) {
			interstitialAd = null;
		}
		// shutdownNow interrupts ActivityTask if it is still running when the screen closes.
		if (executor != null && !executor.isShutdown()) {
			executor.shutdownNow();
		}
		super.onDestroy();
	}
}
