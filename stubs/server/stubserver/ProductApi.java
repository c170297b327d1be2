/*
 * Part of the server stand-in (see StubServer).
 */
package stubserver;

public class ProductApi {
	static void register(StubServer s) {
	}
}
