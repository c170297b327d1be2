/*
 * Turns the JSON text of a trace-code query reply into a TraceCodeResult, filling only the fields
 * whose keys are present. The top-level object is parsed once. The product body, the pios shipment
 * list, the records list, several link strings and the journalses list are then each read in a
 * separate step, so a JSON error in one step leaves earlier fields set and later steps still run.
 * Nested dataSource and record values are handed on as JSON text to ParseDataSource and
 * ParseQueryTraceRecords.
 */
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

	/**
	 * Never returns null; if the input is not a JSON object, the result comes back with every
	 * field left at its default.
	 */
	public TraceCodeResult parse(String string) {
		TraceCodeResult result = new TraceCodeResult();
		JSONObject resultObj = null;
		try {
			resultObj = new JSONObject(string);
			if (resultObj.has("code")) {
				// Concatenating with "" turns any JSON value into text, so a numeric code such as
				// 1 becomes "1" and a JSON null becomes "null".
				result.code = "" + resultObj.get("code");
			}
			if (resultObj.has("msg")) {
				result.msg = "" + resultObj.get("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// None of the later steps can run without a parsed top-level object, so the result is
			// returned as it stands.
			return result;
		}

		try {
			// A product key holding JSON null reads back as the text "null", which is treated as
			// no product, so no ProductBody is created.
			if (resultObj.has("product")
					&& !resultObj.getString("product").equals("null")) {
				result.product = new ProductBody();
				JSONObject productObj = (JSONObject) resultObj.get("product");
				// Each product field is copied only when its key exists, so a missing key keeps
				// the ProductBody default. A JSON error part way through leaves the fields already
				// copied in place.
				if (productObj.has("asidForInfo")) {
					result.product.asidForInfo = "" + productObj.get("asidForInfo");
				}
				if (productObj.has("barCode")) {
					result.product.barCode = "" + productObj.get("barCode");
				}
				if (productObj.has("batch")) {
					result.product.batch = "" + productObj.get("batch");
				}
				if (productObj.has("comments")) {
					result.product.comments = "" + productObj.get("comments");
				}
				if (productObj.has("date")) {
					result.product.date = "" + productObj.get("date");
				}
				if (productObj.has("email")) {
					result.product.email = "" + productObj.get("email");
				}
				if (productObj.has("expiration")) {
					result.product.expiration = "" + productObj.get("expiration");
				}
				if (productObj.has("factoryAddr")) {
					result.product.factoryAddr = "" + productObj.get("factoryAddr");
				}
				if (productObj.has("inspector")) {
					result.product.inspector = "" + productObj.get("inspector");
				}
				if (productObj.has("license")) {
					result.product.license = "" + productObj.get("license");
				}
				if (productObj.has("status")) {
					result.product.status = "" + productObj.get("status");
				}
				if (productObj.has("manufacture")) {
					result.product.manufacture = "" + productObj.get("manufacture");
				}
				if (productObj.has("materialInfo")) {
					result.product.materialInfo = "" + productObj.get("materialInfo");
				}
				if (productObj.has("model")) {
					result.product.model = "" + productObj.get("model");
				}
				if (productObj.has("name")) {
					result.product.name = "" + productObj.get("name");
				}
				if (productObj.has("extendRecord")) {
					result.product.extendRecord = "" + productObj.get("extendRecord");
				}
				if (productObj.has("extendColumnMateria")) {
					result.product.extendColumnMateria = "" + productObj.get("extendColumnMateria");
				}
				if (productObj.has("phone")) {
					result.product.phone = "" + productObj.get("phone");
				}
				if (productObj.has("quality")) {
					result.product.quality = "" + productObj.get("quality");
				}
				if (productObj.has("uploadTime")) {
					result.product.uploadTime = "" + productObj.get("uploadTime");
				}
				if (productObj.has("retailPrice")) {
					result.product.retailPrice = "" + productObj.get("retailPrice");
				}
				if (productObj.has("serialNumber")) {
					result.product.serialNumber = ""
							+ productObj.get("serialNumber");
				}
				if (productObj.has("spec")) {
					result.product.spec = "" + productObj.get("spec");
				}
				if (productObj.has("standardNumber")) {
					result.product.standardNumber = ""
							+ productObj.get("standardNumber");
				}
				if (productObj.has("traceId")) {
					result.product.traceId = "" + productObj.get("traceId");
				}
				if (productObj.has("weight")) {
					result.product.weight = "" + productObj.get("weight");
				}
				if (productObj.has("imgUrl")) {
					result.product.imgUrl = "" + productObj.get("imgUrl");
				}
				if (productObj.has("batchId")) {
					result.product.batchId = "" + productObj.get("batchId");
				}
				if (productObj.has("outCode")) {
					result.product.outCode = "" + productObj.get("outCode");
				}
				if (productObj.has("boxId")) {
					result.product.boxId = "" + productObj.get("boxId");
				}

				if (productObj.has("id")) {
					result.product.id = "" + productObj.get("id");
				}
				if (productObj.has("innerCode")) {
					result.product.innerCode = "" + productObj.get("innerCode");
				}
				if (productObj.has("productBasicInfo")) {
					result.product.productBasicInfo = ""
							+ productObj.get("productBasicInfo");
				}
				if (productObj.has("dataSource")) {
					// The dataSource value is passed on as JSON text whether it arrived as a
					// nested object or as a string.
					result.product.dataSource = new ParseDataSource()
							.pareToDataSource("" + productObj.get("dataSource"));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (resultObj.has("gaugingInfo")) {
			result.gaugingInfos = new ArrayList<>();
			try {
				JSONArray jsonArr = (JSONArray) resultObj.get("gaugingInfo");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject gaugingObj = (JSONObject) jsonArr.get(i);
					Log.e("--解析类", gaugingObj.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Each pios entry becomes one ProductOutWarehouse, added in array order. A JSON error
		// stops the loop and keeps the entries already added.
		try {
			if (resultObj.has("pios")) {
				result.pios = new ArrayList<ProductOutWarehouse>();
				JSONArray jsonArr = (JSONArray) resultObj.get("pios");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject pioObj = (JSONObject) jsonArr.get(i);
					ProductOutWarehouse pio = new ProductOutWarehouse();
					if (pioObj.has("carrier"))
						pio.setCarrier(pioObj.getString("carrier"));
					if (pioObj.has("shipper")) {
						Enterprise enterprise = new Enterprise();
						// shipper is read as text and parsed again, so it is accepted either as a
						// nested object or as a string holding JSON. Only address and
						// enterpriseName are kept.
						JSONObject enterpriseObj = new JSONObject(
								pioObj.getString("shipper"));
						if (enterpriseObj.has("address"))
							enterprise.setAddress(enterpriseObj.getString("address"));
						if (enterpriseObj.has("enterpriseName"))
							enterprise.setEnterpriseName(enterpriseObj.getString("enterpriseName"));
						pio.setShipper(enterprise);
					}
					if (pioObj.has("deliverTime"))
						pio.setDeliverTime(pioObj.getString("deliverTime"));
					if (pioObj.has("receiveStatus"))
						pio.setReceiveStatus(pioObj.getString("receiveStatus"));
					if (pioObj.has("receiveTime"))
						pio.setReceiveTime(pioObj.getString("receiveTime"));
					// merchant is read the same way as shipper and keeps the same two fields.
					if (pioObj.has("merchant")) {
						Enterprise enterprise = new Enterprise();
						JSONObject enterpriseObj = new JSONObject(
								pioObj.getString("merchant"));
						if (enterpriseObj.has("address"))
							enterprise.setAddress(enterpriseObj.getString("address"));
						if (enterpriseObj.has("enterpriseName"))
							enterprise.setEnterpriseName(enterpriseObj.getString("enterpriseName"));
						pio.setMerchant(enterprise);
					}
					result.pios.add(pio);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// Each record element is turned back into JSON text and parsed by
			// ParseQueryTraceRecords, giving one result per element in the same order.
			if (resultObj.has("records")) {
				result.records = new ArrayList<>();
				JSONArray arr = (JSONArray) resultObj.get("records");
				for (int i = 0; i < arr.length(); i++) {
					result.records.add(new ParseQueryTraceRecords().pare(""
							+ arr.get(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The has() guard keeps a missing key from overwriting the field with the empty string
		// that optString would return.
		if (resultObj.has("enVideoUrl")) {
			result.enVideoUrl = resultObj.optString("enVideoUrl");
		}
		if (resultObj.has("weixinImg")) {
			result.weixinImg = resultObj.optString("weixinImg");
		}
		if (resultObj.has("commonForExtendQRCode")) {
			result.commonForExtendQRCode = resultObj.optString("commonForExtendQRCode");
		}
		if (resultObj.has("liveTurl")) {
			result.liveTurl = resultObj.optString("liveTurl");
		}
		if (resultObj.has("enMicroMallUrl")) {
			result.enMicroMallUrl = resultObj.optString("enMicroMallUrl");
		}
		if (resultObj.has("enTaobaoUrl")) {
			result.enTaobaoUrl = resultObj.optString("enTaobaoUrl");
		}
		if(resultObj.has("enMicroUrl")){
			result.enMicroUrl = resultObj.optString("enMicroUrl");
		}
		// optJSONArray yields null when the key is absent or does not hold an array, so journalses
		// is only created for a real array.
		if (resultObj.optJSONArray("journalses") != null) {
			//从JSONObject中取出key为"journalses"的JSONArray对象
			result.journalses = new ArrayList<Journal>();
			JSONArray array = resultObj.optJSONArray("journalses");
			for(int i = 0; i < array.length(); i++){
				try {
					// Each entry is rendered back to JSON text and mapped onto Journal by Gson. A
					// JSONException on one index skips only that entry.
					Journal journal = new Gson().fromJson(array.get(i).toString(), Journal.class);
					result.journalses.add(journal);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
