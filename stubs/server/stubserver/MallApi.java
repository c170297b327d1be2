/*
 * Part of the server stand-in (see StubServer).
 */
package stubserver;

public class MallApi {
	static void register(StubServer s) {
	}
}
