/*
 * Drives the pictures album list through Robolectric as a user would. setUp builds a vault with a
 * Beach album of two hidden pictures and a cover thumbnail, starts PicsBrowserNew, and waits until
 * the list adapter holds two rows. The two tests then act through menu items, long-press menus and
 * the latest AlertDialog. They check the outcome on disk, in the stored sort preference, in
 * MediaDatabase and in FakeMediaStore. Rows are read back by building fresh adapter views, so each
 * assertion sees the adapter's data at that moment.
 */
package com.draririo.hideitpro.hidefile.hidepicture.picture;

import static com.draririo.hideitpro.hidefile.hidepicture.picture.Album.*;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.*;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.internalhide.MediaItem;
import com.draririo.hideitpro.hidefile.hidepicture.photoview.ImageUtils;
import com.draririo.hideitpro.hidefile.hidepicture.testutil.FakeMediaStore;
import com.draririo.hideitpro.hidefile.hidepicture.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.*;

/**
 * The pictures tile: the album list, its sort, and creating, renaming, unhiding and deleting albums.
 */
@RunWith(RobolectricTestRunner.class)
public class PicsBrowserNewTest {
	private PrefrenceManagerActivity prefs;
	private PicsBrowserNew browser;
	private ListView list;
	/**
	 * Kept so the rename test can register this picture in MediaDatabase under its hidden file
	 * name.
	 */
	private File sun;

	@Before
	public void setUp() throws Exception {
		prefs = setUpVault();
		File beach = new File(prefs.getMyPictures(), "Beach");
		sun = hide(beach, "sun.jpg", png(0xFFFF0000, 40, 30), 1000);
		hide(beach, "sea.png", png(0xFF0000FF, 40, 30), 2000);
		// This cover at Beach/.thumbnail is what the first test's cover ImageView waits on, and
		// what the rename test expects to find under Holiday.
		ImageUtils.createAndSaveThumbnailFullPath(sun.getPath(), ImageUtils.albumThumbSize, beach + "/.thumbnail", 0);
		browser = Robolectric.buildActivity(PicsBrowserNew.class).setup().get();
		list = (ListView) browser.findViewById(R.id.total_list);
		// The list fills in asynchronously; the two rows are Beach and the New Album folder that
		// setUpVault creates.
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	/**
	 * Passing null as convertView makes the adapter inflate a new row, so the text matches the
	 * adapter's current data rather than a recycled view.
	 */
	private String row(int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	/** Long-presses an album and runs option which of its menu. */
	private void option(int position, int which) {
		// Calls the long-click listener directly with the position as both position and id; the
		// view argument is null.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		shadowOf(dialog()).clickOnItem(which);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void listsSortsCreatesAndOpensAlbums() throws Exception {
		// In the default order Beach comes before New Album, and the stats field holds the picture
		// count: 2 for Beach, 0 for the empty album.
		assertEquals("Beach", row(0, R.id.total_folderName));
		assertEquals("2", row(0, R.id.total_folderStats));
		assertEquals("New Album", row(1, R.id.total_folderName));
		assertEquals("0", row(1, R.id.total_folderStats));
		ImageView cover = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.total_folder_icon);
		waitFor(() -> cover.getDrawable() != null);

		// Choosing item 1 of the sort dialog stores 1 as the pictures sort order and moves New
		// Album to the top.
		shadowOf(browser).clickMenuItem(R.id.total_sortBy);
		shadowOf(dialog()).clickOnItem(1);
		idle();
		assertEquals(1, prefs.getPicturesAlbumSortOrder());
		assertEquals("New Album", row(0, R.id.total_folderName));

		shadowOf(browser).clickMenuItem(R.id.total_createFolder);
		// A name that already exists is refused with the create-folder error toast, so only the
		// second attempt, Trips, makes a folder.
		answer("Beach");
		assertEquals(browser.getString(R.string.total_error_create_folder), ShadowToast.getTextOfLatestToast());
		shadowOf(browser).clickMenuItem(R.id.total_createFolder);
		answer("Trips");
		assertTrue(new File(prefs.getMyPictures(), "Trips").isDirectory());
		// Under the stored order Trips comes first and Beach is now at position 2, which the tap
		// below opens.
		assertEquals(Arrays.asList("Trips", "New Album", "Beach"), Arrays.asList(row(0, R.id.total_folderName),
				row(1, R.id.total_folderName), row(2, R.id.total_folderName)));

		// Tapping Beach starts ThumbView with the album's absolute path in the "directory" extra.
		list.performItemClick(null, 2, 2);
		Intent open = shadowOf(browser).getNextStartedActivity();
		assertEquals(ThumbView.class, classOf(open));
		assertEquals(new File(prefs.getMyPictures(), "Beach").getAbsolutePath(), open.getStringExtra("directory"));
	}

	@Test
	public void renamesUnhidesAndDeletesAlbums() throws Exception {
		// The record ties sun's hidden name to an original under /sdcard/DCIM, the folder that
		// getUnhidePath returns while the record exists.
		FakeMediaStore store = FakeMediaStore.install();
		MediaItem item = new MediaItem();
		item.filename = sun.getName();
		item.origPath = "/sdcard/DCIM/x.jpg";
		MediaDatabase db = MediaDatabase.getDatabase(browser);
		db.addItems("Beach", new ArrayList<MediaItem>(Arrays.asList(item)), 1);

		// Menu item 0 renames; its dialog's view is the EditText for the new name.
		option(0, 0);
		EditText name = (EditText) shadowOf(dialog()).getView();
		name.setText("Holiday");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> row(0, R.id.total_folderName).equals("Holiday"));
		assertTrue(new File(prefs.getMyPictures(), "Holiday/.thumbnail").isFile());
		// The rename carries the database record over to the new album name.
		assertEquals("/sdcard/DCIM", db.getUnhidePath("Holiday", item.filename, 1));

		// Menu item 1 unhides; the suggested target is the album's name directly under external
		// storage.
		option(0, 1);
		File out = new File(Environment.getExternalStorageDirectory(), "Holiday");
		assertEquals(out.getPath(), ((EditText) dialog().findViewById(R.id.total_editText1)).getText().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Once unhidden, both files sit in the target, the vault folder and its record are gone,
		// and the fake store holds two image rows.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(new HashSet<String>(Arrays.asList("sea.png", "sun.jpg")), new HashSet<String>(Arrays.asList(out.list())));
		assertFalse(new File(prefs.getMyPictures(), "Holiday").exists());
		assertNull(db.getUnhidePath("Holiday", item.filename, 1));
		assertEquals(2, store.paths(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());

		// the next album is suggested under its own name
		option(0, 1);
		// The suggestion for New Album uses the folder of the previous target, not the storage
		// root; cancelling leaves the album in place for the delete below.
		assertEquals(out.getParent() + "/New Album", ((EditText) dialog().findViewById(R.id.total_editText1)).getText().toString());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Menu item 2 deletes the album once confirmed, which empties the list and removes its
		// folder.
		option(0, 2);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertFalse(new File(prefs.getMyPictures(), "New Album").exists());
	}
}
