/*
 * Exercises the points mall and the points screens reached from the account tab: gift listing and
 * paging, exchanging several gifts, refusals, guest prompts, gift details, exchange and points
 * histories, and invite codes. Every test first calls start, which stores the MainActivity the
 * helpers click through. Paging and reloading are triggered by drag gestures sent to the exchange
 * tab's PullToRefreshLayout. Results are read from row text, dialog and popup text, toasts and the
 * points on MyApplication.USER.
 */
package com.dz.basic.miniroots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dz.basic.common.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;

@RunWith(RobolectricTestRunner.class)
public class MallTest {
	@Rule
	public final Host.Server stub = new Host.Server();
	/**
	 * Each test calls start first, so the helpers below can use this field.
	 */
	private MainActivity main;

	/** Starts the app as the stored phone user (500 points), or as a new device's guest. */
	private void start(boolean phoneUser) {
		main = Host.startApp(phoneUser);
	}

	/** Opens the exchange tab and waits for its first page of gifts. */
	private ListView mall() {
		main.findViewById(R.id.tab_exchange).performClick();
		ListView list = (ListView) main.findViewById(R.id.exchange_list);
		// The first page counts as loaded once the list has any row.
		Host.await(() -> list.getChildCount() > 0);
		return list;
	}

	private static View row(ListView list, int i) {
		// getChildAt returns on-screen row views, so i is a visible position, not an adapter
		// position; this holds here only because every row fits on screen.
		return list.getChildAt(i);
	}

	private static void click(View parent, int id) {
		parent.findViewById(id).performClick();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a shown dialog with that text. */
	private static Dialog dialog(String part) {
		// The latest dialog must be showing and contain the text; an older dialog with the same
		// text that has closed does not count.
		Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(part));
		return ShadowDialog.getLatestDialog();
	}

	private static View popup() {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The latest popup has to be showing, so a form that closed makes the test fail here.
		assertTrue(pop.isShowing());
		return pop.getContentView();
	}

