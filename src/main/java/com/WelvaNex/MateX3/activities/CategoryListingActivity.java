/*
 * Lists the categories of one folder. The folder name arrives as the "folder" intent extra and
 * becomes the header text. The back arrow gets ClickListener code 3, and the back button gets
 * BackPressCallback code 0. The loading work runs off the main thread: ListLoadTask code 0 and
 * ActivityTask code 1 go to a three-thread pool owned by this activity. The adapter and items
 * fields are not assigned here, and onDestroy shuts the pool down.
 */
package com.WelvaNex.MateX3.activities;

import tasks.ActivityTask;

import handlers.ClickListener;

import app.ads.BackPressCallback;
import app.ads.ListLoadTask;

import adapters.CategoryAdapter;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.WelvaNex.MateX3.R;

import ui.AdHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CategoryListingActivity extends AdHost
{
	// Constants
	public static final int defaultMode = 0;

	public RecyclerView recyclerView;
	public RelativeLayout loadingLayout;
	public CategoryAdapter adapter;
	public ArrayList<String> items;
	public String folderName;

	/**
	 * The pool is created for each activity instance and lives only until onDestroy.
	 */
	public final ExecutorService executor = Executors.newFixedThreadPool(3);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first so the view lookups below succeed. The next statement throws
		// NullPointerException when the intent has no extras, but a missing "folder" key only
		// leaves folderName null.
		setContentView(R.layout.activity_category_listing);

		// Retrieve the folder name passed in the intent extras
		folderName = Objects.requireNonNull(getIntent().getExtras()).getString("folder");

		// Initialize RecyclerView
		recyclerView = findViewById(R.id.recyclerViewCategory);
		loadingLayout = findViewById(R.id.loadingLayout);

		// Set the folder name in the header TextView
		TextView FolderNameHeading = findViewById(R.id.FolderNameHeading);
		FolderNameHeading.setText(folderName);

		// Set up back button functionality
		ImageView headBack = findViewById(R.id.headBack);
		headBack.setOnClickListener(new ClickListener(3, this));

		executor.execute(
				new ListLoadTask(this, 0));

		// The weak reference lets the task reach this activity without keeping it from being
		// garbage collected after it is destroyed.
		WeakReference<CategoryListingActivity> weakRef = new WeakReference<>(this);
        executor.execute(
        		new ActivityTask(
        				this, 1, weakRef));

		BackPressCallback callback = new BackPressCallback(
				0, this);

		// Because the callback is registered with this activity as lifecycle owner, the dispatcher
		// removes it when the activity is destroyed.
		getOnBackPressedDispatcher().addCallback(this, callback);
	}

	@Override
	public final void onDestroy() {
		// shutdownNow interrupts running tasks and drops queued ones, so background loads stop
		// with the screen. The isShutdown check avoids a second shutdown.
		if (executor != null && !executor.isShutdown()) {
			executor.shutdownNow();
		}
		super.onDestroy();
	}
}
