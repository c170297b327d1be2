/*
 * Covers the start-up path: WelcomeActivity logs a new device in as a guest and opens
 * MainActivity, leaving early stops the delayed jump, a stored phone login with the wrong password
 * shows an error dialog, and screens reached with no user send the user back to welcome. The login
 * is kept in the UserObj shared preferences and in the static MyApplication.USER, which several
 * tests read or clear directly.
 */
package com.dz.basic.miniroots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dz.basic.common.MyApplication;
import com.dz.basic.fagments.AccountFragment_v2;
import com.dz.basic.util.ToMD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public final Host.Server stub = new Host.Server();

	@Test
	public void newDeviceLogsInAsGuestAndOpensMainWithTabs() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		MainActivity main = Host.next(welcome, MainActivity.class);
		// User type "0" is the guest the welcome screen creates for a new device.
		assertEquals("0", MyApplication.USER.getUserType());
		assertTrue(welcome.isFinishing());
		assertTrue(MyApplication.USER.getNickName().startsWith("游客"));
		// The account tab shows a guest: the login row, no profile row, the guest's points.
		assertEquals(View.VISIBLE, main.findViewById(R.id.v3_llload).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.v3_llmessage).getVisibility());
		assertEquals("0", ((TextView) main.findViewById(R.id.v3_count_now)).getText().toString());
		assertTrue(Host.text(main.findViewById(R.id.main_tabs)).contains("我的"));
	}

	@Test
	public void backDuringTheWelcomeDelayOpensNoMainScreen() {
		ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// The guest login is done once its id is saved in UserObj; only after that is the welcome
		// delay running.
		Host.await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("UserObj", Context.MODE_PRIVATE).contains("id"));
		shadowOf(Looper.getMainLooper()).idle();
		// Leaving the welcome screen before the delay ends must cancel the pending switch.
		c.pause().stop().destroy();
		// Three seconds of looper time runs past the delay, so a posted launch would have fired by
		// now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	@Test
	public void storedPhoneUserWithChangedPasswordSeesErrorDialog() {
		// A stored phone user whose saved password is the MD5 of one the server rejects.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserObj", Context.MODE_PRIVATE).edit()
				.putString("mobilPhone", "13800000001").putString("pwd", ToMD5.MD5("old-password")).commit();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(Host.text(d.getWindow().getDecorView()).contains("服务器验证失败,密码错误"));
	}

	@Test
	public void screensOpenedWithoutAUserSendToTheWelcomeScreen() {
		// No logged-in user; both screens below must notice this when they start.
		MyApplication.USER = null;
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// commitNow attaches the fragment at once, so the host's finish can be checked right
		// after.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, new AccountFragment_v2()).commitNow();
		// Both the main screen and the fragment's host must finish and start WelcomeActivity.
		for (Activity a : new Activity[] { main, host }) {
			assertTrue(a.isFinishing());
			assertEquals(WelcomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		long end = System.currentTimeMillis() + 1500;// replies to what the screens asked for arrive meanwhile
		// Waits on the clock so replies to requests the screens sent arrive while the test is
		// still running.
		Host.await(() -> System.currentTimeMillis() > end);
	}
}
