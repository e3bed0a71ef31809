/*
 * Drives the full-screen gallery activity on real albums made by albumNamed: its counter and
 * title, wrap-around paging, tap and swipe gestures, and the More menu's details, delete, share,
 * set-as and unhide entries. Gifs and videos hand off to their players. The helpers read the
 * current page through total_Constant.files and the pager's view tags, and read what the page
 * draws from the shadow canvas's record of drawn bitmaps. SingleTon.filesList and MemoryCache are
 * static and outlive a test, so each album build resets them. Background work runs on real
 * threads, so checks that follow it go through waitFor.
 */
package com.draririo.hideitpro.hidefile.hidepicture.picture;

import static com.draririo.hideitpro.hidefile.hidepicture.picture.Album.waitFor;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.audio.total_VideoPlayAct;
import com.draririo.hideitpro.hidefile.hidepicture.croplib.SetWallpaper;
import com.draririo.hideitpro.hidefile.hidepicture.encodelib.HIPEncoder;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.folder.FolderSelectionAct;
import com.draririo.hideitpro.hidefile.hidepicture.internalhide.MediaItem;
import com.draririo.hideitpro.hidefile.hidepicture.objects.SingleTon;
import com.draririo.hideitpro.hidefile.hidepicture.photoview.PhotoViewPager;
import com.draririo.hideitpro.hidefile.hidepicture.testutil.FakeMediaStore;
import com.draririo.hideitpro.hidefile.hidepicture.util.MediaDatabase;
import com.draririo.hideitpro.hidefile.hidepicture.util.MemoryCache;
import com.google.common.util.concurrent.MoreExecutors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The full-screen viewer as ThumbView opens it: paging, the More menu, gifs and videos.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryViewerTest {

	/**
	 * An album of the vault: each name a picture (a JPEG 10*(i+1) pixels wide) under its encoded
	 * name, with its thumbnail in .thumbs; SingleTon.filesList as ThumbView lists it.
	 */
	static File album(String... names) throws Exception {
		// "New Album" is also the album name the tests' MediaDatabase records use.
		return albumNamed("New Album", names);
	}

	static File albumNamed(String title, String... names) throws Exception {
		// setUpVault prepares the vault first; the album sits in its pictures folder.
		File album = new File(setUpVault().getMyPictures(), title);
		new File(album, ".thumbs").mkdirs();
		for (int i = 0; i < names.length; i++) {
			// Widths grow with the index, 10, 20 and 30 pixels for three names, so each file's
			// bytes differ.
			Bitmap b = Bitmap.createBitmap(10 * (i + 1), 10, Bitmap.Config.ARGB_8888);
			String enc = HIPEncoder.encodeName(names[i]);
			// the cache outlives a test: an earlier test's bitmap of this path goes
			MemoryCache.remove(new File(album, enc).getPath());
			// The same JPEG is written as both the picture and its thumbnail.
			for (File f : new File[] { new File(album, enc), new File(album, ".thumbs/" + enc) }) {
				FileOutputStream out = new FileOutputStream(f);
				b.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			}
		}
		// The sorted names go into SingleTon.filesList, which is static and replaced on every
		// call.
		File[] files = HIPEncoder.Sort.sort(album.listFiles(FileUtilsAct.Filters.nonHiddenFileFilter()), -1);
		SingleTon.filesList = FileUtilsAct.Calculate.getNameListFromFiles(files);
		return album;
	}

	static total_GalleryActivity open(File album, int startFrom) {
		// startFrom is the index of the first page shown, counted from 0.
		Intent intent = new Intent().putExtra("directory", album.getPath()).putExtra("startFrom", startFrom);
		return Robolectric.buildActivity(total_GalleryActivity.class, intent).setup().get();
	}

	/** What a view draws: the files of the bitmaps it shows. */
	static String shown(View v) {
		// Draws onto a 1x1 canvas; Robolectric's canvas shadow records each bitmap drawn, naming
		// its source as "file:<path> ", which file() matches.
		Canvas c = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		v.draw(c);
		return shadowOf(c).getDescription();
	}

	static String file(File album, String name) {
		// The trailing space ends the path, so a name cannot match the start of a longer path.
		return "file:" + new File(album, HIPEncoder.encodeName(name)).getPath() + " ";
	}

	/** The PhotoView of the current page. */
	static View page(total_GalleryActivity g) {
		PhotoViewPager pager = (PhotoViewPager) g.findViewById(R.id.total_photo_view_pager);
		// Each page is tagged with its file's entry in total_Constant.files, so the tag of the
		// current index finds that page's photo view.
		return pager.findViewWithTag(total_Constant.files.get(pager.getCurrentItem())).findViewById(R.id.total_photo_view);
	}

	/** The counter and the title. */
	static String counter(total_GalleryActivity g) {
		// Gives "position/total" followed by the action-bar title, e.g. "1/3 beach.jpg".
		return ((TextView) g.findViewById(R.id.total_gallery_info)).getText() + " " + g.getSupportActionBar().getTitle();
	}

	/** Opens the More menu and picks the entry of that id. */
	static void more(total_GalleryActivity g, int id) {
		// The More button opens the menu in its own window, so every root view is searched for the
		// entry's id.
		g.findViewById(R.id.total_imageButton5).performClick();
		idle();
		for (String root : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View item = WindowManagerGlobal.getInstance().getRootView(root).findViewById(id);
			if (item != null) {
				item.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no menu entry " + id);
	}

	@Test
	public void pagesThroughTheAlbumWithWrapAroundAndTapTogglesTheControls() throws Exception {
		final File album = album("beach.jpg", "cat.jpg", "dog.jpg");
		// each picture is decoded before its page is added to the pager
		ActivityController<total_GalleryActivity> c = Robolectric.buildActivity(total_GalleryActivity.class,
				new Intent().putExtra("directory", album.getPath()).putExtra("startFrom", 0));
		// A direct executor, set before setup, makes the pictures decode during creation, so the
		// first page is drawn without waiting.
		c.get().exec = MoreExecutors.newDirectExecutorService();
		final total_GalleryActivity g = c.setup().get();
		assertTrue(shown(page(g)).contains(file(album, "beach.jpg")));
		// the thumbnail was loaded for the page first
		assertNotNull(MemoryCache.get(album.getPath() + "/.thumbs/" + HIPEncoder.encodeName("beach.jpg")));
		assertEquals("1/3 beach.jpg", counter(g));

		// imageButton6 steps back and wraps from the first picture to the last; imageButton8 steps
		// forward and wraps from the last to the first.
		g.findViewById(R.id.total_imageButton6).performClick();
		assertEquals("3/3 dog.jpg", counter(g));
		g.findViewById(R.id.total_imageButton8).performClick();
		assertEquals("1/3 beach.jpg", counter(g));
		g.findViewById(R.id.total_imageButton8).performClick();
		assertEquals("2/3 cat.jpg", counter(g));

		// A tap hides the bottom bar and the action bar, and a second tap shows them again; idling
		// one second lets each change finish.
		page(g).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, g.findViewById(R.id.total_linearLayout1).getVisibility());
		assertFalse(g.getSupportActionBar().isShowing());
		page(g).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, g.findViewById(R.id.total_linearLayout1).getVisibility());
		assertTrue(g.getSupportActionBar().isShowing());
	}

	@Test
	public void deleteRemovesFileThumbnailAndRecordAndClosesOnTheLastAndDetailsShow() throws Exception {
		File album = album("beach.jpg", "cat.jpg");
		String beach = HIPEncoder.encodeName("beach.jpg"), cat = HIPEncoder.encodeName("cat.jpg");
		// Only beach.jpg gets a record of where it was hidden from.
		MediaItem item = new MediaItem();
		item.filename = beach;
		item.origPath = "/sdcard/DCIM/beach.jpg";
		ArrayList<MediaItem> items = new ArrayList<MediaItem>();
		items.add(item);
		MediaDatabase db = MediaDatabase.getDatabase(RuntimeEnvironment.getApplication());
		db.addItems("New Album", items, 1);
		final total_GalleryActivity g = open(album, 0);

		// Entry 5 of the More menu opens the details dialog.
		more(g, 5);
		assertEquals(g.getString(R.string.total_Details), shadowOf(dialog()).getTitle().toString());

		// Entry 1 asks before deleting; the deletion runs in the background, so the test waits for
		// the counter to move to the remaining picture.
		more(g, 1);
		assertEquals(g.getString(R.string.total_delete_photo), message(dialog()));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return counter(g).equals("1/1 cat.jpg");
			}
		});
		// The picture, its thumbnail and its record are all removed, while the other picture
		// stays.
		assertFalse(new File(album, beach).exists());
		assertFalse(new File(album, ".thumbs/" + beach).exists());
		assertNull(db.getUnhidePath("New Album", beach, 1));
		assertTrue(new File(album, cat).exists());

		// Deleting the last picture finishes the gallery.
		more(g, 1);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return g.isFinishing();
			}
		});
		assertFalse(new File(album, cat).exists());
	}

	@Test
	public void aTurnKeepsTheListWithoutTheDeletedPicture() throws Exception {
		File album = album("beach.jpg", "cat.jpg");
		final ActivityController<total_GalleryActivity> c = Robolectric.buildActivity(total_GalleryActivity.class,
				new Intent().putExtra("directory", album.getPath()).putExtra("startFrom", 0)).setup();
		more(c.get(), 1);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return counter(c.get()).equals("1/1 cat.jpg");
			}
		});
		// The recreated activity still shows only the remaining picture, so the list it comes back
		// with leaves out the deleted file.
		assertEquals("1/1 cat.jpg", counter(c.recreate().get()));
	}

	/** The bytes behind a uri. */
	static byte[] read(Uri uri) throws Exception {
		// Goes through the content resolver, so the same read works for both file: and content:
		// uris; reading stops when read returns 0 or less.
		InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	@Test
	public void shareAndSetAsHandOutACopyUnderTheDecodedName() throws Exception {
		File album = album("beach.jpg", "cat.jpg");
		// Starting at index 1 makes cat.jpg the current picture.
		total_GalleryActivity g = open(album, 1);
		byte[] picture = read(Uri.fromFile(new File(album, HIPEncoder.encodeName("cat.jpg"))));

		// Entry 2 shares: a chooser titled "Send via" wraps an ACTION_SEND whose stream is a
		// content uri with the picture's bytes, and the copy under the decoded name sits in the
		// .temp folder.
		more(g, 2);
		Intent chooser = waitForNextActivity(g);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", copy.getScheme());
		assertArrayEquals(picture, read(copy));
		File temp = new File(Environment.getExternalStorageDirectory(), ".temp/cat.jpg");
		assertArrayEquals(picture, read(Uri.fromFile(temp)));

		// Entry 3 offers the picture through ACTION_ATTACH_DATA, with a SetWallpaper intent for
		// the same uri added to the chooser's initial intents.
		more(g, 3);
		chooser = waitForNextActivity(g);
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertArrayEquals(picture, read(attach.getData()));
		// (SetWallpaper itself can't run here: WallpaperManager's shadow names an SDK 36 class)
		Intent setWallpaper = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		assertEquals(SetWallpaper.class, classOf(setWallpaper));
		assertEquals(attach.getData(), setWallpaper.getData());
	}

	@Test
	public void unhideMovesBackWhereThePictureWasHiddenFromOrToAChosenFolder() throws Exception {
		// Installed before the album is built, it records which paths get added to the media
		// store.
		FakeMediaStore media = FakeMediaStore.install();
		File album = album("beach.jpg", "cat.jpg");
		String beach = HIPEncoder.encodeName("beach.jpg");
		File sd = Environment.getExternalStorageDirectory();
		MediaItem item = new MediaItem();
		item.filename = beach;
		item.origPath = new File(sd, "DCIM/Camera/beach.jpg").getPath();
		ArrayList<MediaItem> items = new ArrayList<MediaItem>();
		items.add(item);
		MediaDatabase db = MediaDatabase.getDatabase(RuntimeEnvironment.getApplication());
		db.addItems("New Album", items, 1);
		final total_GalleryActivity g = open(album, 0);

		// Entry 4 unhides; with a record, the folder field starts with the folder the picture came
		// from.
		more(g, 4);
		AlertDialog d = dialog();
		assertEquals(new File(sd, "DCIM/Camera").getPath(), ((EditText) d.findViewById(R.id.total_editText1)).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming moves the file back under its decoded name, removes the hidden file, its
		// thumbnail and its record, adds the path to the media store, and the gallery moves on to
		// the remaining picture.
		idle();
		File back = new File(sd, "DCIM/Camera/beach.jpg");
		assertTrue(back.isFile());
		assertFalse(new File(album, beach).exists());
		assertFalse(new File(album, ".thumbs/" + beach).exists());
		assertNull(db.getUnhidePath("New Album", beach, 1));
		assertTrue(media.paths(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).contains(back.getPath()));
		assertEquals("1/1 cat.jpg", counter(g));

		// no record: the album's name is offered, and the folder button picks another
		more(g, 4);
		d = dialog();
		assertEquals(new File(sd, "New Album").getPath(), ((EditText) d.findViewById(R.id.total_editText1)).getText().toString());
		// This button starts folder selection; the chosen path returns as the result intent's
		// action, then fills the field.
		d.findViewById(R.id.total_imageButton1).performClick();
		Intent pick = shadowOf(g).getNextStartedActivity();
		assertEquals(FolderSelectionAct.class, classOf(pick));
		File chosen = new File(sd, "Saved");
		shadowOf(g).receiveResult(pick, Activity.RESULT_OK, new Intent(chosen.getPath()));
		idle();
		d = dialog();
		assertEquals(chosen.getPath(), ((EditText) d.findViewById(R.id.total_editText1)).getText().toString());
		// Confirming writes cat.jpg under the chosen folder, and with no picture left the gallery
		// finishes.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(new File(chosen, "cat.jpg").isFile());
		assertTrue(g.isFinishing());
	}

	@Test
	public void gifAndVideoOpenTheirPlayersWhoseResultsStepNextAndPrevious() throws Exception {
		File album = album("a.jpg", "b.gif", "c.mp4");
		// Starting at index 1 opens b.gif; tapping it starts the gif player with the hidden file's
		// path.
		total_GalleryActivity g = open(album, 1);

		page(g).performClick();
		Intent gif = shadowOf(g).getNextStartedActivity();
		assertEquals(total_GifMainAct.class, classOf(gif));
		assertEquals(new File(album, HIPEncoder.encodeName("b.gif")).getPath(), gif.getStringExtra("path"));
		// Result code 1 from the player steps to the next picture.
		shadowOf(g).receiveResult(gif, 1, null);
		assertEquals("3/3 c.mp4", counter(g));

		page(g).performClick();
		// Tapping a video starts the video player with a file uri of the hidden file; result code
		// 2 then steps to the previous picture.
		Intent video = shadowOf(g).getNextStartedActivity();
		assertEquals(total_VideoPlayAct.class, classOf(video));
		assertEquals(Uri.fromFile(new File(album, HIPEncoder.encodeName("c.mp4"))), video.getData());
		shadowOf(g).receiveResult(video, 2, null);
		assertEquals("2/3 b.gif", counter(g));
	}

	/**
	 * The gesture clock: it only grows, so every event's time comes after the last one's, in this
	 * test and the next.
	 */
	static long t = 1000;

	/** A finger going down at x, moving to toX and up, on the view. */
	static void touch(View v, float x, float toX) {
		// Sends a down at x, ten moves in equal steps to toX and an up, 10 ms apart at y = 200;
		// from 0.9 w to 0.1 w each step is 0.08 w.
		long down = t;
		v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, 200, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(down, t += 10, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(down, t += 10, MotionEvent.ACTION_UP, toX, 200, 0));
		// Leaves a 100 ms gap before the next gesture's down.
		t += 100;
		idle();
	}

	@Test
	public void aSwipePagesButAZoomedPhotoPansFirst() throws Exception {
		final File album = album("beach.jpg", "cat.jpg", "dog.jpg");
		final total_GalleryActivity g = open(album, 0);
		final View pager = g.findViewById(R.id.total_photo_view_pager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(page(g)).contains(file(album, "beach.jpg"));
			}
		});
		// A right-to-left swipe across 80% of the pager's width moves to the next page; idling one
		// second lets the page settle.
		int w = pager.getWidth();
		touch(pager, w * 0.9f, w * 0.1f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2/3 cat.jpg", counter(g));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(page(g)).contains(file(album, "cat.jpg"));
			}
		});

		// a double tap zooms in; the same swipe then pans the photo and the page stays
		touch(pager, w / 2, w / 2);
		touch(pager, w / 2, w / 2);
		// The zoomed photo takes the same swipe as a pan, so the counter stays on the second
		// picture.
		touch(pager, w * 0.9f, w * 0.1f);
		assertEquals("2/3 cat.jpg", counter(g));
	}
}
