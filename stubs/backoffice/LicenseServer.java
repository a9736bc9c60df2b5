/*
 * Stand-in for the licence server (config.xml license_url, Constant.LICENSE_URL): a stand-in that
 * always refuses. The licence server is not rebuilt; this one answers every SOAP method it gets
 * (CheckLicense, RegisterPlayStoreUser, AuthenticatePlayStoreUser, GetAndriodFeaturesList, any
 * other) with "0" followed by the reason, the form its callers read as a refusal:
 * VerifyLicense.chkLicenseWhenUpload shows the reason and takes the web service address away,
 * VerifyLicense.registerPlayStoreUser returns false, Download.AuthenticatePlayStoreUser hands the
 * reply on as not logged in, Download.GetAndroidFeatures saves nothing.
 * Listens on 127.0.0.1:<port>, every path; port from the argument, else system property
 * zoom.license.port, else 8643.
 */
package backoffice;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

public class LicenseServer {

	public static final int DEFAULT_PORT = 8643;

	static final String REFUSAL = "0No licence is available for this device: the licence server refused the request.";

	private HttpServer http;
	private ExecutorService executor;

	/** Starts the refusing licence server on 127.0.0.1:port (0 = any free port). */
	public static LicenseServer start(int port) throws IOException {
		LicenseServer server = new LicenseServer();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.http.createContext("/", new SoapEndpoint() {
			@Override
			protected String answer(String method, Map<String, String> params) {
				System.out.println("Licence server stand-in refused " + method);
				return REFUSAL;
			}
		});
		server.executor = Executors.newFixedThreadPool(2);
		server.http.setExecutor(server.executor);
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The address the app's license_url setting should hold. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		if (executor != null)
			executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0])
				: Integer.getInteger("zoom.license.port", DEFAULT_PORT);
		final LicenseServer server = start(port);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.stop();
			}
		});
		System.out.println("Licence server stand-in (always refuses): " + server.getUrl());
	}
}
