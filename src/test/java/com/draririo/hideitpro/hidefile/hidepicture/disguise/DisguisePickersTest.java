/*
 * Tests the two settings pickers, total_PickIconDisguiseAct for the launcher icon and
 * total_PickActDisguise for the screen shown first, by reading component states from Robolectric's
 * package manager. enabled() reports which launcher aliases are on. launch() resolves the single
 * launcher entry, builds its target activity and names the activity that one started next. Each
 * test sets the telephony feature, the lock type or the component states first, because these
 * decide which rows appear. Results from the preview and dialer screens are handed back to the
 * picker by hand with receiveResult.
 */
package com.draririo.hideitpro.hidefile.hidepicture.disguise;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import servers.JokesServer;

/**
 * Choosing the app's launcher icon (the manifest's activity-aliases) and the disguise screen,
 * opened from settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DisguisePickersTest {
	static final String PKG = "com.draririo.hideitpro.hidefile.hidepicture";
	/**
	 * Checked in this order. Only ENTRIES[0] counts as on while it is left in its manifest state.
	 */
	static final String[] ENTRIES = { "AudioDisguiseEntryDefault", "AudioDisguiseEntryOne", "AudioDisguiseEntryTwo",
			"AudioDisguiseEntryThree", "AudioDisguiseEntryFour", "AudioDisguiseEntryFive", "AudioDisguiseEntrySix",
			"CurrencyDisguiseEntryDefault", "JokesDisguiseEntryDefault" };

	static PackageManager pm() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}

	/** The launcher entries now enabled (an alias in its manifest state counts as the manifest says). */
	static String enabled() {
		StringBuilder sb = new StringBuilder();
		for (String entry : ENTRIES) {
			int state = pm().getComponentEnabledSetting(new ComponentName(PKG, PKG + "." + entry));
			// && binds tighter than ||, so DEFAULT counts only for ENTRIES[0]. A fresh install
			// gives "AudioDisguiseEntryDefault"; enabling Three and disabling Default gives
			// "AudioDisguiseEntryThree".
			if (state == COMPONENT_ENABLED_STATE_ENABLED || state == COMPONENT_ENABLED_STATE_DEFAULT && entry.equals(ENTRIES[0])) {
				// Names are joined by single spaces, and nothing enabled gives "".
				sb.append(sb.length() > 0 ? " " : "").append(entry);
			}
		}
		return sb.toString();
	}

	/** The launcher's one entry and the screen it opens. */
	static String launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
		List<ResolveInfo> entries = pm().queryIntentActivities(launcher, 0);
		// Exactly one launcher entry must resolve, so every picker action has to leave one alias
		// on.
		assertEquals(1, entries.size());
		ActivityInfo entry = entries.get(0).activityInfo;
		// The alias's target activity is built from an Intent naming the alias, as a launcher tap
		// would be.
		Activity a = Robolectric.buildActivity(Class.forName(entry.targetActivity).asSubclass(Activity.class),
				launcher.setClassName(PKG, entry.name)).setup().get();
		idle();
		// Drops the package and its dot, for example "AudioDisguiseEntryThree total_pswdLoginAct".
		return entry.name.substring(PKG.length() + 1) + " " + next(a).getSimpleName();
	}

	static View row(ListView list, int position) {
		// Scrolling makes the row a child view, which is indexed from the first visible position:
		// position 3 with first visible 1 is child 2.
		list.setSelection(position);
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void click(View row, int id) {
		row.findViewById(id).performClick();
		idle();
	}

	@Test
	public void changeIconPicksAnIconPreviewsAndActivatesAScreen() throws Exception {
		setUpVault();
		// Telephony is on but no lock type is set, so there is still no dialer entry and no No
		// Icon row.
		shadowOf(pm()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		total_PickIconDisguiseAct a = Robolectric.buildActivity(total_PickIconDisguiseAct.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.total_listView1);
		assertEquals("no dialer lock, no No Icon row", 3, list.getAdapter().getCount());
		assertEquals("Jokes", ((TextView) row(list, 2).findViewById(R.id.total_textView1)).getText().toString());
		// The activate button is hidden on the row of the screen that is currently active.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.total_button2).getVisibility());

		click(row(list, 0), R.id.total_imageView1);
		ViewGroup icons = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		// The popup holds seven icons, one for each Audio alias in ENTRIES.
		assertEquals(7, icons.getChildCount());
		// Icon 3, once confirmed, enables AudioDisguiseEntryThree alone.
		icons.getChildAt(3).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("AudioDisguiseEntryThree", enabled());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Icon changed"));

		click(row(list, 1), R.id.total_button1);
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(PKG + ".CurrencyDisguisePreview", preview.getComponent().getClassName());
		// A preview starts the screen's preview alias with "preview" set, and enables nothing.
		assertTrue(preview.getBooleanExtra("preview", false));

		click(row(list, 2), R.id.total_button2);
		// Activating starts the preview for a result, so the alias is only switched once that
		// screen returns OK.
		IntentForResult activate = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PKG + ".JokesDisguisePreview", activate.intent.getComponent().getClassName());
		JokesServer server = new JokesServer();
		server.useAsHttpProxy();
		try {
			final total_JokeACT jokes = Robolectric.buildActivity(total_JokeACT.class, activate.intent).setup().get();
			// The jokes screen fetches in the background, so the test polls until a joke is
			// visible.
			DisguiseScreensTest.until(() -> jokes.findViewById(R.id.total_textView2).getVisibility() == View.VISIBLE);
			assertEquals("the choice waits for the long press", "AudioDisguiseEntryThree", enabled());
			jokes.findViewById(R.id.total_button1).performLongClick();
			assertTrue(jokes.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(jokes).getResultCode());
			// The picker gets the jokes screen's result by hand; only then does the Jokes alias
			// replace Three.
			shadowOf(a).receiveResult(activate.intent, Activity.RESULT_OK, shadowOf(jokes).getResultIntent());
		} finally {
			server.stop();
		}
		assertEquals("JokesDisguiseEntryDefault", enabled());
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.total_button2).getVisibility());
		// The activate button moves to the row that is no longer active.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.total_button2).getVisibility());
	}

	@Test
	public void noIconRowHidesAllEntriesOrBringsBackTheDefaultAndFallsBackToTheMarket() {
		PrefrenceManagerActivity prefs = setUpVault();
		prefs.setLockType("pin");
		ListView none = (ListView) Robolectric.buildActivity(total_PickIconDisguiseAct.class).setup().get().findViewById(R.id.total_listView1);
		// Without telephony a pin lock still gets no No Icon row; with telephony it gets one.
		assertEquals("no telephony, no dialer: no No Icon row", 3, none.getAdapter().getCount());
		shadowOf(pm()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		total_PickIconDisguiseAct a = Robolectric.buildActivity(total_PickIconDisguiseAct.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.total_listView1);
		assertEquals("a pin lock opens from the dialer: No Icon row", 4, list.getAdapter().getCount());
		View noIcon = row(list, 3);
		assertEquals("No Icon", ((TextView) noIcon.findViewById(R.id.total_textView1)).getText().toString());

		click(noIcon, R.id.total_button1);
		IntentForResult dialer = shadowOf(a).getNextStartedActivityForResult();
		// A result with hideAppIcon true disables every alias, including the default one, and
		// stores the flag.
		shadowOf(a).receiveResult(dialer.intent, Activity.RESULT_OK, new Intent().putExtra("hideAppIcon", true));
		assertEquals("", enabled());
		assertEquals(COMPONENT_ENABLED_STATE_DISABLED, pm().getComponentEnabledSetting(new ComponentName(PKG, PKG + "." + ENTRIES[0])));
		assertTrue(prefs.hideAppIcon());
		Intent hidden = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertTrue(hidden.getBooleanExtra("hideAppIcon", false));
		// The broadcast is limited to the dialer app's package.
		assertEquals("only the dialer app hears the PIN", "com.shiva.hideitpro.galleryvault.hidepictures", hidden.getPackage());

		click(noIcon, R.id.total_button1);
		dialer = shadowOf(a).getNextStartedActivityForResult();
		// A result with no data brings back the default alias and clears the flag.
		shadowOf(a).receiveResult(dialer.intent, Activity.RESULT_OK, null);
		assertEquals("AudioDisguiseEntryDefault", enabled());
		assertFalse(prefs.hideAppIcon());

		// no dialer app: its Market page
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.shiva.hideitpro.galleryvault.hidepictures"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "store.Details";
		shadowOf(pm()).addResolveInfoForIntent(market, store);
		click(noIcon, R.id.total_button2);
		assertEquals(market.getData(), shadowOf(a).getNextStartedActivity().getData());
		click(noIcon, R.id.total_button1);
		assertEquals("The dialer app is not installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickDisguiseDemosAndActivatesInPlaceOfTheActiveOne() throws Exception {
		setUpVault();
		// the icon picked in Change app icon
		pm().setComponentEnabledSetting(new ComponentName(PKG, PKG + ".AudioDisguiseEntryDefault"), COMPONENT_ENABLED_STATE_DISABLED, 0);
		pm().setComponentEnabledSetting(new ComponentName(PKG, PKG + ".AudioDisguiseEntryThree"), COMPONENT_ENABLED_STATE_ENABLED, 0);
		ComponentName audio = new ComponentName(PKG, total_DisguisAct.class.getName());
		ComponentName light = new ComponentName(PKG, total_DisguiseColorsAct.class.getName());
		// White Light is the active screen when the picker opens.
		pm().setComponentEnabledSetting(light, COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		total_PickActDisguise a = Robolectric.buildActivity(total_PickActDisguise.class).setup().get();
		// The list has no id, so it is reached as the first child of the content view's first
		// child.
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// imageView2 marks the row of the active screen.
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.total_imageView2).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.total_imageView2).getVisibility());

		list.performItemClick(row(list, 0), 0, 0);
		// Tapping a row first shows its description; the positive button only demos the screen.
		assertEquals("The default audio manager disguise", message(dialog()));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(total_DisguisAct.class, next(a));

		list.performItemClick(row(list, 0), 0, 0);
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button activates the row: the audio screen is enabled and White Light
		// disabled.
		assertEquals(COMPONENT_ENABLED_STATE_ENABLED, pm().getComponentEnabledSetting(audio));
		assertEquals(COMPONENT_ENABLED_STATE_DISABLED, pm().getComponentEnabledSetting(light));
		// The alias stays Three, while the screen started after launch changes with the active
		// disguise.
		assertEquals("AudioDisguiseEntryThree total_pswdLoginAct", launch());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.total_imageView2).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.total_imageView2).getVisibility());

		list.performItemClick(row(list, 1), 1, 1);
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(COMPONENT_ENABLED_STATE_DISABLED, pm().getComponentEnabledSetting(audio));
		assertEquals(COMPONENT_ENABLED_STATE_ENABLED, pm().getComponentEnabledSetting(light));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.total_imageView2).getVisibility());
		assertEquals("AudioDisguiseEntryThree total_DisguiseColorsAct", launch());
	}
}
