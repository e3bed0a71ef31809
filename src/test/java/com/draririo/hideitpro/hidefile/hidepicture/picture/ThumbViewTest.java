/*
 * Tests ThumbView, the grid of one album's hidden pictures, against a Beach album of sun, kite and
 * sea registered in MediaDatabase with origins under /sdcard/DCIM. Files and records are keyed by
 * HIPEncoder.encodeName of each plain name, so the fields hold the names that the grid, .thumbs
 * and getUnhidePath use. open builds the activity for a folder and waits until the adapter count
 * equals its entries without a leading dot. shown reads the grid order by tapping the first cell
 * and reading SingleTon.filesList. Menus and bottom-bar buttons are driven through the latest
 * AlertDialog, and each test then checks disk, database, media store and toasts.
 */
package com.draririo.hideitpro.hidefile.hidepicture.picture;

import static com.draririo.hideitpro.hidefile.hidepicture.picture.Album.*;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.*;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.arrowview.total_ArrowViewNew;
import com.draririo.hideitpro.hidefile.hidepicture.encodelib.HIPEncoder;
import com.draririo.hideitpro.hidefile.hidepicture.folder.FolderSelectionAct;
import com.draririo.hideitpro.hidefile.hidepicture.internalhide.MediaItem;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_UserManualEntryAct;
import com.draririo.hideitpro.hidefile.hidepicture.objects.SingleTon;
import com.draririo.hideitpro.hidefile.hidepicture.testutil.FakeMediaStore;
import com.draririo.hideitpro.hidefile.hidepicture.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;

