/*
 * Stand-in for the game's servers (not the real service): one small HTTP server on this machine
 * that answers each path the code posts to, computed from the request. The server addresses in
 * res/values are placeholders; runs and tests set http.proxyHost/http.proxyPort to this server
 * (useAsProxy), so every plain-HTTP request reaches it and is routed by the last part of its path.
 * HTTPS requests reach the same routes: https.proxyHost/https.proxyPort name a CONNECT tunnel to an
 * HTTPS port whose certificate (made by the JDK's keytool, once a JVM) this JVM is set to trust.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class GameServer {

	/** One request as the server saw it. */
	public static class Request {
		public final String path;
		public final Map<String, String> params;
		public final byte[] body;
		/** Whether it came over HTTPS. */
		public final boolean secure;

		Request(String path, Map<String, String> params, byte[] body, boolean secure) {
			this.path = path;
			this.params = params;
			this.body = body;
			this.secure = secure;
		}

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	/** Computes the reply body of one path. */
	public interface Route {
		String answer(Request request) throws Exception;
	}

	/** Host names the HTTPS certificate is made for (the hosts the code names over HTTPS). */
	private static final String[] TLS_HOSTS = {"fb.vendor.example", "img.upload.example"};
	private static SSLContext tls;

	private final HttpServer http;
	private final HttpsServer https;
	private final ServerSocket tunnel;
	private final Map<String, Route> routes = new ConcurrentHashMap<>();
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	/** When set, every path answers HTTP 500, as a server that is down. */
	public volatile boolean failing;

	private GameServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", this::handle);
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Map<String, Long> users = KakaoRoutes.register(this);
		WebRoutes.register(this);
		OsRoutes.register(this, users);
	}

	/** Starts a server on the port (0 = any free port). */
	public static GameServer start(int port) throws IOException {
		GameServer server = new GameServer(port);
		server.http.start();
		server.https.start();
		Thread accept = new Thread(server::acceptTunnels, "https-tunnel");
		accept.setDaemon(true);
		accept.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Points this JVM's HTTP and HTTPS requests at this server. */
	public GameServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		return this;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
		try {
			tunnel.close();
		} catch (IOException ignored) {
		}
	}

	/** A key and self-signed certificate for TLS_HOSTS, trusted by the context too. */
	private static synchronized SSLContext tls() throws IOException {
		if (tls == null) {
			try {
				File store = File.createTempFile("gameserver", ".p12");
				store.delete();
				store.deleteOnExit();
				StringBuilder names = new StringBuilder();
				for (String host : TLS_HOSTS) {
					names.append(names.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
				}
				Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
						"-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
						"-dname", "CN=" + TLS_HOSTS[0], "-ext", names.toString(), "-storetype", "PKCS12",
						"-keystore", store.getPath(), "-storepass", "changeit").redirectErrorStream(true).start();
				readAll(keytool.getInputStream());
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool failed");
				}
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(store)) {
					keys.load(in, "changeit".toCharArray());
				}
				KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keyManagers.init(keys, "changeit".toCharArray());
				TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustManagers.init(keys);
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
				tls = context;
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		return tls;
	}

	/** Answers each CONNECT with a tunnel to the HTTPS port. */
	private void acceptTunnels() {
		while (!tunnel.isClosed()) {
			try {
				final Socket client = tunnel.accept();
				new Thread(() -> {
					try (Socket target = new Socket("127.0.0.1", https.getAddress().getPort()); Socket from = client) {
						InputStream in = from.getInputStream();
						for (int c, end = 0; end < 4 && (c = in.read()) >= 0;) {
							end = (c == '\r' || c == '\n') ? end + 1 : 0;
						}
						from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
						Thread back = new Thread(() -> pipe(target, from));
						back.start();
						pipe(from, target);
						back.join();
					} catch (Exception ignored) {
					}
				}).start();
			} catch (IOException ignored) {
			}
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException ignored) {
		}
	}

	/** Answers requests whose path ends with pathEnd (e.g. "kakaoShop_credit.shtml"). */
	public void route(String pathEnd, Route route) {
		routes.put(pathEnd, route);
	}

	/** The requests seen so far, oldest first. */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	/** The latest request to a path ending with pathEnd, or null. */
	public Request last(String pathEnd) {
		List<Request> seen = requests();
		for (int i = seen.size() - 1; i >= 0; i--) {
			if (seen.get(i).path.endsWith(pathEnd)) {
				return seen.get(i);
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, String> params = new LinkedHashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		Request request = new Request(path, params, body, exchange instanceof HttpsExchange);
		requests.add(request);
		int status = 200;
		String reply;
		Route route = routes.get(path.substring(path.lastIndexOf('/') + 1));
		if (route == null) {
			route = routes.get(path);
		}
		if (failing) {
			status = 500;
			reply = "";
		} else if (route == null) {
			status = 404;
			reply = "";
		} else {
			try {
				reply = route.answer(request);
			} catch (Exception e) {
				status = 500;
				reply = String.valueOf(e);
			}
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Runs the server alone: java server.GameServer [port] */
	public static void main(String[] args) throws IOException {
		GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("game server stand-in on 127.0.0.1:" + server.port() + ", HTTPS tunnel on port " + server.tunnel.getLocalPort());
	}
}
