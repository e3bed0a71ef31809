/*
 * Drives FileManagerAct under Robolectric on a Docs folder in external storage that holds two
 * subfolders and three files of known sizes. The screen is reached as a user reaches it, through
 * the vault home's grid. Helpers tap and long-press list rows, answer the latest dialog, feed a
 * folder-picker result back, and read shared files through the content resolver. Each helper ends
 * with idle(), so queued main-thread work has run before the next assertion. The last two tests
 * call FileUtilsAct.Sort and MergeAdapter directly, without the screen.
 */
package com.draririo.hideitpro.hidefile.hidepicture.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.folder.FolderSelectionAct;
import com.draririo.hideitpro.hidefile.hidepicture.total_VaultAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The file manager from the vault home's Files tile: browse, open, the file and folder options,
 * multi-select, new folders; and the sort orders and merged list it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
	/**
	 * root is the external storage folder; docs is the folder that every screen test browses into.
	 */
	private File root, docs;
	/**
	 * openDocs keeps this controller so tests can pause and resume the screen, which makes it
	 * reload its list.
	 */
	private ActivityController<FileManagerAct> controller;

	@Before
	public void setUp() throws IOException {
		// The screen's tasks run at once on the main thread; their results arrive on idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		root = Environment.getExternalStorageDirectory();
		// Docs holds the folders Inner and Spare, plus a.txt of 5 bytes, b.jpg of 2000 and c.mp3
		// of 10, so name order and size order differ.
		docs = new File(root, "Docs");
		new File(docs, "Inner").mkdirs();
		new File(docs, "Spare").mkdirs();
		write(new File(docs, "a.txt"), "hello".getBytes());
		write(new File(docs, "b.jpg"), new byte[2000]);
		write(new File(docs, "c.mp3"), new byte[10]);
	}

	@After
	public void resetSortOrder() {
		// The screen keeps its sort order in a static field.
		ReflectionHelpers.setStaticField(FileManagerAct.class, "sortOrder", 0);
	}

	@Test
	public void browsesFoldersThenFilesSortsAndGoesBack() {
		FileManagerAct a = openDocs();
		// The title is the absolute path of the folder being shown.
		assertEquals(docs.getAbsolutePath(), a.getTitle().toString());
		// Folders come first and files after them, each group in name order.
		assertEquals(Arrays.asList("Inner", "Spare", "a.txt", "b.jpg", "c.mp3"), rows(a));
		View row = row(a, 2);
		// Position 2 is a.txt, whose 5 bytes show as "5 B".
		assertEquals("5 B", ((TextView) row.findViewById(R.id.total_textView2)).getText().toString());
		ImageView icon = (ImageView) row.findViewById(R.id.total_imageView1);
		assertEquals(R.drawable.total_icon_text, shadowOf(icon.getDrawable()).getCreatedFromResId());

		shadowOf(a).clickMenuItem(R.id.total_sortBy);
		// The sixth sort choice puts the largest file first: b.jpg 2000, c.mp3 10, a.txt 5. The
		// folders stay at the top, which is why only rows 2 to 4 are compared.
		choose(5);
		assertEquals(Arrays.asList("b.jpg", "c.mp3", "a.txt"), rows(a).subList(2, 5));

		tap(a, rows(a).indexOf("Spare"));
		assertEquals(new File(docs, "Spare").getAbsolutePath(), a.getTitle().toString());
		// The first back goes from Spare to Docs and the second from Docs to root, which must not
		// close the screen.
		back(a);
		back(a);
		assertEquals(root.getAbsolutePath(), a.getTitle().toString());
		assertTrue(rows(a).contains("Docs"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void aFolderThatCannotBeListedSaysSo() {
		// A path to a file rather than a folder cannot be listed, so a toast appears and the
		// empty-list text is shown.
		Intent intent = new Intent().putExtra("path", new File(docs, "a.txt").getAbsolutePath());
		FileManagerAct a = Robolectric.buildActivity(FileManagerAct.class, intent).setup().get();
		idle();
		assertEquals("Cannot read this folder", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.total_textView1).getVisibility());
	}

	@Test
	public void tappingAFileOffersAppsToViewIt() {
		FileManagerAct a = openDocs();
		// Position 2 is a.txt, the first file after the two folders.
		tap(a, 2);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		// The view intent carries a content URI, and read returns the name and size that the
		// provider reports for it.
		assertEquals("a.txt 5", read(a, view.getData()));
	}

	@Test
	public void longPressOnAFileSharesMovesOrDeletesIt() throws IOException {
		FileManagerAct a = openDocs();
		// The press is consumed and opens the options dialog instead of starting another app.
		assertTrue(longPress(a, 2));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("a.txt", shadowOf(dialog()).getTitle().toString());
		// In the file options, item 0 shares, 1 moves and 2 deletes.
		choose(0);
		assertEquals(Arrays.asList("a.txt 5"), sent(a));

		longPress(a, 2);
		choose(1);
		pick(a, FileManagerAct.REQUEST_MOVE_HERE, new File(docs, "Inner"));
		// The picker returns Inner, and the move is then cancelled in the confirm dialog.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// A cancelled move leaves the list reloading as before.
		write(new File(docs, "d.txt"), new byte[1]);
		// d.txt, written after the cancel, appears after pause and resume, so the list still
		// reloads on resume.
		controller.pause().resume();
		idle();
		assertEquals(Arrays.asList("Inner", "Spare", "a.txt", "b.jpg", "c.mp3", "d.txt"), rows(a));

		// Position 3 is b.jpg.
		longPress(a, 3);
		choose(2);
		assertEquals("Delete the 1 selected files?", message(dialog()));
		// The screen turns off and on again before the delete has run.
		List<Runnable> tasks = new ArrayList<Runnable>();
		// The delete task is queued instead of run, so the pause and resume happen while it is
		// still pending.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		ok();
		controller.pause().resume();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Running the queued task later must still delete b.jpg and take it off the list shown.
		for (Runnable task : tasks)
			task.run();
		idle();
		assertFalse(new File(docs, "b.jpg").exists());
		assertEquals(Arrays.asList("Inner", "Spare", "a.txt", "c.mp3", "d.txt"), rows(a));
	}

	@Test
	public void longPressOnAFolderRenamesMovesDeletesOrMeasuresIt() {
		FileManagerAct a = openDocs();
		// Position 0 is the folder Inner.
		assertTrue(longPress(a, 0));
		assertNull(shadowOf(a).getNextStartedActivity());
		// In the folder options, 0 renames, 1 moves, 2 deletes and 3 measures; Inner is empty, so
		// it reports 0 files and 0 B.
		choose(3);
		assertEquals("Files: 0\nTotal size: 0 B", message(dialog()));

		longPress(a, 0);
		choose(0);
		AlertDialog rename = dialog();
		((EditText) shadowOf(rename).getView()).setText("Outer");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(new File(docs, "Outer").isDirectory());
		// After the rename the list is sorted again, so Outer comes before Spare.
		assertEquals(Arrays.asList("Outer", "Spare"), rows(a).subList(0, 2));

		longPress(a, 0);
		choose(1);
		// The move picks root as the target, and OK confirms it.
		pick(a, FileManagerAct.REQUEST_MOVE_FOLDER, root);
		ok();
		assertTrue(new File(root, "Outer").isDirectory());
		assertFalse(new File(docs, "Outer").exists());

		longPress(a, 0);
		choose(2);
		// The delete confirmation names the folder.
		assertTrue(message(dialog()).contains("Spare"));
		ok();
		assertFalse(new File(docs, "Spare").exists());
		// With both folders gone, only the files remain.
		assertEquals(Arrays.asList("a.txt", "b.jpg", "c.mp3"), rows(a));
	}

	@Test
	public void markMultipleSelectsSharesMovesAndDeletes() {
		FileManagerAct a = openDocs();
		shadowOf(a).clickMenuItem(R.id.total_markMultiple);
		assertEquals("Select files", a.getTitle().toString());
		tap(a, 0);
		// Tapping folder 0 in select mode selects nothing, so only a.txt counts.
		tap(a, 2);
		assertEquals("1 selected", a.getTitle().toString());
		TextView all = (TextView) a.findViewById(R.id.total_button4);
		// "All" selects the three files, not the folders, and its label turns to "None"; a second
		// press clears the selection.
		all.performClick();
		assertEquals("3 selected", a.getTitle().toString());
		assertEquals("None", all.getText().toString());
		all.performClick();
		assertEquals("Select files", a.getTitle().toString());

		tap(a, 2);
		// This selects a.txt and c.mp3.
		tap(a, 4);
		a.findViewById(R.id.total_button1).performClick();
		// Both files go out in a single share, and nothing else is started.
		assertEquals(Arrays.asList("a.txt 5", "c.mp3 10"), sent(a));
		assertNull(shadowOf(a).getNextStartedActivity());

		// The delete is cancelled, then the move is started with button 2.
		a.findViewById(R.id.total_button3).performClick();
		assertEquals("Delete the 2 selected files?", message(dialog()));
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		a.findViewById(R.id.total_button2).performClick();
		pick(a, FileManagerAct.REQUEST_MOVE_HERE, new File(docs, "Inner"));
		// The confirm text holds the count and the target path.
		assertTrue(message(dialog()).contains("move 2 files to \n\n" + new File(docs, "Inner").getAbsolutePath()));
		ok();
		assertTrue(new File(docs, "Inner/a.txt").isFile());
		assertTrue(new File(docs, "Inner/c.mp3").isFile());
		// The moved files leave the list, and the title is the folder path again, so select mode
		// has ended.
		assertEquals(Arrays.asList("Inner", "Spare", "b.jpg"), rows(a));
		assertEquals(docs.getAbsolutePath(), a.getTitle().toString());
	}

	@Test
	public void createsAFolderHereButNotOneThatExists() {
		FileManagerAct a = openDocs();
		shadowOf(a).clickMenuItem(R.id.total_createFolder);
		answer("Music");
		assertEquals("Folder Created", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(docs, "Music").isDirectory());
		// The new folder takes its place in name order, between Inner and Spare.
		assertEquals(Arrays.asList("Inner", "Music", "Spare"), rows(a).subList(0, 3));
		shadowOf(a).clickMenuItem(R.id.total_createFolder);
		answer("Music");
		// A folder that already exists cannot be created again, and a toast says so.
		assertEquals("Error occured while creating folder", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sortOrdersByNameDateAndSize() throws IOException {
		// Upper-case B sorts between a2 and c2 under order 0, so name order ignores case.
		File b = new File(docs, "B.txt"), a = new File(docs, "a2.txt"), c = new File(docs, "c2.txt");
		write(b, new byte[1]);
		write(a, new byte[3]);
		write(c, new byte[2]);
		// Date and size both run b, c, a from low to high, so orders 2 and 4 give the same list,
		// as do 3 and 5.
		a.setLastModified(3000000L);
		b.setLastModified(1000000L);
		c.setLastModified(2000000L);
		// As a worked case, order 1 reverses name order to c2, B, a2, and order 6, above the
		// range, falls back to name order.
		File[][] expected = { { a, b, c }, { c, b, a }, { b, c, a }, { a, c, b }, { b, c, a }, { a, c, b }, { a, b, c } };
		for (int order = 0; order <= 6; order++) {
			assertEquals("order " + order, Arrays.asList(expected[order]),
					Arrays.asList(FileUtilsAct.Sort.sort(new File[] { c, a, b }, order)));
		}
	}

	@Test
	public void mergedListMapsPositionsAcrossItsParts() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayAdapter<String> first = new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("f1", "f2")));
		ArrayAdapter<String> empty = new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1);
		ArrayAdapter<String> last = new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("x")));
		MergeAdapter merge = new MergeAdapter();
		merge.addAdapter(first);
		merge.addAdapter(empty);
		merge.addAdapter(last);
		ListView lv = new ListView(a);
		// The counts add up across the parts, and the empty part adds nothing.
		assertEquals(3, merge.getCount());
		assertEquals("x", merge.getItem(2));
		assertEquals("x", ((TextView) merge.getView(2, null, lv)).getText().toString());
		// Each ArrayAdapter has one view type, so the merged total is 3, and a row's type is
		// offset by the index of its part: row 1 lies in the first part, row 2 in the third.
		assertEquals(3, merge.getViewTypeCount());
		assertEquals(0, merge.getItemViewType(1));
		assertEquals(2, merge.getItemViewType(2));
		empty.add("e");
		// The merged list follows a change in a part at once: "e" takes position 2 and "x" moves
		// to 3.
		assertEquals(4, merge.getCount());
		assertEquals("e", merge.getItem(2));
		assertEquals("x", merge.getItem(3));
	}

	/** Opens the Files tile of the vault home, then the Docs folder. */
	private FileManagerAct openDocs() {
		setUpVault();
		total_VaultAct vault = Robolectric.buildActivity(total_VaultAct.class).setup().get();
		idle();
		((GridView) vault.findViewById(R.id.total_GridView01)).performItemClick(null, 4, 4);
		// The screen is built from the intent the vault started, so it gets the same extras.
		controller = Robolectric.buildActivity(FileManagerAct.class, shadowOf(vault).getNextStartedActivity()).setup();
		idle();
		FileManagerAct a = controller.get();
		// The file manager opens at the root of external storage.
		assertEquals(root.getAbsolutePath(), a.getTitle().toString());
		tap(a, rows(a).indexOf("Docs"));
		return a;
	}

	private static ListView list(FileManagerAct a) {
		return (ListView) a.findViewById(R.id.total_listView1);
	}

	private static View row(FileManagerAct a, int position) {
		// A null convertView makes a fresh row each time, so each row reflects the adapter's
		// current data.
		return list(a).getAdapter().getView(position, null, list(a));
	}

	private static List<String> rows(FileManagerAct a) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list(a).getAdapter().getCount(); i++) {
			titles.add(((TextView) row(a, i).findViewById(R.id.total_textView1)).getText().toString());
		}
		return titles;
	}

	private static void tap(FileManagerAct a, int position) {
		list(a).performItemClick(null, position, position);
		idle();
	}

	private static boolean longPress(FileManagerAct a, int position) {
		// The listener is called directly and its result passed back, so a test can check that the
		// press was consumed.
		boolean consumed = list(a).getOnItemLongClickListener().onItemLongClick(list(a), null, position, position);
		idle();
		return consumed;
	}

	private static void back(FileManagerAct a) {
		// A full key press, down and then up, is sent.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Picks a row of the latest choice dialog and presses OK. */
	private static void choose(int item) {
		AlertDialog d = dialog();
		shadowOf(d).clickOnItem(item);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The folder picker the screen opened returns dest, as it does when the user picks it. */
	private void pick(FileManagerAct a, int requestCode, File dest) {
		ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(FolderSelectionAct.class, classOf(picker.intent));
		assertEquals(requestCode, picker.requestCode);
		// Pausing before the result and resuming after matches the lifecycle of coming back from
		// another activity, so the screen's resume code runs after the result arrives.
		controller.pause();
		// The picker returns the chosen path as the action of the result intent.
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setAction(dest.getAbsolutePath()));
		controller.resume();
		idle();
	}

	/** What the share chooser the screen opened sends, read as the receiving app reads it. */
	private static List<String> sent(FileManagerAct a) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Even a single file is shared with ACTION_SEND_MULTIPLE.
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		List<String> contents = new ArrayList<String>();
		for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
			contents.add(read(a, uri));
		}
		return contents;
	}

	/** The name and size the app's file provider gives another app for the URI. */
	private static String read(Activity a, Uri uri) {
		// Files are shared as content URIs, not as file paths.
		assertEquals("content", uri.getScheme());
		Cursor c = a.getContentResolver().query(uri, null, null, null, null);
		assertTrue(c.moveToFirst());
		// The result has the form "name size", for example "a.txt 5".
		String file = c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)) + " " + c.getLong(c.getColumnIndex(OpenableColumns.SIZE));
		c.close();
		return file;
	}

	private static void write(File f, byte[] bytes) throws IOException {
		FileOutputStream out = new FileOutputStream(f);
		out.write(bytes);
		out.close();
	}
}
