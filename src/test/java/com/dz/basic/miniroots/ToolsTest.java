/*
 * Checks the tools tab: the QR and barcode screens draw codes from typed text and size, refuse bad
 * input with toasts, keep the last good image when a new one can't be drawn, and save it as a PNG
 * on external storage; the other tiles start their screens or a share chooser. Drawn images are
 * read back from the ImageView and decoded with ZXing, so a test passes only when the code really
 * scans.
 */
package com.dz.basic.miniroots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.dz.basic.common.Global;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.Host;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	@Rule
	public final Host.Server stub = new Host.Server();
	private MainActivity main;

	@Before
	public void openToolsTab() throws Exception {
		// Each test starts on the tools tab of a logged-in main screen.
		main = Host.startApp(false);
		main.findViewById(R.id.tab_tools).performClick();
		// Saving writes to external storage, so it is reported as mounted before any test runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void qrCodeIsDrawnDecodesAndSaves() throws Exception {
		main.findViewById(R.id.tools_qrcode).performClick();
		QrCodeActivity qr = Host.next(main, QrCodeActivity.class);
		((EditText) qr.findViewById(R.id.qrcode_code)).setText("芯溯源 http://example.test/p?id=42");
		((EditText) qr.findViewById(R.id.qrcode_width)).setText("240");
		// The height field follows the typed width, so one value sets both.
		assertEquals("240", ((EditText) qr.findViewById(R.id.qrcode_height)).getText().toString());
		qr.findViewById(R.id.qrcode_submit).performClick();
		Bitmap img = image(qr, R.id.qrcode_codeimg);
		assertEquals(240, img.getWidth());
		assertEquals("芯溯源 http://example.test/p?id=42", decode(img));
		// Text too long for a QR code: told, and the last code stays and saves.
		((EditText) qr.findViewById(R.id.qrcode_code)).setText(new String(new char[8000]).replace('\0', 'a'));
		qr.findViewById(R.id.qrcode_submit).performClick();
		assertEquals("该码值无法生成二维码", ShadowToast.getTextOfLatestToast());
		// The previous bitmap must remain usable after the failed attempt, since the save below
		// writes it.
		assertFalse(image(qr, R.id.qrcode_codeimg).isRecycled());
		assertSaved(qr, R.id.qrcode_save, 240, 240);
	}

	@Test
	public void barcodeIsDrawnInEachFormatAndSaves() throws Exception {
		main.findViewById(R.id.tools_barcode).performClick();
		BarCodeActivity bar = Host.next(main, BarCodeActivity.class);
		// One code per spinner entry, in spinner order; index 2 is UPC-A.
		String[] codes = { "6901234567892", "96385074", "036000291452", "01234565", "DZ-2024-x", "ABC-93", "CODE 39" };
		((EditText) bar.findViewById(R.id.barcode_width)).setText("400");
		// With a width of 400 the height field follows as 200.
		assertEquals("200", ((EditText) bar.findViewById(R.id.barcode_height)).getText().toString());
		for (int i = 0; i < codes.length; i++) {
			((Spinner) bar.findViewById(R.id.barcode_type)).setSelection(i);
			((EditText) bar.findViewById(R.id.barcode_code)).setText(codes[i]);
			bar.findViewById(R.id.barcode_submit).performClick();
			Bitmap img = image(bar, R.id.barcode_codeimg);
			assertEquals(200, img.getHeight());
			// Each format must scan back to exactly the text typed in.
			assertEquals(codes[i], decode(img));
		}
		// Letters for UPC-A: told, and the last code stays and saves.
		((Spinner) bar.findViewById(R.id.barcode_type)).setSelection(2);
		((EditText) bar.findViewById(R.id.barcode_code)).setText("ABCDEFGHIJKL");
		bar.findViewById(R.id.barcode_submit).performClick();
		assertEquals("该码值无法生成所选码制的条形码", ShadowToast.getTextOfLatestToast());
		assertFalse(image(bar, R.id.barcode_codeimg).isRecycled());
		// The saved file is the last good barcode, at 400 by 200.
		assertSaved(bar, R.id.barcode_save, 400, 200);
	}

	@Test
	public void badInputIsRefused() {
		main.findViewById(R.id.tools_qrcode).performClick();
		QrCodeActivity qr = Host.next(main, QrCodeActivity.class);
		// Cases in order: empty code, a width below 100, and a width with a leading zero.
		assertRefused(qr, R.id.qrcode_submit, R.id.qrcode_code, "", R.id.qrcode_width, "200", "请输入码值");
		assertRefused(qr, R.id.qrcode_submit, R.id.qrcode_code, "a", R.id.qrcode_width, "99", "图片的宽高大于等于100,且首位数不为0");
		assertRefused(qr, R.id.qrcode_submit, R.id.qrcode_code, "a", R.id.qrcode_width, "099", "宽高首位数不为0");
		// After refused input only, no image was ever drawn, so save stays hidden.
		assertEquals(View.GONE, qr.findViewById(R.id.qrcode_save).getVisibility());

		main.findViewById(R.id.tools_barcode).performClick();
		BarCodeActivity bar = Host.next(main, BarCodeActivity.class);
		assertRefused(bar, R.id.barcode_submit, R.id.barcode_code, "", R.id.barcode_width, "300", "请输入码值");
		assertRefused(bar, R.id.barcode_submit, R.id.barcode_code, "1", R.id.barcode_width, "30", "图片的宽高大于等于100,且首位数不为0");
		assertRefused(bar, R.id.barcode_submit, R.id.barcode_code, "1", R.id.barcode_width, "030", "图片的宽高首位数不为0");
		// The default spinner entry wants 13 digits; 12 are given.
		assertRefused(bar, R.id.barcode_submit, R.id.barcode_code, "690123456789", R.id.barcode_width, "300", "请输入13位码值内容");
		((Spinner) bar.findViewById(R.id.barcode_type)).setSelection(1);
		// Spinner entry 1 wants 8 digits; 7 are given.
		assertRefused(bar, R.id.barcode_submit, R.id.barcode_code, "9638507", R.id.barcode_width, "300", "请输入8位码值内容");
		assertEquals(View.GONE, bar.findViewById(R.id.barcode_save).getVisibility());
	}

	@Test
	public void tilesOpenTheirScreensAndShareOtherOpensChooser() {
		main.findViewById(R.id.tools_qrcode).performClick();
		assertEquals(QrCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.tools_barcode).performClick();
		assertEquals(BarCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.tools_nfc).performClick();
		assertEquals(NFCScannerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.tools_share).performClick();
		// The share popup is read from the application's shadow, where Robolectric records the
		// latest popup window.
		PopupWindow pop = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.select_share_other).performClick();
		// Picking the share-other entry closes the popup before the chooser starts.
		assertFalse(pop.isShowing());
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a SEND intent whose text is the fixed message followed by
		// Global.SHARE_ADDRESS.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("我正在使用芯溯源APP，你也试试？！\n" + Global.SHARE_ADDRESS, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void cardTileOpensCardScreen() {
		main.findViewById(R.id.tools_card).performClick();
		MadeCardActivity card = Host.next(main, MadeCardActivity.class);
		assertTrue(Host.text(card.getWindow().getDecorView()).contains("制卡"));
	}

	private static Bitmap image(Activity a, int imageId) {
		// Fails with a cast or null error if the image view holds no bitmap drawable.
		return ((BitmapDrawable) ((ImageView) a.findViewById(imageId)).getDrawable()).getBitmap();
	}

	private static String decode(Bitmap img) throws Exception {
		// Pixels are copied as ARGB ints, the form RGBLuminanceSource takes.
		int[] px = new int[img.getWidth() * img.getHeight()];
		img.getPixels(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		RGBLuminanceSource src = new RGBLuminanceSource(img.getWidth(), img.getHeight(), px);
		// MultiFormatReader tries every supported format; if no code is found it throws instead of
		// returning.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(src))).getText();
	}

	/** Save shows the file's path in a dialog; the file is a PNG of the drawn size. */
	private static void assertSaved(Activity a, int saveId, int w, int h) {
		assertEquals(View.VISIBLE, a.findViewById(saveId).getVisibility());
		a.findViewById(saveId).performClick();
		String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The file path is the second line of the dialog message; a one-line message fails here.
		String path = msg.split("\n")[1];
		// The file must sit directly in the external storage root.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), new File(path).getParent());
		assertTrue(path.endsWith(".png"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(w, saved.getWidth());
		assertEquals(h, saved.getHeight());
	}

	private static void assertRefused(Activity a, int submitId, int codeId, String code, int widthId, String width, String msg) {
		((EditText) a.findViewById(codeId)).setText(code);
		((EditText) a.findViewById(widthId)).setText(width);
		a.findViewById(submitId).performClick();
		// Only the latest toast is compared, so each refused case must raise its own toast.
		assertEquals(msg, ShadowToast.getTextOfLatestToast());
	}
}
