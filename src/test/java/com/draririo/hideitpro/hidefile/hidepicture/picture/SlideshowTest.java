/*
 * Starts total_SlideswapeAct, either from the slideshow button of total_GalleryActivity or from a
 * hand-built intent. It tracks the shown picture by checking which of two stacked views is
 * visible. prefs writes the order and duration into default SharedPreferences before each activity
 * is built, or before the settings screen returns, so the slideshow reads the values set just
 * before. The tests walk through play, pause, settings and finish, then read the result intent.
 * Its action holds an index into SingleTon.filesList, which result turns back into a plain name
 * with HIPEncoder.decodeName.
 */
package com.draririo.hideitpro.hidefile.hidepicture.picture;

import static com.draririo.hideitpro.hidefile.hidepicture.picture.Album.waitFor;
import static com.draririo.hideitpro.hidefile.hidepicture.picture.GalleryViewerTest.*;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.encodelib.HIPEncoder;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_SettingsActinaudio;
import com.draririo.hideitpro.hidefile.hidepicture.objects.SingleTon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The slideshow as the viewer opens it: it plays the album in the viewer's order, pauses, opens
 * its settings, and hands back the index of the picture it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {

	/**
	 * Both values are stored as strings; the tests use "60000" so the first picture stays up while
	 * they act, and "1000" so the show moves on while they wait.
	 */
	static void prefs(String order, String duration) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("slideshowOrder", order).putString("slideshowDuration", duration).commit();
	}

	/** The picture on top: the view the last transition made visible. */
	static String front(Activity s) {
		// total_view2 is the top layer: when it is visible it holds the current picture, otherwise
		// total_view1 does.
		View top = s.findViewById(R.id.total_view2);
		return shown(top.getVisibility() == View.VISIBLE ? top : s.findViewById(R.id.total_view1));
	}

	static void waitForPicture(final Activity s, final File album, final String name) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A match needs only the album file's path to appear in the string that shown
				// gives for the front view.
				return front(s).contains(file(album, name));
			}
		});
	}

	static void back(Activity s) {
		// Only a key-down is sent, and idle runs whatever it posts; a first back pauses the show
		// and a back while paused finishes it.
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The index the slideshow returned, as the name of the picture in the viewer's list. */
	static String result(Activity s) {
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		// The RESULT_OK check comes first, so a missing result fails there rather than on parsing
		// the action as an index.
		return HIPEncoder.decodeName(SingleTon.filesList[Integer.parseInt(shadowOf(s).getResultIntent().getAction())]);
	}

	@Test
	public void playsTheViewersOrderPausesAndHandsBackTheShownPicture() throws Exception {
		// In order from index 1, the show passes cat, dog and then wraps to beach, the first
		// entry.
		prefs("inorder", "1000");
		File album = album("beach.jpg", "cat.jpg", "dog.jpg");
		total_GalleryActivity g = open(album, 1);
		// Robolectric does not launch started activities, so the recorded intent is replayed into
		// a built slideshow.
		g.findViewById(R.id.total_imageButton7).performClick();
		Intent start = shadowOf(g).getNextStartedActivity();
		total_SlideswapeAct s = Robolectric.buildActivity(total_SlideswapeAct.class, start).setup().get();
		waitForPicture(s, album, "cat.jpg");
		waitForPicture(s, album, "dog.jpg");
		waitForPicture(s, album, "beach.jpg");

		// Tapping the top picture pauses and shows the label, read here while beach (index 0) is
		// up, so the label counts from one: "Picture 1/3".
		s.findViewById(R.id.total_view2).performClick();
		View pause = s.findViewById(R.id.total_relativeLayout1);
		assertEquals(View.VISIBLE, pause.getVisibility());
		String text = ((TextView) s.findViewById(R.id.total_textView1)).getText().toString();
		// button1 resumes and hides the pause layer, and back pauses again, so the shown picture
		// is fixed before it is captured.
		s.findViewById(R.id.total_button1).performClick();
		assertEquals(View.GONE, pause.getVisibility());
		back(s);
		assertEquals(View.VISIBLE, pause.getVisibility());
		String shown = front(s);

		s.findViewById(R.id.total_button3).performClick();
		Intent settings = shadowOf(s).getNextStartedActivity();
		assertEquals(total_SettingsActinaudio.class, classOf(settings));
		assertTrue(settings.getBooleanExtra("showSlideshow", false));
		// Feeding a cancelled result back completes the settings round trip, so the slideshow
		// handles its return as it would on a device.
		shadowOf(s).receiveResult(settings, Activity.RESULT_CANCELED, null);

		// button2 finishes with the index of the picture on top. Passing that result to the
		// gallery moves its counter to beach, "1/3 beach.jpg".
		s.findViewById(R.id.total_button2).performClick();
		assertTrue(s.isFinishing());
		String name = result(s);
		assertTrue(shown, shown.contains(file(album, name)));
		assertEquals("Picture 1/3", text);
		shadowOf(g).receiveResult(start, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		assertEquals("1/3 beach.jpg", counter(g));
	}

	@Test
	public void randomOrderHandsBackTheFirstPictureAndKeepsTheShownOneWhenSettingsChangeTheOrder() throws Exception {
		// With a long duration, the first picture is the one at currentImgIndex, c.jpg at index 2,
		// even in random order.
		prefs("random", "60000");
		String[] names = { "a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.jpg", "f.jpg" };
		final File album = album(names);
		Intent start = new Intent().putExtra("picsPath", album.getPath()).putExtra("currentImgIndex", 2);
		total_SlideswapeAct s = Robolectric.buildActivity(total_SlideswapeAct.class, start).setup().get();
		assertTrue(front(s).contains(file(album, "c.jpg")));
		// The first back pauses; the second finishes and hands back c.jpg.
		back(s);
		back(s);
		assertEquals("c.jpg", result(s));

		prefs("random", "1000");
		final total_SlideswapeAct s2 = Robolectric.buildActivity(total_SlideswapeAct.class, start).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !front(s2).contains(file(album, "c.jpg"));
			}
		});
		back(s2);
		// Finds the index of the picture on top by scanning names; the loop ends because the front
		// view always shows one of this album's files.
		int shown = 0;
		while (!front(s2).contains(file(album, names[shown])))
			shown++;
		s2.findViewById(R.id.total_button3).performClick();
		// The order changes while settings is open. On return, in-order play continues from the
		// shown picture: shown 5 (f.jpg) gives (5 + 1) % 6 = 0, a.jpg.
		prefs("inorder", "1000");
		shadowOf(s2).receiveResult(shadowOf(s2).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		s2.findViewById(R.id.total_button1).performClick();
		String next = names[(shown + 1) % names.length];
		waitForPicture(s2, album, next);
		back(s2);
		back(s2);
		assertEquals(next, result(s2));

		// another album's c.jpg, shown above, shows its own picture
		final File other = albumNamed("Other", "c.jpg");
		final total_GalleryActivity o = open(other, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(page(o)).contains(file(other, "c.jpg"));
			}
		});
	}
}
