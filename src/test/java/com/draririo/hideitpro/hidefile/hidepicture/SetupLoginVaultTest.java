/*
 * Robolectric tests of the app's entry path. The launcher activity sends a fresh install to PIN
 * setup and a set-up install to login. Setup takes the PIN twice and three recovery answers, and
 * login and the forgotten-PIN flow check them. The vault home routes its grid, menu and help
 * button to other screens. Most tests start from setUpVault, which leaves a vault that opens with
 * PIN 2468 and the answers paris, pizza and tom, as the login and recovery tests show. Results are
 * read from started intents, toasts, the latest dialog and the stored preferences.
 */
package com.draririo.hideitpro.hidefile.hidepicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dv.usable.sitaram_AddActivity;
import com.draririo.hideitpro.hidefile.hidepicture.audio.total_FolderCreated;
import com.draririo.hideitpro.hidefile.hidepicture.disguise.total_DisguisAct;
import com.draririo.hideitpro.hidefile.hidepicture.filemanager.FileManagerAct;
import com.draririo.hideitpro.hidefile.hidepicture.login.total_pswdLoginAct;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_ChoosePasswordActivity;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_SettingsActinaudio;
import com.draririo.hideitpro.hidefile.hidepicture.misc.total_UserManualEntryAct;
import com.draririo.hideitpro.hidefile.hidepicture.notes.total_ListAct;
import com.draririo.hideitpro.hidefile.hidepicture.picture.Album;
import com.draririo.hideitpro.hidefile.hidepicture.picture.PicsBrowserNew;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start path: first-run setup, PIN login, forgotten PIN, the vault home and the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupLoginVaultTest {

	@Test
	public void firstRunSetsUpPinAnswersAndVault() {
		total_DisguisAct disguise = Robolectric.buildActivity(total_DisguisAct.class).setup().get();
		// The looper must run so that the work the disguise screen posts starts its next activity.
		idle();
		Intent toSetup = shadowOf(disguise).getNextStartedActivity();
		// Nothing is set up yet, so the launcher leads to PIN setup.
		assertEquals(total_ChoosePasswordActivity.class, classOf(toSetup));

		total_ChoosePasswordActivity setup = Robolectric.buildActivity(total_ChoosePasswordActivity.class, toSetup).setup().get();
		// An empty PIN is refused with a toast, and the screen stays on the first entry.
		enter(setup, "");
		assertEquals(setup.getString(R.string.total_setup_pin_dialogMsg), ShadowToast.getTextOfLatestToast());
		enter(setup, "2468");
		assertEquals("Confirm Your Pin", ((TextView) setup.findViewById(R.id.txt_head)).getText().toString());
		// A matching second entry shows a dialog that repeats the PIN. Confirming it moves on to
		// the recovery questions.
		enter(setup, "2468");
		assertTrue(message(dialog()).contains("2468"));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// An empty answer is refused with a toast, and the first question is asked again.
		answer("");
		assertEquals("You must answer the Question", ShadowToast.getTextOfLatestToast());
		assertTrue(message(dialog()).contains(setup.getString(R.string.total_setup_rQues_1)));
		// The three answers are given in question order and stored lower-cased, so "Paris" is kept
		// as "paris".
		answer("Paris");
		answer("Pizza");
		answer("Tom");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until setup starts its next activity. By then the vault folders and preferences
		// are written.
		waitForNextActivity(setup);

		// Setup builds the vault under external storage at this fixed relative path, with a New
		// Album in each media folder and a bookmarks file in Extras.
		File vault = new File(Environment.getExternalStorageDirectory(), "ProgramData/Android/Language/.fr");
		for (String media : new String[] { "Pictures", "Videos", "Audio" }) {
			assertTrue(media, new File(vault, media + "/New Album").isDirectory());
		}
		assertTrue(new File(vault, "Extras/bookmarks.mp3").isFile());
		PrefrenceManagerActivity prefs = new PrefrenceManagerActivity(setup);
		assertEquals("2468", prefs.getPassword());
		// The lock type is stored as "password" even though a numeric PIN was chosen.
		assertEquals("password", prefs.getLockType());
		assertEquals("paris", prefs.getRecoveryQues1());
		assertEquals("pizza", prefs.getRecoveryQues2());
		assertEquals("tom", prefs.getRecoveryQues3());
		assertTrue(prefs.isSetupCompleted());
		assertTrue(setup.isFinishing());

		// Setup done: the launcher entry now goes on to the login.
		total_DisguisAct again = Robolectric.buildActivity(total_DisguisAct.class).setup().get();
		idle();
		// With setup completed, the same launcher entry now leads to login.
		assertEquals(total_pswdLoginAct.class, next(again));
	}

	@Test
	public void mismatchedConfirmationStartsOver() {
		total_ChoosePasswordActivity setup = Robolectric.buildActivity(total_ChoosePasswordActivity.class).setup().get();
		// A second entry that differs discards the first. The user gets a toast and a return to
		// the launcher screen, and no password is stored.
		enter(setup, "1111");
		enter(setup, "2222");
		assertEquals("Pin not matched..Try again", ShadowToast.getTextOfLatestToast());
		assertEquals(total_DisguisAct.class, next(setup));
		assertEquals("", new PrefrenceManagerActivity(setup).getPassword());
	}

	@Test
	public void loginOpensVaultOnlyWithTheRightPin() {
		setUpVault();
		total_pswdLoginAct login = Robolectric.buildActivity(total_pswdLoginAct.class).setup().get();
		// A wrong PIN shows a toast, clears the input and starts no activity. The right PIN then
		// opens the vault.
		enter(login, "1357");
		assertEquals(login.getString(R.string.total_password_error_wrongpass), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) login.findViewById(R.id.total_login_input)).getText().toString());
		assertEquals(null, next(login));
		enter(login, "2468");
		assertEquals(total_VaultAct.class, next(login));
	}

	@Test
	public void forgottenPinIsShownAfterTheThreeAnswers() {
		setUpVault();
		total_pswdLoginAct login = Robolectric.buildActivity(total_pswdLoginAct.class).setup().get();
		login.findViewById(R.id.ll_forgot).performClick();
		idle();
		// Answers are compared ignoring case, so "PARIS" passes the first question.
		answer("PARIS");
		// A wrong answer shows a toast and asks the second question again. The first answer does
		// not have to be repeated.
		answer("burger");
		assertEquals("Your answer is not matched. Try again", ShadowToast.getTextOfLatestToast());
		assertTrue(message(dialog()).contains(login.getString(R.string.total_setup_rQues_2)));
		answer("pizza");
		answer("Tom");
		// After the third matching answer, the dialog reveals the stored PIN.
		assertTrue(message(dialog()).contains("2468"));
	}

	@Test
	public void vaultHomeShowsItsOptionsAndOpensThem() throws Exception {
		setUpVault();
		ActivityController<total_VaultAct> controller = Robolectric.buildActivity(total_VaultAct.class).setup();
		total_VaultAct vault = controller.get();
		idle();
		GridView grid = (GridView) vault.findViewById(R.id.total_GridView01);
		// The grid lists five options in this order. Positions 0 to 4 start the pictures browser,
		// the folder list with folderType 2 (videos) or 3 (music), the notes list and the file
		// manager.
		String[] titles = { "Pictures", "Videos", "Music", "Notes", "Files" };
		assertEquals(titles.length, grid.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			TextView title = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.total_TextView01);
			assertEquals(titles[i], title.getText().toString());
		}
		grid.performItemClick(null, 0, 0);
		assertEquals(PicsBrowserNew.class, next(vault));
		grid.performItemClick(null, 1, 1);
		Intent videos = shadowOf(vault).getNextStartedActivity();
		assertEquals(total_FolderCreated.class, classOf(videos));
		assertEquals(2, videos.getIntExtra("folderType", 0));
		grid.performItemClick(null, 2, 2);
		assertEquals(3, shadowOf(vault).getNextStartedActivity().getIntExtra("folderType", 0));
		grid.performItemClick(null, 3, 3);
		assertEquals(total_ListAct.class, next(vault));
		grid.performItemClick(null, 4, 4);
		assertEquals(FileManagerAct.class, next(vault));

		// The help and settings menu items, and the quick help view, each start their own screen.
		shadowOf(vault).clickMenuItem(R.id.total_menu_help);
		assertEquals(total_UserManualEntryAct.class, next(vault));
		shadowOf(vault).clickMenuItem(R.id.total_settings);
		assertEquals(total_SettingsActinaudio.class, next(vault));
		vault.findViewById(R.id.total_quick_help).performClick();
		assertEquals(sitaram_AddActivity.class, next(vault));

		// A loader of a given priority decodes an icon too.
		ImageView icon = new ImageView(vault);
		// A loader built with a thread priority decodes a drawable resource into the ImageView.
		// The image is there only after a wait, so Album.waitFor polls until the bitmap is set.
		new total_ImageLoaderAct(vault, Thread.NORM_PRIORITY).DisplayImage(R.drawable.total_plugin_browser, vault, icon);
		Album.waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap() != null);
	}

	@Test
	public void everyTenthOpeningAsksForARating() {
		setUpVault();
		// launchCount starts at 8. The next opening (9) shows no rating prompt and the one after
		// (10) does, matching a prompt on every tenth opening.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("launchCount", 8).commit();
		Robolectric.buildActivity(total_VaultAct.class).setup();
		// Other dialogs may appear on this opening, but not the rating one.
		assertFalse(ShadowAlertDialog.getShownDialogs().size() > 0
				&& message(dialog()).equals(RuntimeEnvironment.getApplication().getString(R.string.total_marketRatingMessage)));
		Robolectric.buildActivity(total_VaultAct.class).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.total_marketRatingMessage), message(dialog()));
	}

	@Test
	public void leavingTheAppLocksTheVaultUnlessAPlayerIsOpen() {
		setUpVault();
		ActivityController<total_VaultAct> controller = Robolectric.buildActivity(total_VaultAct.class).setup();
		// Starting an activity with request code DO_NOT_LOCK, as a player would, lets the vault
		// survive being stopped.
		controller.get().startActivityForResult(new Intent(Intent.ACTION_VIEW), LogoutAct.DO_NOT_LOCK);
		controller.pause().stop();
		assertFalse(controller.get().isFinishing());

		// Once the vault is back from that activity, the next stop finishes it, which locks the
		// vault.
		controller.restart().resume().pause().stop();
		assertTrue(controller.get().isFinishing());
	}
}
