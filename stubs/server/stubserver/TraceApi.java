/*
 * Part of the server stand-in (see StubServer): look-ups by trace code, box code and barcode, and
 * the adverts bound to products, over data/trace.json. Each trace-code query is recorded.
 */
package stubserver;

import com.dz.basic.common.Global;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TraceApi {
	/** The product keys the app's parsers read, sent as "" when the data has none. */
	static final String[] PRODUCT_FIELDS = { "id", "name", "traceId", "outCode", "innerCode", "boxId", "batchId",
			"model", "spec", "weight", "retailPrice", "batch", "date", "expiration", "uploadTime", "manufacture",
			"factoryAddr", "phone", "email", "inspector", "quality", "license", "standardNumber", "barCode",
			"serialNumber", "materialInfo", "asidForInfo", "productBasicInfo", "comments", "status", "imgUrl",
			"extendColumnMateria", "extendRecord" };
	/** The keys of a trace-code result beside the product, sent as "" when the data has none. */
	static final String[] RESULT_FIELDS = { "enVideoUrl", "liveTurl", "enTaobaoUrl", "enMicroUrl", "enMicroMallUrl",
			"weixinImg", "commonForExtendQRCode" };

	static void register(StubServer s) {
		s.route(Global.DO_QUERY_TRACECODE, r -> queryTraceCode(s, JsonParser.parseString(r.rawJson()).getAsJsonObject()));
	}

	static JsonObject trace(StubServer s) {
		return s.data("trace").getAsJsonObject();
	}

	/** The entry of that list whose field has that value, or null. */
	static JsonObject find(JsonArray list, String field, String value) {
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** The stored product entry whose product has that outer code, or null. */
	static JsonObject findProduct(StubServer s, String outCode) {
		for (JsonElement e : trace(s).getAsJsonArray("products")) {
			if (e.getAsJsonObject().getAsJsonObject("product").get("outCode").getAsString().equals(outCode)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A copy of the stored product with every key the parsers read present. */
	static JsonObject productJson(JsonObject p) {
		JsonObject o = p.deepCopy();
		for (String f : PRODUCT_FIELDS) {
			if (!o.has(f)) {
				o.addProperty(f, "");
			}
		}
		return o;
	}

	/** The shipments of the box that holds the product, or an empty list. */
	static JsonArray shipments(StubServer s, String outCode) {
		for (JsonElement e : trace(s).getAsJsonArray("boxes")) {
			JsonObject box = e.getAsJsonObject();
			for (JsonElement item : box.getAsJsonArray("items")) {
				if (item.getAsString().equals(outCode)) {
					return box.getAsJsonArray("inOuts").deepCopy();
				}
			}
		}
		return new JsonArray();
	}

	static Object queryTraceCode(StubServer s, JsonObject req) {
		String code = req.get("outCode").getAsString();
		JsonObject entry = findProduct(s, code);
		if (entry == null) {
			return StubServer.fail("002", "不存在的溯源码");
		}
		// The query is recorded first, newest first, so the reply lists it too. Without an address
		// the coordinates stand for it, unless the phone had no fix ("0").
		String addr = req.get("address").getAsString();
		String lat = req.get("latitude").getAsString();
		String lng = req.get("longitude").getAsString();
		if (addr.isEmpty() && !"0".equals(lat)) {
			addr = lat + "," + lng;
		}
		JsonObject record = new JsonObject();
		record.addProperty("queryTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		record.addProperty("queryAddr", addr);
		record.addProperty("inputType", req.get("inputType").getAsString());
		record.addProperty("inputSource", "");
		JsonArray records = entry.getAsJsonArray("records");
		JsonArray newest = StubServer.array(record);
		newest.addAll(records);
		entry.add("records", newest);

		JsonObject d = new JsonObject();
		d.add("product", productJson(entry.getAsJsonObject("product")));
		for (String f : RESULT_FIELDS) {
			d.addProperty(f, entry.has(f) ? entry.get(f).getAsString() : "");
		}
		d.add("records", newest.deepCopy());
		d.add("pios", shipments(s, code));
		d.add("journalses", entry.has("journalses") ? entry.get("journalses").deepCopy() : new JsonArray());
		return StubServer.ok(d);
	}
}
