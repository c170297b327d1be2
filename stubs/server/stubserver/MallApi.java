/*
 * Part of the server stand-in (see StubServer): the gift mall and users' points, over
 * data/mall.json (gifts, exchange records) and the users of data/accounts.json. Gift images are
 * static files under files/myMongo3/upload/gift.
 */
package stubserver;

import com.dz.basic.common.Global;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class MallApi {
	/** Points each ADD_INTEGRATION type earns (index = type; 1, registering, is AccountApi's). */
	static final int[] POINTS = { 0, 10, 20, 10, 10, 10, 10, 10, 10, 5, 1, 1, 1, 1, 1, 1 };
	/** Types 3..8: the request key holding the code, and the user's first-time field it sets. */
	static final String[] FIRST_KEYS = { "firstGetBar", "firstGetQRcode", "firstGetRFID", "firstGetShareBar",
			"firstGetShareQRcode", "firstGetShareRFID" };
	static final String[] FIRST_FIELDS = { "firstGetBar", "firstGetQRcode", "firstGetRFID", "firstShareBar",
			"firstShareQRcode", "firstShareRFID" };

	static void register(StubServer s) {
		s.route(Global.GET_GIFT, r -> gifts(s, r.jsonObject().get("pageNo").getAsInt()));
		s.route(Global.DO_EXCHANGE, r -> exchange(s, r.jsonObject()));
		s.route(Global.DO_GET_EXCHANGERECORDS, r -> records(s, r.form("userId")));
		s.route(Global.DO_CONFIRM, r -> confirm(s, StubServer.parseQuery(r.json()).get("gioId")));
		s.route(Global.ADD_INTEGRATION, r -> addIntegration(s, r.jsonObject()));
	}

	static JsonObject mall(StubServer s) {
		return s.data("mall").getAsJsonObject();
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	static int num(JsonObject o, String field) {
		return Integer.parseInt(o.get(field).getAsString());
	}

	/** One page of gifts, pageSize a page, from page 1. */
	static Object gifts(StubServer s, int pageNo) {
		JsonArray all = mall(s).getAsJsonArray("gifts");
		int size = mall(s).get("pageSize").getAsInt();
		JsonArray page = new JsonArray();
		for (int i = (pageNo - 1) * size; i >= 0 && i < all.size() && i < pageNo * size; i++) {
			page.add(all.get(i));
		}
		return StubServer.ok(page);
	}

	static JsonObject gift(StubServer s, String id) {
		for (JsonElement e : mall(s).getAsJsonArray("gifts")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Exchanges the gifts that exist and have the stock, if the user has the points for all of
	 * them: lowers the stock and the points, records one exchange a gift, and answers a line a gift.
	 */
	static Object exchange(StubServer s, JsonObject req) throws Exception {
		JsonObject u = AccountApi.findUser(s, "id", req.get("userId").getAsString());
		if (u == null) {
			return StubServer.fail("003", "用户不存在");
		}
		JsonArray wanted = new JsonArray();
		int total = 0;
		for (JsonElement e : req.getAsJsonArray("gifts")) {
			JsonObject g = gift(s, e.getAsJsonObject().get("giftId").getAsString());
			int n = e.getAsJsonObject().get("num").getAsInt();
			if (g != null && n > 0 && n <= num(g, "currentNum")) {
				wanted.add(e);
				total += n * num(g, "integration");
			}
		}
		if (total > num(u, "currentPoint")) {
			return StubServer.fail("005", "积分不足");
		}
		JsonArray lines = new JsonArray();
		JsonArray records = mall(s).getAsJsonArray("records");
		for (JsonElement e : wanted) {
			JsonObject g = gift(s, e.getAsJsonObject().get("giftId").getAsString());
			int n = e.getAsJsonObject().get("num").getAsInt();
			g.addProperty("currentNum", String.valueOf(num(g, "currentNum") - n));
			JsonObject rec = new JsonObject();
			rec.addProperty("id", String.valueOf(records.size() + 1));
			rec.addProperty("userId", u.get("id").getAsString());
			rec.addProperty("giftName", g.get("giftName").getAsString());
			rec.addProperty("changeNum", String.valueOf(n));
			rec.addProperty("integration", String.valueOf(n * num(g, "integration")));
			rec.addProperty("convertTime", now());
			for (String f : new String[] { "deliverTime", "receiveTime", "carrier", "haulier" }) {
				rec.addProperty(f, "");
			}
			rec.addProperty("deliverStatus", "0");
			rec.addProperty("receiveStatus", "0");
			rec.addProperty("consignee", URLDecoder.decode(req.get("consignee").getAsString(), "UTF-8"));
			rec.addProperty("consigneeAddress", URLDecoder.decode(req.get("address").getAsString(), "UTF-8"));
			rec.addProperty("consigneePhone", req.get("phoneNum").getAsString());
			records.add(rec);
			lines.add(g.get("giftName").getAsString() + "x" + n + " 兑换成功，" + rec.get("integration").getAsString() + "积分");
		}
		u.addProperty("currentPoint", String.valueOf(num(u, "currentPoint") - total));
		JsonObject d = new JsonObject();
		d.add("gifts", lines);
		d.add("user", AccountApi.userJson(u));
		return StubServer.ok(d);
	}

	/** The user's exchange records. */
	static Object records(StubServer s, String userId) {
		JsonArray mine = new JsonArray();
		for (JsonElement e : mall(s).getAsJsonArray("records")) {
			if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
				mine.add(e);
			}
		}
		return StubServer.ok(mine);
	}

	/** Marks a delivered exchange received. */
	static Object confirm(StubServer s, String gioId) {
		for (JsonElement e : mall(s).getAsJsonArray("records")) {
			JsonObject rec = e.getAsJsonObject();
			if (rec.get("id").getAsString().equals(gioId)) {
				if (!"1".equals(rec.get("deliverStatus").getAsString())) {
					return StubServer.fail("006", "礼品尚未发货");
				}
				rec.addProperty("receiveStatus", "1");
				rec.addProperty("receiveTime", now());
				return StubServer.ok(null);
			}
		}
		return StubServer.fail("003", "兑换记录不存在");
	}

	/**
	 * Adds the type's points: type 2 once, for another user's invite code; types 3..8 once, setting
	 * the first-time field to the code sent; the others each time.
	 */
	static Object addIntegration(StubServer s, JsonObject req) {
		JsonObject u = AccountApi.findUser(s, "id", req.get("id").getAsString());
		int type = req.get("type").getAsInt();
		if (u == null) {
			return StubServer.fail("004", "用户不存在");
		}
		if (type < 2 || type >= POINTS.length) {
			return StubServer.fail("005", "积分类型错误");
		}
		if (type == 2) {
			String code = req.get("inviteId").getAsString();
			JsonObject inviter = AccountApi.findUser(s, "inviteId", code);
			if (u.has("invitedId") && u.get("invitedId").getAsString().length() > 0) {
				return StubServer.fail("006", "您已经填写过邀请码");
			}
			if (inviter == null || inviter == u) {
				return StubServer.fail("006", inviter == null ? "邀请码不存在" : "不能填写自己的邀请码");
			}
			u.addProperty("invitedId", code);
		} else if (type <= 8) {
			String field = FIRST_FIELDS[type - 3];
			if (u.has(field) && u.get(field).getAsString().length() > 0) {
				return StubServer.fail("006", "已经获得过该积分");
			}
			u.addProperty(field, req.get(FIRST_KEYS[type - 3]).getAsString());
			u.addProperty(field + "Time", now());
		}
		int p = POINTS[type];
		u.addProperty("currentPoint", String.valueOf(num(u, "currentPoint") + p));
		u.addProperty("allPoint", String.valueOf(num(u, "allPoint") + p));
		JsonArray history = JsonParser.parseString(u.get("cumulatePoints").getAsString()).getAsJsonArray();
		JsonObject item = new JsonObject();
		item.addProperty("cumulateTime", now());
		item.addProperty("cumulateType", String.valueOf(type));
		item.addProperty("point", String.valueOf(p));
		history.add(item);
		u.addProperty("cumulatePoints", history.toString());
		return StubServer.ok(AccountApi.userJson(u));
	}
}
