/*
 * Builds a small tree in external storage and runs FileSearchAct over it, collecting matches
 * through the listener until onFinish. search() polls for the finish, sleeping 10 ms and running
 * queued main-thread work with idle() for up to 500 rounds, about five seconds. It then sorts the
 * matches, so the test does not rely on the order they arrive in.
 */
package com.draririo.hideitpro.hidefile.hidepicture.fileutils;

import static org.junit.Assert.assertEquals;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.idle;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The search helper: every match of the exact name under the start folder, then the finish.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSearchActTest {

	@Test
	public void reportsEveryMatchUnderTheFolderThenFinishes() throws Exception {
		File top = new File(Environment.getExternalStorageDirectory(), "top");
		// "Needle" differs only in case and is never reported; "needle/needle" is a file inside a
		// folder that has the same name.
		for (String path : new String[] { "x/needle", "y/z/needle", "Needle", "needle/needle", "x/hay" }) {
			new File(top, path).getParentFile().mkdirs();
			new File(top, path).createNewFile();
		}
		// Files: the matching files in every folder, a folder of that name searched too.
		assertEquals(Arrays.asList("top/needle/needle", "top/x/needle", "top/y/z/needle"), search("needle", false, top));
		// Folders: a matching folder is reported and not searched.
		new File(top, "y/needle").mkdir();
		assertEquals(Arrays.asList("top/needle", "top/x/needle", "top/y/needle", "top/y/z/needle"), search("needle", true, top));
		// Matching is case-sensitive, so the upper-case name finds nothing.
		assertEquals(Collections.emptyList(), search("NEEDLE", false, top));
		// A file as the start folder: nothing found, and the search still finishes.
		assertEquals(Collections.emptyList(), search("hay", false, new File(top, "x/hay")));
	}

	private static List<String> search(String name, boolean folder, File in) throws InterruptedException {
		final List<String> found = new ArrayList<String>();
		final boolean[] finished = { false };
		// base cuts off the parent of the start folder and its slash, so results read "top/...".
		final int base = in.getParent().length() + 1;
		new FileSearchAct(name, folder, in.getAbsolutePath(), new FileSearchAct.fileSearchListener() {
			public void onUpdate(String fullPath) {
				// Any match reported after onFinish fails the test.
				assertEquals(false, finished[0]);
				found.add(fullPath.substring(base));
			}

			public void onFinish() {
				finished[0] = true;
			}
		}).startSearch();
		for (int i = 0; i < 500 && !finished[0]; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(true, finished[0]);
		Collections.sort(found);
		return found;
	}
}
