/*
 * Shows a grid of tool entries and routes taps by position: the first two open the QR-code and
 * bar-code activities, the third offers a fixed text share through the system chooser, the fourth
 * opens the card activity and the fifth shows a toast. onCreate sets up the window and finds the
 * back button and grid. Init then makes the back button finish the activity and builds the grid
 * adapter. The cells come from gLst, which getView replaces with a fresh list before handing it to
 * the adapter.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.dz.basic.common.MyCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class ToolsActivity extends Activity implements View.OnClickListener{

	private GridView grid;
	private Context context;
	private ArrayList<HashMap<String,Drawable>> gLst = new ArrayList<HashMap<String,Drawable>>();
	private SimpleAdapter gAdp;
	
	private ImageView
					wifi_btn,
					code_btn_2,
					code_btn_1,
					downloadspeed, nfc_read_btn, location,share,
					more1, more2, back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tools_layout);
		context = ToolsActivity.this;
		
		// The translucent status flag exists only from KitKat on, so older releases keep the
		// default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		back = (ImageView) findViewById(R.id.tools_back);
		grid = (GridView) findViewById(R.id.tools_grid);
		Init();
	}

	void Init() {
		this.back.setOnClickListener(this);
		getView();
	}

	/**
	 * Must run after grid is looked up in onCreate, since it sets both the adapter and the item
	 * listener on it.
	 */
	private void getView() {
		this.gLst = new ArrayList<HashMap<String, Drawable>>();
		HashMap<String, Drawable> map = new HashMap<String, Drawable>();
		HashMap<String, Integer> imgHMap = new HashMap<String, Integer>();

		gAdp = new SimpleAdapter(getApplicationContext(), gLst,
				R.layout.product_info_item, new String[] { "img" },
				new int[] { R.id.product_item_img });

		MyGridViewAdapter adp = new MyGridViewAdapter(gLst, context);
		grid.setAdapter(adp);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions are grid indices, so the order of entries in gLst decides which action
				// each cell triggers; any position above 4 does nothing.
				switch (position) {
				case 0:
					context.startActivity(new Intent(context,QrCodeActivity.class));
					break;
				case 1:
					context.startActivity(new Intent(context,BarCodeActivity.class));
					break;
				case 2:
					Intent intent = new Intent(Intent.ACTION_SEND);  
					intent.setType("text/plain");  
					String msg = "我正在使用芯溯源APP，你也试试？！\nhttp://share.example/" +
							"index.aspx?from=groupmessage&isappinstalled=0";
					intent.putExtra(Intent.EXTRA_TEXT, msg);  
					// Wrapping the intent in a chooser lets the user pick the receiving app on
					// every share.
					startActivity(Intent.createChooser(intent, "选择分享")); 
					
					break;
				case 3:
					context.startActivity(new Intent(context,MadeCardActivity.class));
					break;

				case 4:
					MyCommon.showToastMsg(context, "尽请期待，更多功能！");
					break;

				default:
					break;
				}
			}

		});

	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, in Init.
		switch (v.getId()) {
		case R.id.tools_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Adapts a list of maps whose "img" key holds each cell's drawable.
	 */
	class MyGridViewAdapter extends BaseAdapter {
		private Context con = null;
		private LayoutInflater layoutInflater = null;
		private ArrayList<HashMap<String, Drawable>> list;

		public MyGridViewAdapter(
				ArrayList<HashMap<String, Drawable>> garrayList, Context context) {
			con = context;
			list = garrayList;
			layoutInflater = (LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * getCount and getItem read the outer gLst while getView reads list; they agree only while
		 * gLst still refers to the list given to the constructor.
		 */
		public int getCount() {
			return gLst.size();
		}

		public Object getItem(int position) {
			return gLst.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h;
			View v;
			// A cell is inflated only when no recycled view is offered, and its ImageView is
			// cached in a ViewHolder tag so recycled cells skip findViewById.
			if (convertView == null) {
				v = layoutInflater
						.inflate(R.layout.product_info_item, null);
				h = new ViewHolder(v);
				v.setTag(h);
			} else {
				v = convertView;
				h = (ViewHolder) convertView.getTag();
			}
			h.img.setImageDrawable(list.get(position).get("img"));
			return v;
		}

		class ViewHolder {
			ImageView img;

			ViewHolder(View v) {
				img = (ImageView) v.findViewById(R.id.product_item_img);
			}
		}
	}
}
