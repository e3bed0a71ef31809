/*
 * Drives the total_VideoChild folder screen under Robolectric, on a fresh vault with a
 * MediaDatabase and a FakeMediaStore set up before each test. Each test seeds files with file() or
 * video(), opens the screen on a folder name through the "directory" extra, and waits for the list
 * to reach an expected row count. It then clicks menus, rows and dialogs, and checks the files on
 * disk, the .thumbs entries, the database records and the saved preferences. Hiding and playing
 * continue in InternalHiderAudio and total_VideoPlayAct, each built from the Intent the screen
 * started. The long-press option positions used are 0 play, 1 unhide, 2 delete, 3 rename and 4
 * share.
 */
package com.draririo.hideitpro.hidefile.hidepicture.audio;

import static com.draririo.hideitpro.hidefile.hidepicture.audio.Media.*;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.internalhide.InternalHiderAudio;
import com.draririo.hideitpro.hidefile.hidepicture.objects.SingleTon;
import com.draririo.hideitpro.hidefile.hidepicture.testutil.FakeMediaStore;
import com.draririo.hideitpro.hidefile.hidepicture.util.CustomIntentChooserAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.MediaDatabase;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Inside a video folder (audio/total_VideoChild): hiding the phone's videos into it, the rows and
 * their thumbnails, playing, the options of a file and of several, and sorting.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChildTest {
	private PrefrenceManagerActivity prefs;
	/**
	 * Full path of the folder under the vault's videos root. open() is given only its name, "New
	 * Album", while the file checks use this path.
	 */
	private String album;
	/**
	 * Records are keyed by folder name, file name and the type 2, the same type the add Intent
	 * carries.
	 */
	private MediaDatabase db;
	private FakeMediaStore store;
	private ActivityController<total_VideoChild> controller;
	private total_VideoChild screen;
	private ListView list;

	@Before
	public void vault() {
		prefs = setUpVault();
		album = prefs.getMyVideos() + "/New Album";
		db = MediaDatabase.getDatabase(RuntimeEnvironment.getApplication());
		// Holds the phone's videos that the hider lists, and it is where an unhidden file shows up
		// again.
		store = FakeMediaStore.install();
	}

	/** A hidden video with its thumbnail and its MediaDatabase record. */
	private File video(String folder, String name, int size, long modified) throws Exception {
		// The size is in bytes: the folder test expects a 2048-byte file to show as "2 KB".
		File f = file(folder, name, size, modified);
		// A one-byte file at .thumbs/<name>.thumb, so the screen finds a thumbnail and starts no
		// thumbnail task for this file.
		file(folder + "/.thumbs", name + ".thumb", 1, 0);
		// The database key is the folder's last path element, so the album path ending in New
		// Album gives "New Album".
		record(new File(folder).getName(), name, 2);
		return f;
	}

	private void open(String folder, int rows) throws Exception {
		// The extra is a folder name relative to the videos root, not a path.
		controller = Robolectric.buildActivity(total_VideoChild.class, new Intent().putExtra("directory", folder)).setup();
		screen = controller.get();
		list = (ListView) screen.findViewById(R.id.total_list);
		// The rows fill in after setup returns, so the helper waits for the count before any test
		// reads the list.
		await(() -> list.getAdapter().getCount() == rows);
	}

	private String titles() {
		return rows(list, R.id.total_fileName);
	}

	private void longPress(int row, int option) {
		// Calls the listener directly, with a null view and the row position doubling as its id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		// The long press opens the file's option dialog; option is the index of the item to pick.
		shadowOf(dialog()).clickOnItem(option);
		// Runs the work that the option posted, so the next dialog or started activity can be
		// seen.
		idle();
	}

	private boolean recorded(String folder, String name) {
		// getUnhidePath returns null when no record exists for that folder, name and type.
		return db.getUnhidePath(folder, name, 2) != null;
	}

	@Test
	public void hidingVideosMovesThemInWithFreeNamesThumbnailsAndRecords() throws Exception {
		// An existing clip.mp4 forces both incoming clip.mp4 files onto free names: clip(1) and
		// then clip(2).
		video(album, "clip.mp4", 3, 0);
		String sd = Environment.getExternalStorageDirectory().getPath();
		// The sizes 5 and 7 tell the two sources apart once both have been renamed; the Camera
		// file is expected to become clip(1) and the Movies file clip(2).
		store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, sd + "/DCIM/Camera/clip.mp4", new byte[5], 20);
		store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, sd + "/Movies/clip.mp4", new byte[7], 10);
		// frame() is given the destination path clip(1).mp4, matching the one thumbnail checked
		// after the move.
		frame(album + "/clip(1).mp4");
		open("New Album", 1);
		shadowOf(screen).clickMenuItem(R.id.total_menu_add);
		Intent add = shadowOf(screen).getNextStartedActivity();
		assertEquals(InternalHiderAudio.class, classOf(add));
		// The hider gets type 2, the same type the records use.
		assertEquals(2, add.getIntExtra("type", 0));

		InternalHiderAudio hider = Robolectric.buildActivity(InternalHiderAudio.class, add).setup().get();
		ListView phone = (ListView) hider.findViewById(R.id.total_listView1);
		Spinner albums = (Spinner) hider.findViewById(R.id.total_spinner1);
		await(() -> phone.getAdapter().getCount() == 2);
		// Index 0 counts every phone video and the later entries count each parent folder, so
		// Camera holds 1 of the 2.
		assertEquals("All Files (2)", bucket(albums, 0));
		assertEquals("Camera (1)", bucket(albums, 1));
		// These two buttons are pressed in this order before the folder dialog opens. The dialog
		// is expected to preselect the folder the hider was opened from.
		hider.findViewById(R.id.total_button3).performClick();
		hider.findViewById(R.id.total_button1).performClick();
		assertEquals("New Album", dialog().getListView().getAdapter().getItem(dialog().getListView().getCheckedItemPosition()));
		press(DialogInterface.BUTTON_POSITIVE);
		// The move runs in the background; an empty phone list means every file has been moved.
		await(() -> phone.getAdapter().getCount() == 0);

		// The bucket label is recounted after the move, from "Camera (1)" to "Camera (0)".
		assertEquals("Camera (0)", bucket(albums, 1));
		assertFalse(new File(sd, "DCIM/Camera/clip.mp4").exists());
		assertEquals(5, new File(album, "clip(1).mp4").length());
		assertEquals(7, new File(album, "clip(2).mp4").length());
		assertTrue(new File(album, ".thumbs/clip(1).mp4.thumb").isFile());
		assertTrue(progressShown("Hiding Files"));
		assertTrue(store.paths(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).isEmpty());
		// The unhide path is the parent directory each file came from, saved under its new name.
		assertEquals(sd + "/DCIM/Camera", db.getUnhidePath("New Album", "clip(1).mp4", 2));
		assertEquals(sd + "/Movies", db.getUnhidePath("New Album", "clip(2).mp4", 2));
	}

	private static String bucket(Spinner albums, int i) {
		// Builds the spinner's row view for index i to read its label, for example "Camera (1)".
		return ((TextView) albums.getAdapter().getView(i, null, albums).findViewById(R.id.total_textView1)).getText().toString();
	}

	@Test
	public void aFolderShowsItsVideosWithThumbnailsMadeFromAFrame() throws Exception {
		// a.mp4 gets no frame, so no thumbnail can be made for it; b and c get frames.
		file(album, "a.mp4", 10, 0);
		file(album, "b.mp4", 2048, 0);
		file(album, "c.mp4", 10, 0);
		frame(album + "/b.mp4");
		frame(album + "/c.mp4");
		open("New Album", 3);
		assertEquals("a|b|c", titles());
		// Sizes are shown in bytes below 1 KB and in KB from 2048 bytes: "10 B" and "2 KB".
		assertEquals("10 B|2 KB|10 B", rows(list, R.id.total_fileSize));
		// c.mp4 is the last file that gets a thumbnail, so waiting for it covers b.mp4 too.
		await(() -> new File(album, ".thumbs/c.mp4.thumb").isFile());
		Bitmap thumb = BitmapFactory.decodeFile(album + "/.thumbs/b.mp4.thumb");
		// Thumbnails are saved at 340 by 256 pixels.
		assertEquals(340, thumb.getWidth());
		assertEquals(256, thumb.getHeight());
		assertFalse(new File(album, ".thumbs/a.mp4.thumb").exists());
		assertTrue(progressShown("Creating thumbnails...hold on..."));
		file(album, "d.mp4", 10, 0);
		frame(album + "/d.mp4");
		// Pausing and resuming the screen rescans the folder and makes a thumbnail for d.mp4,
		// which was added while it was open.
		controller.pause().resume();
		await(() -> new File(album, ".thumbs/d.mp4.thumb").isFile());
		open("New Album", 4);
		ImageView image = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.total_ImageView01);
		// The row image loads in the background; a 340-wide bitmap shows it is the saved
		// thumbnail.
		await(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 340);

		new File(prefs.getMyVideos(), "Empty").mkdirs();
		open("Empty", 0);
		// An empty folder shows an arrow hint with the no-files text in place of rows.
		TextView hint = ((com.draririo.hideitpro.hidefile.hidepicture.arrowview.total_ArrowViewNew) screen.findViewById(R.id.total_arrowView)).getTextView();
		assertEquals(screen.getString(R.string.total_no_files_arrowview), hint.getText().toString());
		assertEquals(View.VISIBLE, ((View) hint.getParent()).getVisibility());
	}

	@Test
	public void playingOffersTheInternalPlayerWhichStepsThroughTheFolder() throws Exception {
		video(album, "a.mp4", 1, 0);
		video(album, "b.mp4", 1, 0);
		video(album, "c.mp4", 1, 0);
		// Cleared so the size check below counts only the list that this screen hands to the
		// player.
		SingleTon.videoFiles = null;
		open("New Album", 3);
		list.performItemClick(null, 0, 0);
		// The first entry in the app chooser is the app's own player.
		assertEquals(screen.getString(R.string.total_app_name), ((CustomIntentChooserAct.CustomIntentList) shadowOf(dialog()).getAdapter().getItem(0)).title);
		((CheckBox) shadowOf(dialog()).getView()).setChecked(true);
		shadowOf(dialog()).clickOnItem(0);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(total_VideoPlayAct.class, classOf(play));
		assertEquals(Uri.fromFile(new File(album, "a.mp4")), play.getData());
		assertEquals(total_VideoPlayAct.class.getName(), prefs.getDefaultSystemVideoPlayerActivity());
		assertEquals(3, SingleTon.videoFiles.size());

		total_VideoPlayAct player = Robolectric.buildActivity(total_VideoPlayAct.class, play).setup().get();
		VideoView view = (VideoView) player.findViewById(R.id.total_VideoView01);
		assertEquals(album + "/a.mp4", shadowOf(view).getVideoPath());
		// The next and previous listeners are read from the VideoView's media controller by
		// reflection, because nothing else exposes them.
		Object controller = ReflectionHelpers.getField(view, "mMediaController");
		View.OnClickListener next = ReflectionHelpers.getField(controller, "mNextListener");
		View.OnClickListener prev = ReflectionHelpers.getField(controller, "mPrevListener");
		// Next wraps around: a to b to c and back to a. Previous from a goes to c.
		next.onClick(null);
		next.onClick(null);
		assertEquals(album + "/c.mp4", shadowOf(view).getVideoPath());
		next.onClick(null);
		assertEquals(album + "/a.mp4", shadowOf(view).getVideoPath());
		prev.onClick(null);
		assertEquals(album + "/c.mp4", shadowOf(view).getVideoPath());

		// With a default saved, a tap starts the player directly and shows no chooser.
		list.performItemClick(null, 1, 1);
		play = shadowOf(screen).getNextStartedActivity();
		assertEquals(total_VideoPlayAct.class, classOf(play));
		assertEquals(Uri.fromFile(new File(album, "b.mp4")), play.getData());

		longPress(0, 0);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The system chooser gets the app's player as its first initial Intent, and that Intent
		// must resolve to an activity.
		Intent internal = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		assertNotNull(internal.resolveActivityInfo(screen.getPackageManager(), 0));
		assertEquals(total_VideoPlayAct.class, classOf(internal));

		// With no list set, the player has only the missing file. Its error dialog names the file,
		// x.mp4.
		SingleTon.videoFiles = null;
		player = Robolectric.buildActivity(total_VideoPlayAct.class, new Intent().setData(Uri.fromFile(new File(album, "gone/x.mp4")))).setup().get();
		shadowOf((VideoView) player.findViewById(R.id.total_VideoView01)).getOnErrorListener().onError(null, 1, 0);
		assertEquals("Sorry, this video (x.mp4) cannot be played", message(dialog()));
	}

	@Test
	public void aFileIsRenamedSharedDeletedAndUnhiddenFromItsOptions() throws Exception {
		video(album, "a.mp4", 1, 0);
		file(album, "b.mp4", 1, 0);
		// b.mp4 has a record but no thumbnail, so opening the folder starts a thumbnail task for
		// it.
		record("New Album", "b.mp4", 2);
		open("New Album", 2);
		// the thumbnail task tries b.mp4 first; its progress must not come after a question
		await(() -> dialog() instanceof ProgressDialog && !dialog().isShowing());

		longPress(0, 3);
		EditText name = (EditText) shadowOf(dialog()).getView();
		// The rename box starts with the name minus its extension, and the extension is kept: "a"
		// becomes z.mp4.
		assertEquals("a", name.getText().toString());
		name.setText("z");
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> titles().equals("z|b"));
		// The thumbnail and the database record move with the new name.
		assertTrue(new File(album, ".thumbs/z.mp4.thumb").isFile());
		assertTrue(recorded("New Album", "z.mp4"));
		// Renaming a file that has no thumbnail still moves its record.
		longPress(1, 3);
		((EditText) shadowOf(dialog()).getView()).setText("y");
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> titles().equals("z|y"));
		assertTrue(recorded("New Album", "y.mp4"));
		// so the reload after the delete starts no thumbnail task
		new File(album, ".thumbs/y.mp4.thumb").createNewFile();

		longPress(0, 4);
		// The started Intent is a chooser that wraps the ACTION_SEND Intent in EXTRA_INTENT.
		Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(new File(album, "z.mp4")), share.getParcelableExtra(Intent.EXTRA_STREAM));

		longPress(0, 2);
		// The confirmation counts the selection, which is 1 when the file comes from the option
		// dialog.
		assertEquals("Delete the 1 selected files?", message(dialog()));
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> titles().equals("y"));
		assertFalse(new File(album, "z.mp4").exists());
		// Deleting also removes the thumbnail and the record.
		assertFalse(new File(album, ".thumbs/z.mp4.thumb").exists());
		assertFalse(recorded("New Album", "z.mp4"));

		String out = Environment.getExternalStorageDirectory() + "/Out";
		longPress(0, 1);
		// answer() supplies the destination folder that unhide asks for.
		answer(out);
		await(() -> list.getAdapter().getCount() == 0);
		assertEquals(screen.getString(R.string.total_success_unhide_files), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(out, "y.mp4").isFile());
		assertFalse(recorded("New Album", "y.mp4"));
		// The media store learns of the unhidden file later, so the check waits for its path to
		// appear.
		await(() -> store.paths(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).contains(out + "/y.mp4"));
	}

	@Test
	public void severalFilesAreSelectedAndMovedToAnotherFolder() throws Exception {
		video(album, "a.mp4", 1, 0);
		video(album, "b.mp4", 1, 0);
		video(album, "c.mp4", 1, 0);
		String other = prefs.getMyVideos() + "/Other";
		// Other already holds a.mp4, so the moved a.mp4 has to become a(1).mp4.
		video(other, "a.mp4", 1, 0);
		open("New Album", 3);
		shadowOf(screen).clickMenuItem(R.id.total_markMultiple);
		assertEquals(screen.getString(R.string.total_select_files), screen.getTitle().toString());
		// With nothing selected, the move button only shows a toast.
		screen.findViewById(R.id.total_button2).performClick();
		assertEquals(screen.getString(R.string.total_thumbview_select_at_least_one_file), ShadowToast.getTextOfLatestToast());
		Button all = (Button) screen.findViewById(R.id.total_button4);
		// The all/none button selects every row, then relabels itself None; the second press
		// clears the selection again.
		all.performClick();
		assertEquals("3 selected", screen.getTitle().toString());
		assertEquals(screen.getString(R.string.total_None), all.getText().toString());
		all.performClick();
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 2, 2);
		// A tap toggles a row, so tapping row 2 twice leaves it unselected: a and b, "2 selected".
		list.performItemClick(null, 2, 2);
		assertEquals("2 selected", screen.getTitle().toString());

		screen.findViewById(R.id.total_button2).performClick();
		// Confirming without changing the pick targets the current folder, which is refused with a
		// toast.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("You are moving to the same folder", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.total_button2).performClick();
		// The negative button creates a new folder with the name answer() gives, and the list
		// grows to 3 folders.
		press(DialogInterface.BUTTON_NEGATIVE);
		answer("Fresh");
		assertTrue(new File(prefs.getMyVideos(), "Fresh").isDirectory());
		assertEquals(3, dialog().getListView().getAdapter().getCount());
		// Item 2 is Other, as the file and record checks below show.
		shadowOf(dialog()).clickOnItem(2);
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> titles().equals("c"));
		assertTrue(new File(other, "a(1).mp4").isFile());
		assertTrue(new File(other, ".thumbs/a(1).mp4.thumb").isFile());
		assertTrue(new File(other, "b.mp4").isFile());
		assertTrue(recorded("Other", "a(1).mp4"));
		assertTrue(recorded("Other", "b.mp4"));
		assertFalse(recorded("New Album", "a.mp4"));

		// c.mp4 is removed from disk while it is still listed, so moving it fails and no record is
		// written in Other.
		new File(album, "c.mp4").delete();
		shadowOf(screen).clickMenuItem(R.id.total_markMultiple);
		list.performItemClick(null, 0, 0);
		screen.findViewById(R.id.total_button2).performClick();
		shadowOf(dialog()).clickOnItem(2);
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> "Some files could not be moved".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(recorded("Other", "c.mp4"));
	}

	@Test
	public void filesSortInSixOrdersAndKeepTheSavedOne() throws Exception {
		// The sizes are 2, 1 and 3 and the modification times rise as a, c, b. The six orders are
		// name ascending and descending, date ascending and descending, and size ascending and
		// descending.
		video(album, "a.mp4", 2, 1000000);
		video(album, "b.mp4", 1, 3000000);
		video(album, "c.mp4", 3, 2000000);
		open("New Album", 3);
		assertEquals("a|b|c", titles());
		String[] expected = { "a|b|c", "c|b|a", "a|c|b", "b|c|a", "b|a|c", "c|a|b" };
		// Every order is visited, and the run ends on 5 (size descending, "c|a|b") so the reopened
		// screen has to restore that saved order.
		for (int order : new int[] { 1, 2, 3, 4, 5, 0, 5 }) {
			shadowOf(screen).clickMenuItem(R.id.total_sortBy);
			shadowOf(dialog()).clickOnItem(order);
			assertEquals(expected[order], titles());
			assertEquals(order, prefs.getVideoSortOrder());
		}
		open("New Album", 3);
		assertEquals("c|a|b", titles());
	}
}
