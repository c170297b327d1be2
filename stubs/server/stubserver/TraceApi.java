/*
 * Part of the server stand-in (see StubServer).
 */
package stubserver;

public class TraceApi {
	static void register(StubServer s) {
	}
}
