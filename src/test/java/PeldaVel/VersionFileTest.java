/*
 * Serves a version file from a local HTTP server and checks how parameter_i reads it in three
 * cases: one field missing, a complete file, and a stopped server.
 */
package PeldaVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The version file as parameter_i reads it from the update server. */
class VersionFileTest {

	/**
	 * The handler reads this on each request, so setting it before each new parameter_i changes
	 * what that constructor receives.
	 */
	static String body;

	@Test
	void aCompleteFileIsEffectiveAMissingFieldIsNotAndNoServerIsAnError() throws Exception {
		// Port 0 lets the system pick a free port, and the URL is built from the port it chose.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/v.htm", exchange -> {
			byte[] bytes = body.getBytes();
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.htm";
		String complete = "PROGRAM_NAME\tPeldaVel\nRELEASE_DATE\t2026/12/01\nVERSION_STRING\tVer.1.0.8\n"
				+ "DOWNLOAD_URL\thttps://a.example/ja\nDOWNLOAD_URL_EN\thttps://a.example/en\n";
		try {
			// Drops only the DOWNLOAD_URL_EN line, which must leave the result neither effective
			// nor an error.
			body = complete.replace("DOWNLOAD_URL_EN\thttps://a.example/en\n", "");
			parameter_i missing = new parameter_i(null, url);
			assertFalse(missing.EFFECTIVE());
			assertFalse(missing.ERROR());

			body = complete;
			parameter_i read = new parameter_i(null, url);
			assertTrue(read.EFFECTIVE());
			assertEquals("Ver.1.0.8", read.VERSION_STRING());
			assertEquals("https://a.example/en", read.DOWNLOAD_URL_EN());
		} finally {
			server.stop(0);
		}
		// Built after the server stopped, so the connection fails and the error path is taken.
		parameter_i absent = new parameter_i(null, url);
		assertTrue(absent.ERROR());
		assertFalse(absent.EFFECTIVE());
		assertTrue(absent.getErrorMesssage().startsWith("Can't open URL"));
	}
}
