/*
 * Robolectric tests that drive the app's scanning flow against the stub server started by the
 * Host.Server rule, one screen after another. Each scan draws a QR code or 1D barcode with
 * EncodingHandler and saves it as a PNG whose path goes into the system property capture.frame. It
 * then taps R.id.query_qrcode, and Host.next follows the started activities through
 * CaptureActivity and ScanResultActivity to the result screen. Background work is waited for with
 * Host.await on a visible effect: a shown view, a set drawable, a toast or a changed point total.
 * The phone's position is the shadow LocationManager's last known fix, which the
 * AMapLocationClient stub reads.
 */
package com.dz.basic.miniroots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dz.basic.bean.ProductOutWarehouse;
import com.dz.basic.bean.TraceCodeResult;
import com.dz.basic.common.MyApplication;
import com.dz.basic.parse.ParseTraceCodeResult;
import com.google.zxing.BarcodeFormat;
import com.zxing.activity.CaptureActivity;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;

@RunWith(RobolectricTestRunner.class)
public class TraceTest {
	/**
	 * As a JUnit rule, the stub server wraps every test method.
	 */
	@Rule
	public final Host.Server stub = new Host.Server();
	private MainActivity main;

	@Before
	public void startAsGuest() throws Exception {
		// Every scan starts from this activity, so each test gets a fresh one.
		main = Host.startApp(false);
	}

	@After
	public void stopServer() {
		// The frame path is a JVM-wide property, so it is cleared after each test rather than left
		// for the next one.
		System.clearProperty("capture.frame");
	}

	/** Points the camera stand-in at a QR code of the text, taps the query tab's scan button. */
	private ScanResultActivity scan(String text) throws Exception {
		return scan(text, BarcodeFormat.QR_CODE);
	}

	private ScanResultActivity scan(String text, BarcodeFormat format) throws Exception {
		// Only QR_CODE goes through createQRCode at 300; any other format, such as EAN_13, is
		// drawn by createBarcode at 400 by 160.
		Bitmap qr = format == BarcodeFormat.QR_CODE ? EncodingHandler.createQRCode(text, 300)
				: EncodingHandler.createBarcode(text, format, 400, 160);
		File frame = File.createTempFile("frame", ".png");
		// The image only needs to outlive the scan, so the file is removed when the JVM exits.
		frame.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(frame)) {
			// PNG is lossless, so the quality argument of 100 has no effect here.
			qr.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.setProperty("capture.frame", frame.getPath());
		// The click must open CaptureActivity, and that activity must in turn open
		// ScanResultActivity; each Host.next call is given the current activity and the class
		// expected next.
		main.findViewById(R.id.query_qrcode).performClick();
		return Host.next(Host.next(main, CaptureActivity.class), ScanResultActivity.class);
	}

