/*
 * Stand-in for the SDK's server, on this machine only: order check, events, verification codes,
 * registration and quick (guest) registration. It keeps everything in memory.
 * Start it: java stubs/SdkServer.java [port]   (18080 by default, the port of JYSL_SERVER in
 * src/main/assets/jysl_config.properties). The tests start it themselves through start().
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class SdkServer {
    private static HttpServer server;
    private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> accounts = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    /** names of the events received, in order */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("SdkServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Marks an order paid: the next order check reports it with status 1. */
    public static void markPaid(String order) {
        paidOrders.add(order);
    }

    /** The verification code last sent to this phone, or null. */
    public static String codeFor(String phone) {
        return codes.get(phone);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        p.putAll(parse(exchange.getRequestURI().getRawQuery()));
        String body;
        switch (exchange.getRequestURI().getPath()) {
            case "/order/check":
                StringBuilder data = new StringBuilder();
                for (String order : p.getOrDefault("order_id", "").split(",")) {
                    if (order.isEmpty()) continue;
                    data.append(data.length() == 0 ? "" : ",").append("{\"order\":").append(quote(order))
                            .append(",\"status\":").append(paidOrders.contains(order) ? 1 : 0).append('}');
                }
                body = "{\"state\":1,\"data\":[" + data + "]}";
                break;
            case "/event":
                events.add(p.getOrDefault("event", ""));
                body = "{\"state\":1}";
                break;
            case "/user/code":
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.getOrDefault("phone", ""), code);
                body = "{\"state\":1,\"msg\":\"验证码已发送\"}";
                break;
            case "/user/register":
                String name = p.getOrDefault("name", "");
                if ("phone".equals(p.get("type")) && !p.getOrDefault("code", "").equals(codes.get(name))) {
                    body = "{\"state\":0,\"msg\":\"验证码错误\"}";
                } else if (name.isEmpty() || accounts.putIfAbsent(name, p.getOrDefault("password", "")) != null) {
                    body = "{\"state\":0,\"msg\":\"账号已存在\"}";
                } else {
                    codes.remove(name);
                    body = user(name, null);
                }
                break;
            case "/user/quick":
                String guest = "guest" + (100000 + random.nextInt(900000));
                String password = String.format("%08d", random.nextInt(100000000));
                accounts.put(guest, password);
                body = user(guest, password);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String user(String account, String password) {
        return "{\"state\":1,\"data\":{\"uid\":\"" + (10000 + accounts.size()) + "\",\"account\":" + quote(account)
                + (password == null ? "" : ",\"password\":" + quote(password)) + "}}";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
