/*
 * Robolectric tests of the folder list screen, opened with folderType 2 for videos or 3 for music.
 * Each test starts from a vault with a Trips video album holding a.mp4 and b.mp4, a thumbnail file
 * in .thumbs, and a database record of type 2 for a.mp4. open builds the screen, folders reads
 * names and counts, and option drives the long-press menu. The tests cover creating, renaming,
 * details, deleting and opening folders, unhiding with a name clash, a reload after resume, and
 * sort orders kept in preferences.
 */
package com.draririo.hideitpro.hidefile.hidepicture.audio;

import static com.draririo.hideitpro.hidefile.hidepicture.audio.Media.*;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.testutil.FakeMediaStore;
import com.draririo.hideitpro.hidefile.hidepicture.util.MediaDatabase;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The video and music folder lists (audio/total_FolderCreated).
 */
@RunWith(RobolectricTestRunner.class)
public class FolderCreatedTest {
	private PrefrenceManagerActivity prefs;
	private String videos;
	private total_FolderCreated screen;
	private ListView list;
	private MediaDatabase db;

	@Before
	public void vault() throws Exception {
		// New Album comes from the vault set-up, which is why every listing includes it; only
		// Trips is added here.
		prefs = setUpVault();
		videos = prefs.getMyVideos();
		file(videos + "/Trips", "a.mp4", 4, 1000);
		file(videos + "/Trips", "b.mp4", 6, 2000);
		// The .thumbs file is not counted, so Trips shows 2 files.
		file(videos + "/Trips/.thumbs", "a.mp4.thumb", 1, 1000);
		db = MediaDatabase.getDatabase(org.robolectric.RuntimeEnvironment.getApplication());
		// This record lets the tests check that the unhide path follows a rename and goes away
		// with a delete or an unhide.
		record("Trips", "a.mp4", 2);
	}

	private void open(int type) throws Exception {
		screen = Robolectric.buildActivity(total_FolderCreated.class, new Intent().putExtra("folderType", type)).setup().get();
		list = (ListView) screen.findViewById(R.id.total_list);
	}

	/**
	 * Names and counts are joined separately, so two folders read as "New Album|Trips 0|2".
	 */
	private String folders() {
		return rows(list, R.id.total_folderName) + " " + rows(list, R.id.total_folderStats);
	}

	/** Long-presses a folder and picks one of Rename, Unhide, Delete, Details. */
	private void option(int row, int option) {
		// The listener is called directly with a null view, and the row index serves as both
		// position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		shadowOf(dialog()).clickOnItem(option);
		// Confirms the option dialog, then runs the looper so the chosen action's next dialog or
		// result appears.
		press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void foldersAreListedCreatedRenamedDetailedDeletedAndOpened() throws Exception {
		open(2);
		assertEquals("Videos", screen.getTitle().toString());
		await(() -> folders().equals("New Album|Trips 0|2"));

		shadowOf(screen).clickMenuItem(R.id.total_createFolder);
		// A name already in use is refused with an error toast, and nothing is created.
		answer("Trips");
		assertEquals(screen.getString(R.string.total_error_create_folder), ShadowToast.getTextOfLatestToast());
		shadowOf(screen).clickMenuItem(R.id.total_createFolder);
		answer("Clips");
		assertTrue(new File(videos, "Clips").isDirectory());
		// A new folder appears in the list at once, in name order, with 0 files.
		assertEquals("Clips|New Album|Trips 0|0|2", folders());

		// Option 0 renames. The files move to the new folder, and a.mp4's record is found under
		// Holiday with the same unhide path.
		option(2, 0);
		((EditText) shadowOf(dialog()).getView()).setText("Holiday");
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> folders().equals("Clips|New Album|Holiday 0|0|2"));
		assertTrue(new File(videos, "Holiday/b.mp4").isFile());
		assertEquals("/sdcard/Movies", db.getUnhidePath("Holiday", "a.mp4", 2));

		// Option 3 shows details that arrive after a wait. The message begins with the file count.
		option(2, 3);
		await(() -> message(dialog()).startsWith("Files: 2\n"));

		// Option 2 asks for confirmation with the folder name in quotes. Deleting removes the
		// directory and its database records.
		option(2, 2);
		assertTrue(message(dialog()).contains("\"Holiday\""));
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> folders().equals("Clips|New Album 0|0"));
		assertFalse(new File(videos, "Holiday").exists());
		assertNull(db.getUnhidePath("Holiday", "a.mp4", 2));

		// Tapping a video folder starts the video child screen with the folder name as
		// "directory". With type 3, a tap opens the audio screen instead.
		list.performItemClick(null, 1, 1);
		Intent child = shadowOf(screen).getNextStartedActivity();
		assertEquals(total_VideoChild.class, classOf(child));
		assertEquals("New Album", child.getStringExtra("directory"));

