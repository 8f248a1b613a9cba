package com.talbenex.poetry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.talbenex.poetry.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: runs the app from its launcher intent against the stand-in server, follows each
 * screen it starts until MainActivity shows, prints each screen and writes a PNG of it under
 * target/screenshots/. Run it with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.server();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launcher intent: " + intent);
		int n = 0;
		while (intent != null) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			if (activity instanceof MainActivity) {
				// the daily poems and their pictures come from the stand-in server
				ImageView picture = waitForPicture(activity);
				shot(activity, ++n);
				Intent guide = shadowOf(activity).getNextStartedActivity();
				if (guide != null) {
					shot(Robolectric.buildActivity(Class.forName(guide.getComponent().getClassName())
							.asSubclass(Activity.class), guide).setup().get(), ++n);
				}
				System.out.println("main screen reached" + (picture == null ? " (no picture loaded)" : ""));
				return;
			}
			shot(activity, ++n);
			final Activity current = activity;
			TestSupport.waitFor(() -> current.isFinishing() || shadowOf(current).peekNextStartedActivity() != null);
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static ImageView waitForPicture(Activity activity) {
		long deadline = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < deadline) {
			TestSupport.waitFor(() -> true);
			View page = activity.findViewById(R.id.iv_daily_poetry_bg);
			if (page != null) {
				Drawable d = ((ImageView) page).getDrawable();
				// the placeholder is a plain BitmapDrawable; the loaded picture is Glide's own
				if (d != null && !(d instanceof BitmapDrawable)) {
					return (ImageView) page;
				}
			}
			waitMillis(50);
		}
		return null;
	}

	private static void waitMillis(long millis) {
		long end = System.currentTimeMillis() + millis;
		TestSupport.waitFor(() -> System.currentTimeMillis() >= end);
	}

	private static void shot(Activity activity, int n) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// a cross-fade starts its clock on the first draw: draw, let it run, draw again
		root.draw(new Canvas(b));
		waitMillis(700);
		root.draw(new Canvas(b));
		File file = new File("target/screenshots/" + n + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + n + ": " + activity.getClass().getSimpleName() + " -> " + file.getPath());
	}
}
