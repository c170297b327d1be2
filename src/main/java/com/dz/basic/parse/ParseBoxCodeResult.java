/*
 * Parses a JSON response into a BoxCodeResult. It reads the envelope code and msg, copies an
 * optional product object field by field into a ProductBody, and turns an optional inOuts array
 * into ProductOutWarehouse entries with shipper and merchant Enterprise records. The product's
 * dataSource is handed on as text to ParseDataSource, which in turn hands proxyAddr to ParceProxy.
 * All the work runs in one try block, so the first exception stops parsing and the partly filled
 * result is returned.
 */
package com.dz.basic.parse;

import com.dz.basic.bean.BoxCodeResult;
import com.dz.basic.bean.Enterprise;
import com.dz.basic.bean.ProductBody;
import com.dz.basic.bean.ProductOutWarehouse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseBoxCodeResult {
	public BoxCodeResult parse(String string) {
		BoxCodeResult result = new BoxCodeResult();
		JSONObject resultObj = null;
		try {
			// If the text is not a JSON object, this throws and the result comes back with nothing
			// copied from the input.
			resultObj = new JSONObject(string);
			if (resultObj.has("code"))
				result.code = "" + resultObj.get("code");
			if (resultObj.has("msg"))
				result.msg = "" + resultObj.get("msg");
			// getString turns a JSON null into the text "null", so this test skips a null product;
			// any other value that is not an object fails the cast below and ends parsing.
			if (resultObj.has("product") && !resultObj.getString("product").equals("null")) {
				result.product = new ProductBody();
				// The cast requires product to be a nested object, not a string holding JSON.
				JSONObject productObj = (JSONObject) resultObj.get("product");
				if (productObj.has("asidForInfo"))
					result.product.asidForInfo = "" + productObj.get("asidForInfo");
				if (productObj.has("barCode"))
					result.product.barCode = "" + productObj.get("barCode");
				if (productObj.has("batch"))
					result.product.batch = "" + productObj.get("batch");
				if (productObj.has("comments"))
					result.product.comments = "" + productObj.get("comments");
				if (productObj.has("date"))
					result.product.date = "" + productObj.get("date");
				if (productObj.has("email"))
					result.product.email = "" + productObj.get("email");
				if (productObj.has("expiration"))
					result.product.expiration = "" + productObj.get("expiration");
				if (productObj.has("factoryAddr"))
					result.product.factoryAddr = "" + productObj.get("factoryAddr");
				if (productObj.has("inspector"))
					result.product.inspector = "" + productObj.get("inspector");
				if (productObj.has("license"))
					result.product.license = "" + productObj.get("license");
				if (productObj.has("manufacture"))
					result.product.manufacture = ""
							+ productObj.get("manufacture");
				if (productObj.has("materialInfo"))
					result.product.materialInfo = ""
							+ productObj.get("materialInfo");
				if (productObj.has("model"))
					result.product.model = "" + productObj.get("model");
				if (productObj.has("name"))
					result.product.name = "" + productObj.get("name");
				if (productObj.has("phone"))
					result.product.phone = "" + productObj.get("phone");
				if (productObj.has("quality"))
					result.product.quality = "" + productObj.get("quality");
				if (productObj.has("uploadTime"))
					result.product.uploadTime = "" + productObj.get("uploadTime");
				if (productObj.has("retailPrice"))
					result.product.retailPrice = "" + productObj.get("retailPrice");
				if (productObj.has("serialNumber"))
					result.product.serialNumber = ""
							+ productObj.get("serialNumber");
				if (productObj.has("spec"))
					result.product.spec = "" + productObj.get("spec");
				if (productObj.has("standardNumber"))
					result.product.standardNumber = ""
							+ productObj.get("standardNumber");
				if (productObj.has("traceId"))
					result.product.traceId = "" + productObj.get("traceId");
				if (productObj.has("outCode"))
					result.product.outCode = "" + productObj.get("outCode");
				if (productObj.has("weight"))
					result.product.weight = "" + productObj.get("weight");
				if (productObj.has("imgUrl"))
					result.product.imgUrl = "" + productObj.get("imgUrl");
				if (productObj.has("batchId"))
					result.product.batchId = "" + productObj.get("batchId");
				if (productObj.has("boxId"))
					result.product.boxId = "" + productObj.get("boxId");
				if (productObj.has("extendColumnMateria"))
					result.product.extendColumnMateria = ""
							+ productObj.get("extendColumnMateria");
				if (productObj.has("extendRecord"))
					result.product.extendRecord = ""
							+ productObj.get("extendRecord");
				if (productObj.has("innerCode"))
					result.product.innerCode = "" + productObj.get("innerCode");
				if (productObj.has("productBasicInfo"))
					result.product.productBasicInfo = ""
							+ productObj.get("productBasicInfo");
				// dataSource is passed on as its JSON text and parsed again by ParseDataSource; a
				// failure there is caught inside that method, so the product keeps its other
				// fields.
				if (productObj.has("dataSource"))
					result.product.dataSource = new ParseDataSource()
							.pareToDataSource(""
									+ productObj.get("dataSource"));
			}
			// inOuts must be a JSON array of objects; a present but empty array gives an empty
			// list, while a missing key leaves inOuts as the constructor set it.
			if (resultObj.has("inOuts")) {
				result.inOuts = new ArrayList<ProductOutWarehouse>();
				JSONArray jsonArr = (JSONArray) resultObj.get("inOuts");
				for(int i=0;i<jsonArr.length();i++){
					// An element that is not an object fails this cast and ends parsing, keeping
					// the entries added before it.
					JSONObject inOutObj = (JSONObject)jsonArr.get(i);
					ProductOutWarehouse inOut = new ProductOutWarehouse();
					if(inOutObj.has("carrier")){
						inOut.setCarrier(inOutObj.getString("carrier"));
					}
					if(inOutObj.has("shipper")){
						Enterprise enterprise = new Enterprise();
						// The shipper value is read as text and parsed again, so it may come
						// either as a nested object or as a string holding JSON; either way only
						// address and enterpriseName are copied into the Enterprise.
						JSONObject enterpriseObj = new JSONObject(inOutObj.getString("shipper"));
						if(enterpriseObj.has("address")){
							enterprise.setAddress(enterpriseObj.getString("address"));
						}
						if(enterpriseObj.has("enterpriseName")){
							enterprise.setEnterpriseName(enterpriseObj.getString("enterpriseName"));
						}
						inOut.setShipper(enterprise);
					}
					if(inOutObj.has("deliverTime")){
						inOut.setDeliverTime(inOutObj.getString("deliverTime"));
					}
					if(inOutObj.has("receiveStatus")){
						inOut.setReceiveStatus(inOutObj.getString("receiveStatus"));
					}
					if(inOutObj.has("receiveTime")){
						inOut.setReceiveTime(inOutObj.getString("receiveTime"));
					}
					// merchant is read exactly like shipper and stored through setMerchant.
					if(inOutObj.has("merchant")){
						Enterprise enterprise = new Enterprise();
						JSONObject enterpriseObj = new JSONObject(inOutObj.getString("merchant"));
						if(enterpriseObj.has("address")){
							enterprise.setAddress(enterpriseObj.getString("address"));
						}
						if(enterpriseObj.has("enterpriseName")){
							enterprise.setEnterpriseName(enterpriseObj.getString("enterpriseName"));
						}
						inOut.setMerchant(enterprise);
					}
					// Each element gets its own ProductOutWarehouse even when none of its keys
					// match, so the list length equals the array length unless an element fails.
					result.inOuts.add(inOut);
				}
			}
		} catch (Exception e) {
			// Errors are only printed; the caller gets whatever was filled in before the failure.
			e.printStackTrace();
		}
		return result;
	}
}
