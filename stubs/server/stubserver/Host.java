/*
 * The app's host here: runs its screens under Robolectric against the server stand-in, for the
 * start command (AppHost) and the tests.
 */
package stubserver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.basic.miniroots.MainActivity;
import com.dz.basic.miniroots.WelcomeActivity;
import com.dz.basic.util.ToMD5;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public class Host {
	/** A test's server stand-in: started before the test and stopped after it. */
	public static class Server extends ExternalResource {
		public StubServer server;

		@Override
		protected void before() throws Exception {
			server = StubServer.start();
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	/** Starts the app up to MainActivity: as the stored phone user, or as this device's guest. */
	public static MainActivity startApp(boolean phoneUser) {
		if (phoneUser) {
			RuntimeEnvironment.getApplication().getSharedPreferences("UserObj", Context.MODE_PRIVATE).edit()
					.putString("mobilPhone", "13800000001").putString("pwd", ToMD5.MD5("123456")).commit();
		}
		return next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), MainActivity.class);
	}

	/** Runs the main looper (and its clock) until the condition holds; fails after 20 s. */
	public static void await(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits until the activity starts one of that class, then builds and shows it. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent[] found = new Intent[1];
		await(() -> {
			Intent i = Shadows.shadowOf(from).getNextStartedActivity();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				found[0] = i;
			}
			return found[0] != null;
		});
		return Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	/** The text of every shown TextView (buttons and fields too) below the view, one a line. */
	public static String text(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
