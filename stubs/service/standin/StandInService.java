/*
 * Stand-in for the app's remote JSON service (PharmacyService.svc, DoctorService.svc and
 * SystemLogService.svc), which cannot be had here. A small HTTP server that keeps its state in
 * memory, starts from seed.json beside this file, and answers in the envelope that ResponseObject
 * reads: {"ResponseCode","ResponseMessage","Status","ResponseData":[...]}, Status being the ordinal
 * of RESPONSESTATUS (1 SUCCESS, 2 FAILURE). It listens on port 80 of the address that the hosts
 * file stubs/hosts (handed to the JVM as -Djdk.net.hosts.file) gives the app's service hosts:
 * 127.0.0.1. Each operation (the path segment after ".svc/") is one Endpoint; the classes of each
 * area register theirs in start().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StandInService {

	/** One service operation. */
	public interface Endpoint {
		JSONObject handle(Call call) throws Exception;
	}

	/** What the app sent: the operation, the path segments after it, the query and the body. */
	public static class Call {
		public String operation;
		public List<String> args = new ArrayList<String>();
		public String query = "";
		public JSONObject header = new JSONObject();
		/** RequestData of the posted envelope (a JSONObject or JSONArray), or null. */
		public Object data;

		/** The signed-in user as RequestHeader.UserID sends it; -1 when nobody signed in. */
		public int userId() {
			return header.optInt("UserID", -1);
		}

		public JSONObject object() {
			return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
		}

		public String arg(int index) {
			return index < args.size() ? args.get(index) : "";
		}

		/** A query parameter, e.g. countryId of "?countryId=1", or the whole query if it has no '='. */
		public String param(String name) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name)) {
					return pair.substring(eq + 1);
				}
			}
			return query.contains("=") ? "" : query;
		}
	}

	static final int PORT = 80;
	private static final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private static HttpServer server;
	public static JSONObject seed;

	public static synchronized void register(String operation, Endpoint endpoint) {
		endpoints.put(operation, endpoint);
	}

	/** Starts the service once; a second call, or one from another class loader, finds it running. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/service/seed.json")), StandardCharsets.UTF_8));
		CommonEndpoints.register();
		MedicineEndpoints.register();
		AccountEndpoints.register();
		PharmacyEndpoints.register();
		DoctorEndpoints.register();
		PromotionEndpoints.register();
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("pharmacy-api.example"), PORT), 0);
		} catch (BindException alreadyRunning) {
			return;
		}
		server.createContext("/", StandInService::serve);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	private static void serve(HttpExchange exchange) {
		JSONObject reply;
		try {
			Call call = new Call();
			String path = exchange.getRequestURI().getRawPath();
			int svc = path.indexOf(".svc/");
			String[] parts = (svc < 0 ? path.substring(1) : path.substring(svc + 5)).split("/");
			call.operation = parts[0];
			for (String part : Arrays.asList(parts).subList(1, parts.length)) {
				call.args.add(URLDecoder.decode(part, "UTF-8"));
			}
			String query = exchange.getRequestURI().getRawQuery();
			call.query = query == null ? "" : URLDecoder.decode(query, "UTF-8");
			String body = read(exchange.getRequestBody());
			if (!body.trim().isEmpty()) {
				Object posted = new JSONTokener(body).nextValue();
				if (posted instanceof JSONObject) {
					JSONObject envelope = (JSONObject) posted;
					if (envelope.has("RequestObject")) {
						envelope = envelope.getJSONObject("RequestObject");
					}
					call.header = envelope.optJSONObject("RequestHeader") != null ? envelope.getJSONObject("RequestHeader") : new JSONObject();
					call.data = envelope.has("RequestData") ? envelope.get("RequestData") : envelope;
				} else {
					call.data = posted;
				}
			}
			Endpoint endpoint;
			synchronized (StandInService.class) {
				endpoint = endpoints.get(call.operation);
			}
			if (endpoint == null) {
				reply = fail("Unknown operation " + call.operation);
			} else {
				synchronized (StandInService.class) {
					reply = endpoint.handle(call);
				}
			}
		} catch (Exception ex) {
			reply = fail(String.valueOf(ex));
		}
		try {
			byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/json; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception ignored) {
			exchange.close();
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
	}

	/** A SUCCESS envelope whose ResponseData holds the given items in order. */
	public static JSONObject ok(Object... items) throws Exception {
		JSONArray data = new JSONArray();
		for (Object item : items) {
			data.put(item);
		}
		return envelope(1, "Success", data);
	}

	/** A FAILURE envelope with the message the app shows. */
	public static JSONObject fail(String message) {
		try {
			return envelope(2, message, new JSONArray());
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static JSONObject envelope(int status, String message, JSONArray data) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put("ResponseCode", status == 1 ? "0" : "1001");
		reply.put("ResponseMessage", message);
		reply.put("Status", status);
		reply.put("ResponseData", data);
		return reply;
	}

	/** A copy of a seed list, e.g. seed("Countries"). */
	public static JSONArray seed(String name) throws Exception {
		return new JSONArray(seed.getJSONArray(name).toString());
	}
}
