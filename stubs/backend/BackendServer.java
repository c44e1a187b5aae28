// Stand-in for the app's backend server, which can't be had here: a small working replacement on
// this machine, that strings.xml's url_save_user and url_user_day point at. It keeps its users in
// memory while it runs. Start it on its own with: java -cp target/classes backend.BackendServer [port]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
	public static final int PORT = 8765;

	/** IMEI to { uname, bdate, ccode } */
	private Map<String, String[]> users = new ConcurrentHashMap<String, String[]>();
	/** IMEI to the number of visits it reported */
	private Map<String, Integer> visits = new ConcurrentHashMap<String, Integer>();
	private HttpServer server;

	public BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/save_user", exchange -> answer(exchange, saveUser(params(exchange))));
		server.createContext("/user_day", exchange -> answer(exchange, userDay(params(exchange))));
	}

	public static void main(String[] args) throws IOException {
		new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT).start();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Keeps the user sent by UserInfo. A missing name or birth date is refused.
	 */
	String saveUser(Map<String, String> form) {
		String uname = form.getOrDefault("uname", "");
		String bdate = form.getOrDefault("bdate", "");
		if (!"uupdate".equals(form.get("code")) || uname.isEmpty() || bdate.isEmpty()) {
			return "<response><status>invalid</status></response>";
		}
		users.put(form.getOrDefault("IMEI", ""), new String[] { uname, bdate, form.getOrDefault("ccode", "") });
		return "<response><status>save</status></response>";
	}

	/**
	 * Records the visit and answers with the visitor's name and the names of the kept users whose
	 * birthday is today.
	 */
	String userDay(Map<String, String> form) {
		String imei = form.getOrDefault("IMEI", "");
		visits.merge(imei, 1, Integer::sum);
		String[] user = users.get(imei);
		LocalDate today = LocalDate.now();
		StringBuilder list = new StringBuilder();
		for (String[] u : users.values()) {
			String[] date = u[1].split("-");
			if (date.length == 3 && Integer.parseInt(date[1]) == today.getMonthValue()
					&& Integer.parseInt(date[2]) == today.getDayOfMonth()) {
				list.append(list.length() == 0 ? "" : ",").append(u[0]);
			}
		}
		return "<user_day><uday><uname>" + (user == null ? "" : user[0]) + "</uname></uday>"
				+ "<bdays><list>" + list + "</list></bdays></user_day>";
	}

	/**
	 * The query string's fields and, for a POST, the form body's, decoded in the charset that the
	 * request's Content-Type declares (UTF-8 when it declares none).
	 */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Charset charset = StandardCharsets.UTF_8;
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		for (String part : (type == null ? "" : type).split(";")) {
			if (part.trim().toLowerCase().startsWith("charset=")) {
				charset = Charset.forName(part.trim().substring("charset=".length()));
			}
		}
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), charset);
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), charset),
						URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		}
		return params;
	}

	private static void answer(HttpExchange exchange, String xml) throws IOException {
		byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
