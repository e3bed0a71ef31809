/*
 * Plays a full-screen slideshow of the pictures in one folder using two PhotoViews that take
 * turns, one on screen while the other holds the next picture. A Timer fires every
 * slideshowDuration milliseconds and posts makeTransition to the UI thread through the Handler.
 * The index then advances and the out and in animations run; when the out animation ends,
 * transitionComplete swaps the views and a PicLoader decodes the following picture into the view
 * just hidden. In random order currentImgIndex counts places in shuffeledIndices rather than file
 * positions, and nextInt, setMyResult and onActivityResult translate between the two. Tapping a
 * picture or pressing back pauses; the exit button or a second back returns the shown index to the
 * caller.
 */
package com.draririo.hideitpro.hidefile.hidepicture.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.encodelib.HIPEncoder;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_SettingsActinaudio;
import com.draririo.hideitpro.hidefile.hidepicture.photoview.ImageUtils;
import com.draririo.hideitpro.hidefile.hidepicture.photoview.PhotoView;
import com.draririo.hideitpro.hidefile.hidepicture.util.MemoryCache;
import com.draririo.hideitpro.hidefile.hidepicture.util.NoTitleLogoutAct;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class total_SlideswapeAct extends NoTitleLogoutAct implements View.OnClickListener {

	// animation types
	public static final int ANIM_TYPE_SLIDE = 0;
	public static final int ANIM_TYPE_CROSSFADE = 1;
	public static final int ANIM_TYPE_ZOOM = 2;

	// slideshow order types
	public static final int SLIDESHOW_ORDER_RANDOM = 1;
	public static final int SLIDESHOW_ORDER_SEQUENTIAL = 2;

	/**
	 * Slot of mZoomView now on screen, always 0 or 1; transitionComplete flips it and
	 * getHiddenView uses the other slot.
	 */
	private int ACTIVE_VIEW_INDEX = 1;
	private int ANIM_TYPE = ANIM_TYPE_SLIDE;
	/**
	 * Stays 0 until getSlideshowPrefs sets it to random or sequential.
	 */
	private int SLIDESHOW_ORDER = 0;

	/**
	 * In sequential order a position in images; in random order a place in shuffeledIndices.
	 */
	private int currentImgIndex = 0;
	private TextView text;
	private PhotoView[] mZoomView = new PhotoView[2];

	private Handler handler;
	public boolean isPaused = false;
	RelativeLayout pauseLayout;

	// basic 2 animations for in and out
	private Animation inAnimation, outAnimation;

	// randomize the viewing order
	private ArrayList shuffeledIndices = new ArrayList();

	// slideshow interval in milli-seconds
	// to be read from shared prefs
	private int slideshowDuration = 3 * 1000;

	// path to the pictures folder
	private String picsPath;

	// template bitmap to show before real one gets loaded
	private Bitmap loadingBitmap;

	// names of the files
	private String[] images;

	Timer timer;

	private int totalImages = 0;

	// view ids
	private Integer[] viewIds = new Integer[] { R.id.total_view1, R.id.total_view2 };


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The low-profile UI flag exists only from Honeycomb on, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LOW_PROFILE);

		setContentView(R.layout.total_slideshow);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		// Prefs are read first because they set the order and load the animations that the show's
		// first step uses.
		getSlideshowPrefs();
		setIntentData();

		imageUtils = ImageUtils.getInstance(this);
		loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.total_icon);

		// After a configuration change, the index returned by
		// onRetainCustomNonConfigurationInstance replaces the one from the intent.
		Object data = getLastCustomNonConfigurationInstance();
		if (data != null)
			this.currentImgIndex = (Integer) data;
		Bitmap b;

		// set the sort order to be used: the album's, sorted as ThumbView sorts it (by decoded
		// names, -1 as name ascending), so an index handed between the screens is the same picture
		int sort_by = prefs.getPicturesSortOrder();
		File[] files = new File(picsPath)
				.listFiles(FileUtilsAct.Filters.nonHiddenFileFilter());
		if (files != null) {
			files = HIPEncoder.Sort.sort(files, sort_by);
			images = FileUtilsAct.Calculate.getNameListFromFiles(files);
		}

		// finish() only schedules the close, so the else keeps the setup from running when the
		// folder is empty or could not be listed.
		if (images == null || images.length == 0)
			finish();
		else {
			totalImages = images.length;

			if (SLIDESHOW_ORDER == SLIDESHOW_ORDER_RANDOM)
				setRandom();

			for (int i = 0; i < 2; i++)
				mZoomView[i] = (PhotoView) findViewById(viewIds[i]);

			// The picture is fetched by file position before the index is turned into a place in
			// the shuffle.
			b = getBitmap(currentImgIndex);
			if (b == null)
				b = loadingBitmap;
			// In random order currentImgIndex counts places in the shuffle: the first picture's
			// place is looked up, so the show goes on from it and its index is returned.
			if (SLIDESHOW_ORDER == SLIDESHOW_ORDER_RANDOM)
				currentImgIndex = shuffeledIndices.indexOf(currentImgIndex);

			handler = new Handler();

			setupPauseScreen();
			// Both views start with the same picture, so the first animation shows no change of
			// picture. Its end triggers transitionComplete, which preloads the next one, so the
			// first new picture appears at the first timer tick.
			getActiveView().bindPhoto(b);
			getHiddenView().bindPhoto(b);

			// start slideshow
			getActiveView().startAnimation(outAnimation);
			getHiddenView().startAnimation(inAnimation);
			scheduleTimer();

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private PhotoView getActiveView() {
		return mZoomView[ACTIVE_VIEW_INDEX];
	}

	private PhotoView getHiddenView() {
		return mZoomView[1 - ACTIVE_VIEW_INDEX];
	}

	/**
	 * Hides the outgoing view, shows the one that holds the new picture, flips the slot, and then
	 * starts loading the picture after currentImgIndex into the view that has just been hidden.
	 */
	private void transitionComplete() {
		getActiveView().setVisibility(View.INVISIBLE);
		getHiddenView().setVisibility(View.VISIBLE);

		ACTIVE_VIEW_INDEX = 1 - ACTIVE_VIEW_INDEX;

		new PicLoader().execute(nextInt());
	}

	private String getTitleString() {
		return getString(R.string.total_picture) + " " + (currentImgIndex + 1)
				+ "/" + totalImages;
	}

	private void makeTransition() {
		// Wraps at the end: with 5 pictures, index 4 becomes 0.
		if (currentImgIndex < totalImages - 1)
			++currentImgIndex;
		else
			currentImgIndex = 0;

		// Below two seconds the animations are skipped and the views are swapped at once, since
		// the hidden view already holds the picture.
		if (slideshowDuration < 2 * 1000) {
			transitionComplete();
		} else {
			getActiveView().startAnimation(outAnimation);
			getHiddenView().startAnimation(inAnimation);
		}
	}

	Runnable makeTransition = new Runnable() {
		public void run() {
			makeTransition();
		}
	};

	/**
	 * Decodes off the UI thread. The bitmap is bound on the UI thread, and only when decoding gave
	 * a non-null result, to the view that was hidden when the loader was made.
	 */
	private class PicLoader extends AsyncTask<Integer, Bitmap, Void> {
		/**
		 * Set when the loader is constructed, which happens after transitionComplete's swap, so a
		 * later swap cannot redirect the bind.
		 */
		PhotoView view = getHiddenView();

		@Override
		protected Void doInBackground(Integer... position) {
			Bitmap b = getBitmap(position[0]);
			if (b != null) {
				publishProgress(b);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Bitmap... v) {
			view.bindPhoto(v[0]);
		}

		@Override
		protected void onPostExecute(Void res) {
		}
	}

	HashMap rotates = new HashMap();
	ImageUtils imageUtils;

	public Bitmap getBitmap(int position) {
		// A position past the end gives null; otherwise the cache is tried first, then the file is
		// decoded and cached.
		if (images.length <= position)
			return null;

		// The cache is keyed by the file's path, shared with the viewer.
		String path = picsPath + "/" + images[position];
		Bitmap b = MemoryCache.get(path);

		// if not cached, load from storage
		// also add to cache
		if (b == null) {
			int rotateState = 0;
			// Rotation is kept per file name and defaults to 0 when the name has no entry.
			if (rotates.containsKey(images[position]))
				rotateState = (Integer) rotates.get(images[position]);

			b = imageUtils.createLocalBitmap(path, rotateState);

			if (b != null) {

				// Marks the bitmap as medium density, which sets how Android scales it when drawn.
				b.setDensity(DisplayMetrics.DENSITY_MEDIUM);
				MemoryCache.put(path, b);
			} else {
				b = null;
			}
		}

		return b;
	}

	// return where our next image lies in the master array
	// next->random or sequential
	private int nextInt() {
		// Sequential with 5 pictures: index 2 gives 3, and index 4 falls to the default 0. Random
		// with shuffle [3,0,4,1,2]: place 1 gives picture 4, and the last place wraps to the first
		// entry, picture 3.
		int index = 0;
		if (currentImgIndex + 1 < totalImages)
			if (SLIDESHOW_ORDER != SLIDESHOW_ORDER_RANDOM)
				index = currentImgIndex + 1;
			else
				index = (Integer) shuffeledIndices.get(currentImgIndex + 1);
		else if (SLIDESHOW_ORDER == SLIDESHOW_ORDER_RANDOM)
			index = (Integer) shuffeledIndices.get(0);
		return index;
	}

	private void pauseSlideshow() {
		isPaused = true;
		// A cancelled Timer cannot be reused, so resumeSlideshow creates a new one through
		// scheduleTimer.
		timer.cancel();

		pauseLayout.setVisibility(View.VISIBLE);
		text.setText(getTitleString());

		showToast(R.string.total_tap_to_resume_the_slideshow);
	}

	private void resumeSlideshow() {
		isPaused = false;
		scheduleTimer();

		pauseLayout.setVisibility(View.GONE);
	}

	private void scheduleTimer() {
		timer = new Timer();
		// The task runs on the timer's own thread, so it only posts to the handler and the views
		// are changed on the UI thread. The first run is one interval from now, and later runs
		// follow at that fixed rate.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				handler.post(makeTransition);
			}
		},
				new Date(System.currentTimeMillis() + slideshowDuration),
				slideshowDuration);
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return this.currentImgIndex;
	}

	private void setIntentData() {
		final Bundle b = getIntent().getExtras();
		picsPath = b.getString("picsPath");
		currentImgIndex = b.getInt("currentImgIndex");
	}

	private void setMyResult() {
		// The index is returned as the result intent's action string. In random order the place is
		// mapped back to a file position: shuffle [2,0,1] at place 1 returns "0".
		String idx = "";

		if (SLIDESHOW_ORDER == SLIDESHOW_ORDER_RANDOM)
			idx += (shuffeledIndices.get(currentImgIndex));
		else
			idx += currentImgIndex;

		Intent i = new Intent(idx);
		setResult(RESULT_OK, i);
	}

	private void setupAnimation() {
		switch (ANIM_TYPE) {
		case ANIM_TYPE_SLIDE:
			inAnimation = AnimationUtils.loadAnimation(this,
					R.anim.total_slide_in_right);
			outAnimation = AnimationUtils.loadAnimation(this,
					R.anim.total_slide_out_left);
			break;

		case ANIM_TYPE_CROSSFADE:
			inAnimation = AnimationUtils.loadAnimation(this, R.anim.total_fade_in);
			outAnimation = AnimationUtils.loadAnimation(this, R.anim.total_fade_out);
			break;

		case ANIM_TYPE_ZOOM:
			inAnimation = AnimationUtils.loadAnimation(this, R.anim.total_zoom_enter);
			outAnimation = AnimationUtils.loadAnimation(this, R.anim.total_zoom_exit);
			break;
		}

		// Only the out animation's end drives the swap; the in animation has no listener.
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				transitionComplete();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	private void setupPauseScreen() {
		// text to show image number
		text = (TextView) findViewById(R.id.total_textView1);
		text.setText(getTitleString());

		pauseLayout = (RelativeLayout) findViewById(R.id.total_relativeLayout1);
		pauseLayout.setVisibility(View.GONE);

		Button exitBtn = (Button) findViewById(R.id.total_button2);
		Button settingsBtn = (Button) findViewById(R.id.total_button3);

		settingsBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		findViewById(R.id.total_button1).setOnClickListener(this);

		mZoomView[0].setOnClickListener(this);
		mZoomView[1].setOnClickListener(this);
	}

	private void setRandom() {
		SLIDESHOW_ORDER = SLIDESHOW_ORDER_RANDOM;

		// The list is filled only while empty, so a later call reshuffles the same indices; the
		// generator is seeded with the current time.
		if (shuffeledIndices.size() == 0)
			for (int i = 0; i < totalImages; ++i)
				shuffeledIndices.add(i);

		Collections.shuffle(shuffeledIndices, new Random(System
				.currentTimeMillis()));
	}

	@Override
	public void onClick(View v) {
		// The resume button restarts the timer, the exit button returns the index and closes, the
		// settings button opens settings for a result, and a tap on either picture toggles pause.
		switch (v.getId()) {
		case R.id.total_button1:
			resumeSlideshow();
			break;
		case R.id.total_button2:
			setMyResult();
			finish();
			break;
		case R.id.total_button3:
			Intent i = new Intent(getApplicationContext(),
					total_SettingsActinaudio.class);
			i.putExtra("showSlideshow", true);
			startActivityForResult(i, 0);
			break;
		case R.id.total_view1:
			if (isPaused)
				resumeSlideshow();
			else
				pauseSlideshow();
			break;
		case R.id.total_view2:
			if (isPaused)
				resumeSlideshow();
			else
				pauseSlideshow();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		// The first back press pauses; a second press while paused returns the index and closes.
		case KeyEvent.KEYCODE_BACK:
			if (isPaused) {
				setMyResult();
				finish();
			} else
				pauseSlideshow();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the settings after the settings screen closes. The show stays paused until it is
		// tapped, and then it uses the new duration. The picture shown keeps its place: its index
		// is taken before the order changes, found in the new order, and the next one preloaded.
		int shown = SLIDESHOW_ORDER == SLIDESHOW_ORDER_RANDOM ? (Integer) shuffeledIndices.get(currentImgIndex) : currentImgIndex;
		getSlideshowPrefs();
		if (SLIDESHOW_ORDER == SLIDESHOW_ORDER_RANDOM)
			setRandom();
		currentImgIndex = SLIDESHOW_ORDER == SLIDESHOW_ORDER_RANDOM ? shuffeledIndices.indexOf(shown) : shown;
		new PicLoader().execute(nextInt());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// Leaving the screen cancels the timer so no transitions are posted while it is hidden;
		// the user taps to resume.
		pauseSlideshow();
		super.onPause();
	}

	public void getSlideshowPrefs() {
		// Any value other than "random" gives sequential order; an unknown animation name falls
		// back to slide.
		SLIDESHOW_ORDER = prefs.slideshowOrder().equals("random") ? SLIDESHOW_ORDER_RANDOM
				: SLIDESHOW_ORDER_SEQUENTIAL;

		String animType = prefs.slideshowAnim();

		if (animType.equals("fade"))
			ANIM_TYPE = ANIM_TYPE_CROSSFADE;
		else if (animType.equals("zoom"))
			ANIM_TYPE = ANIM_TYPE_ZOOM;
		else
			ANIM_TYPE = ANIM_TYPE_SLIDE;

		slideshowDuration = prefs.slideshowDuration();

		// Reloads the animations and reattaches the out listener that drives transitionComplete.
		setupAnimation();
	}
}
