// Stand-in for the practice's backend: a small in-process HTTP server with its state in memory.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * POST .../services/&lt;cmd&gt; with a JSON body runs the command's handler and answers
 * {"status","message","data"}; PUT and GET on any other path store and serve objects (S3 uploads,
 * files). Start it with {@link #start()} and point the app at it with the "doctor.server" system
 * property that start() sets.
 */
public class BackendServer {

    /** One command: reads the request and the state, and fills the reply. */
    public interface Command {
        void run(JsonObject request, Reply reply);
    }

    /** A reply under construction: status 1 unless fail() is called. */
    public static class Reply {
        final JsonObject body = new JsonObject();

        Reply() {
            body.addProperty("status", 1);
            body.addProperty("message", "Success");
        }

        public Reply fail(String message) {
            body.addProperty("status", 0);
            body.addProperty("message", message);
            return this;
        }

        public Reply message(String message) {
            body.addProperty("message", message);
            return this;
        }

        public Reply data(JsonElement data) {
            body.add("data", data);
            return this;
        }

        /** A top-level field beside status, message and data. */
        public Reply put(String key, JsonElement value) {
            body.add(key, value);
            return this;
        }

        public Reply put(String key, String value) {
            body.addProperty(key, value);
            return this;
        }
    }

    /** The bucket that the app's file hosts (uploads, signatures) serve at their root. */
    private static final String FILES_BUCKET = "/selnero";

    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final State state = new State();
    private HttpServer server;

    public BackendServer() {
        Commands.register(this);
    }

    public State state() {
        return state;
    }

    /** Registers the handler of one command; each command has exactly one. */
    public void on(String cmd, Command command) {
        if (commands.put(cmd, command) != null) {
            throw new IllegalStateException("Two handlers for " + cmd);
        }
    }

    public Map<String, byte[]> objects() {
        return objects;
    }

    /** Starts on a free loopback port and sets "doctor.server" to it. */
    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("doctor.server", url());
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Runs a command as the app would send it, and returns the reply body. */
    public synchronized JsonObject call(String cmd, JsonObject request) {
        Reply reply = new Reply();
        Command command = commands.get(cmd);
        if (command == null) {
            return reply.fail("Unknown command: " + cmd).body;
        }
        try {
            command.run(request, reply);
        } catch (RuntimeException e) {
            reply.fail("Bad request for " + cmd + ": " + e);
        }
        return reply.body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        String method = exchange.getRequestMethod();
        int code = 200;
        byte[] out;
        if ("POST".equals(method) && path.contains("/services/")) {
            String cmd = path.substring(path.lastIndexOf('/') + 1);
            JsonObject request;
            try {
                request = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                request = new JsonObject();
            }
            out = call(cmd, request).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if ("PUT".equals(method)) {
            if (exchange.getRequestHeaders().containsKey("x-amz-decoded-content-length")) {
                body = decodeAwsChunks(body);
            }
            objects.put(path, body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
            out = new byte[0];
        } else if (objects.containsKey(path) || objects.containsKey(FILES_BUCKET + path)) {
            byte[] object = objects.containsKey(path) ? objects.get(path) : objects.get(FILES_BUCKET + path);
            out = "HEAD".equals(method) ? new byte[0] : object;
        } else {
            code = 404;
            out = new byte[0];
        }
        exchange.sendResponseHeaders(code, "HEAD".equals(method) ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The S3 client signs each chunk: "size-in-hex;chunk-signature=...\r\n" data "\r\n", up to size 0. */
    private static byte[] decodeAwsChunks(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int lineEnd = pos;
            while (body[lineEnd] != '\r') {
                lineEnd++;
            }
            String header = new String(body, pos, lineEnd - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) {
                break;
            }
            out.write(body, lineEnd + 2, size);
            pos = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    /** S3 answers an upload with the MD5 of what it stored, which the client checks. */
    private static String md5Hex(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
