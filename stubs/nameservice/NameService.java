package nameservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the name service, which can't be had here. It answers "getToConnectStatus" with
 * the details of a server named in stubs/servers.json (names match in any case); any other
 * name or method gets a reply that is not a success. It listens on a free loopback port.
 */
public class NameService {
    private final HttpServer server;
    private final JsonObject servers;
    /** How many requests came in. */
    public volatile int requests;

    public NameService() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/servers.json"))) {
            servers = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/service", this::answer);
    }

    /** Starts listening and gives the base URL to put in ServerUrls.urls. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests++;
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8));
        }
        String name = query.getOrDefault("value", "").trim().toLowerCase(Locale.ROOT);
        JsonObject reply = new JsonObject();
        if ("getToConnectStatus".equals(query.get("method")) && servers.has(name)) {
            JsonArray data = new JsonArray();
            data.add(servers.get(name));
            reply.addProperty("success", true);
            reply.add("data", data);
        } else {
            reply.addProperty("success", false);
            reply.addProperty("message", "Unknown server name");
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