/**
 * An album's pictures: browsing, sorting, unhiding, moving, renaming, deleting, the cover, the
 * details and the multi-select bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbViewTest {
	private PrefrenceManagerActivity prefs;
	private MediaDatabase db;
	private File album;
	private ThumbView thumbs;
	private GridView grid;
	/**
	 * Encoded names, compared with the hidden files' names and with SingleTon.filesList.
	 */
	private final String sun = HIPEncoder.encodeName("sun.jpg"), sea = HIPEncoder.encodeName("sea.png"),
			kite = HIPEncoder.encodeName("kite.gif");

	@Before
	public void setUp() throws Exception {
		prefs = setUpVault();
		album = new File(prefs.getMyPictures(), "Beach");
		ArrayList<MediaItem> items = new ArrayList<MediaItem>();
		for (String name : new String[] { "sun.jpg", "kite.gif", "sea.png" }) {
			MediaItem item = new MediaItem();
			// Each picture gets an opaque color derived from its name's hash, and is 80x60, the
			// size the details dialog reports later. The last argument is 0, 1000000 and 2000000
			// for sun, kite and sea.
			item.filename = hide(album, name, png(name.hashCode() | 0xFF000000, 80, 60), 1000000L * items.size()).getName();
			// The folder of this path, /sdcard/DCIM, is what getUnhidePath returns while the
			// record exists.
			item.origPath = "/sdcard/DCIM/" + name;
			items.add(item);
		}
		db = MediaDatabase.getDatabase(RuntimeEnvironment.getApplication());
		db.addItems("Beach", items, 1);
		open(album);
	}

	private void open(File dir) throws Exception {
		thumbs = Robolectric.buildActivity(ThumbView.class, new Intent().putExtra("directory", dir.getPath())).setup().get();
		grid = (GridView) thumbs.findViewById(R.id.total_thumb_view_grid);
		// Dot entries such as .thumbs and .thumbnail are left out of the count, since the grid
		// lists only pictures.
		int count = dir.list((d, n) -> !n.startsWith(".")).length;
		waitFor(() -> grid.getAdapter().getCount() == count);
	}

	/** The album's names in the grid's order, as handed to the viewer on a tap. */
	private List<String> shown() {
		// Tapping cell 0 starts total_GalleryActivity after filling SingleTon.filesList in grid
		// order; next also consumes the started intent, so later checks see only new ones.
		grid.performItemClick(null, 0, 0);
		assertEquals(total_GalleryActivity.class, next(thumbs));
		return asList(SingleTon.filesList);
	}

	/** Long-presses a picture and runs option which of its menu. */
	private void option(int position, int which) {
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
		choose(which, DialogInterface.BUTTON_POSITIVE);
	}

	private void choose(int item, int button) {
		shadowOf(dialog()).clickOnItem(item);
		// A button of 0 only picks the item, for dialogs such as sort that act on the item click
		// alone.
		if (button != 0)
			dialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void showsTheAlbumSortedAndAnEmptyAlbumsHint() throws Exception {
		assertEquals("Beach", thumbs.getTitle().toString());
		// The default order is kite, sea, sun. Sort choice 3 gives sea, kite, sun, and reopening
		// the album keeps it, so the choice outlives the activity.
		assertEquals(asList(kite, sea, sun), shown());
		ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.total_image);
		waitFor(() -> cell.getDrawable() != null);

		shadowOf(thumbs).clickMenuItem(R.id.total_sortBy);
		choose(3, 0);
		assertEquals(asList(sea, kite, sun), shown());
		open(album);
		assertEquals(asList(sea, kite, sun), shown());

		// An empty album shows the no-pictures hint in the arrow view, and its button1 opens the
		// user manual.
		open(new File(prefs.getMyPictures(), "New Album"));
		TextView hint = ((total_ArrowViewNew) thumbs.findViewById(R.id.total_arrowView)).getTextView();
		assertEquals(thumbs.getString(R.string.total_thumbview_no_pics_here), hint.getText().toString());
		thumbs.findViewById(R.id.total_button1).performClick();
		assertEquals(total_UserManualEntryAct.class, next(thumbs));
	}

	@Test
	public void unhidesAPictureToAPickedFolder() throws Exception {
		FakeMediaStore store = FakeMediaStore.install();
		// Option 1 on cell 0, kite, unhides it. The field suggests the album name under external
		// storage, and imageButton1 asks FolderSelectionAct, whose result action is the picked
		// path.
		option(0, 1);
		File sd = Environment.getExternalStorageDirectory(), picked = new File(sd, "Kites");
		assertEquals(sd + "/Beach", ((EditText) dialog().findViewById(R.id.total_editText1)).getText().toString());
		dialog().findViewById(R.id.total_imageButton1).performClick();
		Intent pick = shadowOf(thumbs).getNextStartedActivity();
		assertEquals(FolderSelectionAct.class, classOf(pick));
		shadowOf(thumbs).receiveResult(pick, Activity.RESULT_OK, new Intent(picked.getPath()));
		idle();
		assertEquals(picked.getPath(), ((EditText) dialog().findViewById(R.id.total_editText1)).getText().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Once confirmed, kite leaves the grid.
		waitFor(() -> grid.getAdapter().getCount() == 2);

		// A progress dialog showed during the work; afterwards the plain-named file sits in the
		// picked folder, its hidden copy, .thumbs copy and record are gone.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
		assertEquals(thumbs.getString(R.string.total_success_unhide_files), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(picked, "kite.gif").isFile());
		assertFalse(new File(album, kite).exists() || new File(album, ".thumbs/" + kite).exists());
		assertNull(db.getUnhidePath("Beach", kite, 1));
		// Waited for separately, since the media store row for the new path can arrive after the
		// grid updates.
		waitFor(() -> store.paths(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).contains(picked + "/kite.gif"));
	}

	@Test
	public void selectsSeveralWithTheBottomBar() throws Exception {
		// In multi-select mode, button3 deletes, and with nothing selected it only toasts.
		shadowOf(thumbs).clickMenuItem(R.id.total_markMultiple);
		assertEquals(thumbs.getString(R.string.total_select_photos), thumbs.getTitle().toString());
		thumbs.findViewById(R.id.total_button3).performClick();
		assertEquals(thumbs.getString(R.string.total_thumbview_select_at_least_one_file), ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 1, 1);
		assertEquals("1 photos selected", thumbs.getTitle().toString());
		Button all = (Button) thumbs.findViewById(R.id.total_button4);
		// button4 toggles: selecting all relabels it None, and deselecting one returns it to All
		// with 2 of 3 selected.
		all.performClick();
		assertEquals("3 photos selected", thumbs.getTitle().toString());
		assertEquals("None", all.getText().toString());
		grid.performItemClick(null, 1, 1);
		assertEquals("2 photos selected", thumbs.getTitle().toString());
		assertEquals("All", all.getText().toString());

		// Sea was deselected, so kite and sun go, and sea's thumb and record stay.
		thumbs.findViewById(R.id.total_button3).performClick();
		assertEquals("Delete the 2 selected photos?", message(dialog()));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(asList(sea), asList(new File(album, ".thumbs").list()));
		assertNull(db.getUnhidePath("Beach", kite, 1));
		assertEquals("/sdcard/DCIM", db.getUnhidePath("Beach", sea, 1));

		shadowOf(thumbs).clickMenuItem(R.id.total_markMultiple);
		grid.performItemClick(null, 0, 0);
		// Back in multi-select mode leaves the mode instead of finishing the activity, and
		// restores the album title.
		thumbs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(thumbs.isFinishing());
		assertEquals("Beach", thumbs.getTitle().toString());
		assertEquals(asList(sea), shown());
	}

	@Test
	public void movesSelectedPicturesToANewAlbum() throws Exception {
		shadowOf(thumbs).clickMenuItem(R.id.total_markMultiple);
		// Cells 0 and 2 are kite and sun; button2 moves them.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		thumbs.findViewById(R.id.total_button2).performClick();
		// The negative button of the first dialog leads to the new-album name question, answered
		// with Trips, and then to the where-to list.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		answer("Trips");
		assertEquals(thumbs.getString(R.string.total_where_to), shadowOf(dialog()).getTitle().toString());
		// Item 2 of the where-to list is the target that the checks below find as Trips.
		choose(2, DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> grid.getAdapter().getCount() == 1);

		File trips = new File(prefs.getMyPictures(), "Trips");
		for (String name : new String[] { kite, sun }) {
			// Each moved picture takes its .thumbs copy along.
			assertTrue(new File(trips, name).isFile() && new File(trips, ".thumbs/" + name).isFile());
		}
		// The move carries the record to Trips and clears the one under Beach.
		assertEquals("/sdcard/DCIM", db.getUnhidePath("Trips", sun, 1));
		assertNull(db.getUnhidePath("Beach", sun, 1));
		assertEquals(asList(sea), asList(album.list((d, n) -> !n.startsWith("."))));
	}

	@Test
	public void renamesCoversShowsDetailsAndDeletes() throws Exception {
		// Option 2 on cell 2, sun, renames. The field shows the name without its extension, and
		// the typed "dawn" keeps .jpg, so file, thumb and record all move to
		// encodeName("dawn.jpg").
		option(2, 2);
		EditText name = (EditText) shadowOf(dialog()).getView();
		assertEquals("sun", name.getText().toString());
		name.setText("dawn");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		String dawn = HIPEncoder.encodeName("dawn.jpg");
		assertTrue(new File(album, dawn).isFile() && new File(album, ".thumbs/" + dawn).isFile());
		assertEquals("/sdcard/DCIM", db.getUnhidePath("Beach", dawn, 1));
		shadowOf(thumbs).clickMenuItem(R.id.total_sortBy);
		// Sort choice 1 orders the album sea, kite, dawn.
		choose(1, 0);
		assertEquals(asList(sea, kite, dawn), shown());

		// Option 0 makes cell 0 the album cover, writing .thumbnail.
		option(0, 0);
		assertEquals(thumbs.getString(R.string.total_thumbView_folderThumbChanged), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(album, ".thumbnail").isFile());

		// Option 4 lists details for dawn: row 0 holds the plain name, and row 2 the 80x60 size it
		// was hidden with.
		option(2, 4);
		ListView rows = (ListView) shadowOf(dialog()).getView();
		assertEquals("dawn.jpg", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.total_textView2)).getText().toString());
		assertEquals("80x60", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.total_textView2)).getText().toString());

		shadowOf(thumbs).clickMenuItem(R.id.total_details);
		// The album details message is built in the background, so the test waits for it to start
		// with the file count.
		waitFor(() -> message(dialog()).startsWith("Files: 3"));

		// Option 5 on cell 1, kite, deletes it after confirmation.
		option(1, 5);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertFalse(new File(album, kite).exists());
		assertEquals(thumbs.getString(R.string.total_success_delete_files), ShadowToast.getTextOfLatestToast());
	}
}
