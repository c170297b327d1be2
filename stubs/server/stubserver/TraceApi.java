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
		s.route(Global.DO_QUERY_BOXCODE, r -> queryBoxCode(s, StubServer.parseQuery(r.json()).get("boxCode")));
		// The old trace service: single-quoted JSON, which Gson's lenient parser reads.
		s.route(Global.TRACE_TRACE, r -> queryBarcode(s, JsonParser.parseString(r.rawJson()).getAsJsonObject()
				.getAsJsonObject("data").get("requestContent").getAsString()));
		s.route(Global.DO_GET_BINDADVERT, r -> boundAdverts(s, StubServer.parseQuery(r.json()).get("productName")));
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

	static Object queryBoxCode(StubServer s, String boxCode) {
		JsonObject box = find(trace(s).getAsJsonArray("boxes"), "boxCode", boxCode);
		if (box == null) {
			return StubServer.fail("002", "无此箱码信息");
		}
		JsonObject d = StubServer.ok(null);
		d.add("product", productJson(findProduct(s, box.getAsJsonArray("items").get(0).getAsString())
				.getAsJsonObject("product")));
		d.add("inOuts", box.getAsJsonArray("inOuts").deepCopy());
		return StubServer.ok(d);
	}

	/** The old service's answer: {"data":{"type","data"}}, type "0" with the goods or "6" with a message. */
	static Object queryBarcode(StubServer s, String code) {
		JsonObject goods = find(trace(s).getAsJsonArray("barcodes"), "code", code);
		JsonObject d = new JsonObject();
		if (goods == null) {
			d.addProperty("type", "6");
			d.addProperty("data", "未查询到该条码的商品信息");
		} else {
			goods = goods.deepCopy();
			// Image paths are served here, so they become this server's addresses.
			if (goods.get("img").getAsString().startsWith("/")) {
				goods.addProperty("img", Global.TRACE_IP + goods.get("img").getAsString());
			}
			d.addProperty("type", "0");
			d.add("data", goods);
		}
		JsonObject o = new JsonObject();
		o.add("data", d);
		return o;
	}

	static Object boundAdverts(StubServer s, String productName) {
		JsonArray a = new JsonArray();
		for (JsonElement e : trace(s).getAsJsonArray("adverts")) {
			JsonObject ad = e.getAsJsonObject();
			if (ad.get("productName").getAsString().equals(productName)) {
				JsonObject o = new JsonObject();
				o.add("id", ad.get("id"));
				o.add("imgUrl", ad.get("imgUrl"));
				o.add("linkUrl", ad.get("linkUrl"));
				a.add(o);
			}
		}
		return StubServer.ok(a);
	}
}
