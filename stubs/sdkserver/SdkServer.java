package sdkserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's server, which can't be had here: answers the SDK's endpoints on 127.0.0.1
 * from stubs/server-data.json. Orders take off a usable coupon and, as a billing stand-in, always
 * answer unpaid. Role data and stats are kept in received and printed.
 */
public class SdkServer {
    public final JsonObject data;
    private final HttpServer server;
    public final List<String> received = new CopyOnWriteArrayList<>();

    public SdkServer(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String[] reply = answer(exchange.getRequestURI().getPath(),
                    form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            byte[] bytes = reply[1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String[] answer(String path, Map<String, String> params) {
        JsonObject user = user("uid", params.get("uid"));
        switch (path) {
            case "/sdk/user/login":
                user = user("account", params.get("account"));
                if (user == null || !user.get("password").getAsString().equals(params.get("password"))) {
                    return new String[]{"401", "账号或密码错误"};
                }
                JsonObject reply = user.deepCopy();
                reply.remove("password");
                for (JsonElement sub : reply.getAsJsonArray("subAccounts")) {
                    sub.getAsJsonObject().addProperty("token", UUID.randomUUID().toString());
                }
                return ok(reply);
            case "/sdk/game/bulletin":
                return ok(data.get("bulletin"));
            case "/sdk/user/sdkmenu":
                JsonObject menu = new JsonObject();
                menu.add("menu", data.get("menu"));
                return ok(menu);
            case "/sdk/user3rd/requestgamenewsurl":
                return ok(data.get("news"));
            case "/sdk/game/getFastMode":
                return ok(data.get("speed"));
            case "/sdk/user/uploadRoleData":
            case "/sdk/stats/event":
                received.add(path + " " + params);
                System.out.println("[server] " + path + " " + params);
                return ok(new JsonObject());
            default:
                break;
        }
        if (user == null) {
            return new String[]{"404", "未知用户"};
        }
        switch (path) {
            case "/sdk/user3rd/getRealNamePar":
                JsonObject limit = new JsonObject();
                limit.addProperty("bUserTime", !(user.get("isAuth").getAsBoolean() && user.get("age").getAsInt() >= 18));
                return ok(limit);
            case "/sdk/coupon/list":
                return ok(user.get("coupons"));
            case "/sdk/pay/order":
                int price = Integer.parseInt(params.get("price"));
                int amount = price;
                for (JsonElement element : user.getAsJsonArray("coupons")) {
                    JsonObject coupon = element.getAsJsonObject();
                    if (coupon.get("id").getAsString().equals(params.get("couponId")) && price >= coupon.get("limitMoney").getAsInt()) {
                        amount = Math.max(0, price - coupon.get("reduceMoney").getAsInt());
                    }
                }
                JsonObject order = new JsonObject();
                order.addProperty("orderId", "SY" + System.nanoTime());
                order.addProperty("amount", amount);
                order.addProperty("paid", false);
                System.out.println("[server] order " + params + " -> " + order);
                return ok(order);
            default:
                return new String[]{"404", "未知接口"};
        }
    }

    private JsonObject user(String key, String value) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private static String[] ok(JsonElement reply) {
        return new String[]{"200", reply.toString()};
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
