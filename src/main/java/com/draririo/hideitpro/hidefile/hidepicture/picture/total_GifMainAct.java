/*
 * Shows one gif full screen and tells the gallery which way to go next. onCreate decodes the file
 * with Movie and, if it can't be read or has no size, shows an error and closes. Otherwise it
 * builds a black GifView above a bar of two equal buttons. GifView redraws itself every frame and
 * picks the movie time from the uptime since the first frame, so playback loops for as long as the
 * view is drawn. A button press sets the result and closes the screen.
 */
package com.draririo.hideitpro.hidefile.hidepicture.picture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.encodelib.HIPEncoder;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;

import java.io.File;

/**
 * Plays the gif given in the extra "path", fitted to the screen, with previous and next buttons.
 * The result tells the gallery where to go: 1 next, 2 previous (back leaves it where it was).
 */
public class total_GifMainAct extends LogoutAct implements View.OnClickListener {

	private static final int RESULT_NEXT = 1, RESULT_PREV = 2;

	private Movie movie;
	/**
	 * Uptime of the first drawn frame; 0 means playback has not started, so the first onDraw sets
	 * it.
	 */
	private long movieStart = 0;
	private Button prev, next;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("path");
		movie = path == null ? null : Movie.decodeFile(path);
		// A movie with no width or height would make the fit scale in onDraw divide by zero, so it
		// is refused here.
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			showError(R.string.total_error_open_gif);
			finish();
			return;
		}
		getSupportActionBar().setTitle(HIPEncoder.decodeName(new File(path).getName()));

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		GifView gif = new GifView(this);
		gif.setBackgroundColor(Color.BLACK);
		// Height 0 with weight 1 lets the gif take all the height the button bar leaves.
		ll.addView(gif, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout bar = new LinearLayout(this);
		prev = new Button(this);
		prev.setText(R.string.total_gallery_previous);
		prev.setOnClickListener(this);
		bar.addView(prev, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		next = new Button(this);
		next.setText(R.string.total_gallery_next);
		next.setOnClickListener(this);
		bar.addView(next, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		ll.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(ll);
	}

	public void onClick(View v) {
		// Any view other than prev counts as next; pressing back never reaches this, so the result
		// stays the default cancel.
		setResult(v == prev ? RESULT_PREV : RESULT_NEXT);
		finish();
	}

	/** Draws the movie's frame for the time since it started, looping, and asks for the next one. */
	private class GifView extends View {
		GifView(Context context) {
			super(context);
			// Movie draws only on a software canvas
			if (Build.VERSION.SDK_INT >= 11)
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0)
				movieStart = now;
			int duration = movie.duration();
			// Time wraps at the duration: a 1000 ms gif with 2500 ms elapsed shows time 500. A
			// duration of 0 always shows time 0.
			movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
			// Fits inside the view and keeps the aspect: a 400x300 gif in a 1080x1920 view gives
			// min(2.7, 6.4) = 2.7, so it draws at 1080x810.
			float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
			canvas.save();
			// Centres the scaled frame; in that example the offset is (0, 555). The translate
			// comes before the scale so the offsets are in view pixels.
			canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
			canvas.scale(scale, scale);
			movie.draw(canvas, 0, 0);
			canvas.restore();
			// Only animated gifs keep asking for redraws; one with no duration is drawn once.
			if (duration > 0)
				invalidate();
		}
	}
}
