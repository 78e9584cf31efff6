/*
 * Stand-in for the item server (http://h5.service.example/userItemRecord/...) and the city look-up
 * (http://city.service.example/...): one JDK HttpServer on 127.0.0.1. start() points the JVM's
 * http proxy at it, so the app's fixed URLs reach it unchanged. On the classpath of the start
 * and of the tests only.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetworkStandIn {

    /** A box is on trial unless setState says otherwise. */
    private static final int TRIAL = 3;

    private final HttpServer server;
    private final Map<Integer, JSONObject> items = new ConcurrentHashMap<>();
    private final Map<String, Integer> states = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> lastRequests = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrderId = new AtomicInteger(20001);
    private final String city;

    public NetworkStandIn(String city) throws IOException {
        this.city = city;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public NetworkStandIn start() {
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Offers an item: its free levels and its price. */
    public void addItem(int itemId, String experienceLevel, double price) throws JSONException {
        items.put(itemId, new JSONObject().put("experienceLevel", experienceLevel).put("price", price));
    }

    /** Sets what checkUserItemStatus answers for this box and item: 0 paid, 2 trial over, 3 on trial, or any other code. */
    public void setState(String box, int itemId, int state) {
        states.put(box + "/" + itemId, state);
    }

    /** The last request body received for this action (checkUserItemStatus, getOrderInfo), or null. */
    public JSONObject lastRequest(String action) {
        return lastRequests.get(action);
    }

    private JSONObject checkUserItemStatus(JSONObject request) throws JSONException {
        JSONObject item = items.get(request.getInt("itemId"));
        if (item == null) return reply(1, "unknown item", null);
        Integer state = states.get(request.getString("belongMark") + "/" + request.getInt("itemId"));
        JSONObject parameters = new JSONObject().put("experienceLevel", item.getString("experienceLevel"));
        return reply(state == null ? TRIAL : state, "ok", new JSONObject().put("parameters", parameters.toString()));
    }

    private JSONObject getOrderInfo(JSONObject request) throws JSONException {
        JSONObject item = items.get(request.getInt("itemId"));
        if (item == null) return reply(1, "unknown item", null);
        JSONObject order = new JSONObject().put("orderId", nextOrderId.getAndIncrement()).put("amount", item.getDouble("price"));
        return reply(0, "ok", order);
    }

    private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? reply : reply.put("data", data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.equals("/ip/city")) {
                answer(exchange, new JSONObject().put("city", city));
            } else if (path.equals("/userItemRecord/checkUserItemStatus")) {
                answer(exchange, checkUserItemStatus(read(exchange, action)));
            } else if (path.equals("/userItemRecord/getOrderInfo")) {
                answer(exchange, getOrderInfo(read(exchange, action)));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject read(HttpExchange exchange, String action) throws IOException, JSONException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        JSONObject request = new JSONObject(body.toString("UTF-8"));
        lastRequests.put(action, request);
        return request;
    }

    private static void answer(HttpExchange exchange, JSONObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
