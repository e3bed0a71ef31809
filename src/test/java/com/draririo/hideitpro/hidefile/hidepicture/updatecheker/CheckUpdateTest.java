/*
 * Checks that opening the vault home fetches the update file from the local UpdateServer, which
 * serves version 2 unless a test changes it, and acts on the answer. Setup routes plain HTTP
 * through that server and runs async work inline. Each test stores a last-checked time, builds the
 * activity and idles. A never-checked vault shows the offer and opens the download, a day-old
 * stamp skips the fetch, and a four-day-old stamp fetches again but shows nothing for version 1.
 */
package com.draririo.hideitpro.hidefile.hidepicture.updatecheker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.draririo.hideitpro.hidefile.hidepicture.total_VaultAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servers.UpdateServer;

/**
 * The update check the vault home starts, against the stand-in update server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
	/**
	 * One day in milliseconds: 86,400 × 1000 = 86,400,000.
	 */
	private static final long DAY = 86400 * 1000L;
	private UpdateServer server;
	private SharedPreferences sp;

	@Before
	public void serveVersion2() throws Exception {
		setUpVault();
		sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		server = new UpdateServer(2);
		server.useAsHttpProxy();
		// The check's fetch runs at once, so its outcome is there after idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stop() throws Exception {
		// stop also clears the proxy settings, so later tests don't send requests to a closed
		// port.
		server.stop();
	}

	private total_VaultAct openVaultLastChecked(long when) {
		// commit writes at once, so the stamp is stored before the activity is built.
		sp.edit().putLong("lastUpdateChecked", when).commit();
		total_VaultAct vault = Robolectric.buildActivity(total_VaultAct.class).setup().get();
		idle();
		return vault;
	}

	@Test
	public void vaultHomeOffersAHigherVersionAndOpensItsDownload() {
		// A stamp of 0 counts as never checked, so the fetch runs and the version 2 offer should
		// appear.
		total_VaultAct vault = openVaultLastChecked(0);
		AlertDialog d = dialog();
		assertEquals("Update available", String.valueOf(shadowOf(d).getTitle()));
		assertEquals("Version 2 of the vault is ready.", message(d));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The download is opened through a chooser, and the view intent it wraps carries the
		// server's link.
		Intent chooser = shadowOf(vault).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("http://updates.example/vault/vault-2.apk"), view.getData());
	}

	@Test
	public void checksOncePerIntervalAndAnEqualVersionShowsNothing() {
		long dayAgo = System.currentTimeMillis() - DAY;
		openVaultLastChecked(dayAgo);
		assertTrue(ShadowAlertDialog.getShownDialogs().isEmpty());
		// The stamp is unchanged, so the fetch was skipped rather than answered without a dialog.
		assertEquals(dayAgo, sp.getLong("lastUpdateChecked", 0));

		server.setVersion(1);
		openVaultLastChecked(System.currentTimeMillis() - 4 * DAY);
		// A newer stamp shows that the fetch ran this time, so the empty dialog list comes from
		// version 1 itself.
		assertTrue(sp.getLong("lastUpdateChecked", 0) > dayAgo);
		assertTrue(ShadowAlertDialog.getShownDialogs().isEmpty());
	}
}
