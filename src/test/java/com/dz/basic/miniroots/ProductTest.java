/*
 * Exercises the product and brand-story tabs end to end against the stub server: paging by
 * pull-up, reloading by pull-down, searching, image loading into reused list rows, detail screens,
 * and how failed pages and late replies are handled. Gestures are real touch sequences built by
 * pull, and asynchronous results are awaited through Host.await, often on the refresh view's
 * footer or header label. Several tests stop and restart the stub server mid-test, reassigning
 * stub.server so the rule keeps hold of the running instance. openTab logs in through
 * WelcomeActivity, while other tests start the app through Host.startApp.
 */
package com.dz.basic.miniroots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import stubserver.Host;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {
	@Rule
	public final Host.Server stub = new Host.Server();

	@Test
	public void productListShowsFirstPageLoadsNextOnPullUpAndReloadsOnPullDown() {
		// Expects a first page of 5 products, a second page that brings the list to 7, and a
		// pull-down that drops it back to the first page.
		MainActivity main = openTab(R.id.tab_product);
		ListView list = (ListView) main.findViewById(R.id.product_list);
		View refresh = main.findViewById(R.id.product_refresh);
		Host.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
		assertEquals(5, list.getAdapter().getCount());
		String rows = Host.text(list);
		assertTrue(rows.contains("LC-250_有机绿茶_250g\n产品序列号：SN20170301\n溯源码：2345****"));
		ImageView thumb = (ImageView) list.getChildAt(0).findViewById(R.id.product_item_img);
		// bitmapWidth stays 0 until a bitmap is set, so this waits for the thumbnail download to
		// finish.
		Host.await(() -> bitmapWidth(thumb) == 120);

		// A negative dy drags upward from near the bottom, which is the pull-up that loads the
		// next page.
		pull(refresh, -600);
		Host.await(() -> Host.text(refresh).contains("加载成功"));
		assertEquals(7, list.getAdapter().getCount());
		// The next gesture waits until the footer is back at its idle label, so the two gestures
		// don't overlap.
		Host.await(() -> Host.text(refresh).contains("上拉加载更多"));
		pull(refresh, 600);
		Host.await(() -> Host.text(refresh).contains("刷新成功"));
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void reusedRowShowsOnlyTheImageOfItsNewProduct() {
		MainActivity main = openTab(R.id.tab_product);
		ListView list = (ListView) main.findViewById(R.id.product_list);
		Host.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
		// Each row is reused for the other product while its first image is still on its way.
		View first = list.getAdapter().getView(0, null, list);
		// Binds row 0's view to product 1 before product 0's image can arrive; the late image must
		// not land on the reused row.
		list.getAdapter().getView(1, first, list);
		View second = list.getAdapter().getView(1, null, list);
		list.getAdapter().getView(0, second, list);
		// From the two swaps: the view first built for product 0 now shows product 1's image
		// (honey.png), and the view first built for product 1 shows product 0's (green_tea_1.png).
		Host.await(() -> shows(first, "honey.png") && shows(second, "green_tea_1.png"));
	}

	@Test
	public void searchFiltersProductsByNameAndClearShowsAllAgain() {
		MainActivity main = openTab(R.id.tab_product);
		ListView list = (ListView) main.findViewById(R.id.product_list);
		Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5 && list.getChildCount() > 0);
		// After paging on, a search still starts from its first page.
		pull(main.findViewById(R.id.product_refresh), -600);
		// Paging first makes sure the search resets to page one rather than filtering within the 7
		// rows already shown.
		Host.await(() -> list.getAdapter().getCount() == 7);
		main.findViewById(R.id.product_search_btn).performClick();
		EditText search = (EditText) main.findViewById(R.id.product_search_edt);
		View clear = main.findViewById(R.id.product_clean);
		search.setText("茶");
		// Waits for both the adapter count and the drawn rows, since the rows' text is read next.
		Host.await(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
		String rows = Host.text(list);
		assertTrue(rows.contains("有机绿茶") && rows.contains("高山红茶") && rows.contains("茉莉花茶"));
		assertEquals(View.VISIBLE, clear.getVisibility());

		// Clearing must empty the field, hide the clear button and bring back the unfiltered first
		// page of 5.
		clear.performClick();
		Host.await(() -> list.getAdapter().getCount() == 5);
		assertEquals("", search.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
	}

	@Test
	public void productPagesThatFailToLoadComeWithTheNextPullUp() throws Exception {
		ListView first = (ListView) Host.startApp(false).findViewById(R.id.product_list);
		// Waits out the first screen's own requests so they don't fail once the server stops on
		// the next line.
		Host.await(() -> first.getAdapter().getCount() > 0);// the first screen's own replies are in
		stub.server.stop();
		// A second main screen built while the server is down, so its first product page fails and
		// raises the failure dialog.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_product).performClick();
		ListView list = (ListView) main.findViewById(R.id.product_list);
		View refresh = main.findViewById(R.id.product_refresh);
		// The first page fails; a pull-up after it shows the next page.
		tryLater();
		// A fresh server is assigned to the rule's field so the rule keeps hold of the instance
		// now running.
		stub.server = StubServer.start();
		pull(refresh, -600);
		Host.await(() -> Host.text(refresh).contains("加载成功"));
		// Only 2 rows: the pull-up fetched the page after the failed first page, so the list holds
		// just that page and not 5 + 2.
		assertEquals(2, list.getAdapter().getCount());
		pull(refresh, 600);
		// The pull-down reloads page one (5 rows); the header must also return to its idle label
		// before the next gesture.
		Host.await(() -> list.getAdapter().getCount() == 5 && Host.text(refresh).contains("下拉刷新"));
		// A page that fails to load comes with the pull-up after it.
		stub.server.stop();
		pull(refresh, -600);
		// This pull-up fails while the server is down; its dialog is answered before the server
		// comes back.
		tryLater();
		stub.server = StubServer.start();
		Host.await(() -> Host.text(refresh).contains("上拉加载更多"));
		pull(refresh, -600);
		Host.await(() -> Host.text(refresh).contains("加载成功"));
		// The retried pull-up fetches the page that failed, bringing the list from 5 to 7.
		assertEquals(7, list.getAdapter().getCount());
	}

	/** Waits for the failure dialog and answers it with 稍后再试. */
	private static void tryLater() {
		// The dialog appears only after the request fails, so the wait checks that one exists and
		// is showing before its button is clicked.
		Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
	}

	@Test
	public void productDetailsShowImagesTextsMaskedTraceIdAndBarcode() {
		MainActivity main = openTab(R.id.tab_product);
		ListView list = (ListView) main.findViewById(R.id.product_list);
		Host.await(() -> list.getChildCount() > 0);
		// Opens the first product's details through the list's item-click path.
		list.performItemClick(list.getChildAt(0), 0, 0);
		ProductDetailsActivity details = Host.next(main, ProductDetailsActivity.class);
		String text = Host.text(details.getWindow().getDecorView());
		assertTrue(text.contains("有机绿茶\n20170301_有机绿茶_250g\n产品序列号:SN20170301\n6901234560015\n"));
		assertTrue(text.contains("生产日期:2017-03-01\n保质期:18个月\n产商:明前茶业有限公司\n"));
		assertTrue(text.contains("溯源码:2345****"));
		Bitmap barcode = ((BitmapDrawable) ((ImageView) details.findViewById(R.id.goodsdetails_barcode)).getDrawable())
				.getBitmap();
		// The barcode bitmap is expected at 250 by 50 pixels.
		assertEquals(250, barcode.getWidth());
		assertEquals(50, barcode.getHeight());
		ViewGroup pager = (ViewGroup) details.findViewById(R.id.goodsdetails_viewpager);
		// Two pages in the image pager, and both images must finish loading.
		assertEquals(2, pager.getChildCount());
		Host.await(() -> bitmapWidth((ImageView) pager.getChildAt(0)) == 120
				&& bitmapWidth((ImageView) pager.getChildAt(1)) == 120);
	}

	@Test
	public void brandStoriesShowWithLogoAndPicturePageAndRefresh() {
		// Expects 5 stories on the first page, 6 after a pull-up, and 5 again after a pull-down.
		MainActivity main = openTab(R.id.tab_parter);
		ListView list = (ListView) main.findViewById(R.id.refresh_parter_v1_list);
		View refresh = main.findViewById(R.id.refresh_parter_v1);
		Host.await(() -> list.getChildCount() == 5);
		String rows = Host.text(list);
		assertTrue(rows.contains("明前茶业有限公司\n一片茶叶的春天\n山野蜂场\n跟着花期走的蜂农\n"));
		assertTrue(rows.contains("林海山珍\n椴木上的黑木耳"));
		// Every one of the five rows must end up with both its logo and its story picture set,
		// whatever order the loads finish in.
		Host.await(() -> {
			for (int i = 0; i < 5; i++) {
				View row = list.getChildAt(i);
				if (((ImageView) row.findViewById(R.id.iv_parter_icon)).getDrawable() == null
						|| ((ImageView) row.findViewById(R.id.iv_parter_storypic)).getDrawable() == null) {
					return false;
				}
			}
			return true;
		});

		pull(refresh, -600);
		Host.await(() -> Host.text(refresh).contains("加载成功"));
		assertEquals(6, list.getAdapter().getCount());
		Host.await(() -> Host.text(refresh).contains("上拉加载更多"));
		pull(refresh, 600);
		Host.await(() -> Host.text(refresh).contains("刷新成功"));
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void brandStoriesShowAfterAnEmptyFirstPageWithoutLogoAndRefreshFailsWithServerDown() {
		// The test edits the server's brandStories array in place, so later replies serve what it
		// holds at that moment.
		JsonArray stories = stub.server.data("products").getAsJsonObject().getAsJsonArray("brandStories");
		// The copy keeps every story to restore later, with the second story's enStroyLogo field
		// removed.
		JsonArray all = stories.deepCopy();
		all.get(1).getAsJsonObject().remove("enStroyLogo");
		// Empties the live array one element at a time, so the first page comes back empty and the
		// no-data view shows.
		while (stories.size() > 0) {
			stories.remove(0);
		}
		MainActivity main = openTab(R.id.tab_parter);
		ListView list = (ListView) main.findViewById(R.id.refresh_parter_v1_list);
		View refresh = main.findViewById(R.id.refresh_parter_v1);
		View noData = main.findViewById(R.id.parter_no_data);
		Host.await(noData::isShown);
		// The stories are put back before the pull-down, so the refresh returns a full page.
		stories.addAll(all);
		pull(refresh, 600);
		// The refreshed page shows, its second story without a logo too.
		Host.await(() -> list.getChildCount() == 5 && Host.text(refresh).contains("刷新成功"));
		assertFalse(noData.isShown());
		assertTrue(Host.text(list).contains("山野蜂场"));
		Host.await(() -> Host.text(refresh).contains("下拉刷新"));
		// With the server stopped, the next pull-down has to fail.
		stub.server.stop();
		pull(refresh, 600);
		// A tap on the list while it refreshes, then the refresh ends as failed.
		View row = list.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A tap on the first row while the refresh runs; the refresh must still end on its failed
		// label.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, row.getTop() + 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, row.getTop() + 20, 0));
		Host.await(() -> Host.text(refresh).contains("刷新失败"));
	}

	@Test
	public void repliesAfterTheMainScreenClosesAreDroppedAndItsBannerStops() {
		Host.startApp(false);
		// Baseline banner-thread count, taken after the first app start has settled.
		long banners = bannerThreads();
		// create() alone starts the brand-story banner; the screen is never resumed.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
		Host.await(() -> bannerThreads() == banners + 1);
		c.destroy();
		// Destroying the screen must stop its banner thread and bring the count back to the
		// baseline.
		Host.await(() -> bannerThreads() == banners);
		// Keeps the test running on the clock rather than a condition, so replies that arrive
		// after destroy are handled before the test ends.
		long end = System.currentTimeMillis() + 1500;// the first pages' replies arrive meanwhile
		Host.await(() -> System.currentTimeMillis() > end);
	}

	/** Running threads that rotate a brand-story banner. */
	private static long bannerThreads() {
		// Snapshots every live thread and counts those with any frame whose text contains
		// ParterFragment_v1, inner classes included.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(th -> Arrays.toString(th.getStackTrace()).contains("ParterFragment_v1")).count();
	}

	@Test
	public void storyDetailsShowTextsAndImagesAndSiteOpensBrowser() {
		MainActivity main = openTab(R.id.tab_parter);
		ListView list = (ListView) main.findViewById(R.id.refresh_parter_v1_list);
		Host.await(() -> list.getChildCount() == 5);
		list.performItemClick(list.getChildAt(0), 0, 0);
		ParterDetailActivity detail = Host.next(main, ParterDetailActivity.class);
		View scroll = detail.findViewById(R.id.sc_parter);
		// The detail scroll view becomes visible only once its data has arrived, so the texts are
		// read after that.
		Host.await(() -> scroll.getVisibility() == View.VISIBLE);
		String text = Host.text(scroll);
		assertTrue(text.contains("一片茶叶的春天\n浙江省杭州市龙井路1号\n0571-88880001\n"));
		assertTrue(text.contains("每年清明前，茶农在龙井山上采下一芽一叶，当天炒制。"));
		assertTrue(text.contains("淘宝店铺：\nhttps://mingqian.taobao.example.com\n微商城：\nhttps://shop.mingqian.example.com\n"
				+ "其他访问地址：\nhttps://video.mingqian.example.com/spring.mp4"));
		Host.await(() -> ((ImageView) detail.findViewById(R.id.imageview_parter_detail_icon)).getDrawable() != null
				&& ((ImageView) detail.findViewById(R.id.imageview_parter_detail_ad)).getDrawable() != null);

		detail.findViewById(R.id.textview_parter_detail_site).performClick();
		Intent browser = shadowOf(detail).getNextStartedActivity();
		assertNotNull(browser);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The first story's site opens in a VIEW intent with an http address.
		assertEquals("http://www.mingqian.example.com", browser.getDataString());

		// A site given with https opens as it is.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ParterDetailActivity secure = Host.next(main, ParterDetailActivity.class);
		Host.await(() -> secure.findViewById(R.id.sc_parter).getVisibility() == View.VISIBLE);
		secure.findViewById(R.id.textview_parter_detail_site).performClick();
		assertEquals("https://www.shanye.example.com", shadowOf(secure).getNextStartedActivity().getDataString());
	}

	/** Logs in as this device's guest and shows the tab. */
	private MainActivity openTab(int tab) {
		// Goes through the real welcome screen, which logs in before MainActivity opens.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		MainActivity main = Host.next(welcome, MainActivity.class);
		main.findViewById(tab).performClick();
		return main;
	}

	/** A finger drag down (dy > 0) or up over the view, in small steps, then released. */
	private static void pull(View v, int dy) {
		// All events share one down time t; moves are 10 ms apart and the release comes 10 ms
		// after the last move.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		// Starts near the top edge for a downward drag and near the bottom for an upward one, so
		// the whole distance stays inside the view.
		float y = dy > 0 ? 10 : v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 50; i++) {
			// Step i puts the finger at y + dy·i/50; for dy = -600 and a view 800 tall: start 790,
			// step 25 at 490, step 50 at 190.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 50f, 0));
		}
		// The release lands at the full distance, matching the final move.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 510, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Whether the row shows that product image of the server's (decoded as the row's loader does). */
	private static boolean shows(View row, String file) {
		ImageView v = (ImageView) row.findViewById(R.id.product_item_img);
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Bitmap.sameAs also compares the config, so the file is decoded as RGB_565 to match the
		// row's bitmap.
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		// Anything other than a BitmapDrawable, including no drawable yet, counts as not showing
		// the image.
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().sameAs(
				BitmapFactory.decodeFile(new File(StubServer.FILES_DIR, "myMongo3/upload/product/" + file).getPath(), o));
	}

	private static int bitmapWidth(ImageView v) {
		// Returns 0 while no bitmap is set, which keeps the await loops waiting.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : 0;
	}
}
