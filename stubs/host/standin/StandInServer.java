package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the app's servers (the real ones cannot be had here): an HTTP server on 127.0.0.1,
 * any free port. /handler takes the handler messages that CommunicationClient posts
 * ({"Name", "Section", "Data"}), records them and acknowledges each with {"Result": "OK"} (a
 * Location message's reply also carries the location settings set by whoever runs it), or
 * answers 503 while set unavailable. /static/ serves the files of a folder, as the static file
 * server does for downloadFile. /alarm is the alarm server (AlarmServer).
 */
public class StandInServer {
    private final HttpServer server;
    private final File staticRoot;
    private final List<JSONObject> handlerMessages = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<String> fileRequests = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean handlerAvailable = true;
    private volatile JSONObject locationSettings;
    private final AlarmServer alarm = new AlarmServer();

    public StandInServer(File staticRoot) throws IOException {
        this.staticRoot = staticRoot;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/handler", this::handleMessage);
        server.createContext("/static/", this::serveFile);
        server.createContext("/alarm", alarm::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public AlarmServer alarm() {
        return alarm;
    }

    public void setHandlerAvailable(boolean available) {
        handlerAvailable = available;
    }

    /** The location settings (LocationUpdatesEnabled, ...) that the replies to Location messages carry from now on. */
    public void setLocationSettings(JSONObject settings) {
        locationSettings = settings;
    }

    /** The handler messages received so far, oldest first. */
    public List<JSONObject> handlerMessages() {
        synchronized (handlerMessages) {
            return new ArrayList<JSONObject>(handlerMessages);
        }
    }

    /** The received handler messages with this name. */
    public List<JSONObject> handlerMessages(String name) {
        List<JSONObject> named = new ArrayList<JSONObject>();
        for (JSONObject message : handlerMessages()) {
            if (name.equals(message.optString("Name"))) {
                named.add(message);
            }
        }
        return named;
    }

    /** The paths of the static files asked for so far. */
    public List<String> fileRequests() {
        synchronized (fileRequests) {
            return new ArrayList<String>(fileRequests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    private void handleMessage(HttpExchange exchange) throws IOException {
        String body = new String(readBody(exchange), StandardCharsets.UTF_8);
        if (!handlerAvailable) {
            reply(exchange, 503, new byte[0]);
            return;
        }
        try {
            JSONObject message = new JSONObject(body);
            handlerMessages.add(message);
            JSONObject answer = new JSONObject().put("Result", "OK").put("Name", message.optString("Name"));
            JSONObject settings = locationSettings;
            if (settings != null && "Location".equals(message.optString("Name"))) {
                for (java.util.Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    answer.put(key, settings.get(key));
                }
            }
            reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            reply(exchange, 400, new byte[0]);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        fileRequests.add(exchange.getRequestURI().getPath());
        File file = new File(staticRoot, exchange.getRequestURI().getPath().substring("/static/".length()));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(staticRoot.getCanonicalPath())) {
            reply(exchange, 404, new byte[0]);
            return;
        }
        reply(exchange, 200, Files.readAllBytes(file.toPath()));
    }
}
