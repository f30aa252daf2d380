// Stand-in for the maker's update server, which the version check (parameter_i, IPARAM_URL) reads.
// A small HTTPS server on 127.0.0.1:443 that serves, at the path of IPARAM_URL, the version file
// named as its argument (default stubs/version.txt), read anew on every request. At first start it
// makes a self-signed certificate for the update host with keytool, in stubs/work/, with the
// truststore that the program is pointed at. Run from the project folder: java stubs/UpdateServer.java
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {
	static final String HOST = "www.update-check.example";
	static final String PATH = "/ipod/book/PeldaVel_version.htm";
	static final char[] PASSWORD = "changeit".toCharArray();

	public static void main(String[] args) throws Exception {
		Path versionFile = Path.of(args.length > 0 ? args[0] : "stubs/version.txt");
		File work = new File("stubs/work");
		File keystore = new File(work, "server.p12");
		if (!keystore.exists()) makeCertificate(work, keystore);

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore)) {
			ks.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext(PATH, exchange -> {
			byte[] body = Files.readAllBytes(versionFile);
			exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			System.out.println("served " + versionFile + " to " + exchange.getRemoteAddress());
		});
		server.start();
		System.out.println("https://" + HOST + PATH + " on 127.0.0.1:443, serving " + versionFile);
	}

	static void makeCertificate(File work, File keystore) throws Exception {
		work.mkdirs();
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		String pass = new String(PASSWORD);
		File cert = new File(work, "server.cer");
		run(keytool, "-genkeypair", "-alias", "update", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
				"-keystore", keystore.getPath(), "-storepass", pass, "-keypass", pass);
		run(keytool, "-exportcert", "-alias", "update", "-keystore", keystore.getPath(), "-storepass", pass,
				"-file", cert.getPath());
		run(keytool, "-importcert", "-noprompt", "-alias", "update", "-file", cert.getPath(), "-storetype", "PKCS12",
				"-keystore", new File(work, "truststore.p12").getPath(), "-storepass", pass);
	}

	static void run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).inheritIO().start();
		if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", command));
	}
}
