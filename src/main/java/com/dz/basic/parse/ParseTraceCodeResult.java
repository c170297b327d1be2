package com.dz.basic.parse;

import android.util.Log;

import com.dz.basic.bean.Enterprise;
import com.dz.basic.bean.Journal;
import com.dz.basic.bean.ProductBody;
import com.dz.basic.bean.ProductOutWarehouse;
import com.dz.basic.bean.TraceCodeResult;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析追溯码查询数据
 */
public class ParseTraceCodeResult {

	public ParseTraceCodeResult() {
		super();
	}

	public TraceCodeResult parse(String string) {
		TraceCodeResult t = new TraceCodeResult();
		JSONObject obj = null;
		try {
			obj = new JSONObject(string);
			if (obj.has("code")) {
				t.code = "" + obj.get("code");
			}
			if (obj.has("msg")) {
				t.msg = "" + obj.get("msg");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return t;
		}

		try {
			if (obj.has("product")
					&& !obj.getString("product").equals("null")) {
				t.product = new ProductBody();
				JSONObject productObj = (JSONObject) obj.get("product");
				if (productObj.has("asidForInfo")) {
					t.product.asidForInfo = "" + productObj.get("asidForInfo");
				}
				if (productObj.has("barCode")) {
					t.product.barCode = "" + productObj.get("barCode");
				}
				if (productObj.has("batch")) {
					t.product.batch = "" + productObj.get("batch");
				}
				if (productObj.has("comments")) {
					t.product.comments = "" + productObj.get("comments");
				}
				if (productObj.has("date")) {
					t.product.date = "" + productObj.get("date");
				}
				if (productObj.has("email")) {
					t.product.email = "" + productObj.get("email");
				}
				if (productObj.has("expiration")) {
					t.product.expiration = "" + productObj.get("expiration");
				}
				if (productObj.has("factoryAddr")) {
					t.product.factoryAddr = "" + productObj.get("factoryAddr");
				}
				if (productObj.has("inspector")) {
					t.product.inspector = "" + productObj.get("inspector");
				}
				if (productObj.has("license")) {
					t.product.license = "" + productObj.get("license");
				}
				if (productObj.has("status")) {
					t.product.status = "" + productObj.get("status");
				}
				if (productObj.has("manufacture")) {
					t.product.manufacture = "" + productObj.get("manufacture");
				}
				if (productObj.has("materialInfo")) {
					t.product.materialInfo = "" + productObj.get("materialInfo");
				}
				if (productObj.has("model")) {
					t.product.model = "" + productObj.get("model");
				}
				if (productObj.has("name")) {
					t.product.name = "" + productObj.get("name");
				}
				if (productObj.has("extendRecord")) {
					t.product.extendRecord = "" + productObj.get("extendRecord");
				}
				if (productObj.has("extendColumnMateria")) {
					t.product.extendColumnMateria = "" + productObj.get("extendColumnMateria");
				}
				if (productObj.has("phone")) {
					t.product.phone = "" + productObj.get("phone");
				}
				if (productObj.has("quality")) {
					t.product.quality = "" + productObj.get("quality");
				}
				if (productObj.has("uploadTime")) {
					t.product.uploadTime = "" + productObj.get("uploadTime");
				}
				if (productObj.has("retailPrice")) {
					t.product.retailPrice = "" + productObj.get("retailPrice");
				}
				if (productObj.has("serialNumber")) {
					t.product.serialNumber = ""
							+ productObj.get("serialNumber");
				}
				if (productObj.has("spec")) {
					t.product.spec = "" + productObj.get("spec");
				}
				if (productObj.has("standardNumber")) {
					t.product.standardNumber = ""
							+ productObj.get("standardNumber");
				}
				if (productObj.has("traceId")) {
					t.product.traceId = "" + productObj.get("traceId");
				}
				if (productObj.has("weight")) {
					t.product.weight = "" + productObj.get("weight");
				}
				if (productObj.has("imgUrl")) {
					t.product.imgUrl = "" + productObj.get("imgUrl");
				}
				if (productObj.has("batchId")) {
					t.product.batchId = "" + productObj.get("batchId");
				}
				if (productObj.has("outCode")) {
					t.product.outCode = "" + productObj.get("outCode");
				}
				if (productObj.has("boxId")) {
					t.product.boxId = "" + productObj.get("boxId");
				}

				if (productObj.has("id")) {
					t.product.id = "" + productObj.get("id");
				}
				if (productObj.has("innerCode")) {
					t.product.innerCode = "" + productObj.get("innerCode");
				}
				if (productObj.has("productBasicInfo")) {
					t.product.productBasicInfo = ""
							+ productObj.get("productBasicInfo");
				}
				if (productObj.has("dataSource")) {
					t.product.dataSource = new ParseDataSource()
							.pareToDataSource("" + productObj.get("dataSource"));
				}

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (obj.has("gaugingInfo")) {
			t.gaugingInfos = new ArrayList<>();
			try {
				JSONArray jsonArr = (JSONArray) obj.get("gaugingInfo");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject gi_obj = (JSONObject) jsonArr.get(i);
					Log.e("--解析类", gi_obj.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		try {
			if (obj.has("pios")) {
				t.pios = new ArrayList<ProductOutWarehouse>();
				JSONArray jsonArr = (JSONArray) obj.get("pios");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject arr_obj = (JSONObject) jsonArr.get(i);
					ProductOutWarehouse pro = new ProductOutWarehouse();
					if (arr_obj.has("carrier"))
						pro.setCarrier(arr_obj.getString("carrier"));
					if (arr_obj.has("shipper")) {
						Enterprise e = new Enterprise();
						JSONObject eObj = new JSONObject(
								arr_obj.getString("shipper"));
						if (eObj.has("address"))
							e.setAddress(eObj.getString("address"));
						if (eObj.has("enterpriseName"))
							e.setEnterpriseName(eObj.getString("enterpriseName"));
						pro.setShipper(e);
					}
					if (arr_obj.has("deliverTime"))
						pro.setDeliverTime(arr_obj.getString("deliverTime"));
					if (arr_obj.has("receiveStatus"))
						pro.setReceiveStatus(arr_obj.getString("receiveStatus"));
					if (arr_obj.has("receiveTime"))
						pro.setReceiveTime(arr_obj.getString("receiveTime"));
					if (arr_obj.has("merchant")) {
						Enterprise e = new Enterprise();
						JSONObject eObj = new JSONObject(
								arr_obj.getString("merchant"));
						if (eObj.has("address"))
							e.setAddress(eObj.getString("address"));
						if (eObj.has("enterpriseName"))
							e.setEnterpriseName(eObj.getString("enterpriseName"));
						pro.setMerchant(e);
					}
					t.pios.add(pro);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			if (obj.has("records")) {
				t.records = new ArrayList<>();
				JSONArray arr = (JSONArray) obj.get("records");
				for (int i = 0; i < arr.length(); i++) {
					t.records.add(new ParseQueryTraceRecords().pare(""
							+ arr.get(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (obj.has("enVideoUrl")) {
			t.enVideoUrl = obj.optString("enVideoUrl");
		}
		if (obj.has("weixinImg")) {
			t.weixinImg = obj.optString("weixinImg");
		}
		if (obj.has("commonForExtendQRCode")) {
			t.commonForExtendQRCode = obj.optString("commonForExtendQRCode");
		}
		if (obj.has("liveTurl")) {
			t.liveTurl = obj.optString("liveTurl");
		}
		if (obj.has("enMicroMallUrl")) {
			t.enMicroMallUrl = obj.optString("enMicroMallUrl");
		}
		if (obj.has("enTaobaoUrl")) {
			t.enTaobaoUrl = obj.optString("enTaobaoUrl");
		}
		if(obj.has("enMicroUrl")){
			t.enMicroUrl = obj.optString("enMicroUrl");
		}
		if (obj.optJSONArray("journalses") != null) {
			//从JSONObject中取出key为"journalses"的JSONArray对象
			t.journalses = new ArrayList<Journal>();
			JSONArray array = obj.optJSONArray("journalses");
			for(int i = 0; i < array.length(); i++){
				try {
					Journal journal = new Gson().fromJson(array.get(i).toString(), Journal.class);
					t.journalses.add(journal);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return t;
	}

}
