package com.dz.basic.parse;

import com.dz.basic.bean.BoxCodeResult;
import com.dz.basic.bean.Enterprise;
import com.dz.basic.bean.ProductBody;
import com.dz.basic.bean.ProductOutWarehouse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseBoxCodeResult {
	/**
	 * Never returns null; any failure stops parsing at that point and returns what was filled so
	 * far.
	 */
	public BoxCodeResult parse(String string) {
		BoxCodeResult t = new BoxCodeResult();
		JSONObject obj = null;
		try {
			obj = new JSONObject(string);
			// Each value is copied as text, so numbers keep their decimal form and JSON null
			// becomes "null".
			if (obj.has("code"))
				t.code = "" + obj.get("code");
			if (obj.has("msg"))
				t.msg = "" + obj.get("msg");
			// Skips a product that is JSON null; otherwise product must be an object or the cast
			// below throws.
			if (obj.has("product") && !obj.getString("product").equals("null")) {
				t.product = new ProductBody();
				JSONObject productObj = (JSONObject) obj.get("product");
				if (productObj.has("asidForInfo"))
					t.product.asidForInfo = "" + productObj.get("asidForInfo");
				if (productObj.has("barCode"))
					t.product.barCode = "" + productObj.get("barCode");
				if (productObj.has("batch"))
					t.product.batch = "" + productObj.get("batch");
				if (productObj.has("comments"))
					t.product.comments = "" + productObj.get("comments");
				if (productObj.has("date"))
					t.product.date = "" + productObj.get("date");
				if (productObj.has("email"))
					t.product.email = "" + productObj.get("email");
				if (productObj.has("expiration"))
					t.product.expiration = "" + productObj.get("expiration");
				if (productObj.has("factoryAddr"))
					t.product.factoryAddr = "" + productObj.get("factoryAddr");
				if (productObj.has("inspector"))
					t.product.inspector = "" + productObj.get("inspector");
				if (productObj.has("license"))
					t.product.license = "" + productObj.get("license");
				if (productObj.has("manufacture"))
					t.product.manufacture = ""
							+ productObj.get("manufacture");
				if (productObj.has("materialInfo"))
					t.product.materialInfo = ""
							+ productObj.get("materialInfo");
				if (productObj.has("model"))
					t.product.model = "" + productObj.get("model");
				if (productObj.has("name"))
					t.product.name = "" + productObj.get("name");
				if (productObj.has("phone"))
					t.product.phone = "" + productObj.get("phone");
				if (productObj.has("quality"))
					t.product.quality = "" + productObj.get("quality");
				if (productObj.has("uploadTime"))
					t.product.uploadTime = "" + productObj.get("uploadTime");
				if (productObj.has("retailPrice"))
					t.product.retailPrice = "" + productObj.get("retailPrice");
				if (productObj.has("serialNumber"))
					t.product.serialNumber = ""
							+ productObj.get("serialNumber");
				if (productObj.has("spec"))
					t.product.spec = "" + productObj.get("spec");
				if (productObj.has("standardNumber"))
					t.product.standardNumber = ""
							+ productObj.get("standardNumber");
				if (productObj.has("traceId"))
					t.product.traceId = "" + productObj.get("traceId");
				if (productObj.has("outCode"))
					t.product.outCode = "" + productObj.get("outCode");
				if (productObj.has("weight"))
					t.product.weight = "" + productObj.get("weight");
				if (productObj.has("imgUrl"))
					t.product.imgUrl = "" + productObj.get("imgUrl");
				if (productObj.has("batchId"))
					t.product.batchId = "" + productObj.get("batchId");
				if (productObj.has("boxId"))
					t.product.boxId = "" + productObj.get("boxId");
				if (productObj.has("extendColumnMateria"))
					t.product.extendColumnMateria = ""
							+ productObj.get("extendColumnMateria");
				if (productObj.has("extendRecord"))
					t.product.extendRecord = ""
							+ productObj.get("extendRecord");
				if (productObj.has("innerCode"))
					t.product.innerCode = "" + productObj.get("innerCode");
				if (productObj.has("productBasicInfo"))
					t.product.productBasicInfo = ""
							+ productObj.get("productBasicInfo");
				// The nested dataSource is written back to text and parsed again by its own
				// parser.
				if (productObj.has("dataSource"))
					t.product.dataSource = new ParseDataSource()
							.pareToDataSource(""
									+ productObj.get("dataSource"));
			}
			// An exception in the product block aborts before this point, so inOuts then stays
			// unset.
			if (obj.has("inOuts")) {
				t.inOuts = new ArrayList<ProductOutWarehouse>();
				// Each element must be a JSON object; anything else throws and ends the loop,
				// leaving the entries already added.
				JSONArray jsonArr = (JSONArray) obj.get("inOuts");
				for(int i=0;i<jsonArr.length();i++){
					JSONObject arr_obj = (JSONObject)jsonArr.get(i);
					ProductOutWarehouse pro = new ProductOutWarehouse();
					if(arr_obj.has("carrier")){
						pro.setCarrier(arr_obj.getString("carrier"));
					}
					if(arr_obj.has("shipper")){
						Enterprise e = new Enterprise();
						// Shipper is read as text and re-parsed, so it may arrive as an object or
						// as a string holding one.
						JSONObject eObj = new JSONObject(arr_obj.getString("shipper"));
						if(eObj.has("address")){
							e.setAddress(eObj.getString("address"));
						}
						if(eObj.has("enterpriseName")){
							e.setEnterpriseName(eObj.getString("enterpriseName"));
						}
						pro.setShipper(e);
					}
					if(arr_obj.has("deliverTime")){
						pro.setDeliverTime(arr_obj.getString("deliverTime"));
					}
					if(arr_obj.has("receiveStatus")){
						pro.setReceiveStatus(arr_obj.getString("receiveStatus"));
					}
					if(arr_obj.has("receiveTime")){
						pro.setReceiveTime(arr_obj.getString("receiveTime"));
					}
					if(arr_obj.has("merchant")){
						Enterprise e = new Enterprise();
						// Merchant is re-parsed the same way as shipper.
						JSONObject eObj = new JSONObject(arr_obj.getString("merchant"));
						if(eObj.has("address")){
							e.setAddress(eObj.getString("address"));
						}
						if(eObj.has("enterpriseName")){
							e.setEnterpriseName(eObj.getString("enterpriseName"));
						}
						pro.setMerchant(e);
					}
					t.inOuts.add(pro);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
}