		open(3);
		assertEquals("Music", screen.getTitle().toString());
		await(() -> folders().equals("New Album 0"));
		list.performItemClick(null, 0, 0);
		assertEquals(total_AudioAct.class, next(screen));
	}

	@Test
	public void unhidingAFolderMovesItsFilesOutOnceTheyFit() throws Exception {
		// A b.mp4 already in the target blocks that file. A .thumbnail file is put in the album to
		// check that it is not copied out.
		FakeMediaStore store = FakeMediaStore.install();
		String out = Environment.getExternalStorageDirectory() + "/Trips";
		File blocker = file(out, "b.mp4", 1, 0);
		file(videos + "/Trips", ".thumbnail", 1, 0);
		open(2);
		await(() -> folders().equals("New Album|Trips 0|2"));

		// Option 1 unhides into the typed folder. a.mp4 goes out and b.mp4 stays, so Trips is
		// still listed, and an error toast follows the unhiding one.
		option(1, 1);
		answer(out);
		await(() -> ShadowToast.getTextOfLatestToast().equals(screen.getString(R.string.total_error_unhide_folder)));
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.total_unhiding)));
		assertTrue(new File(out, "a.mp4").isFile());
		assertTrue(new File(videos, "Trips/b.mp4").isFile());
		assertEquals("New Album|Trips", rows(list, R.id.total_folderName));

		// With the clash removed, the second unhide empties the folder, then deletes it and its
		// records.
		blocker.delete();
		option(1, 1);
		answer(out);
		await(() -> rows(list, R.id.total_folderName).equals("New Album"));
		assertTrue(new File(out, "b.mp4").isFile());
		assertFalse(new File(videos, "Trips").exists());
		assertNull(db.getUnhidePath("Trips", "a.mp4", 2));
		// only the user's files come back, not the folder's thumbnails
		String[] back = new File(out).list();
		java.util.Arrays.sort(back);
		assertEquals("[a.mp4, b.mp4]", java.util.Arrays.toString(back));
		// Every file brought back is added to the video part of the store and none to audio. The
		// store may be updated after the list, so its check is awaited.
		await(() -> store.paths(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).contains(out + "/b.mp4"));
		assertEquals(2, store.paths(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).size());
		assertTrue(store.paths(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).contains(out + "/a.mp4"));
		assertTrue(store.paths(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI).isEmpty());
	}

	@Test
	public void aReloadOnResumeShowsTheOldFoldersUntilItEnds() throws Exception {
		ActivityController<total_FolderCreated> c = Robolectric.buildActivity(total_FolderCreated.class, new Intent().putExtra("folderType", 2)).setup();
		list = (ListView) c.get().findViewById(R.id.total_list);
		await(() -> folders().equals("New Album|Trips 0|2"));
		new File(videos, "Clips").mkdirs();
		// With AsyncTask work inline, resume starts a reload at once. The list keeps the old
		// folders until the looper delivers the result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		c.pause().resume();
		assertEquals("New Album|Trips", rows(list, R.id.total_folderName));
		await(() -> rows(list, R.id.total_folderName).equals("Clips|New Album|Trips"));
	}

	@Test
	public void foldersSortByNameOrCountAndKeepTheSavedOrder() throws Exception {
		// Folder c gets 3 files and A gets 1. Name order ignores case, giving A, c, New Album,
		// Trips with counts 1, 3, 0, 2.
		file(videos + "/c", "x.mp4", 1, 0);
		file(videos + "/c", "y.mp4", 1, 0);
		file(videos + "/c", "z.mp4", 1, 0);
		file(videos + "/A", "x.mp4", 1, 0);
		open(2);
		await(() -> folders().equals("A|c|New Album|Trips 1|3|0|2"));
		// Orders 1, 2 and 3 give name descending, count ascending (0, 1, 2, 3) and count
		// descending. Each choice is stored as the album sort order and applied at once.
		String[] expected = { "Trips|New Album|c|A", "New Album|A|Trips|c", "c|Trips|A|New Album" };
		int[] orders = { 1, 2, 3 };
		for (int i = 0; i < orders.length; i++) {
			shadowOf(screen).clickMenuItem(R.id.total_sortBy);
			shadowOf(dialog()).clickOnItem(orders[i]);
			assertEquals(expected[i], rows(list, R.id.total_folderName));
			assertEquals(orders[i], prefs.getPicturesAlbumSortOrder());
		}
		// A new screen starts in the saved order 3. Choosing 2 afterwards reorders the list right
		// away.
		open(2);
		await(() -> folders().equals("c|Trips|A|New Album 3|2|1|0"));
		shadowOf(screen).clickMenuItem(R.id.total_sortBy);
		shadowOf(dialog()).clickOnItem(2);
		assertEquals("New Album|A|Trips|c", rows(list, R.id.total_folderName));
	}
}
