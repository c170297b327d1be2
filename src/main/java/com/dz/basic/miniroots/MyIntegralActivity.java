/*
 * Shows the logged-in user's points history as a list. It reads the JSON array string in
 * MyApplication.USER.cumulatePoints and turns each element into a CumulatePoint through
 * MyJsonParse. init calls getShowData twice, so the data is parsed once for the empty check and
 * again for the adapter. Each row shows a type label mapped from the numeric type code, the time,
 * and the signed point amount.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dz.basic.bean.CumulatePoint;
import com.dz.basic.common.MyApplication;
import com.dz.basic.parse.MyJsonParse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralActivity extends Activity{
	private TextView mTitle;
	private ListView list;
	private TextView prompt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.listview_layout);
        init();
	}
	private void init(){
		mTitle=(TextView) this.findViewById(R.id.listview_title);
		list=(ListView) this.findViewById(R.id.listview_list);
		prompt=(TextView) this.findViewById(R.id.listview_no_data);
		this.findViewById(R.id.listview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle.setText("个人积分");
		// An empty result still gets an adapter, so the list is simply blank behind the visible
		// no-data prompt.
		if(getShowData().size()<1){
			prompt.setVisibility(View.VISIBLE);
		}else{
			prompt.setVisibility(View.GONE);
		}
		MyListAdapter adp=new MyListAdapter(getShowData());
		list.setAdapter(adp);
	}
	private ArrayList<CumulatePoint> getShowData(){
		ArrayList<CumulatePoint> arrlist = null;
		try {
			// One bad element aborts the whole loop, so points parsed before it are discarded and
			// the list ends up empty.
			JSONArray jArr=new JSONArray(MyApplication.USER.cumulatePoints);
			arrlist=new ArrayList<CumulatePoint>();
			for(int i=0;i<jArr.length();i++){
				
				// Each element is turned into text and re-parsed as an object; a JSON null becomes
				// the text "null" and fails here with a JSONException.
				CumulatePoint point=(CumulatePoint) new MyJsonParse(CumulatePoint.class, new JSONObject(""+jArr.get(i))).doParse();
				arrlist.add(point);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// unparsable data is shown as an empty list
			arrlist=new ArrayList<CumulatePoint>();
		}
		return arrlist;
	}
	/**
     * listView的数据适配器
     */
    class MyListAdapter extends BaseAdapter{
    	/**
    	 * Holds the caller's list as given; count, items and rows are all read from it.
    	 */
    	ArrayList<CumulatePoint> arrList=null;
    	public MyListAdapter(ArrayList<CumulatePoint> arrlist){
    		arrList=arrlist;
    	}
        @Override
        public int getCount() {
            return arrList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable if the list contents change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            //返回需要显示的view
            if(convertView!=null){
                //重复使用的缓存中的view
                holder=(ViewHolder)convertView.getTag();
            }else{
                //新生成的view
                convertView=((LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_four_item_layout, null);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            //填充数据
            holder.txt1.setText(getTypeString(arrList.get(position).getCumulateType()+""));
            // For 5 points the text is "+5积分" (length 4), giving start 1 and end 2, the span of
            // the digit "5".
            holder.txt3.setText(setSpanStr(1, ("+"+arrList.get(position).getPoint()+"积分").length()-2, ("+"+arrList.get(position).getPoint()+"积分")));
            holder.txt2.setText(arrList.get(position).getCumulateTime()+"");
            // Cleared on every bind so a recycled row never keeps older text in the fourth field.
            holder.txt4.setText("");
            return convertView;
        }
        class ViewHolder{
            TextView txt1,txt2,txt3,txt4;
            public ViewHolder(View v){
            	txt1=(TextView) v.findViewById(R.id.list_item_txt1);
            	txt2=(TextView) v.findViewById(R.id.list_item_txt2);
            	txt3=(TextView) v.findViewById(R.id.list_item_txt3);
            	txt4=(TextView) v.findViewById(R.id.list_item_txt4);
            }
        }
    }
    private String setSpanStr(int start,int end,String content){
    	// Ignores start and end and returns the text unchanged.
    	return content;
    }
    
    /** 
	 * 积分类型编号转换为显示文字，未知编号原样返回
	 */
    private String getTypeString(String s){
    	// A non-numeric type string throws NumberFormatException here.
    	int index=Integer.parseInt(s);
    	switch (index) {
    	case 1:
    		s="注册正式用户";
    		break;
    	case 2:
    		s="输入邀请码";
    		break;
    	case 3:
    		s="首次扫描条形码";
    		break;
    	case 4:
    		s="首次扫描溯源二维码";
    		break;
    	case 5:
    		s="首次扫描RFID电子标签溯源码";
    		break;
    	case 6:
    		s="首次分享条形码";
    		break;
    	case 7:
    		s="首次分享二维码标签信息";
    		break;
    	case 8:
    		s="首次分享RFID电子标签信息";
    		break;
    	case 9:
    		s="签到";
    		break;
    	case 10:
    		s="扫描条形码";
    		break;
    	case 11:
    		s="扫描溯源二维码";
    		break;
    	case 12:
    		s="扫描溯源二维码";
    		break;
    	case 13:
    		s="分享条形码";
    		break;
    	case 14:
    		s="分享二维码标签信息";
    		break;
    	case 15:
    		s="分享RFID电子标签信息";
    		break;
		}
    	// Codes outside 1–15 skip every case and return the number text itself, e.g. "16".
    	return s;
    }
}
