/*
 * Runs the app's launcher activity under Robolectric and follows each activity it starts until one
 * starts nothing further. The last activity that did not finish is kept as the screen the user
 * sees. The test then prints that screen's class, title and visible texts, lays its window out at
 * 480x800 and writes a PNG of it under target. Native graphics mode makes the canvas drawing
 * produce real pixels for the screenshot.
 */
package com.draririo.hideitpro.hidefile.hidepicture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app (README: `mvn -q test -Dtest=StartApp`): launches the manifest's launcher entry
 * under Robolectric, follows the screens it opens to the one the user sees, prints that
 * activity and the texts of its views, and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// External storage is marked mounted, so screens that read the storage state see it as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The entry is the first activity that answers a MAIN/LAUNCHER intent for this package. An
		// empty result makes get(0) throw and the test fail.
		ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Intent intent = launcher.setComponent(new ComponentName(entry.activityInfo.packageName, entry.activityInfo.name));
		System.out.println("launcher entry: " + entry.activityInfo.name);
		Activity shown = null;
		while (intent != null) {
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
			// For an activity-alias, targetActivity names the class that can actually be built.
			String target = info.targetActivity != null ? info.targetActivity : info.name;
			Activity activity = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup().get();
			// Idling the main looper runs work the activity posted, so any activity it starts that
			// way is recorded before it is read below.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("opened: " + target + (activity.isFinishing() ? " (finished)" : ""));
			// An activity that finishes itself while redirecting is only passed through. shown
			// keeps the last one still running.
			if (!activity.isFinishing()) {
				shown = activity;
			}
			// The loop ends when an activity starts nothing, because getNextStartedActivity then
			// returns null.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		System.out.println("screen the user sees: " + shown.getClass().getName());
		System.out.println("title: " + shown.getTitle());
		View root = shown.getWindow().getDecorView();
		printTexts(root);
		// Measuring and laying out at exactly 480 by 800 pixels gives the views a size that
		// matches the bitmap drawn into below.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screenshot.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		// The quality value has no effect for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all its
	 * children, and empty texts are not printed.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
