package com.mivorio.dev616791.app714189;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests, with their shared helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

	/**
	 * Lets Glide finish every load a test started: Robolectric drops the main looper's messages
	 * between tests, and a later load of the same image would wait on a job that never ends.
	 */
	@After
	public void finishImageLoads() throws Exception {
		Field engine = Glide.class.getDeclaredField("engine");
		Field jobs = Engine.class.getDeclaredField("jobs");
		engine.setAccessible(true);
		jobs.setAccessible(true);
		Map<?, ?> running = (Map<?, ?>) jobs.get(engine.get(Glide.get(RuntimeEnvironment.getApplication())));
		waitFor(running::isEmpty);
	}

	/** Builds, starts and resumes the activity that the intent names, as the system would. */
	static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/** Runs the main looper until the condition holds: Glide decodes on its own threads. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static byte[] read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = stream.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	static byte[] asset(String path) throws IOException {
		return read(RuntimeEnvironment.getApplication().getAssets().open(path));
	}

	/** Long-presses the view and returns the list of the context menu that opens. */
	static ListView longPress(View view) {
		assertTrue(view.performLongClick());
		return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
	}

	/** Long-presses the view and picks the context menu item with that title. */
	static void choose(View view, String title) {
		ListView menu = longPress(view);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
				menu.performItemClick(null, i, i);
				return;
			}
		}
		fail("no menu item " + title);
	}
}
