/*
 * Robolectric tests of the vault move screen. Before each test a vault is placed under a temporary
 * folder with one picture in album Trips and a database record for it. moveToThePhone then drives
 * the storage list, the confirmation dialog and the looper, in that order. One test checks that
 * the vault location, the files and the unhide path all follow a successful move. The other checks
 * that an already existing target leaves everything where it was and offers an email chooser.
 */
package com.draririo.hideitpro.hidefile.hidepicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.draririo.hideitpro.hidefile.hidepicture.internalhide.MediaItem;
import com.draririo.hideitpro.hidefile.hidepicture.util.MediaDatabase;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Moving the vault from another storage (a card) to the phone's external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveVaultTest {
	/**
	 * Each test gets a fresh temporary folder for the old vault, so nothing carries over between
	 * tests.
	 */
	@Rule
	public TemporaryFolder card = new TemporaryFolder();
	private PrefrenceManagerActivity prefs;
	private File oldVault, newVault;

	@Before
	public void vaultOnTheCard() throws Exception {
		prefs = new PrefrenceManagerActivity(RuntimeEnvironment.getApplication());
		// Both vault paths share the same relative path and differ only in the storage root, so
		// the move keeps the vault's layout.
		oldVault = new File(card.getRoot(), "ProgramData/Android/Language/.fr");
		newVault = new File(Environment.getExternalStorageDirectory(), "ProgramData/Android/Language/.fr");
		prefs.setVaultLoc(oldVault.getAbsolutePath());
		// getMyPictures resolves under the vault location set just above, so the album is created
		// inside the old vault. The later check of oldVault/Pictures/Trip/a.jpg relies on this
		// order.
		new File(prefs.getMyPictures(), "Trip").mkdirs();
		FileOutputStream out = new FileOutputStream(new File(prefs.getMyPictures(), "Trip/a.jpg"));
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		MediaItem item = new MediaItem();
		item.filename = "a.jpg";
		// The unhide path read after the move is the folder part of origPath: "/sdcard/DCIM/a.jpg"
		// gives "/sdcard/DCIM".
		item.origPath = "/sdcard/DCIM/a.jpg";
		ArrayList<MediaItem> items = new ArrayList<MediaItem>();
		items.add(item);
		MediaDatabase.getDatabase(RuntimeEnvironment.getApplication()).addItems("Trip", items, 1);
		// AsyncTask work runs inline on the calling thread, so the move has finished by the time
		// the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Opens the move screen, picks the phone's storage (the one listed) and confirms. */
	private total_MoveVaultAct moveToThePhone() {
		total_MoveVaultAct move = Robolectric.buildActivity(total_MoveVaultAct.class).setup().get();
		ListView list = (ListView) ((ViewGroup) move.findViewById(android.R.id.content)).getChildAt(0);
		// The list has two entries and the second is the external storage, so the click at
		// position 1 picks it.
		assertEquals(2, list.getCount());
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), list.getItemAtPosition(1));
		list.performItemClick(null, 1, 1);
		// Confirming starts the move. idle() then runs the looper so the resulting toast or dialog
		// is posted before any check reads it.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return move;
	}

	@Test
	public void vaultMovesToThePickedStorageAndTheAlbumsFollow() {
		total_MoveVaultAct move = moveToThePhone();
		assertEquals("Vault moved", ShadowToast.getTextOfLatestToast());
		assertTrue(move.isFinishing());
		assertEquals(newVault.getAbsolutePath(), prefs.getVaultLoc());
		// After a successful move the old vault directory is gone, and the picture keeps its 3
		// bytes at the new location.
		assertFalse(oldVault.exists());
		assertEquals(3, new File(prefs.getMyPictures(), "Trip/a.jpg").length());
		assertEquals("/sdcard/DCIM",
				MediaDatabase.getDatabase(RuntimeEnvironment.getApplication()).getUnhidePath("Trip", "a.jpg", 1));
	}

	@Test
	public void aTakenPlaceFailsAndOffersToEmailUs() {
		// Creating the target directory beforehand makes the move fail. The error message names
		// the target's parent, the location preference is unchanged and the picture stays in the
		// old vault.
		newVault.mkdirs();
		total_MoveVaultAct move = moveToThePhone();
		assertEquals(move.getString(R.string.total_move_vault_error, newVault.getParent()), message(dialog()));
		assertEquals(oldVault.getAbsolutePath(), prefs.getVaultLoc());
		assertTrue(new File(oldVault, "Pictures/Trip/a.jpg").exists());

		((Button) shadowOf(dialog()).getView()).performClick();
		// The error dialog's custom view is a button. Clicking it starts a chooser titled "Send
		// message" that wraps a SENDTO intent.
		Intent chooser = shadowOf(move).getNextStartedActivity();
		assertEquals("Send message", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
		assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}
}
