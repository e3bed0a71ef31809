/*
 * Checks the earn-gold screen's count of gold left, which starts at 150 and drops by the points
 * granted through TapjoyConnect. The screen collects those points only when it resumes, so each
 * grant is followed by a pause and a resume. Once fewer than five remain, the screen turns the ads
 * off in PrefrenceManagerActivity and says so on screen and in a toast.
 */
package com.draririo.hideitpro.hidefile.hidepicture.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.draririo.hideitpro.hidefile.hidepicture.testutil.Ui.*;

import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.util.PrefrenceManagerActivity;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Earn gold: offers earn points on the offer wall (the stand-in's points are granted here), the
 * screen collects them on resume and turns the ads off near 150.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualGodsTest {

	private static String shown(ActivityController<total_VirtualGodsAct> c) {
		// Idles first so that updates posted while resuming reach the label before it is read.
		idle();
		return ((TextView) c.get().findViewById(R.id.total_textView1)).getText().toString();
	}

	@Test
	public void collectedGoldCountsDownAndTurnsTheAdsOffUnderFiveLeft() {
		PrefrenceManagerActivity prefs = new PrefrenceManagerActivity(RuntimeEnvironment.getApplication());
		ActivityController<total_VirtualGodsAct> c = Robolectric.buildActivity(total_VirtualGodsAct.class).setup();
		assertEquals("Gold left to earn : 150", shown(c));
		// With no offers to show, tapping this view opens a dialog saying so.
		c.get().findViewById(R.id.total_textView4).performClick();
		assertEquals("No offers are available", message(dialog()));

		// Grants add up: 100 leaves 150 - 100 = 50 to earn, and 45 more leaves 5, which still
		// keeps the ads on.
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(100);
		// The points are only collected on resume; without the pause and resume the label keeps
		// its old count.
		c.pause().resume();
		assertEquals("Gold left to earn : 50", shown(c));
		assertTrue(prefs.showAds());

		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(45);
		c.pause().resume();
		assertEquals("Gold left to earn : 5", shown(c));
		assertTrue(prefs.showAds());

		// One more point leaves 4, fewer than five, so the label switches to the no-ads text, a
		// toast shows and showAds turns false.
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(1);
		c.pause().resume();
		assertEquals("Hurray !! No more ads. Kindly restart the app", shown(c));
		assertEquals("Hurray !! no more ads.", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.showAds());
	}
}