	/** The phone's last known position, or none (null). */
	private static void fix(Location l) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider's fix is set. The AMapLocationClient stub tries GPS first, and
		// with null it falls through to the network and passive providers.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	private static String text(Activity a) {
		return Host.text(a.getWindow().getDecorView());
	}

	/** The text of every row of TraceActivity's list. */
	private static String rows(TraceActivity a) {
		ListView list = (ListView) a.findViewById(R.id.trace_list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing null as the convert view builds every row fresh, including rows that a
			// ListView would not have laid out.
			sb.append(Host.text(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	private static void layOut(View v) {
		// A RecyclerView only has child views once measured and laid out. The fixed 480 by 8000
		// size is tall enough for all rows, so getChildAt can reach the footer at index 10.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 8000);
	}

	private static void awaitImage(Activity a, int id) {
		// The BitmapUtils stub fetches on a background thread and sets the bitmap in a later
		// main-thread post, so the drawable is polled for, not checked once.
		Host.await(() -> ((ImageView) a.findViewById(id)).getDrawable() != null);
	}

	/** Scans the code and waits for its record to fill in. */
	private QueryResultActivity query(String code) throws Exception {
		QueryResultActivity r = Host.next(scan(code), QueryResultActivity.class);
		// ll_hegezheng turning visible is the signal that the record has arrived and been filled
		// in.
		Host.await(() -> r.findViewById(R.id.ll_hegezheng).getVisibility() == View.VISIBLE);
		return r;
	}

	@Test
	public void traceCodeShowsItsRecordAndEarnsFirstQueryPoints() throws Exception {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(45.25);
		l.setLongitude(127.5);
		fix(l);
		// The total is read before the query, so the award is checked as a difference from it.
		int points = Integer.parseInt(MyApplication.USER.getCurrentPoint());
		QueryResultActivity r = query("DZ1709000001");
		String t = text(r);
		// The "45.25,127.5" entry comes from the AMapLocation stub's getAddress, which joins
		// latitude 45.25 and longitude 127.5 with a comma.
		for (String s : new String[] { "DZ1709000001\n产品名称：\n五常有机大米", "生产批次：\n20170901", "产品型号：\nDM-5",
				"原料信息：\n稻谷", "灌溉水源：\n拉林河", "生产商名：\n五常稻香米业有限公司", "45.25,127.5\n移动设备",
				"2017-10-02 09:15:00\n北京市 海淀区\n浏览器", "由【黑龙江省五常市】发往【北京市朝阳区】", "扫码关注稻香公众号",
				"淘宝商城链接：shop.example.com/...", "微官网链接：www.example.com/..." }) {
			assertTrue(s, t.contains(s));
		}
		// Each shipment keeps its places' addresses and enterprise names apart.
		ProductOutWarehouse p = ((TraceCodeResult) r.getIntent().getSerializableExtra("req")).pios.get(0);
		assertEquals("五常稻香米业有限公司", p.getShipper().getEnterpriseName());
		assertEquals("北京鲜粮商行", p.getMerchant().getEnterpriseName());
		for (int id : new int[] { R.id.query_result_pimg, R.id.query_result_image1, R.id.query_result_image7, R.id.iv_zizhi, R.id.iv_zizhi2 }) {
			awaitImage(r, id);
		}
		assertEquals(View.VISIBLE, r.findViewById(R.id.jc2).getVisibility());
		r.findViewById(R.id.tv_shangcheng4).performClick();
		// The store link is opened by an intent whose data is the URL, so the next started
		// activity is checked and not a WebView.
		assertEquals("https://store.example.com/rice", shadowOf(r).getNextStartedActivity().getDataString());
		// One query earns one award: the first the first-query points (type 4, +10), keeping the
		// scanned code; a later one those of a query (type 12, +1).
		Host.await(() -> MyApplication.USER.getFirstGetQRcode().length() > 0);
		assertEquals("DZ1709000001", MyApplication.USER.getFirstGetQRcode());
		assertEquals(points + 10, Integer.parseInt(MyApplication.USER.getCurrentPoint()));

		// Again with no fix: this query comes first, with no place.
		fix(null);
		ViewGroup queries = (ViewGroup) query("DZ1709000001").findViewById(R.id.query_result_infovchaxun);
		// Waiting until the total passes points + 10 and then requiring exactly points + 11 proves
		// that this second query earned 1 and no more.
		Host.await(() -> Integer.parseInt(MyApplication.USER.getCurrentPoint()) > points + 10);
		assertEquals(points + 11, Integer.parseInt(MyApplication.USER.getCurrentPoint()));
		// Row 0 is the newest query, which has no place; row 1 is the earlier one that had
		// coordinates.
		assertTrue(Host.text(queries.getChildAt(0)).endsWith("\n不可获取\n移动设备\n"));
		assertTrue(Host.text(queries.getChildAt(1)).endsWith("\n45.25,127.5\n移动设备\n"));
	}

	@Test
	public void unknownTraceCodeIsRefusedThenTheEditedCodeIsQueried() throws Exception {
		ScanResultActivity scan = scan("DZ1709009999");
		Host.await(() -> "不存在的溯源码".equals(ShadowToast.getTextOfLatestToast()));
		// The refused scan stays open, so its code can be edited and sent again.
		assertFalse(scan.isFinishing());
		((EditText) scan.findViewById(R.id.scan_result)).setText("DZ1709000002");
		scan.findViewById(R.id.scan_toweb).performClick();
		QueryResultActivity r = Host.next(scan, QueryResultActivity.class);
		Host.await(() -> r.findViewById(R.id.ll_hegezheng).getVisibility() == View.VISIBLE);
		assertTrue(text(r).contains("鲜榨果蔬汁"));
	}

	@Test
	public void rawMaterialOpensWithItsDetailsAndImages() throws Exception {
		QueryResultActivity r = query("DZ1709000002");
		ViewGroup materials = (ViewGroup) r.findViewById(R.id.query_result_infovduoyuanliao);
		// The record of DZ1709000002 lists two raw materials, and the apple is the first.
		assertEquals(2, materials.getChildCount());
		TextView apple = (TextView) materials.getChildAt(0).findViewById(R.id.obj_alert_list_item2_txt);
		assertEquals("红富士苹果", apple.getText().toString());
		apple.performClick();
		RawMaterial m = Host.next(r, RawMaterial.class);
		String t = text(m);
		for (String s : new String[] { "批次号：\nPG170901", "种植地址：\n栖霞市桃村镇", "种植户姓名：\n王果农", "糖度：\n14",
				"有机认证：\n果径：\n85mm", "套袋：\n2017-06-01\n：\n摘袋：" }) {
			assertTrue(s, t.contains(s));
		}
		awaitImage(m, R.id.iv_material1);
		awaitImage(m, R.id.iv_material2);
	}

	@Test
	public void farmingLogShowsTenEntriesLoadsTenMoreAndPopsAnEntryUp() throws Exception {
		QueryResultActivity r = query("DZ1709000002");
		r.findViewById(R.id.ll_nongshirizhi_query_result).performClick();
		FarmingLogActivity log = Host.next(r, FarmingLogActivity.class);
		RecyclerView list = (RecyclerView) log.findViewById(R.id.rv_farminglog);
		// The value 11 is 10 log entries plus the footer: the BaseQuickAdapter stub counts the
		// data size plus 1 once a footer is set.
		assertEquals(11, list.getAdapter().getItemCount());
		layOut(list);
		// Index 10 is the row after the ten entries, which is the footer.
		View footer = list.getChildAt(10);
		footer.performClick();
		assertEquals(20, log.journalsShow.size());
		// After loading the next ten, 20 entries are shown and the footer is hidden.
		assertEquals(View.GONE, footer.getVisibility());
		layOut(list);
		// Child 1 is the second entry. Its rl_item_nongshirizhi click reaches the adapter's
		// OnItemChildClickListener through BaseViewHolder.addOnClickListener.
		list.getChildAt(1).findViewById(R.id.rl_item_nongshirizhi).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		String t = Host.text(pop.getContentView());
		assertTrue(t, t.contains("施肥\n2017-03-10\n栖霞市桃村镇一号地\n施有机肥每亩两吨"));
		Host.await(() -> ((ImageView) pop.getContentView().findViewById(R.id.iv_pop_farminglog)).getDrawable() != null);
	}

	@Test
	public void longPressOnTheRecordsQrImageDecodesIt() throws Exception {
		QueryResultActivity r = query("DZ1709000001");
		awaitImage(r, R.id.ivTest);
		// The long press only works once the QR image has loaded, which is why awaitImage comes
		// first.
		r.findViewById(R.id.ivTest).performLongClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(Host.text(d.getWindow().getDecorView()).contains("此二维码包含微信公众号"));
	}

	@Test
	public void boxCodeShowsTheCertificateAndShipments() throws Exception {
		// The _BOX suffix on the trace code makes this a box code, which opens
		// TraceInfo_v3_Activity instead of QueryResultActivity.
		TraceInfo_v3_Activity box = Host.next(scan("DZ1709000001_BOX0000001"), TraceInfo_v3_Activity.class);
		String t = text(box);
		for (String s : new String[] { "产品合格证", "溯源码：\nDZ1709000001", "产品名称：\n五常有机大米", "生产商：\n五常稻香米业有限公司",
				"2017-09-20 10:00:00\t由【黑龙江省五常市】发往【北京市朝阳区】", "由【北京市朝阳区】发往【北京市海淀区】" }) {
			assertTrue(s, t.contains(s));
		}
	}

	@Test
	public void traceCodeReplyThatIsEmptyOrHasNoJournalListStillParses() {
		// An empty reply still yields a result object, with no product, and does not throw.
		assertNull(new ParseTraceCodeResult().parse("").product);
		assertNull(new ParseTraceCodeResult().parse("{\"code\":\"001\",\"journalses\":null}").journalses);
	}

	@Test
	public void barcodeShowsTheLabelledGoodsAndItsAdvertAndEarnsPoints() throws Exception {
		int points = Integer.parseInt(MyApplication.USER.getCurrentPoint());
		// The EAN_13 format goes through createBarcode, and this scan leads to TraceActivity.
		TraceActivity trace = Host.next(scan("6901234567892", BarcodeFormat.EAN_13), TraceActivity.class);
		String t = rows(trace);
		for (String s : new String[] { "商品条码\n6901234567892", "商品名称\n山泉矿泉水", "商品品牌\n清源", "参考价格\n2.00",
				"厂商地址\n浙江省杭州市", "电子标签\n\n\n无电子标签信息" }) {
			assertTrue(s, t.contains(s));
		}
		// The goods carry no 标记 row.
		assertFalse(t.contains("标记"));
		awaitImage(trace, R.id.traceinfo_ad);
		// Only a rise in points is asserted, not the size of the award.
		Host.await(() -> MyApplication.USER.getFirstGetBar().length() > 0);
		assertTrue(Integer.parseInt(MyApplication.USER.getCurrentPoint()) > points);
	}

	@Test
	public void linkOpensInTheWebView() throws Exception {
		ScanResultActivity scan = scan("https://www.example.com/news");
		Button toWeb = (Button) scan.findViewById(R.id.scan_toweb);
		// For a scanned link, the scan_toweb button carries this label.
		assertEquals("去浏览器打开", toWeb.getText().toString());
		toWeb.performClick();
		WebViewActivity web = Host.next(scan, WebViewActivity.class);
		assertEquals("https://www.example.com/news", shadowOf((WebView) web.findViewById(R.id.info_web)).getLastLoadedUrl());
	}

	@Test
	public void unknownBoxCodeAndBarcodeAreRefused() throws Exception {
		scan("DZ1709000009_BOX0000009");
		// An unknown box code gives only a toast; the next scan then starts again from main.
		Host.await(() -> "无此箱码信息".equals(ShadowToast.getTextOfLatestToast()));
		String t = rows(Host.next(scan("6901234567885", BarcodeFormat.EAN_13), TraceActivity.class));
		// An unknown barcode still opens TraceActivity, showing a type row and a not-found
		// message.
		assertTrue(t, t.contains("类型\n6\n信息\n\n\n未查询到该条码的商品信息"));
	}
}
