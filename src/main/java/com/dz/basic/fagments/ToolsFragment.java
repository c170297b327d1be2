package com.dz.basic.fagments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dz.basic.common.Global;
import com.dz.basic.common.MyCommon;
import com.dz.basic.miniroots.BarCodeActivity;
import com.dz.basic.miniroots.MadeCardActivity;
import com.dz.basic.miniroots.NFCScannerActivity;
import com.dz.basic.miniroots.QrCodeActivity;
import com.dz.basic.miniroots.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ToolsFragment extends Fragment implements View.OnClickListener {
	/**
	 * The hosting activity, taken in onCreateView before init, so later intents and the adapter
	 * have a Context.
	 */
	private Context context;
	private View MainView;
	private GridView grid;
	private LinearLayout tools_bar,tools_qrcode,tools_nfc,tools_card,tools_share;
	/**
	 * Assigned only in showShareLayout; the popup-button cases in onClick dismiss it, and those
	 * buttons exist only once it has been built.
	 */
	private PopupWindow pop;
	private TextView copyright, title;
	private SimpleAdapter gAdp;
	private int width, height;
	/**
	 * Each entry maps the key "img" to the Drawable one grid cell shows; both gAdp and
	 * MyGridViewAdapter are built over this same list.
	 */
	private ArrayList<HashMap<String, Drawable>> gLst=new ArrayList<HashMap<String, Drawable>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to
		// container itself.
		MainView = inflater.inflate(R.layout.tools_layout, container, false);
		context = getActivity();
		init(MainView);
		return MainView;
	}

	/**
	 * Every view wired here uses this fragment as its listener, so onClick needs a case for each
	 * of these ids.
	 */
	private void init(View v) {
		grid=(GridView) v.findViewById(R.id.tools_grid);
		tools_bar=(LinearLayout) v.findViewById(R.id.tools_barcode);
		tools_qrcode=(LinearLayout) v.findViewById(R.id.tools_qrcode);
		tools_nfc=(LinearLayout) v.findViewById(R.id.tools_nfc);
		tools_card=(LinearLayout) v.findViewById(R.id.tools_card);
		tools_share=(LinearLayout) v.findViewById(R.id.tools_share);
		copyright = (TextView) v.findViewById(R.id.tools_copyright);
		title = (TextView) v.findViewById(R.id.tools_title);
		
		
		tools_bar.setOnClickListener(this);
		tools_qrcode.setOnClickListener(this);
		tools_nfc.setOnClickListener(this);
		tools_card.setOnClickListener(this);
		tools_share.setOnClickListener(this);
		copyright.setOnClickListener(this);
		
		

		// The size comes from the activity's default display, so init must run while the fragment
		// is attached, as it is when called from onCreateView.
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		this.width = metric.widthPixels;// 屏幕宽度
		this.height = metric.heightPixels;

	}

	/**
	 * Positions map as 0 to the QR code screen, 1 to the barcode screen, 2 to a plain-text share
	 * chooser, 3 to the card screen and 4 to a toast; any other position does nothing.
	 */
	private void getGridView() {
		gAdp=new SimpleAdapter(context,gLst,R.layout.product_info_item,new String[]{"img"},new int[]{R.id.product_item_img});
		MyGridViewAdapter adp=new MyGridViewAdapter(gLst,context);
		grid.setAdapter(adp);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					startActivity(new Intent(context, QrCodeActivity.class));
					break;
				case 1:
					startActivity(new Intent(context, BarCodeActivity.class));
					break;
				case 2:
					// The send intent is wrapped in a chooser, so the user picks the receiving app
					// on every share.
					Intent intent = new Intent(Intent.ACTION_SEND);  
					intent.setType("text/plain"); // 纯文本
					String msg = "我正在使用芯溯源APP，你也试试？！\nhttp://share.example/index.aspx?from=groupmessage&isappinstalled=0";
					intent.putExtra(Intent.EXTRA_TEXT, msg);
					startActivity(Intent.createChooser(intent, "选择分享"));
					break;
				case 3:
					startActivity(new Intent(context, MadeCardActivity.class));
					break;
				case 4:
					MyCommon.showToastMsg(context, "尽请期待，更多功能！");
					break;
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		// The first five cases handle popup buttons wired in showShareLayout; the rest handle
		// views wired in init.
		switch (v.getId()) {
		// These three share buttons only close the popup; only select_share_other sends anything.
		case R.id.select_share_appwx:
			pop.dismiss();
			break;
		case R.id.select_share_wx:
			pop.dismiss();
			break;
		case R.id.select_share_qq:
			pop.dismiss();

			break;
		case R.id.select_share_other:
			pop.dismiss();
			// Same message text as the grid share, but the link is taken from
			// Global.SHARE_ADDRESS.
			String msg = "我正在使用芯溯源APP，你也试试？！\n"+Global.SHARE_ADDRESS;
			Intent intent = new Intent(Intent.ACTION_SEND);  
			intent.setType("text/plain"); // 纯文本
			intent.putExtra(Intent.EXTRA_TEXT, msg);
			startActivity(Intent.createChooser(intent, "选择分享"));
			break;
		case R.id.select_share_cancel:
			pop.dismiss();
			break;
		case R.id.tools_qrcode:
			startActivity(new Intent(context, QrCodeActivity.class));
			break;
		case R.id.tools_barcode:
			startActivity(new Intent(context, BarCodeActivity.class));
			break;
		case R.id.tools_nfc:
			startActivity(new Intent(context, NFCScannerActivity.class));
			break;
		case R.id.tools_card:
			startActivity(new Intent(context, MadeCardActivity.class));
			break;
		case R.id.tools_share:
			showShareLayout();
			break;
		case R.id.tools_copyright:
			startActivity(new Intent(context, QrCodeActivity.class));
			break;

		}
	}

	/**
	 * Returns the current time in milliseconds, prefixed by type when it is non-null; at 1000 ms,
	 * type "img" gives "img1000" and null gives "1000".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Each call inflates a fresh layout and replaces pop, so onClick always dismisses the newest
	 * popup.
	 */
	private void showShareLayout() {
		View mView = this.getActivity().getLayoutInflater()
				.inflate(R.layout.select_share_layout, null);
		// The popup fills the area below the anchor.
		pop = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);// 设置高宽

		// Registering this fragment sends each button click through onClick, which dismisses pop
		// before acting.
		mView.findViewById(R.id.select_share_wx).setOnClickListener(this);// 打开微信
		mView.findViewById(R.id.select_share_appwx).setOnClickListener(this);// 打开朋友圈
		mView.findViewById(R.id.select_share_qq).setOnClickListener(this);// 打开QQ
		mView.findViewById(R.id.select_share_other).setOnClickListener(this);// 其他方式分享
		mView.findViewById(R.id.select_share_cancel).setOnClickListener(this);// 取消
		// A tap on the popup's own background, outside its buttons, also closes it.
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		pop.setContentView(mView);
		// A focusable popup receives key events, so Back closes it before the activity sees them.
		pop.setFocusable(true);// 设置窗口可获取焦点
		pop.setOutsideTouchable(false);
		// title is set by init, so this can only run after onCreateView.
		pop.showAsDropDown(title);
	}

	/**
	 * getCount and getItem read the outer gLst while getView reads the list passed in; getGridView
	 * passes gLst, so both refer to the same entries.
	 */
	class MyGridViewAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater = null;
		private Context con;
		private ArrayList<HashMap<String, Drawable>> list;

		public MyGridViewAdapter(ArrayList<HashMap<String, Drawable>> list,Context context) {
			con = context;
			this.list=list;
			layoutInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return gLst.size();
		}

		@Override
		public Object getItem(int position) {
			return gLst.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag, which skips a second inflate and
			// findViewById.
			if (convertView == null) {
				view = layoutInflater.inflate(R.layout.product_info_item, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			// An entry with no "img" key yields null, which leaves the cell with no image.
			holder.img.setImageDrawable(list.get(position).get(
					"img"));
			return view;
		}

		class ViewHolder {
			ImageView img;

			ViewHolder(View v) {
				img = (ImageView) v.findViewById(R.id.product_item_img);

			}

		}
	}
}
