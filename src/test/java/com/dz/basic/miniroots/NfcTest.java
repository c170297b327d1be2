/*
 * Drives the NFC query path of the app under Robolectric: a button on the query tab first checks
 * whether the device has NFC and whether it is on, then opens NFCScannerActivity, which reads an
 * NfcV tag and looks its data up on the stub server. The scan helper chains the steps in the order
 * the app needs them: enable the adapter, click through the main screen, start the scanner with
 * the intent that click produced, then deliver the tag as a new intent. ShadowNfcAdapter's
 * hardware flag is static, so each test sets it before relying on it.
 */
package com.dz.basic.miniroots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;
import stubserver.ShadowNfcV;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNfcV.class)
public class NfcTest {
	/**
	 * Tag UID handed to ShadowNfcV.put; the scanner is expected to print these eight bytes in
	 * reverse order as hex (E004…2301).
	 */
	private static final byte[] UID = {0x01, 0x23, 0x45, 0x67, (byte) 0x89, 0x0A, 0x04, (byte) 0xE0};
	@Rule
	public final Host.Server stub = new Host.Server();

	/**
	 * Runs before each test and only declares the NFC system feature, so the app's feature check
	 * passes; the stub server itself comes from the rule above.
	 */
	@Before
	public void startServer() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
	}

	/** Logs in, clicks the query tab's NFC button and runs the main looper. */
	private static MainActivity clickNfc() {
		MainActivity main = Host.startApp(false);
		main.findViewById(R.id.query_nfc).performClick();
		// The click's work is posted to the main looper, so it is drained here before any dialog
		// or started activity is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static String dialogText() {
		// Reads whatever dialog was shown last; callers must have triggered a dialog first or
		// getLatestDialog has nothing to give.
		return Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** NFC on: the button opens the scanner, and the tag with those blocks is held to it. */
	private static NFCScannerActivity scan(byte[][] blocks) {
		shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
		// Reuses the exact intent the NFC button started, so the scanner is built as the app would
		// launch it.
		Intent open = shadowOf(clickNfc()).getNextStartedActivity();
		// setup() brings the scanner to resumed before the tag arrives; newIntent on an activity
		// that is not yet created would not reach its tag handling.
		ActivityController<NFCScannerActivity> c = Robolectric.buildActivity(NFCScannerActivity.class, open).setup();
		// The tag arrives as a new intent, as on a device where the scanner is already in front;
		// the arguments 0x01 and 0x02 reappear in the expected text as DSFID and AFI.
		c.newIntent(ShadowNfcV.put(UID, 0x01, 0x02, blocks));
		return c.get();
	}

	@Test
	public void nfcButtonFollowsTheDeviceState() {
		// With no NFC hardware the default adapter is absent, so the button must fall back to its
		// no-device dialog.
		ShadowNfcAdapter.setNfcHardwareExists(false);
		clickNfc();
		assertTrue(dialogText().contains("未检测到NFC设备！"));

		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(false);
		MainActivity main = clickNfc();
		// Keeps a handle on this dialog so its confirm button can be clicked after the text check.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(dialogText().contains("检测到NFC设备未打开，请先打开NFC！"));
		d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		// Confirming the NFC-off dialog must send the user to the system settings screen.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
		// The same main screen is clicked again after NFC is switched on, without a new login, and
		// now starts the scanner.
		main.findViewById(R.id.query_nfc).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NFCScannerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tagWithKnownCodeShowsItsInformationAndRecord() {
		NFCScannerActivity scanner = scan(new byte[][]{{0, 0, 0, 0}, {(byte) 0xDC, 0x17, 0x09, 0}, {0, 0, 0, 0}, {0, 0, 0, 3}});
		String t = Host.text(scanner.getWindow().getDecorView());
		// Expected scanner text: BlockNum counts all four blocks, while AllData is blocks 1 to 3
		// joined (DC170900, 00000000, 00000003) and leaves block 0 out.
		assertTrue(t, t.contains("AFI=02\nDSFID=01\nUID=E0040A8967452301\nBlockNum=4\nOneBlockSize=4\nAllData=DC1709000000000000000003"));
		QueryResultActivity r = Host.next(scanner, QueryResultActivity.class);
		// The record section becomes visible only after the server reply, so the test waits for it
		// before reading the product name.
		Host.await(() -> r.findViewById(R.id.ll_hegezheng).getVisibility() == View.VISIBLE);
		assertTrue(Host.text(r.getWindow().getDecorView()).contains("DC1709000000000000000003\n产品名称：\n赤霞珠干红葡萄酒"));
	}

	@Test
	public void tagWithUnknownCodeShowsToast() {
		// Block contents that do not match the known code, so the lookup must end in the not-found
		// toast rather than a result screen.
		scan(new byte[][]{{0, 0, 0, 0}, {1, 2, 3, 4}, {5, 6, 7, 8}, {9, 10, 11, 12}});
		Host.await(() -> "不存在的溯源码".equals(ShadowToast.getTextOfLatestToast()));
	}
}
