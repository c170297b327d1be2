/*
 * Part of the server stand-in (see StubServer): the product list with its search on the name, and
 * the brand stories, a page at a time, over data/products.json. Their images are files under
 * files/myMongo3/upload/product.
 */
package stubserver;

import com.dz.basic.common.Global;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ProductApi {
	/** Items on one page of either list. */
	static final int PAGE = 5;

	static void register(StubServer s) {
		s.route(Global.GET_PRODUCT, r -> {
			JsonObject q = r.jsonObject();
			String name = q.get("productName").getAsString();
			JsonArray found = new JsonArray();
			for (JsonElement e : data(s).getAsJsonArray("products")) {
				if (e.getAsJsonObject().get("name").getAsString().contains(name)) {
					found.add(e);
				}
			}
			return StubServer.ok(page(found, q.get("pageNo").getAsInt()));
		});
		s.route(Global.LOCAL_SERVER + "apiEnterpriseSetting_findAllBrandStory.do", r -> StubServer.ok(page(
				data(s).getAsJsonArray("brandStories"),
				JsonParser.parseString(r.form("json")).getAsJsonObject().get("pageNo").getAsInt())));
	}

	static JsonObject data(StubServer s) {
		return s.data("products").getAsJsonObject();
	}

	/** Page pageNo (from 1) of the items; empty past the end. */
	static JsonArray page(JsonArray items, int pageNo) {
		JsonArray a = new JsonArray();
		for (int i = (pageNo - 1) * PAGE; i < Math.min(items.size(), pageNo * PAGE); i++) {
			a.add(items.get(i));
		}
		return a;
	}
}
