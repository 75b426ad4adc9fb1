// Stands in for the app's remote data service (Parse + JSON files + images): a small HTTP server on
// 127.0.0.1:8737 that answers the Parse find on class AppXML by refCode and serves the JSON files
// and placeholder images from stubs/dataserver/data (index.properties maps refCode -> JSON file).
package dataserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DataServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8737;
    public static final String BASE_URL = "http://" + HOST + ":" + PORT;
    /** The app's string resource parse_application_id. */
    public static final String APPLICATION_ID = "modiselfie";
    /** In the JSON files, stands for BASE_URL. */
    static final String BASE_PLACEHOLDER = "{{BASE}}";

    // The running server's state lives in the system properties, not in static fields: Robolectric
    // loads this class once per sandbox, and all sandboxes of one JVM share the one port.
    private static final String STOP_KEY = "dataserver.stop";
    private static final String FAILING_KEY = "dataserver.failing";

    private DataServer() {
    }

    /** Starts the server unless it already runs in this JVM. */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(STOP_KEY) != null) {
                return;
            }
            final File dataDir = dataDir();
            final Properties index = new Properties();
            try (InputStream in = new FileInputStream(new File(dataDir, "index.properties"))) {
                index.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Data server: no index in " + dataDir, e);
            }
            final AtomicBoolean failing = new AtomicBoolean();
            final HttpServer server = bind();
            server.createContext("/parse/", exchange -> answer(exchange, failing, () -> find(exchange, index)));
            server.createContext("/", exchange -> answer(exchange, failing, () -> file(exchange, dataDir)));
            final ExecutorService executor = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "data-server");
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(executor);
            server.start();
            Runnable stop = () -> {
                server.stop(0);
                executor.shutdownNow();
            };
            System.getProperties().put(STOP_KEY, stop);
            System.getProperties().put(FAILING_KEY, failing);
        }
    }

    /** Stops the server if it runs. */
    public static void stop() {
        synchronized (System.getProperties()) {
            Object stop = System.getProperties().remove(STOP_KEY);
            System.getProperties().remove(FAILING_KEY);
            if (stop != null) {
                ((Runnable) stop).run();
            }
        }
    }

    /**
     * While failing, the server answers every request with an error: the Parse find with 400 and a
     * Parse error body (the SDK fails at once, without retrying), files and images with 500.
     */
    public static void setFailing(boolean fail) {
        Object failing = System.getProperties().get(FAILING_KEY);
        if (failing != null) {
            ((AtomicBoolean) failing).set(fail);
        }
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Data server on " + BASE_URL + ", data from " + dataDir());
        Thread.currentThread().join();
    }

    // The data folder: the system property dataserver.data, else stubs/dataserver/data under the
    // working directory (the project root under Maven).
    static File dataDir() {
        return new File(System.getProperty("dataserver.data", "stubs/dataserver/data")).getAbsoluteFile();
    }

    // Another test run on this machine may hold the port for a while: wait for it up to a minute.
    private static HttpServer bind() {
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            } catch (BindException e) {
                if (attempt == 120) {
                    throw new IllegalStateException("Data server: port " + PORT + " is in use", e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(interrupted);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private interface Handler {
        void handle() throws IOException;
    }

    private static void answer(HttpExchange exchange, AtomicBoolean failing, Handler handler) throws IOException {
        try {
            if (failing.get()) {
                exchange.getRequestBody().readAllBytes();
                if (exchange.getRequestURI().getPath().startsWith("/parse/")) {
                    send(exchange, 400, "application/json", "{\"code\":1,\"error\":\"Data server failing\"}");
                } else {
                    send(exchange, 500, "text/plain", "Data server failing");
                }
                return;
            }
            handler.handle();
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", "{\"code\":107,\"error\":\"Bad request\"}");
        } finally {
            exchange.close();
        }
    }

    // POST /parse/classes/AppXML, body {"where":"{\"refCode\":1473}","keys":"...","limit":"1","_method":"GET"}
    private static void find(HttpExchange exchange, Properties index) throws IOException {
        String appId = exchange.getRequestHeaders().getFirst("X-Parse-Application-Id");
        if (!APPLICATION_ID.equals(appId)) {
            exchange.getRequestBody().readAllBytes();
            send(exchange, 403, "application/json", "{\"error\":\"unauthorized\"}");
            return;
        }
        if (!exchange.getRequestURI().getPath().equals("/parse/classes/AppXML")) {
            exchange.getRequestBody().readAllBytes();
            send(exchange, 404, "application/json", "{\"code\":119,\"error\":\"Not served\"}");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = new JsonParser().parse(body).getAsJsonObject();
        JsonElement where = request.get("where");
        JsonObject constraints = new JsonParser().parse(where.getAsString()).getAsJsonObject();
        String refCode = constraints.get("refCode").getAsString();
        String jsonFile = index.getProperty(refCode);
        if (jsonFile == null) {
            send(exchange, 200, "application/json", "{\"results\":[]}");
            return;
        }
        JsonObject file = new JsonObject();
        file.addProperty("__type", "File");
        file.addProperty("name", jsonFile);
        file.addProperty("url", BASE_URL + "/files/" + jsonFile);
        JsonObject row = new JsonObject();
        row.addProperty("objectId", "r" + refCode);
        row.addProperty("refCode", Integer.parseInt(refCode));
        row.add("jsonFile", file);
        row.addProperty("jsonChangeTag", 1);
        row.addProperty("createdAt", "2020-01-01T00:00:00.000Z");
        row.addProperty("updatedAt", "2020-01-01T00:00:00.000Z");
        send(exchange, 200, "application/json", "{\"results\":[" + row + "]}");
    }

    // GET /<folder>/<name>: a file under the data folder (files/ holds the JSON files).
    private static void file(HttpExchange exchange, File dataDir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(dataDir, path);
        if (!exchange.getRequestMethod().equals("GET") || path.contains("..") || path.equals("/index.properties")
                || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        if (path.endsWith(".json")) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            send(exchange, 200, "application/json", text.replace(BASE_PLACEHOLDER, BASE_URL));
        } else {
            send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream",
                    Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
