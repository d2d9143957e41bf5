/*
 * Serves live/create and live/stop on 127.0.0.1. Create records the cubeId and answers with flv
 * channel JSON carrying this port. Stop answers 200 only for a recorded cubeId, and a missing
 * cubeId gives 400.
 */
package cube.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the live server that hands out channels: live/create and live/stop on loopback.
 */
public class ChannelServer {
    private HttpServer server;

    private int port;

    private Set<String> channels = ConcurrentHashMap.newKeySet();

    public ChannelServer(int port) throws IOException {
        this.port = port;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/live/", this::handle);
        this.server.start();
    }

    public void stop() {
        this.server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String cubeId = query != null && query.startsWith("cubeId=") ? query.substring(7) : "";
        String body = "";
        int status = 404;
        if (cubeId.isEmpty()) {
            status = 400;
        } else if (exchange.getRequestURI().getPath().endsWith("/create")) {
            this.channels.add(cubeId);
            status = 200;
            body = "{\"host\":\"127.0.0.1\",\"port\":" + this.port + ",\"feed\":" + JSONObject.quote(cubeId) + ",\"format\":\"flv\"}";
        } else if (exchange.getRequestURI().getPath().endsWith("/stop") && this.channels.remove(cubeId)) {
            status = 200;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
