/*
 * Shows a centred spinner, then on a new thread streams the content at the intent's data URI into
 * WallpaperManager.setStream. Any exception leaves ok false, including a null URI, an unreadable
 * stream or a rejected image. The result is posted back to the UI thread. There a short success
 * toast or a long error toast is shown, and the activity finishes either way.
 */
package com.draririo.hideitpro.hidefile.hidepicture.croplib;

import android.app.Activity;
import android.app.WallpaperManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.draririo.hideitpro.hidefile.hidepicture.R;

import java.io.InputStream;

/**
 * Sets the image it is started with (the intent's data URI) as the wallpaper, off the UI thread,
 * shows the outcome and closes.
 */
public class SetWallpaper extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		final Uri uri = getIntent().getData();
		new Thread(new Runnable() {
			public void run() {
				boolean ok = false;
				try {
					InputStream in = getContentResolver().openInputStream(uri);
					try {
						WallpaperManager.getInstance(SetWallpaper.this).setStream(in);
						ok = true;
					} finally {
						in.close();
					}
				} catch (Exception e) {
				}
				// Copied into a final local because the inner Runnable can only capture final
				// variables, and ok is reassigned above.
				final boolean done = ok;
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(SetWallpaper.this, done ? R.string.total_wallpaper_set : R.string.total_error_set_wallpaper,
								done ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
						finish();
					}
				});
			}
		}).start();
	}
}
