/*
 * Drives the notes screens. The list opens from the vault home's grid tile at position 3, its
 * header row opens the editor, a note row opens the viewer, and the viewer's menu opens the editor
 * for a result. Notes are seeded and read back through a NotesDatabaseAct on the vault folder, and
 * setUpdated rewrites their updated column to fix the list order and the relative times shown. The
 * list loads on a real background thread, so waitForLoad polls its progress bar between looper
 * runs. The RealShowDialog shadow routes showDialog to the platform's code, so dialogs built in
 * onCreateDialog(int, Bundle) appear at all.
 */
package com.draririo.hideitpro.hidefile.hidepicture.notes;

import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.notes.utils.NoteObjectAct;
import com.draririo.hideitpro.hidefile.hidepicture.notes.utils.NotesDatabaseAct;
import com.draririo.hideitpro.hidefile.hidepicture.total_VaultAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Notes from the vault home's notes tile: the list, writing, viewing and editing, deleting; and
 * the notes database in the vault folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotesTest.RealShowDialog.class)
public class NotesTest {
	/**
	 * The notes screens build their dialogs in onCreateDialog(int, Bundle), as the platform's
	 * showDialog calls it; Robolectric's own showDialog calls only onCreateDialog(int), so this
	 * runs the platform's.
	 */
	@Implements(Activity.class)
	public static class RealShowDialog extends ShadowActivity {
		/**
		 * The Activity this shadow is attached to; the reflector call below runs its real
		 * showDialog.
		 */
		@RealObject
		private Activity activity;

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			// Runs Activity's own showDialog(int, Bundle), which is the path that calls
			// onCreateDialog(int, Bundle).
			return reflector(Platform.class, activity).showDialog(id, args);
		}

