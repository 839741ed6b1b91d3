/*
 * Stands in for the cloud OCR service that the app's OCRUtils.Client talks to: activate an
 * installation, upload a picture as a task, poll the task, download the recognised text.
 * Recognition is real: the picture goes to Debian's tesseract (/usr/bin/tesseract) in the background.
 * A small HTTP server on loopback; HTTP Basic auth is applicationId:password, where after activation
 * the applicationId carries the installation id at its end.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves an OCR task API over loopback HTTP in which every call needs HTTP Basic credentials:
 * activateNewInstallation stores the given password under the given user name with a fresh id
 * appended, and every later call must present that combined name and password. processImage queues
 * a Task on one background thread that runs tesseract on the upload. getTaskStatus and result read
 * the status and text that thread sets, and result answers only once the status is Completed.
 * start() replaces the instance that current() returns.
 */
public final class OcrService {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static volatile OcrService current;

    private final HttpServer server;
    private final ExecutorService recognizer = Executors.newSingleThreadExecutor(OcrService::daemon);
    /** applicationId with its installation id appended → password. */
    private final Map<String, String> installations = new ConcurrentHashMap<>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    private static final class Task {
        final String id = UUID.randomUUID().toString();
        volatile String status = "Queued";
        volatile String text;
    }

    public static OcrService start() throws IOException {
        current = new OcrService();
        return current;
    }

    public static OcrService current() {
        return current;
    }

    private OcrService() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool(OcrService::daemon));
        server.start();
    }

    /** Base URL for msw.ocr_url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String[] credentials = credentials(exchange.getRequestHeaders().getFirst("Authorization"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (credentials == null) {
            send(exchange, 401, "text/plain", "Authorization required");
            return;
        }
        if (path.equals("activateNewInstallation")) {
            String installationId = UUID.randomUUID().toString().replace("-", "");
            installations.put(credentials[0] + installationId, credentials[1]);
            JsonObject reply = new JsonObject();
            reply.addProperty("installationId", installationId);
            send(exchange, 200, "application/json", reply.toString());
            return;
        }
        if (!credentials[1].equals(installations.get(credentials[0]))) {
            send(exchange, 401, "text/plain", "Unknown installation");
            return;
        }
        Task task = tasks.get(String.valueOf(query.get("taskId")));
        switch (path) {
            case "processImage":
                // Only English and txt are accepted here, whereas the real service also takes
                // other recognition languages and export formats; any other request gets a 400 and
                // no task is made.
                if (!"English".equals(query.get("language")) || !"txt".equals(query.get("exportFormat")) || body.length == 0) {
                    send(exchange, 400, "text/plain", "Needs an image, language=English and exportFormat=txt");
                    return;
                }
                Task created = new Task();
                tasks.put(created.id, created);
                recognizer.execute(() -> recognize(created, body));
                send(exchange, 200, "application/json", json(created));
                return;
            case "getTaskStatus":
                if (task != null) {
                    send(exchange, 200, "application/json", json(task));
                    return;
                }
                break;
            case "result":
                if (task != null && "Completed".equals(task.status)) {
                    send(exchange, 200, "text/plain; charset=utf-8", task.text);
                    return;
                }
                break;
            default:
                break;
        }
        send(exchange, 404, "text/plain", "No such task or call");
    }

    private void recognize(Task task, byte[] image) {
        task.status = "InProgress";
        Path file = null;
        try {
            file = Files.createTempFile("ocr-upload", ".img");
            Files.write(file, image);
            Process process = new ProcessBuilder("/usr/bin/tesseract", file.toString(), "stdout", "-l", "eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() == 0) {
                task.text = text;
                task.status = "Completed";
            } else {
                task.status = "ProcessingFailed";
            }
        } catch (Exception e) {
            task.status = "ProcessingFailed";
        } finally {
            if (file != null) {
                file.toFile().delete();
            }
        }
    }

    private String json(Task task) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", task.id);
        reply.addProperty("status", task.status);
        reply.addProperty("resultUrl", "Completed".equals(task.status) ? url() + "result?taskId=" + task.id : null);
        return GSON.toJson(reply);
    }

    private static String[] credentials(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        return colon > 0 ? new String[]{pair.substring(0, colon), pair.substring(colon + 1)} : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "ocr-standin");
        thread.setDaemon(true);
        return thread;
    }
}
