/*
 * Part of the server stand-in (see StubServer): users, login and the texts of the account screens,
 * over data/accounts.json.
 */
package stubserver;

import com.dz.basic.common.Global;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class AccountApi {
	/** Every field of the app's AppUser, sent as a string. */
	static final String[] USER_FIELDS = { "id", "loginId", "pwd", "nickName", "userType", "createTime",
			"allPoint", "currentPoint", "status", "delete", "lastLogin", "invitedId", "inviteId", "updateTime",
			"email", "mobilPhone", "pwdQestion", "pwdAnswer", "firstGetBar", "firstGetBarTime", "firstGetQRcode",
			"firstGetQRcodeTime", "firstGetRFID", "firstGetRFIDTime", "firstShareBar", "firstShareBarTime",
			"firstShareQRcode", "firstShareQRcodeTime", "firstShareRFID", "firstShareRFIDTime", "photoUrl",
			"shippingAddress", "cumulatePoints", "payPoints" };

	static void register(StubServer s) {
		s.route(Global.DO_LOGIN, r -> login(s, r.jsonObject()));
		s.route(Global.DO_GET_ABOUT, r -> {
			Map<String, String> q = StubServer.parseQuery(r.json());
			return StubServer.envelope("001", "成功",
					accounts(s).get("1".equals(q.get("type")) ? "about" : "agreement"));
		});
	}

	static JsonObject accounts(StubServer s) {
		return s.data("accounts").getAsJsonObject();
	}

	static JsonArray users(StubServer s) {
		return accounts(s).getAsJsonArray("users");
	}

	/** The user whose field has that value, or null. */
	static JsonObject findUser(StubServer s, String field, String value) {
		for (JsonElement e : users(s)) {
			JsonObject u = e.getAsJsonObject();
			if (u.has(field) && u.get(field).getAsString().equals(value)) {
				return u;
			}
		}
		return null;
	}

	/** A copy of the user with every AppUser field present as a string. */
	static JsonObject userJson(JsonObject u) {
		JsonObject o = new JsonObject();
		for (String f : USER_FIELDS) {
			o.addProperty(f, u.has(f) ? u.get(f).getAsString() : "");
		}
		return o;
	}

	/** A new user with the next id: a guest ("0") unless the caller says otherwise. */
	static JsonObject newUser(StubServer s, String nickName) {
		JsonArray users = users(s);
		int id = 10001 + users.size();
		JsonObject u = new JsonObject();
		u.addProperty("id", String.valueOf(id));
		u.addProperty("loginId", String.valueOf(id));
		u.addProperty("nickName", nickName + id);
		u.addProperty("userType", "0");
		u.addProperty("status", "1");
		u.addProperty("currentPoint", "0");
		u.addProperty("allPoint", "0");
		u.addProperty("inviteId", String.valueOf(id));
		u.addProperty("cumulatePoints", "[]");
		users.add(u);
		return u;
	}

	static Object login(StubServer s, JsonObject req) {
		String id = req.get("id").getAsString();
		int type = req.get("type").getAsInt();
		JsonObject u;
		if (type == 3) {
			String device = req.get("deviceId").getAsString();
			u = null;
			for (JsonElement e : users(s)) {
				JsonObject o = e.getAsJsonObject();
				if ("0".equals(o.get("userType").getAsString()) && o.has("deviceId")
						&& o.get("deviceId").getAsString().equals(device)) {
					u = o;
				}
			}
			if (u == null) {
				u = newUser(s, "游客");
				u.addProperty("deviceId", device);
			}
		} else if (type == 1) {
			u = findUser(s, "id", id);
			if (u == null) {
				return StubServer.fail("004", "用户不存在");
			}
		} else if (type == 2) {
			u = findUser(s, "mobilPhone", id);
			if (u == null) {
				return StubServer.fail("003", "该手机号未注册");
			}
			if (!u.get("pwd").getAsString().equalsIgnoreCase(req.get("pwd").getAsString())) {
				return StubServer.fail("003", "密码错误");
			}
		} else {
			return StubServer.fail("005", "登录类型错误");
		}
		return StubServer.ok(userJson(u));
	}
}