		@ForType(Activity.class)
		interface Platform {
			@Direct
			boolean showDialog(int id, Bundle args);
		}
	}

	private String vault;
	private NotesDatabaseAct db;

	@Before
	public void setUp() {
		// The vault location is where the notes database lives; a later test finds notes.db there.
		vault = setUpVault().getVaultLoc();
		// Sets the looper clock to the wall-clock time, so the screens and the helpers here
		// measure relative times from the same now.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// Opens the same database the screens use, so notes added here show in the list and saved
		// notes can be read back.
		db = new NotesDatabaseAct(RuntimeEnvironment.getApplication(), vault);
	}

	/** Taps the vault home's notes tile and waits for the list to load. */
	private ActivityController<total_ListAct> openList() {
		total_VaultAct home = Robolectric.buildActivity(total_VaultAct.class).setup().get();
		// Idling lets the home grid fill before the tile at position 3 is clicked.
		idle();
		((GridView) home.findViewById(R.id.total_GridView01)).performItemClick(null, 3, 3);
		ActivityController<total_ListAct> c = Robolectric.buildActivity(total_ListAct.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// The list's first load runs in the background, so the rows are only ready once the
		// progress bar is gone.
		waitForLoad(c.get());
		return c;
	}

	private void waitForLoad(total_ListAct list) {
		// Polls at most 500 times, 10 ms apart (about 5 s), until the bar is GONE; on time-out it
		// returns quietly, so a load that never ends shows up as a wrong row check afterwards.
		for (int i = 0; i < 500 && list.findViewById(R.id.total_progressBar1).getVisibility() != View.GONE; i++) {
			sleep();
			idle();
		}
	}

	private static void sleep() {
		try {
			// Gives the background thread time to work; an interruption becomes an AssertionError
			// so callers need no throws clause.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private static ListView listView(Activity a) {
		return (ListView) a.findViewById(R.id.total_listView1);
	}

	/** The rows' titles and times, header left out. */
	private static String rows(Activity a) {
		ListView lv = listView(a);
		StringBuilder s = new StringBuilder();
		// Starts at 1 because position 0 is the header row that opens the editor; an empty list
		// thus gives "".
		for (int i = 1; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			s.append(((TextView) row.findViewById(R.id.total_textView1)).getText()).append(" (")
					.append(((TextView) row.findViewById(R.id.total_textView2)).getText()).append(");");
		}
		return s.toString();
	}

	private static String row(String title, long updated) {
		// Builds the expected row text in the same "title (time);" form rows() produces, with the
		// time given relative to now.
		return title + " (" + DateUtils.getRelativeTimeSpanString(RuntimeEnvironment.getApplication(), updated, false) + ");";
	}

	private static void tap(Activity a, int position) {
		ListView lv = listView(a);
		// Passes the position as the id as well; idle then lets the started activity or dialog
		// settle.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		idle();
	}

	private long setUpdated(NoteObjectAct note, long ago) {
		// Example: ago = 2 * 3600000 stores a time two hours before now; the SQL writes the column
		// directly, so the time stays as set.
		long updated = System.currentTimeMillis() - ago;
		db.getWritableDatabase().execSQL("UPDATE notes SET updated = ? WHERE id = ?", new Object[] { updated, note.id });
		return updated;
	}

	private static void back(Activity a) {
		// Sends only the key-down event; idle then lets any dialog the key opens appear.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static void press(int button) {
		// Presses the button of the latest dialog, then idles so the click's work finishes.
		dialog().getButton(button).performClick();
		idle();
	}

	private String texts() {
		StringBuilder s = new StringBuilder();
		// One "title|text;" entry per note in the database's order, newest first; no notes give
		// "".
		for (NoteObjectAct n : db.getNotes()) {
			s.append(n.noteTitle).append('|').append(n.noteText).append(';');
		}
		return s.toString();
	}

	@Test
	public void listShowsNotesNewestFirstAndHeaderOpensTheEditor() {
		// Ages of 5 minutes, 2 hours and 3 days put the list in the order gift, shopping,
		// passwords; a note's title is its first line, so "Shopping\nmilk" shows as "Shopping".
		long shopping = setUpdated(db.addNote("Shopping\nmilk"), 2 * 3600000L);
		long passwords = setUpdated(db.addNote("Passwords"), 3 * 86400000L);
		long gift = setUpdated(db.addNote("Birthday gift"), 5 * 60000L);

		total_ListAct list = openList().get();
		assertEquals("Notes", list.getTitle().toString());
		assertEquals(row("Birthday gift", gift) + row("Shopping", shopping) + row("Passwords", passwords), rows(list));

		// Position 0 is the header; it starts the editor titled for a new note.
		tap(list, 0);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(total_NotesEditAct.class, classOf(edit));
		total_NotesEditAct editor = Robolectric.buildActivity(total_NotesEditAct.class, edit).setup().get();
		assertEquals(list.getString(R.string.total_create_new_note), editor.getTitle().toString());
	}

	@Test
	public void savingWritesTheNoteAndBlankTextStoresNothing() {
		ActivityController<total_ListAct> c = openList();
		// A new vault has no notes, so only the header is listed.
		assertEquals("", rows(c.get()));
		tap(c.get(), 0);
		total_NotesEditAct editor = Robolectric.buildActivity(total_NotesEditAct.class,
				shadowOf(c.get()).getNextStartedActivity()).setup().get();
		EditText text = (EditText) editor.findViewById(R.id.total_editText1);

		// Text of nothing but spaces and a newline is not saved: the editor stays open and the
		// database stays empty.
		text.setText("  \n ");
		editor.findViewById(R.id.total_button1).performClick();
		assertFalse(editor.isFinishing());
		assertEquals("", texts());

		// The stored text keeps its leading spaces, while the title is its first line without
		// them.
		text.setText("  Call the bank\nabout the card");
		editor.findViewById(R.id.total_button1).performClick();
		assertTrue(editor.isFinishing());
		assertEquals("Call the bank|  Call the bank\nabout the card;", texts());

		// Resuming reloads the list in the background, so the test waits again before reading the
		// rows.
		c.pause().resume();
		waitForLoad(c.get());
		assertEquals(row("Call the bank", db.getNotes().get(0).lastUpdated), rows(c.get()));
	}

	@Test
	public void viewerEditsTheNoteAndBackAsksToSaveChanges() {
		// Spaces on both ends show that the viewer keeps the text as stored but trims the title.
		NoteObjectAct old = db.addNote("  Dentist on Monday  ");
		setUpdated(old, 86400000L);
		total_ListAct list = openList().get();
		// Position 1 is the only note, right after the header.
		tap(list, 1);
		total_ViewAct viewer = Robolectric.buildActivity(total_ViewAct.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("  Dentist on Monday  ", ((TextView) viewer.findViewById(R.id.total_textView1)).getText().toString());
		assertEquals("Dentist on Monday", viewer.getTitle().toString());

		// Unchanged text (its spaces kept) closes without asking.
		total_NotesEditAct editor = edit(viewer);
		assertEquals("  Dentist on Monday  ", ((EditText) editor.findViewById(R.id.total_editText1)).getText().toString());
		// Back with unchanged text finishes at once with RESULT_CANCELED and asks nothing.
		back(editor);
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());

		// No drops the change.
		editor = edit(viewer);
		((EditText) editor.findViewById(R.id.total_editText1)).setText("Dentist on Tuesday");
		back(editor);
		// Changed text makes back ask to save; No finishes, and the database keeps the old title
		// and text.
		assertEquals(editor.getString(R.string.total_save_changes_), message(dialog()));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(editor.isFinishing());
		assertEquals("Dentist on Monday|  Dentist on Monday  ;", texts());

		// Yes saves text, title and time, and the viewer takes the saved note.
		editor = edit(viewer);
		((EditText) editor.findViewById(R.id.total_editText1)).setText("Dentist on Tuesday\n10:30");
		// Yes stores the new text, the first line as the title and a fresh time, and the editor
		// returns RESULT_OK.
		back(editor);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals("Dentist on Tuesday|Dentist on Tuesday\n10:30;", texts());
		assertTrue(db.getNotes().get(0).lastUpdated > System.currentTimeMillis() - 60000L);
		// Hands the editor's result intent to the viewer as the answer to its request, so the
		// viewer shows the saved note and then finishes.
		shadowOf(viewer).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		assertEquals("Dentist on Tuesday\n10:30", ((TextView) viewer.findViewById(R.id.total_textView1)).getText().toString());
		assertEquals("Dentist on Tuesday", viewer.getTitle().toString());
		assertTrue(viewer.isFinishing());
	}

	/** Opens the editor from the viewer's menu. */
	private static total_NotesEditAct edit(total_ViewAct viewer) {
		// Item 1 of the viewer's menu starts the editor for a result; the test builds the editor
		// from that same intent.
		shadowOf(viewer).clickMenuItem(R.id.total_item1);
		ShadowActivity.IntentForResult request = shadowOf(viewer).getNextStartedActivityForResult();
		assertEquals(total_NotesEditAct.class, classOf(request.intent));
		return Robolectric.buildActivity(total_NotesEditAct.class, request.intent).setup().get();
	}

	@Test
	public void selectedNotesAndAnEmptiedNoteAreDeleted() {
		// Ages of 3000, 2000 and 1000 ms list the notes as three, two, one at positions 1 to 3.
		setUpdated(db.addNote("one"), 3000);
		setUpdated(db.addNote("two"), 2000);
		setUpdated(db.addNote("three"), 1000);
		ActivityController<total_ListAct> c = openList();
		total_ListAct list = c.get();

		// Menu item 1 turns on selection; pressing delete with nothing chosen only shows a toast.
		shadowOf(list).clickMenuItem(R.id.total_item1);
		list.findViewById(R.id.total_button1).performClick();
		assertEquals(list.getString(R.string.total_nothing_is_selected), ShadowToast.getTextOfLatestToast());
		// Positions 1 and 3 select three and one; the header tap at 0 adds nothing, so the count
		// stays 2.
		tap(list, 1);
		tap(list, 3);
		tap(list, 0);
		assertEquals("2 note(s) selected", list.getTitle().toString());
		list.findViewById(R.id.total_button1).performClick();
		idle();
		assertEquals("Delete 2 note(s) ?", message(dialog()));
		// Confirming deletes both selected notes, leaves two, and ends selection, so the title
		// goes back to "Notes".
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("two|two;", texts());
		assertEquals(row("two", db.getNotes().get(0).lastUpdated), rows(list));
		assertEquals("Notes", list.getTitle().toString());

		tap(list, 1);
		total_ViewAct viewer = Robolectric.buildActivity(total_ViewAct.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		total_NotesEditAct editor = edit(viewer);
		((EditText) editor.findViewById(R.id.total_editText1)).setText(" ");
		editor.findViewById(R.id.total_button1).performClick();
		assertEquals(1, shadowOf(editor).getResultCode());
		assertEquals("", texts());
		shadowOf(viewer).receiveResult(editor.getIntent(), 1, null);
		assertTrue(viewer.isFinishing());
		c.pause().resume();
		waitForLoad(list);
		assertEquals(1, listView(list).getAdapter().getCount());
	}

	@Test
	public void databaseInTheVaultDerivesTitlesAndKeepsNewestFirst() {
		// A new database is empty, and its file is notes.db in the vault folder.
		assertEquals(0, db.getNotes().size());
		assertTrue(new File(vault, "notes.db").isFile());

		char[] line = new char[150];
		Arrays.fill(line, 'x');
		String longLine = new String(line);
		// Titles are derived on add: leading blank lines and spaces are skipped and the first line
		// kept with its trailing space, giving "Groceries "; a 150-character line is cut to 100,
		// whether or not more lines follow.
		NoteObjectAct a = db.addNote(" \n Groceries \nbread");
		NoteObjectAct b = db.addNote(longLine);
		NoteObjectAct c = db.addNote(longLine + "\nmore");
		assertEquals("Groceries ", a.noteTitle);
		assertEquals(longLine.substring(0, 100), b.noteTitle);
		assertEquals(longLine.substring(0, 100), c.noteTitle);
		setUpdated(a, 3000);
		setUpdated(b, 2000);
		setUpdated(c, 1000);

		// updateNote derives the title again from the new text and refreshes the time, so a moves
		// from oldest to first, ahead of c (1000 ms) and b (2000 ms).
		a.noteText = "Bakery\nbread";
		db.updateNote(a);
		ArrayList<NoteObjectAct> notes = db.getNotes();
		assertEquals(Arrays.asList(a.id, c.id, b.id), Arrays.asList(notes.get(0).id, notes.get(1).id, notes.get(2).id));
		assertEquals("Bakery", notes.get(0).noteTitle);
	}

	@Test
	public void deletingSeveralNotesIsOneTransaction() {
		NoteObjectAct a = db.addNote("a");
		NoteObjectAct b = db.addNote("b");
		NoteObjectAct c = db.addNote("c");

		// An element that is not a note makes the whole call delete nothing, a and b included, so
		// all three notes remain.
		db.deleteNotes(new ArrayList<Object>(Arrays.asList(a, "not a note", b)));
		assertEquals(3, db.getNotes().size());

		// A list of only notes deletes all of them, leaving b.
		db.deleteNotes(new ArrayList<Object>(Arrays.asList(a, c)));
		assertEquals("b|b;", texts());
	}
}
