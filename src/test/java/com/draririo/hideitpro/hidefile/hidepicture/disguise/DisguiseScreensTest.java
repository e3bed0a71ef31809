/*
 * Builds each screen that can be shown in front of the login with Robolectric, and checks what it
 * shows and which activity it opens next. The jokes and currency screens fetch through JokesServer
 * and CurrencyServer, set as the HTTP proxy, and until() polls because their results arrive off
 * the main thread. The extras "preview", "activate" and "EXIT", and the showDisguise preference,
 * decide whether the audio screen goes on to the login. A long press on the jokes, currency and
 * White Light screens is the way through to the login.
 */
package com.draririo.hideitpro.hidefile.hidepicture.disguise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.login.total_PastDisguiseAct;
import com.draririo.hideitpro.hidefile.hidepicture.login.total_pswdLoginAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import servers.CurrencyServer;
import servers.JokesServer;

/**
 * The disguise screens in front of the login: Audio Manager, Jokes, Currency Converter, White
 * Light; the web services are the stand-in servers on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DisguiseScreensTest {

	/** Runs the main looper until a background fetch has shown its result. */
	static void until(Callable<Boolean> done) throws Exception {
		// At most 500 tries 10 ms apart, about 5 seconds, running posted work after each one so a
		// fetched result reaches the views.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			idle();
		}
		// Checks once more after the loop, so a condition that never came true fails with "timed
		// out".
		assertTrue("timed out", done.call());
	}

	static Intent disguise(Class<?> c, String extra) {
		// An explicit Intent with the given boolean extra set to true.
		return new Intent(RuntimeEnvironment.getApplication(), c).putExtra(extra, true);
	}

	@Test
	public void audioManagerShowsThenGoesOnToLogin() {
		setUpVault();
		total_DisguisAct a = Robolectric.buildActivity(total_DisguisAct.class).setup().get();
		assertNull("no vault title bar", a.getSupportActionBar());
		ViewGroup screen = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Audio Manager", ((TextView) screen.getChildAt(0)).getText().toString());
		// The forward to the login is posted, so it runs only once the looper idles.
		idle();
		assertEquals(total_pswdLoginAct.class, next(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void audioManagerPreviewActivateNoDisguiseAndExit() {
		setUpVault();
		total_DisguisAct preview = Robolectric.buildActivity(total_DisguisAct.class, disguise(total_DisguisAct.class, "preview")).setup().get();
		idle();
		assertNull(next(preview));
		assertTrue(preview.isFinishing());

		Intent activate = disguise(total_DisguisAct.class, "activate").putExtra("component", "chosen");
		total_DisguisAct a = Robolectric.buildActivity(total_DisguisAct.class, activate).setup().get();
		idle();
		assertNull(next(a));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Activation hands the "component" extra back with RESULT_OK; this is the result the
		// pickers' activate flow receives.
		assertEquals("chosen", shadowOf(a).getResultIntent().getStringExtra("component"));

		total_DisguisAct exit = Robolectric.buildActivity(total_DisguisAct.class, disguise(total_DisguisAct.class, "EXIT")).setup().get();
		idle();
		assertNull(next(exit));
		assertTrue(exit.isFinishing());

		// With showDisguise false the audio screen opens the login right away, and only once.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("showDisguise", false).commit();
		total_DisguisAct none = Robolectric.buildActivity(total_DisguisAct.class).setup().get();
		idle();
		assertEquals(total_pswdLoginAct.class, next(none));
		assertNull("the login opens once", next(none));
	}

	@Test
	public void jokesShowsAJokeAndAnotherOnTapUntilTheServerIsGone() throws Exception {
		setUpVault();
		JokesServer server = new JokesServer();
		server.useAsHttpProxy();
		try {
			total_JokeACT a = Robolectric.buildActivity(total_JokeACT.class).setup().get();
			assertNull(a.getSupportActionBar());
			final TextView title = (TextView) a.findViewById(R.id.total_textView1);
			final TextView joke = (TextView) a.findViewById(R.id.total_textView2);
			Callable<Boolean> shown = () -> joke.getVisibility() == View.VISIBLE;
			until(shown);
			assertEquals(JokesServer.JOKES[0][0], title.getText().toString());
			assertEquals(View.VISIBLE, title.getVisibility());
			String first = joke.getText().toString();
			// The first joke is expected to be JOKES[0]; a tap loads the next one, JOKES[1].
			assertTrue(first, first.startsWith("Why did the computer"));

			a.findViewById(R.id.total_linearLayout1).performClick();
			until(shown);
			assertEquals(JokesServer.JOKES[1][0], title.getText().toString());
			assertNotEquals(first, joke.getText().toString());

			server.stop();
			System.setProperty("http.proxyHost", "127.0.0.1");
			// The proxy now points at the stopped server's port, so the next fetch cannot connect.
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
			a.findViewById(R.id.total_linearLayout1).performClick();
			until(shown);
			assertEquals("No Internet connection. Tap to refresh", joke.getText().toString());
			// On failure the joke view shows the refresh text and the title is hidden.
			assertEquals(View.GONE, title.getVisibility());

			a.findViewById(R.id.total_button1).performLongClick();
			assertEquals(total_pswdLoginAct.class, next(a));
		} finally {
			server.stop();
		}
	}

	@Test
	public void currencyConvertsWithTheServersRateForThePickedPair() throws Exception {
		setUpVault();
		CurrencyServer server = new CurrencyServer();
		server.useAsHttpProxy();
		try {
			total_YahooFinanceAct a = Robolectric.buildActivity(total_YahooFinanceAct.class).setup().get();
			assertNull(a.getSupportActionBar());
			final View convert = a.findViewById(R.id.total_imageButton1);
			// The convert button is visible again once a conversion has finished, so it serves as
			// the done signal.
			Callable<Boolean> done = () -> convert.getVisibility() == View.VISIBLE;
			EditText amount = (EditText) a.findViewById(R.id.total_editText1);
			EditText result = (EditText) a.findViewById(R.id.total_editText2);
			until(done);
			// The first conversion runs by itself when the screen opens, using the server's rates.
			assertEquals(83.25f, Float.parseFloat(result.getText().toString()), 0.01f);

			Button from = (Button) a.findViewById(R.id.total_button2), to = (Button) a.findViewById(R.id.total_button3);
			from.performClick();
			// Item 2 is EUR and item 4 is AUD, as the button labels confirm.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
			to.performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
			assertEquals("EUR", from.getText().toString());
			assertEquals("AUD", to.getText().toString());
			amount.setText("2.5");
			convert.performClick();
			until(done);
			// Expected 2.5 × 1.52 / 0.92 ≈ 4.13, within 0.01.
			assertEquals(2.5f * 1.52f / 0.92f, Float.parseFloat(result.getText().toString()), 0.01f);

			a.findViewById(R.id.total_button1).performLongClick();
			assertEquals(total_pswdLoginAct.class, next(a));
		} finally {
			server.stop();
		}
	}

	@Test
	public void currencyWithNoNumberToConvertShowsNoResult() throws Exception {
		setUpVault();
		CurrencyServer server = new CurrencyServer();
		server.useAsHttpProxy();
		try {
			total_YahooFinanceAct a = Robolectric.buildActivity(total_YahooFinanceAct.class).setup().get();
			final View convert = a.findViewById(R.id.total_imageButton1);
			Callable<Boolean> done = () -> convert.getVisibility() == View.VISIBLE;
			EditText amount = (EditText) a.findViewById(R.id.total_editText1);
			EditText result = (EditText) a.findViewById(R.id.total_editText2);
			until(done);
			for (String bad : new String[] { "", "." }) {
				amount.setText(bad);
				convert.performClick();
				until(done);
				assertEquals(bad, "", result.getText().toString());
				// Refilled so the next pass can show that the screen cleared the result and did
				// not just leave it empty.
				result.setText("1");
			}
		} finally {
			server.stop();
		}
	}

	@Test
	public void whiteLightTogglesBrightnessAndLongPressGoesToLogin() {
		setUpVault();
		total_DisguiseColorsAct a = Robolectric.buildActivity(total_DisguiseColorsAct.class).setup().get();
		Button light = (Button) a.findViewById(R.id.total_button1);
		light.performClick();
		// On sets full brightness (1.0), and off sets -1, which hands brightness back to the
		// system setting.
		assertEquals(1.0f, a.getWindow().getAttributes().screenBrightness, 0f);
		assertEquals("Turn off brightness", light.getText().toString());
		light.performClick();
		assertEquals(-1f, a.getWindow().getAttributes().screenBrightness, 0f);
		assertEquals("Turn on brightness", light.getText().toString());

		light.performLongClick();
		// The long press goes through total_PastDisguiseAct, which then opens the login.
		Intent past = shadowOf(a).getNextStartedActivity();
		assertSame(total_PastDisguiseAct.class, classOf(past));
		assertTrue(a.isFinishing());
		total_PastDisguiseAct p = Robolectric.buildActivity(total_PastDisguiseAct.class, past).setup().get();
		assertEquals(total_pswdLoginAct.class, next(p));
	}
}
