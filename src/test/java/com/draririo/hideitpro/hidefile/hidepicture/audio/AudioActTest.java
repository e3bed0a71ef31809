/*
 * One long Robolectric scenario for a music album screen, run in a fixed order because each step
 * works on the files the previous step left. It hides a song from a fake media store into the
 * album, sorts, opens a song for playing, and unhides two songs where one name is already taken.
 * It then renames and deletes a song, and finally moves the last song into another album that
 * already holds its name. Lists are read through rows, and each background step is awaited with
 * await from Media.
 */
package com.draririo.hideitpro.hidefile.hidepicture.audio;

import static com.draririo.hideitpro.hidefile.hidepicture.audio.Media.*;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.internalhide.InternalHiderAudio;
import com.draririo.hideitpro.hidefile.hidepicture.testutil.FakeMediaStore;
import com.draririo.hideitpro.hidefile.hidepicture.util.MediaDatabase;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Inside a music folder (audio/total_AudioAct): hiding the phone's music into it, playing,
 * sorting, unhiding, deleting and moving.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioActTest {

	@Test
	public void musicIsHiddenPlayedSortedUnhiddenDeletedAndMoved() throws Exception {
		PrefrenceManagerActivity prefs = setUpVault();
		FakeMediaStore store = FakeMediaStore.install();
		String sd = Environment.getExternalStorageDirectory().getPath();
		String album = prefs.getMyAudio() + "/New Album";
		// The phone holds one song, Music/c.mp3, in the fake store. The album holds a.mp3 (2
		// bytes) and b.mp3 (1 byte). Album Other holds the c.mp3 that the final move collides
		// with.
		store.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, sd + "/Music/c.mp3", new byte[3], 5);
		file(album, "a.mp3", 2, 0);
		file(album, "b.mp3", 1, 0);
		file(prefs.getMyAudio() + "/Other", "c.mp3", 1, 0);
		total_AudioAct screen = Robolectric.buildActivity(total_AudioAct.class, new Intent().putExtra("directory", "New Album")).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.total_list);
		// The album first lists a, then b.
		await(() -> rows(list, R.id.total_fileName).equals("a|b"));

		shadowOf(screen).clickMenuItem(R.id.total_menu_add);
		Intent add = shadowOf(screen).getNextStartedActivity();
		// The add menu starts the hider with type 3, the same type the database lookup below uses
		// for music.
		assertEquals(3, add.getIntExtra("type", 0));
		InternalHiderAudio hider = Robolectric.buildActivity(InternalHiderAudio.class, add).setup().get();
		ListView phone = (ListView) hider.findViewById(R.id.total_listView1);
		await(() -> phone.getAdapter().getCount() == 1);
		phone.performItemClick(null, 0, 0);
		hider.findViewById(R.id.total_button1).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// no Back or tap beside it drops the progress, so no row changes under the move
		assertFalse(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).isCancelable());
		await(() -> phone.getAdapter().getCount() == 0);
		assertTrue(new File(album, "c.mp3").isFile());
		// Hiding removes the song from the media store and records its old folder, sd/Music, as
		// the unhide path.
		assertTrue(store.paths(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI).isEmpty());
		assertEquals(sd + "/Music", MediaDatabase.getDatabase(screen).getUnhidePath("New Album", "c.mp3", 3));

		shadowOf(screen).clickMenuItem(R.id.total_sortBy);
		// Picking option 5 stores it as the audio sort order, and the rebuilt screen lists c, a,
		// b.
		shadowOf(dialog()).clickOnItem(5);
		screen = Robolectric.buildActivity(total_AudioAct.class, new Intent().putExtra("directory", "New Album")).setup().get();
		ListView files = (ListView) screen.findViewById(R.id.total_list);
		await(() -> rows(files, R.id.total_fileName).equals("c|a|b"));
		assertEquals(5, prefs.getAudioSortOrder());

		// Tapping row 1 (a.mp3) starts a chooser whose wrapped intent views that file with an
		// audio MIME type.
		files.performItemClick(null, 1, 1);
		Intent play = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(new File(album, "a.mp3")), play.getData());
		assertTrue(play.getType().startsWith("audio/"));

		String out = sd + "/Out";
		// A c.mp3 already in the target blocks that one file. Unhiding the marked c and a moves
		// only a: c stays listed and an error toast appears. A progress dialog with the unhiding
		// message was shown meanwhile.
		file(out, "c.mp3", 1, 0);
		shadowOf(screen).clickMenuItem(R.id.total_markMultiple);
		files.performItemClick(null, 0, 0);
		files.performItemClick(null, 1, 1);
		screen.findViewById(R.id.total_button1).performClick();
		answer(out);
		await(() -> rows(files, R.id.total_fileName).equals("c|b"));
		assertEquals(screen.getString(R.string.total_error_unhide_files), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(out, "a.mp3").isFile());
		assertTrue(progressShown(screen.getString(R.string.total_unhiding)));

		// Row 1 is now b. Long-press option 3 renames it, and the typed name keeps the old
		// extension, so "goodnight" becomes goodnight.mp3.
		files.getOnItemLongClickListener().onItemLongClick(files, null, 1, 1);
		shadowOf(dialog()).clickOnItem(3);
		((EditText) shadowOf(dialog()).getView()).setText("goodnight");
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> rows(files, R.id.total_fileName).equals("c|goodnight"));
		assertTrue(new File(album, "goodnight.mp3").isFile());

		// Option 2 on the same row deletes the file after confirmation and shows a success toast.
		files.getOnItemLongClickListener().onItemLongClick(files, null, 1, 1);
		shadowOf(dialog()).clickOnItem(2);
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> rows(files, R.id.total_fileName).equals("c"));
		assertEquals(screen.getString(R.string.total_success_delete_files), ShadowToast.getTextOfLatestToast());

		// In multi-select mode, button 4 and then the move button 2 are pressed. Item 1 of the
		// dialog moves c into Other, where the existing c.mp3 makes it c(1).mp3.
		shadowOf(screen).clickMenuItem(R.id.total_markMultiple);
		screen.findViewById(R.id.total_button4).performClick();
		screen.findViewById(R.id.total_button2).performClick();
		shadowOf(dialog()).clickOnItem(1);
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> files.getAdapter().getCount() == 0);
		assertTrue(new File(prefs.getMyAudio(), "Other/c(1).mp3").isFile());
	}
}
