/*
 * Shared JUnit base for Robolectric screen tests: one server per test class on a fixed port, a
 * static reset before each test, and helpers that start activities, drive the main looper and read
 * views. Tests poll with waitUntil, which alternately advances the main looper and sleeps in real
 * time. Subclasses call launch, then loaded or waitUntil, before reading any view text.
 */
package com.selmelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import com.selmelix.utils.Utils;

/**
 * Base of the app's tests: the backend stand-in runs on 127.0.0.1:8023 for each test class, fresh
 * from its seed; screens start as the app starts them and requests are awaited on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The seeded demo account (stubs/backend/seed.json). */
	protected static final String DEMO_ID = "1001";

	@BeforeClass
	public static void startBackend() {
		BackendServer.start(8023);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/** Each test is a fresh run of the app: no waiting dialog is left over from another test. */
	@Before
	public void freshStatics() {
		// The field is set by name, so renaming it in Utils breaks this only at run time.
		ReflectionHelpers.setStaticField(Utils.class, "utils", null);
	}

	protected static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** Starts a screen with string extras given as name, value pairs. */
	protected static <T extends Activity> T launch(Class<T> cls, String... extras) {
		Intent intent = new Intent(app(), cls);
		// Extras are read as pairs; a trailing name with no value is skipped.
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return launch(cls, intent);
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (replies arrive on background threads). */
	protected static void waitUntil(BooleanSupplier condition) {
		// At most 400 rounds of 10 ms looper time plus a 15 ms sleep, so the wait gives up after 4
		// s of looper time and at least 6 s of real time.
		for (int i = 0; i < 400; i++) {
			// Advancing the looper clock lets posted callbacks and delayed messages run before the
			// condition is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("timed out waiting");
	}

	/** Waits until this toast text shows. */
	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		// Idle runs any work the click posted to the main looper before the test reads state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until no waiting dialog shows (the screen's requests have been answered). */
	protected static void loaded() {
		waitUntil(() -> !Utils.getUtils().isShowDialog());
		// A final idle runs whatever was posted after the dialog flag cleared.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the clock past the 10 s GET cache, so a repeated request reaches the server. */
	protected static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	protected static Intent nextStarted(Activity activity) {
		// Each call consumes one started intent, so it returns null when nothing was started since
		// the last call.
		return shadowOf(activity).getNextStartedActivity();
	}
}
