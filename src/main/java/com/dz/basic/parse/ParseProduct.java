/*
 * Parses a product response into a ProductBody. The envelope keys code, error, info and ext are
 * copied from the top level, the product details come from the nested productInfo object, and the
 * nested dataSource goes to ParseDataSource as text. The result is held in the pbd field, which
 * each call replaces with a new object, so one parser can be reused and results it returned
 * earlier are not changed.
 */
package com.dz.basic.parse;

import android.util.Log;

import com.dz.basic.bean.ProductBody;

import org.json.JSONObject;

public class ParseProduct {
	ProductBody pbd;

	public ParseProduct() {

	}

	public ProductBody parseProduct(String reqStr) {
		pbd = new ProductBody();
		JSONObject jObj;
		try {
			jObj = new JSONObject(reqStr);
			if (jObj.has("code"))
				pbd.code = "" + jObj.get("code");
			if (jObj.has("error"))
				pbd.error = "" + jObj.get("error");
			if (jObj.has("info"))
				pbd.info = "" + jObj.get("info");
			if (jObj.has("ext"))
				pbd.ext = "" + jObj.get("ext");
			// productInfo must be a nested object; a JSON null or a string makes the cast throw,
			// and the caller gets only the envelope fields.
			if (jObj.has("productInfo")) {
				JSONObject productObj = (JSONObject) jObj.get("productInfo");
				// opt returns null for a missing name, so the log shows "null" instead of
				// throwing.
				Log.e("parse product", "" + productObj.opt("name"));
				if (productObj.has("asidForInfo"))
					pbd.asidForInfo = "" + productObj.get("asidForInfo");
				if (productObj.has("barCode"))
					pbd.barCode = "" + productObj.get("barCode");
				if (productObj.has("batch"))
					pbd.batch = "" + productObj.get("batch");
				if (productObj.has("comments"))
					pbd.comments = "" + productObj.get("comments");
				if (productObj.has("date"))
					pbd.date = "" + productObj.get("date");
				if (productObj.has("email"))
					pbd.email = "" + productObj.get("email");
				if (productObj.has("expiration"))
					pbd.expiration = "" + productObj.get("expiration");
				if (productObj.has("factoryAddr"))
					pbd.factoryAddr = "" + productObj.get("factoryAddr");
				if (productObj.has("inspector"))
					pbd.inspector = "" + productObj.get("inspector");
				if (productObj.has("license"))
					pbd.license = "" + productObj.get("license");
				if (productObj.has("manufacture"))
					pbd.manufacture = "" + productObj.get("manufacture");
				if (productObj.has("materialInfo"))
					pbd.materialInfo = "" + productObj.get("materialInfo");
				if (productObj.has("model"))
					pbd.model = "" + productObj.get("model");
				if (productObj.has("name"))
					pbd.name = "" + productObj.get("name");
				if (productObj.has("phone"))
					pbd.phone = "" + productObj.get("phone");
				if (productObj.has("quality"))
					pbd.quality = "" + productObj.get("quality");
				// retailPrice is kept as text, so a JSON number 9.5 becomes "9.5".
				if (productObj.has("retailPrice"))
					pbd.retailPrice = ""+ productObj.get("retailPrice");
				if (productObj.has("serialNumber"))
					pbd.serialNumber = "" + productObj.get("serialNumber");
				if (productObj.has("spec"))
					pbd.spec = "" + productObj.get("spec");
				if (productObj.has("standardNumber"))
					pbd.standardNumber = ""
							+ productObj.get("standardNumber");
				if (productObj.has("traceId"))
					pbd.traceId = "" + productObj.get("traceId");
				if (productObj.has("extendRecord"))
					pbd.extendRecord = "" + productObj.get("extendRecord");
				if (productObj.has("extendColumnMateria"))
					pbd.extendColumnMateria = ""
							+ productObj.get("extendColumnMateria");
				if (productObj.has("outCode"))
					pbd.outCode = "" + productObj.get("outCode");
				if (productObj.has("weight"))
					pbd.weight = "" + productObj.get("weight");
				if (productObj.has("imgUrl"))
					pbd.imgUrl = "" + productObj.get("imgUrl");
				if (productObj.has("productBasicInfo"))
					pbd.productBasicInfo = ""
							+ productObj.get("productBasicInfo");
				// dataSource is parsed in its own method, whose catch keeps a bad data source from
				// discarding the product fields already read.
				if (productObj.has("dataSource"))
					pbd.dataSource = new ParseDataSource()
							.pareToDataSource(""
									+ productObj.get("dataSource"));
			}
		} catch (Exception e) {
			// Errors are printed and the partly filled pbd is still returned; it is never null,
			// because it is created before the try.
			e.printStackTrace();
		}
		return pbd;
	}
}