	/** Drags a finger down (dy > 0) or up over the view and lifts it. */
	private static void drag(View v, float dy) {
		// Each gesture goes down at y 300, makes ten moves of dy/10 ten ms apart, and lifts at 300
		// + dy. PullToRefreshLayout halves moves, so a drag of 400 dp becomes a 200 dp pull, well
		// past its 60 dp threshold.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	/**
	 * The account tab is selected first so its row is there to be clicked.
	 */
	private Activity openFromAccountTab(int row, Class<? extends Activity> cls) {
		main.findViewById(R.id.tab_account).performClick();
		click(main, row);
		return Host.next(main, cls);
	}

	@Test
	public void mallShowsGiftsTwoToARowLoadsMoreOnPullUpAndReloadsOnPullDown() {
		start(true);
		ListView list = mall();
		assertEquals("您当前拥有 500 积分", text(main, R.id.exchange_integral));
		// Gifts are shown two to a row, so four gifts give two adapter rows.
		assertEquals(2, list.getAdapter().getCount());
		// (?s) lets .* cross newlines, so one pattern can check both gifts' names and point costs
		// in a row.
		assertTrue(Host.text(row(list, 0)).matches("(?s)保温杯\n100\n.*折叠雨伞\n300\n.*"));
		// The sold-out text sits between the two gifts of the second row, on the first gift.
		assertTrue(Host.text(row(list, 1)).matches("(?s)U盘\n200\n.*已兑完.*抱枕\n50\n.*"));
		float dist = 400 * list.getResources().getDisplayMetrics().density;
		View refresh = main.findViewById(R.id.exchange_refresh);
		// A negative dy drags up with the list at its bottom, which loads the next page.
		drag(refresh, -dist);
		Host.await(() -> list.getChildCount() == 3);
		assertTrue(Host.text(row(list, 2)).startsWith("帆布袋\n30\n"));
		// The third row holds a single gift, so its second slot is hidden and keeps its space.
		assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.ll_item1).getVisibility());
		// Pulling down reloads from the first page, which returns the list to two rows.
		drag(refresh, dist);
		Host.await(() -> list.getChildCount() == 2);
		assertTrue(Host.text(row(list, 0)).startsWith("保温杯"));
	}

	@Test
	public void redeemingLowersPointsAndStockAndRecordsTheExchange() {
		start(true);
		ListView list = mall();
		// The list refreshed after the exchange starts from its first page, wherever paging stood.
		drag(main.findViewById(R.id.exchange_refresh), -400 * list.getResources().getDisplayMetrics().density);
		// The test waits for the second page so the refresh after the exchange can be seen to
		// reset paging.
		Host.await(() -> list.getChildCount() == 3);
		click(row(list, 0), R.id.exchange_item_check);
		click(row(list, 0), R.id.exchange_item_add);
		click(row(list, 0), R.id.exchange_item_add);
		// After the two adds, the count of the first gift shows 2.
		assertEquals("2", text(row(list, 0), R.id.exchange_item_num));
		click(row(list, 1), R.id.exchange_item_check1);
		// The total is 2 x 100 for the first gift plus 1 x 50 for the other, which makes 250.
		assertEquals("合计：250分", text(main, R.id.exchange_total));
		click(main, R.id.exchange_submit);
		View form = popup();
		// The confirm form sums up the checked gifts and the total before the shipping address is
		// entered.
		assertEquals("保温杯x2\n抱枕x1\n\n合计：250", text(form, R.id.confirm_exchange_info));
		((EditText) form.findViewById(R.id.confirm_exchange_add)).setText("上海市浦东新区二号");
		click(form, R.id.confirm_exchange_submit);
		Dialog done = dialog("兑换结果");
		assertTrue(Host.text(done.getWindow().getDecorView())
				.contains("兑换结果:\n保温杯x2 兑换成功，200积分\n抱枕x1 兑换成功，50积分"));
		click(done.getWindow().getDecorView(), R.id.confirm_button);
		// The wait ends when the first gift's sold-out marker appears, once the exchange has used
		// up its stock.
		Host.await(() -> row(list, 0).findViewById(R.id.exchange_item_not).isShown());
		// The refresh after the exchange shows only the first page again.
		assertEquals(2, list.getAdapter().getCount());
		// The points drop from 500 to 250.
		assertEquals("您当前拥有 250 积分", text(main, R.id.exchange_integral));
		ListView records = (ListView) openFromAccountTab(R.id.v3_llchangerecord, MyExchangeRecordActivity.class)
				.findViewById(R.id.listview_list);
		// The record list shows the user's 2 earlier exchanges first, then the 2 new ones.
		Host.await(() -> records.getChildCount() == 4);
		assertTrue(Host.text(row(records, 2)).startsWith("保温杯x2\n兑换时间:"));
		assertTrue(Host.text(row(records, 3)).contains("抱枕x1"));
	}

	@Test
	public void mallRefusesNothingCheckedTooFewPointsAndMissingNameOrAddress() {
		start(true);
		ListView list = mall();
		click(main, R.id.exchange_submit);
		// Submitting with nothing checked is refused at once.
		assertEquals("您还未勾选兑换的礼品", ShadowToast.getTextOfLatestToast());
		click(row(list, 0), R.id.exchange_item_check1);
		click(row(list, 0), R.id.exchange_item_add1);
		click(main, R.id.exchange_submit);
		// The higher count of the 300-point gift pushes the total past the user's 500 points.
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		// Lowering the count again makes the total affordable, so the form opens.
		click(row(list, 0), R.id.exchange_item_jian1);
		click(main, R.id.exchange_submit);
		View form = popup();
		EditText name = (EditText) form.findViewById(R.id.confirm_exchange_name);
		EditText address = (EditText) form.findViewById(R.id.confirm_exchange_add);
		// A name of only spaces counts as missing.
		name.setText(" ");
		click(form, R.id.confirm_exchange_submit);
		assertEquals("请注意完善您的收货信息~", ShadowToast.getTextOfLatestToast());
		name.setText("张三");
		address.setText("");
		// The reset makes sure the next check sees a new toast and not the one left over from the
		// first refusal.
		ShadowToast.reset();
		click(form, R.id.confirm_exchange_submit);
		assertEquals("请注意完善您的收货信息~", ShadowToast.getTextOfLatestToast());
		// The form stays open and no points are spent.
		assertTrue(form.isShown());
		assertEquals("500", MyApplication.USER.getCurrentPoint());
	}

	@Test
	public void guestIsOfferedLoginInTheMallAndPhoneBindingInGiftDetails() {
		start(false);
		ListView list = mall();
		click(row(list, 0), R.id.exchange_item_check);
		click(main, R.id.exchange_submit);
		// In the mall, a guest submitting is asked to log in, and confirming opens LoginActivity.
		click(dialog("您还没登录").getWindow().getDecorView(), R.id.confirm_button);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(row(list, 0), R.id.ll_item);
		GiftDetailsActivity details = Host.next(main, GiftDetailsActivity.class);
		click(details, R.id.giftdetails_submit);
		// In gift details, the guest is asked to bind a phone instead, and confirming opens the
		// binding screen.
		click(dialog("您还没绑定手机").getWindow().getDecorView(), R.id.confirm_button);
		assertEquals(ReplaceOrBindActivity.class.getName(),
				shadowOf(details).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void giftDetailsShowImagesAndTextsAndRedeem() {
		start(true);
		click(row(mall(), 0), R.id.ll_item);
		GiftDetailsActivity details = Host.next(main, GiftDetailsActivity.class);
		assertTrue(Host.text(details.getWindow().getDecorView()).contains(
				"保温杯\n兑换积分：\n100\n市场价：59元\n库存数量：2\n总数量：10\n不锈钢真空保温杯，容量500毫升。"));
		ViewGroup pager = (ViewGroup) details.findViewById(R.id.giftdetails_viewpager);
		// The test waits until both pager images show the served bitmaps and not placeholders.
		Host.await(() -> pager.getChildCount() == 2 && loaded(pager.getChildAt(0)) && loaded(pager.getChildAt(1)));
		click(details, R.id.giftdetails_add);
		// One add raises the count to 2, so the total is 2 x 100 = 200 points.
		assertEquals("合计：200分", text(details, R.id.giftdetails_total));
		// A count typed into the field is the one exchanged.
		((EditText) details.findViewById(R.id.giftdetails_num)).setText("1");
		click(details, R.id.giftdetails_submit);
		click(popup(), R.id.confirm_exchange_submit);
		Dialog done = dialog("兑换结果");
		assertTrue(Host.text(done.getWindow().getDecorView()).contains("保温杯x1 兑换成功，100积分"));
		click(done.getWindow().getDecorView(), R.id.confirm_button);
		// After the exchange, the total resets to 0 and the points fall from 500 to 400.
		assertEquals("合计：0分", text(details, R.id.giftdetails_total));
		assertEquals("400", MyApplication.USER.getCurrentPoint());
	}

	/** The served gift image (64 px wide), not the 48 px placeholder. */
	private static boolean loaded(View v) {
		// The instanceof check keeps the cast from failing while the view shows a drawable that is
		// not a bitmap.
		return ((ImageView) v).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth() == 64;
	}

	@Test
	public void exchangeHistoryListsExchangesAndConfirmsReceipt() {
		start(true);
		ListView list = (ListView) openFromAccountTab(R.id.v3_llchangerecord, MyExchangeRecordActivity.class)
				.findViewById(R.id.listview_list);
		Host.await(() -> list.getChildCount() == 2);
		// A record not yet received shows its ship time and a clickable status; a record not yet
		// shipped shows its exchange time instead.
		assertEquals("帆布袋x1\n发货时间:2026-12-04 15:00:00\n30积分\n未收货\n", Host.text(row(list, 0)));
		assertEquals("抱枕x2\n兑换时间:2026-12-05 10:30:00\n100积分\n未发货\n", Host.text(row(list, 1)));
		// A row of the 未收货 record reused for the 未发货 one: its status takes no click and loses
		// the button background.
		View reused = list.getAdapter().getView(0, null, list);
		View status = list.getAdapter().getView(1, reused, list).findViewById(R.id.list_item_txt4);
		assertEquals("未发货", ((TextView) status).getText().toString());
		// The || runs performClick only if the view is not clickable, and then it must report that
		// no listener ran.
		assertFalse(status.isClickable() || status.performClick());
		assertNull(status.getBackground());
		// Tapping the status of the record not yet received asks for confirmation; confirming
		// marks it received.
		click(row(list, 0), R.id.list_item_txt4);
		click(dialog("是否确认收货？").getWindow().getDecorView(), R.id.confirm_button);
		Host.await(() -> "已收货".equals(text(row(list, 0), R.id.list_item_txt4)));
		assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pointsHistoryListsEarningsAndWaysToEarnTickWhatIsDone() {
		start(true);
		ListView list = (ListView) openFromAccountTab(R.id.v3_llrecord, MyIntegralActivity.class)
				.findViewById(R.id.listview_list);
		Host.await(() -> list.getChildCount() == 2);
		// Each points record shows its reason, time and points earned.
		assertEquals("注册正式用户\n2026-12-01 10:00:00\n+10积分\n", Host.text(row(list, 0)));
		assertEquals("首次扫描条形码\n2026-12-02 11:00:00\n+10积分\n", Host.text(row(list, 1)));
		Activity ways = openFromAccountTab(R.id.v3_llgetcount, AboutIntegralActivity.class);
		// Index 0 is the left compound drawable; the tick appears only on the way to earn that is
		// already done.
		assertNotNull(((TextView) ways.findViewById(R.id.about_integral_once1)).getCompoundDrawables()[0]);
		assertNull(((TextView) ways.findViewById(R.id.about_integral_once2)).getCompoundDrawables()[0]);
	}

	@Test
	public void inviteCodeIsCopiedAndAnotherUsersCodeAddsPoints() {
		start(true);
		Activity invite = openFromAccountTab(R.id.v3_llcode, InviteCodeActivity.class);
		assertEquals("10001", text(invite, R.id.invite_mycode));
		// Copying puts the user's code on the system clipboard.
		click(invite, R.id.invite_copy);
		ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("10001", clip.getText().toString());
		EditText input = (EditText) invite.findViewById(R.id.invite_input);
		input.setText("10090");
		click(invite, R.id.invite_submit);
		// When the code is accepted, the input locks by becoming unfocusable and keeps the entered
		// code.
		Host.await(() -> !input.isFocusable());
		assertEquals("积分添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("10090", input.getText().toString());
		// The other user's code adds 20 points, taking 500 to 520.
		assertEquals("520", MyApplication.USER.getCurrentPoint());
	}

	@Test
	public void ownInviteCodeIsRefused() {
		start(true);
		Activity invite = openFromAccountTab(R.id.v3_llcode, InviteCodeActivity.class);
		((EditText) invite.findViewById(R.id.invite_input)).setText("10001");
		// The user's own code is refused at once.
		click(invite, R.id.invite_submit);
		assertEquals("不能填自己的邀请码哦~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountPointsRowSwitchesToTheExchangeTab() {
		start(true);
		main.findViewById(R.id.tab_account).performClick();
		click(main, R.id.v3_llcount);
		assertEquals(R.id.tab_exchange, ((RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
		// The test passes once the exchange tab's content is on screen.
		Host.await(() -> main.findViewById(R.id.exchange_refresh).isShown());
	}
}
