/*
 * Stand-in for the QControl backend, not the real service: a small HTTP server on 127.0.0.1,
 * written from the app's callers. It answers GET /mobile/<name>?data=<B64url(JSON)> with
 * B64url(JSON), the JSON field names being those of the app's DTOs, and keeps its state in
 * memory, loaded from a JSON data file (stubs/backend.json).
 * Start: BackendStub <data file> [port, 8080]
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.fensario.qcontrol.helper.crypto.Crypto;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class BackendStub {

	/** The gastro actions and the status of the order after each. */
	private static final Map<String, String> GASTRO_STATUS = Map.of("CONFIRM", "confirmed",
			"CANCEL_CONFIRM", "open", "DELIVER", "delivered", "CANCEL", "cancelled");

	private final JsonObject data;
	private HttpServer server;

	public BackendStub(String dataFile) throws IOException {
		data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		new BackendStub(args[0]).start(port);
		System.out.println("Backend stand-in on http://127.0.0.1:" + port);
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/mobile/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * @return the first record of the list whose fields have the values of those of the other
	 *         object, or null
	 */
	public synchronized JsonObject find(String list, JsonObject like, String... fields) {
		for (JsonElement element : data.getAsJsonArray(list)) {
			JsonObject record = element.getAsJsonObject();
			boolean same = true;
			for (String field : fields) {
				same &= record.has(field) && like.has(field)
						&& record.get(field).getAsString().equals(like.get(field).getAsString());
			}
			if (same) {
				return record;
			}
		}
		return null;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/mobile/".length());
		String query = exchange.getRequestURI().getRawQuery();
		JsonObject answer;
		try {
			String json = Crypto.base64DecodeToString(URLDecoder.decode(query.substring("data=".length()),
					StandardCharsets.UTF_8), true);
			JsonObject request = JsonParser.parseString(json).getAsJsonObject();
			switch (name) {
				case "registerRetailer":
					answer = registerRetailer(request);
					break;
				case "ticketCodeControl":
					answer = codeControl(request, "tickets", "AUTHORIZE");
					break;
				case "voucherCodeControl":
					answer = codeControl(request, "vouchers", "CLOSE");
					break;
				case "gastroCodeControl":
					answer = gastroCodeControl(request);
					break;
				case "events":
					answer = events(request, "events", "CEA", "CEI");
					break;
				case "audioEvents":
					answer = events(request, "audioEvents", "AEA", "AEI");
					break;
				default:
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
			}
		} catch (RuntimeException e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		byte[] body = Crypto.base64EncodeString(answer.toString(), true).getBytes(StandardCharsets.US_ASCII);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The login: RRT is the AES text of the login data, keyed by the account's MD5 password hash. */
	private JsonObject registerRetailer(JsonObject request) {
		JsonObject answer = new JsonObject();
		answer.add("TId", request.get("TId"));
		JsonObject account = find("accounts", request, "UN");
		if (account != null) {
			try {
				String hash = account.get("PH").getAsString();
				JsonObject rrt = JsonParser.parseString(Crypto.aesDecode(hash, request.get("RRT").getAsString()))
						.getAsJsonObject();
				if (rrt.get("RL").getAsString().equals(account.get("UN").getAsString())
						&& rrt.get("PH").getAsString().equals(hash)) {
					answer.addProperty("TR", "OK");
					answer.add("retailer", account.get("retailer"));
					return answer;
				}
			} catch (RuntimeException e) {
				// an RRT that the stored hash does not open
			}
		}
		answer.addProperty("TR", "NOK");
		answer.addProperty("RD", "Invalid login data");
		return answer;
	}

	/** Tickets and vouchers: an open code of the company is closed once. */
	private JsonObject codeControl(JsonObject request, String list, String action) {
		JsonObject code = find(list, request, "CC", "CId");
		JsonObject ccr = new JsonObject();
		ccr.add("CC", request.get("CC"));
		if (!action.equals(request.get("CCA").getAsString())) {
			nok(ccr, "INVALID_ACTION");
		} else if (code == null) {
			nok(ccr, "INVALID_ID");
		} else if (code.get("status").getAsString().equals("closed")) {
			nok(ccr, "ORDER_CLOSED");
		} else {
			code.addProperty("status", "closed");
			ccr.addProperty("TR", "OK");
		}
		JsonObject answer = new JsonObject();
		answer.add("CCR", ccr);
		return answer;
	}

	/** Gastro orders: open -> confirmed -> delivered, or cancelled; a confirmed order answers a confirm with ST 5. */
	private JsonObject gastroCodeControl(JsonObject request) {
		JsonObject order = find("orders", request, "CC", "CId");
		String action = request.get("CCA").getAsString();
		JsonObject ccr = new JsonObject();
		ccr.add("CC", request.get("CC"));
		JsonObject answer = new JsonObject();
		answer.add("CCR", ccr);
		String status = order == null ? null : order.get("status").getAsString();
		if (order == null) {
			nok(ccr, "INVALID_ID");
		} else if (status.equals("delivered") || status.equals("cancelled")) {
			nok(ccr, "ORDER_CLOSED");
		} else if (!GASTRO_STATUS.containsKey(action)) {
			nok(ccr, "INVALID_ACTION");
		} else if (action.equals("CONFIRM") && status.equals("confirmed")) {
			nok(ccr, "ORDER_CONFIRMED");
			ccr.addProperty("ST", 5);
		} else {
			order.addProperty("status", GASTRO_STATUS.get(action));
			ccr.addProperty("TR", "OK");
			for (String field : new String[] { "CId", "CN", "CUR", "OT", "TI", "OI" }) {
				answer.add(field, order.get(field));
			}
		}
		return answer;
	}

	/** City and audio events: the codes that the phone (ERD.PI) scanned, and closing them (status 6). */
	private JsonObject events(JsonObject request, String list, String actionField, String infoField) {
		String action = request.get(actionField).getAsString();
		JsonObject rr = new JsonObject();
		JsonObject answer = new JsonObject();
		answer.add("RR", rr);
		answer.addProperty(actionField, action);
		JsonObject event = find(list, request, "EI");
		if (event == null) {
			nok(rr, "Unknown event");
			return answer;
		}
		String phone = request.getAsJsonObject("ERD").get("PI").getAsString();
		JsonArray codes = new JsonArray();
		JsonObject single = null;
		for (JsonElement element : event.getAsJsonArray("codes")) {
			JsonObject code = element.getAsJsonObject();
			if (code.get("PI").getAsString().equals(phone)) {
				codes.add(code);
				if (code.get("CI").getAsInt() == request.get("CI").getAsInt()) {
					single = code;
				}
			}
		}
		if (action.equals("CLOSE_ALL_CODES")) {
			for (JsonElement code : codes) {
				code.getAsJsonObject().addProperty("ST", 6);
			}
		} else if (action.equals("CLOSE_SINGLE_CODE") && single != null) {
			single.addProperty("ST", 6);
		} else if (!action.equals("SCANNED_CODES")) {
			nok(rr, "Unknown code or action");
			return answer;
		}
		rr.addProperty("TR", "OK");
		answer.add("EI", event.get("EI"));
		answer.add("CI", request.get("CI"));
		JsonObject info = new JsonObject();
		info.add("ETI", event.get("ETI"));
		info.add("ECC", event.get("ECC"));
		answer.add(infoField, info);
		answer.addProperty("PCC", codes.size());
		answer.add("PSC", codes);
		return answer;
	}

	private static void nok(JsonObject result, String description) {
		result.addProperty("TR", "NOK");
		result.addProperty("RD", description);
	}
}
