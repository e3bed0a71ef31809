/*
 * Checks that MediaDatabase keeps the folder each hidden file came from, keyed by album, file name
 * and kind number, in the vault's sys file. Deleting by hidden file or by names, deleting an album
 * and renaming one each touch only the kind given. A vault moved elsewhere reads a fresh file at
 * the new place.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.draririo.hideitpro.hidefile.hidepicture.internalhide.MediaItem;
import com.draririo.hideitpro.hidefile.hidepicture.sharebox.UploadLocalDatabase;
import com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The records of where hidden media came from, kept per kind in the vault's "sys" file.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDatabaseTest {

	/**
	 * Each item's filename is the last part of its path: "/sdcard/DCIM/a.jpg" gives "a.jpg".
	 */
	private static ArrayList<MediaItem> items(String... paths) {
		ArrayList<MediaItem> list = new ArrayList<MediaItem>();
		for (String p : paths) {
			MediaItem item = new MediaItem();
			item.origPath = p;
			item.filename = new File(p).getName();
			list.add(item);
		}
		return list;
	}

	@Test
	public void keepsEachKindsRecordsApart() {
		Context c = RuntimeEnvironment.getApplication();
		PrefrenceManagerActivity prefs = Ui.setUpVault();
		MediaDatabase db = MediaDatabase.getDatabase(c);
		db.addItems("Trip", items("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"), 1);
		db.addItems("Trip", items("/sdcard/Movies/a.jpg"), 2);
		assertTrue(new File(prefs.getVaultLoc(), "sys").isFile());

		// Deleting a.jpg for kind 1 must leave kind 2's a.jpg in place, which is checked below.
		db.deleteItems(new File(prefs.getMyPictures(), "Trip/a.jpg"), 1);
		// Kind 3 holds no Trip records, so kinds 1 and 2 must keep theirs.
		db.deleteAlbum("Trip", 3);
		db.renameAlbum("Trip", "Journey", 2);
		assertNull(db.getUnhidePath("Trip", "a.jpg", 1));
		// The unhide path is the origin's folder: "/sdcard/DCIM/b.jpg" gives "/sdcard/DCIM".
		assertEquals("/sdcard/DCIM", db.getUnhidePath("Trip", "b.jpg", 1));
		assertEquals("/sdcard/Movies", db.getUnhidePath("Journey", "a.jpg", 2));
		db.deleteItems("Trip", new ArrayList<String>(Arrays.asList("b.jpg")), 1);
		assertNull(db.getUnhidePath("Trip", "b.jpg", 1));

		// The sharebox's helper opens the same file and finds its own table there
		UploadLocalDatabase.getDatabase(c).getReadableDatabase().rawQuery("SELECT pass FROM passkey", null).close();

		// After the vault moved, records are kept in the file at the new place
		prefs.setVaultLoc(new File(prefs.getVaultLoc(), "../moved").getAbsolutePath());
		// The new place has no records yet, so a lookup that found a value before now gives null.
		assertNull(MediaDatabase.getDatabase(c).getUnhidePath("Journey", "a.jpg", 2));
	}
}
