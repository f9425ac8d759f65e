/*
 * Stand-in for the company's API server, which can't be had here: the endpoints the app calls,
 * with users, requests and messages kept in memory. It listens on this machine only, at the port
 * of R.string.api. Not part of the app: the tests and the start run it.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApiServer {

    public static final int PORT = 8089;

    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> alerts = new ArrayList<>();
    public final List<JsonObject> messages = new ArrayList<>();

    private final HttpServer http;

    public ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext("/", exchange -> {
            try {
                JsonObject answer = answer(exchange.getRequestURI().getPath(), body(exchange));
                byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private static JsonObject body(HttpExchange exchange) {
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    public synchronized JsonObject answer(String path, JsonObject body) {
        if (path.startsWith("/appProfileAndroid/")) {
            return profile(path.substring("/appProfileAndroid/".length()));
        }
        switch (path) {
            case "/register":
                return register(body);
            case "/login":
                return login(body);
            case "/forgot":
                return status(userWith("email", text(body, "email")) != null ? "ok" : "error");
            case "/insert":
                return insert(body);
            case "/appUpdateProfile":
                return updateProfile(body);
            case "/contact":
                return contact(body);
            default:
                return status("error");
        }
    }

    private JsonObject register(JsonObject body) {
        if (userWith("email", text(body, "email")) != null) {
            return status("email");
        }
        if (text(body, "name").isEmpty() || text(body, "email").isEmpty() || text(body, "password").isEmpty()) {
            return status("error");
        }
        JsonObject user = body.deepCopy();
        user.addProperty("id", String.valueOf(users.size() + 1));
        users.add(user);
        return loggedIn(user);
    }

    private JsonObject login(JsonObject body) {
        if (text(body, "email").isEmpty()) {
            return status("error");
        }
        JsonObject user = userWith("email", text(body, "email"));
        if (user == null || !text(user, "password").equals(text(body, "password"))) {
            return status("not_found");
        }
        return loggedIn(user);
    }

    private JsonObject insert(JsonObject body) {
        if (userWith("id", text(body, "id")) == null) {
            return result("success", "error");
        }
        JsonObject alert = body.deepCopy();
        alert.addProperty("alertId", String.valueOf(alerts.size() + 1));
        alert.addProperty("fecha", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        alerts.add(alert);
        return result("success", "ok");
    }

    private JsonObject profile(String id) {
        JsonObject user = userWith("id", id);
        if (user == null) {
            return status("error");
        }
        JsonObject answer = status("ok");
        answer.add("posts", pick(user, "name", "lastname", "email", "phone", "model", "year", "color", "plate", "vin"));
        JsonArray list = new JsonArray();
        for (JsonObject alert : alerts) {
            if (text(alert, "id").equals(id)) {
                list.add(pick(alert, "alertId", "servicio", "problema", "fecha"));
            }
        }
        answer.add("alerts", list);
        return answer;
    }

    private JsonObject updateProfile(JsonObject body) {
        JsonObject user = userWith("id", text(body, "id"));
        if (user == null) {
            return status("error");
        }
        for (String key : body.keySet()) {
            user.add(key, body.get(key));
        }
        return status("ok");
    }

    private JsonObject contact(JsonObject body) {
        if (text(body, "mes").isEmpty()) {
            return status("error");
        }
        messages.add(body.deepCopy());
        return status("ok");
    }

    private JsonObject userWith(String key, String value) {
        for (JsonObject user : users) {
            if (text(user, key).equals(value)) {
                return user;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            picked.add(key, from.get(key));
        }
        return picked;
    }

    private static JsonObject loggedIn(JsonObject user) {
        JsonObject answer = pick(user, "id", "email", "name", "phone");
        answer.addProperty("status", "ok");
        return answer;
    }

    private static JsonObject status(String status) {
        return result("status", status);
    }

    private static JsonObject result(String key, String value) {
        JsonObject answer = new JsonObject();
        answer.addProperty(key, value);
        return answer;
    }
}
