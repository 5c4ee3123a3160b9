package com.tallavik.patricia.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Replacement for the cloud profile server (stand-in, test class path): a plain HTTP server on
 * 127.0.0.1 that keeps profiles per user and controller model and answers the app's
 * ICloudRepository calls:
 * GET profiles/{model} (array), POST profiles/{model} (one profile, stored and echoed),
 * PUT profiles/{model} (array, each stored and echoed), DELETE profiles/{model}/{profileId}.
 * Bodies are the app's server ProfileEntity JSON (device_id, profile_id, profile_name, payload);
 * a profile without profile_id takes the id of the stored one with its name, or a new one;
 * updated_at is stamped in seconds.
 * The user is the "uuid" claim of the bearer JWT, or the token itself when it is no JWT.
 * A missing token or a revoked user gets 401, a profile without name or payload 400, an unknown
 * profile id on delete 404.
 */
public class CloudProfileServer {

    private final Map<String, Map<String, Map<String, JsonObject>>> store = new LinkedHashMap<>();
    private final Set<String> revoked = new HashSet<>();
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1 and returns the base URL to give the app. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/profiles/", this::handle);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The profiles stored for this user and model. */
    public synchronized List<JsonObject> profiles(String user, String model) {
        return new ArrayList<>(profilesOf(user, model).values());
    }

    /** Stores a profile as if another device of this user had uploaded it. */
    public synchronized JsonObject put(String user, String model, JsonObject profile) {
        return save(profilesOf(user, model), profile);
    }

    /** The user's session ends: every later call with their token gets 401. */
    public synchronized void revoke(String user) {
        revoked.add(user);
    }

    private Map<String, JsonObject> profilesOf(String user, String model) {
        return store.computeIfAbsent(user, u -> new LinkedHashMap<>()).computeIfAbsent(model, m -> new LinkedHashMap<>());
    }

    private static JsonObject save(Map<String, JsonObject> profiles, JsonObject profile) {
        JsonElement id = profile.get("profile_id");
        if (id == null || id.isJsonNull() || id.getAsString().isEmpty()) {
            // a profile sent again without its id replaces the stored one of the same name
            String sameName = profiles.values().stream()
                    .filter(p -> p.get("profile_name").equals(profile.get("profile_name")))
                    .map(p -> p.get("profile_id").getAsString()).findFirst().orElse(UUID.randomUUID().toString());
            profile.addProperty("profile_id", sameName);
        }
        profile.addProperty("updated_at", System.currentTimeMillis() / 1000L);
        profiles.put(profile.get("profile_id").getAsString(), profile);
        return profile;
    }

    private static boolean valid(JsonElement profile) {
        return profile.isJsonObject() && profile.getAsJsonObject().has("profile_name") && profile.getAsJsonObject().has("payload");
    }

    private static String userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String token = authorization.substring("Bearer ".length()).trim();
        if (token.isEmpty() || token.equals("null")) return null;
        String[] parts = token.split("\\.");
        if (parts.length >= 2) {
            try {
                // The claims are read without checking the token's signature, so any JWT-shaped
                // token with a uuid claim acts as that user in this stub, where a real server
                // would refuse a token it cannot verify.
                JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                if (claims.has("uuid")) return claims.get("uuid").getAsString();
            } catch (RuntimeException notJson) {
                // not a JWT: the token itself names the user
            }
        }
        return token;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String user = userOf(exchange.getRequestHeaders().getFirst("Authorization"));
            if (user == null || revoked.contains(user)) {
                reply(exchange, 401, error("unauthorized"));
                return;
            }
            String[] path = exchange.getRequestURI().getPath().substring("/profiles/".length()).split("/");
            Map<String, JsonObject> profiles = profilesOf(user, path[0]);
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.length == 1) {
                JsonArray all = new JsonArray();
                profiles.values().forEach(all::add);
                reply(exchange, 200, all);
            } else if (method.equals("POST") && path.length == 1) {
                JsonElement body = body(exchange);
                if (!valid(body)) {
                    reply(exchange, 400, error("profile_name and payload are required"));
                    return;
                }
                reply(exchange, 200, save(profiles, body.getAsJsonObject()));
            } else if (method.equals("PUT") && path.length == 1) {
                JsonElement body = body(exchange);
                if (!body.isJsonArray()) {
                    reply(exchange, 400, error("a list of profiles is required"));
                    return;
                }
                for (JsonElement profile : body.getAsJsonArray()) {
                    if (!valid(profile)) {
                        reply(exchange, 400, error("profile_name and payload are required"));
                        return;
                    }
                }
                JsonArray saved = new JsonArray();
                for (JsonElement profile : body.getAsJsonArray()) saved.add(save(profiles, profile.getAsJsonObject()));
                reply(exchange, 200, saved);
            } else if (method.equals("DELETE") && path.length == 2) {
                if (profiles.remove(path[1]) == null) {
                    reply(exchange, 404, error("no such profile"));
                    return;
                }
                JsonObject done = new JsonObject();
                done.addProperty("profile_id", path[1]);
                reply(exchange, 200, done);
            } else {
                reply(exchange, 404, error("not found"));
            }
        } catch (RuntimeException badBody) {
            reply(exchange, 400, error(String.valueOf(badBody.getMessage())));
        }
    }

    private static JsonElement body(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void reply(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
