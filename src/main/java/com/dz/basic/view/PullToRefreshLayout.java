/*
 * Turns vertical drags on its first child into pull-down-to-refresh and pull-up-to-load gestures.
 * dispatchTouchEvent turns finger moves into pullDownY or pullUpY and picks the state, changeState
 * sets the two tip texts, and move places the content and both tips from those distances. A
 * release past refreshDist pins the tip and calls the listener. refreshFinish or loadmoreFinish
 * then shows the result, reopens dragging and schedules hideTask to slide everything back.
 */
package com.dz.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载布局。布局文件中的第一个子控件是可拉动的内容(如PullableListView)：
 * 内容在顶部时下拉、在底部时上拉，拉过一定距离后松手即回调OnRefreshListener，
 * 处理完后调用refreshFinish/loadmoreFinish收回。提示文字由本布局自己添加。
 */
public class PullToRefreshLayout extends FrameLayout {

	/**
	 * These are the result codes for refreshFinish and loadmoreFinish; any value other than
	 * SUCCEED shows the failure text.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	/**
	 * While the state is REFRESHING or LOADING, dragging is frozen until done() sets INIT again.
	 */
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	private int state = INIT;
	private View pullableView;
	private TextView headView, footView;
	private float lastY;
	/**
	 * These are pixel distances. The touch code keeps at most one of them nonzero, because a
	 * pull-up only grows while pullDownY is 0 and a pull-down only starts while pullUpY is 0.
	 */
	private float pullDownY = 0;
	private float pullUpY = 0;
	// 松手即刷新/加载的距离
	private float refreshDist;

	/**
	 * done() posts this and the next ACTION_DOWN cancels it, so touching during the 800 ms result
	 * display keeps the current offsets instead of snapping back.
	 */
	private Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			pullDownY = 0;
			pullUpY = 0;
			changeState(INIT);
			move();
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This converts 60 dp to pixels, for example 120 px at density 2; it is both the release
		// threshold and the height of each tip.
		refreshDist = 60 * getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content is read before addTip appends the two tips after it, so the pullable content
		// must be the first child in the layout file.
		pullableView = getChildAt(0);
		headView = addTip(Gravity.TOP);
		footView = addTip(Gravity.BOTTOM);
		changeState(INIT);
		move();
	}

	private TextView addTip(int gravity) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		// Each tip is refreshDist tall, so a pull of exactly refreshDist shows a whole tip.
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist, gravity));
		return tv;
	}

	/**
	 * 结束刷新，refreshResult为SUCCEED或FAIL
	 */
	public void refreshFinish(int refreshResult) {
		headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		done();
	}

	/**
	 * 结束加载，refreshResult为SUCCEED或FAIL
	 */
	public void loadmoreFinish(int refreshResult) {
		footView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		done();
	}

	// 可以再次拉动，结果文字显示片刻后收回
	private void done() {
		// The state returns to INIT at once, so a new drag is accepted while the result text is
		// still showing.
		state = INIT;
		postDelayed(hideTask, 800);
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			headView.setText("下拉刷新");
			footView.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			headView.setText("释放立即刷新");
			break;
		case REFRESHING:
			headView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			footView.setText("释放立即加载");
			break;
		case LOADING:
			footView.setText("正在加载...");
			break;
		}
	}

	private void move() {
		pullableView.setTranslationY(pullDownY - pullUpY);
		// The header rests at -refreshDist, hidden above, and reaches 0 when pullDownY equals
		// refreshDist; with refreshDist 120 and a pull of 60 it sits at -60, half visible.
		headView.setTranslationY(pullDownY - refreshDist);
		// The footer mirrors the header from below: it starts refreshDist under its bottom-gravity
		// slot and comes fully into view as pullUpY reaches refreshDist.
		footView.setTranslationY(refreshDist - pullUpY);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			removeCallbacks(hideTask);
			break;
		case MotionEvent.ACTION_MOVE:
			// 拉动距离为手指移动距离的一半
			float dy = (ev.getY() - lastY) / 2;
			// lastY is updated even when the move is ignored below, so a drag that continues after
			// a refresh does not jump.
			lastY = ev.getY();
			if (state == REFRESHING || state == LOADING) {
				break;
			}
			// A pull-down continues while pullDownY > 0, even when the finger moves back up,
			// because the value is clamped at 0. It starts only on a downward move with no pull-up
			// open and with content that cannot scroll further up, that is, content at its top.
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && !pullableView.canScrollVertically(-1))) {
				pullDownY = Math.max(0, pullDownY + dy);
				// The state is re-chosen on every move, so dragging back below refreshDist cancels
				// the pending refresh; with refreshDist 120, a finger moving 250 px down gives
				// pullDownY 125 and RELEASE_TO_REFRESH.
				changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
			} else if (pullUpY > 0 || (dy < 0 && !pullableView.canScrollVertically(1))) {
				// dy is negative for an upward move, so subtracting it makes pullUpY grow.
				pullUpY = Math.max(0, pullUpY - dy);
				changeState(pullUpY >= refreshDist ? RELEASE_TO_LOAD : INIT);
			} else {
				// An ordinary scroll goes to the content with no offsets changed.
				break;
			}
			move();
			// 正在拉动时内容不再处理这次触摸(不滚动、不点击)
			if (pullDownY > 0 || pullUpY > 0) {
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the threshold pins the tip at exactly refreshDist until the matching
			// finish call.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				pullDownY = refreshDist;
				move();
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				pullUpY = refreshDist;
				move();
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			} else if (state == INIT) {
				pullDownY = 0;
				pullUpY = 0;
				move();
			}
			break;
		}
		// The children still get every event, and returning true means this layout receives the
		// rest of the gesture even if no child consumed ACTION_DOWN.
		super.dispatchTouchEvent(ev);
		return true;
	}
}
