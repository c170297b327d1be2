/*
 * Part of the server stand-in (see StubServer): users, login, QQ sign-in, SMS codes, binding a phone,
 * passwords, profiles and avatars, feedback, the texts of the account screens and the current app
 * version, over data/accounts.json.
 */
package stubserver;

import com.dz.basic.common.Global;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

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
		s.route(Global.DO_QQ_REG, r -> qqLogin(s, r.jsonObject()));
		s.route(Global.DO_SEND_SMS, r -> sendSms(s, r.jsonObject()));
		s.route(Global.DO_REG_BIND, r -> bind(s, r.jsonObject()));
		s.route(Global.DO_MODIFY_PWD, r -> {
			JsonObject u = findUser(s, "mobilPhone", r.jsonObject().get("phoneNum").getAsString());
			if (u == null) {
				return StubServer.fail("003", "该手机号未注册");
			}
			u.addProperty("pwd", md5(r.jsonObject().get("newPwd").getAsString()));
			return StubServer.ok(userJson(u));
		});
		s.route(Global.DO_MODIFY_INFO, r -> {
			JsonObject req = r.jsonObject();
			JsonObject u = findUser(s, "id", req.get("userId").getAsString());
			if (u == null) {
				return StubServer.fail("004", "用户不存在");
			}
			u.addProperty("nickName", asSent(req, "nickName"));
			u.addProperty("shippingAddress", asSent(req, "address"));
			u.addProperty("email", asSent(req, "email"));
			return StubServer.ok(userJson(u));
		});
		s.route(Global.DO_UPLOAD_IMG, r -> upload(s, r));
		s.route(Global.DO_OPINION, r -> {
			JsonObject req = r.jsonObject();
			req.addProperty("content", decode(req, "content"));
			opinions(s).add(req);
			return StubServer.envelope("001", "提交成功", null);
		});
		s.route(Global.GET_VERSION, r -> {
			JsonObject v = accounts(s).getAsJsonObject("version").deepCopy();
			v.addProperty("error", "0");
			v.addProperty("info", "");
			return v;
		});
	}

	/** The SMS code last issued to that phone. */
	public static String smsCode(StubServer s, String phone) {
		return accounts(s).getAsJsonObject("smsCodes").get(phone).getAsString();
	}

	/** The feedback received, each as its request {type, content, userId}. */
	public static JsonArray opinions(StubServer s) {
		return accounts(s).getAsJsonArray("opinions");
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

	static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** A field the app URL-encodes once more, decoded. */
	static String decode(JsonObject req, String field) throws Exception {
		return URLDecoder.decode(req.get(field).getAsString(), "UTF-8");
	}

	/** A DO_MODIFY_INFO value: PersonalDetail URL-encodes it only for a server address with "com" or "251". */
	static String asSent(JsonObject req, String field) throws Exception {
		return Global.LOCAL_IP.contains("com") || Global.LOCAL_IP.contains("251") ? decode(req, field)
				: req.get(field).getAsString();
	}

	/** Type 1 (register or bind) wants a new phone, type 2 (reset) a registered one. */
	static Object sendSms(StubServer s, JsonObject req) {
		String phone = req.get("phoneNum").getAsString();
		boolean registered = findUser(s, "mobilPhone", phone) != null;
		if (req.get("type").getAsInt() == 2 && !registered) {
			return StubServer.fail("007", "该手机号没有注册");
		}
		if (req.get("type").getAsInt() == 1 && registered) {
			return StubServer.fail("008", "该手机号已注册");
		}
		String code = String.valueOf(100000 + new Random().nextInt(900000));
		accounts(s).getAsJsonObject("smsCodes").addProperty(phone, code);
		return StubServer.envelope("1", "发送成功", new JsonPrimitive(code));
	}

	/** Binds the phone and password to the user, who becomes registered. */
	static Object bind(StubServer s, JsonObject req) throws Exception {
		JsonObject u = findUser(s, "id", req.get("id").getAsString());
		if (u == null) {
			return StubServer.fail("004", "用户不存在");
		}
		String phone = req.get("phoneNum").getAsString();
		if (findUser(s, "mobilPhone", phone) != null) {
			return StubServer.fail("008", "该手机号已注册");
		}
		u.addProperty("mobilPhone", phone);
		u.addProperty("loginId", phone);
		u.addProperty("pwd", md5(req.get("pwd").getAsString()));
		u.addProperty("userType", "1");
		return StubServer.ok(userJson(u));
	}

	/** The user of that QQ number; a new one is the current guest made a registered QQ user. */
	static Object qqLogin(StubServer s, JsonObject req) throws Exception {
		String qq = req.get("qqNum").getAsString();
		JsonObject u = findUser(s, "qqNum", qq);
		if (u == null) {
			u = findUser(s, "id", req.get("userId").getAsString());
			if (u == null || !"0".equals(u.get("userType").getAsString())) {
				u = newUser(s, "");
			}
			u.addProperty("qqNum", qq);
			u.addProperty("nickName", decode(req, "nickName"));
			u.addProperty("photoUrl", req.get("imgUrl").getAsString());
			u.addProperty("userType", "1");
		}
		return StubServer.ok(userJson(u));
	}

	/**
	 * UploadFile's multipart body: the userId part and the part with a filename (the image). The
	 * image is kept and served under LOCAL_SERVER; the reply is one line.
	 */
	static Object upload(StubServer s, StubServer.Req r) {
		String boundary = "--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9);
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		String userId = null;
		byte[] img = null;
		for (String part : body.split(Pattern.quote(boundary))) {
			int i = part.indexOf("\r\n\r\n");
			if (i < 0 || !part.endsWith("\r\n")) {
				continue;
			}
			String head = part.substring(0, i);
			String value = part.substring(i + 4, part.length() - 2);
			if (head.contains("filename=")) {
				img = value.getBytes(StandardCharsets.ISO_8859_1);
			} else if (head.contains("name=\"userId\"")) {
				userId = value;
			}
		}
		JsonObject u = userId == null ? null : findUser(s, "id", userId);
		if (u == null || img == null) {
			return StubServer.fail("004", "用户不存在");
		}
		String path = "upload/head/" + userId + "_" + System.currentTimeMillis() + ".png";
		s.files.put(Global.LOCAL_SERVER + path, img);
		u.addProperty("photoUrl", path);
		return StubServer.ok(userJson(u));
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
