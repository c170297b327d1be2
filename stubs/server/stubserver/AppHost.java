/*
 * The start command's host: starts the server stand-in, launches the manifest's launcher activity
 * (WelcomeActivity) under Robolectric, follows it to MainActivity and prints each screen and its
 * text. Run by README's start command (mvn test -Dtest=AppHost).
 */
package stubserver;

import android.app.Activity;

import com.dz.basic.miniroots.MainActivity;
import com.dz.basic.miniroots.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		try {
			Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			show(welcome);
			show(Host.next(welcome, MainActivity.class));
		} finally {
			server.stop();
		}
	}

	private static void show(Activity a) {
		System.out.println("== Screen up: " + a.getClass().getSimpleName());
		System.out.println(Host.text(a.getWindow().getDecorView()));
	}
}
