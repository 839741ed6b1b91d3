/*
 * Each Client call is one blocking HTTP request with a Basic Authorization header built from
 * applicationId and password, so both fields must be set before calling, and Android forbids such
 * calls on the main thread. Typical use is processImage to upload a file and get a Task, then
 * getTaskStatus with its Id until isTaskActive is false, then downloadResult once Status is
 * Completed. Replies are JSON parsed with Gson into Task objects. downloadResult returns the reply
 * body as UTF-8 text.
 */
package com.dalvivik.mysonicwall.utils;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the cloud OCR service: activate an installation, upload a picture, poll the task and
 * download the recognised text. The service's address is the "msw.ocr_url" setting.
 */
public final class OCRUtils {
    public static final String DEFAULT_SERVER_URL = "https://ocr.service.example/";

    private OCRUtils() {
    }

    public static class ProcessingSettings {
        public enum OutputFormat { txt }

        private OutputFormat outputFormat = OutputFormat.txt;
        private String language = "English";

        public void setOutputFormat(OutputFormat outputFormat) {
            this.outputFormat = outputFormat;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }

    public static class Task {
        public enum TaskStatus { Unknown, Queued, InProgress, Completed, ProcessingFailed, NotEnoughCredits }

        public String Id;
        public TaskStatus Status = TaskStatus.Unknown;
        public String DownloadUrl;

        public boolean isTaskActive() {
            // Unknown, Completed and both failure states all count as finished, so a polling loop
            // stops on any of them.
            return Status == TaskStatus.Queued || Status == TaskStatus.InProgress;
        }
    }

    public static class Client {
        public String applicationId;
        public String password;
        /**
         * Read once per Client from a system property, with DEFAULT_SERVER_URL as the fallback.
         * Paths are appended directly, so the value needs its trailing slash.
         */
        private final String serverUrl = System.getProperty("msw.ocr_url", DEFAULT_SERVER_URL);

        public String activateNewInstallation(String deviceId) throws Exception {
            JsonObject reply = json(request("GET", serverUrl + "activateNewInstallation?deviceId="
                    + URLEncoder.encode(deviceId == null ? "" : deviceId, "UTF-8"), null));
            return reply.get("installationId").getAsString();
        }

        /**
         * Reads the whole file into memory and sends it as the raw request body.
         */
        public Task processImage(String filePath, ProcessingSettings settings) throws Exception {
            byte[] image;
            try (InputStream in = new FileInputStream(filePath)) {
                image = readAll(in);
            }
            // language and outputFormat go into the query as they are; the defaults give
            // language=English&exportFormat=txt.
            return task(request("POST", serverUrl + "processImage?language=" + settings.language
                    + "&exportFormat=" + settings.outputFormat, image));
        }

        public Task getTaskStatus(String taskId) throws Exception {
            return task(request("GET", serverUrl + "getTaskStatus?taskId=" + URLEncoder.encode(taskId, "UTF-8"), null));
        }

        public String downloadResult(Task task) throws Exception {
            if (task.Status != Task.TaskStatus.Completed) {
                // Thrown before any request is made, for example while the task is still Queued.
                throw new IllegalArgumentException("Invalid task status");
            }
            // DownloadUrl comes from the service's reply and is requested with the same Basic
            // header; it stays null when the reply had no resultUrl.
            return request("GET", task.DownloadUrl, null);
        }

        private Task task(String body) {
            JsonObject reply = json(body);
            Task task = new Task();
            task.Id = reply.get("id").getAsString();
            // valueOf needs the exact enum name, so any other status string throws
            // IllegalArgumentException.
            task.Status = Task.TaskStatus.valueOf(reply.get("status").getAsString());
            // resultUrl may be missing or JSON null, and DownloadUrl then stays null.
            if (reply.has("resultUrl") && !reply.get("resultUrl").isJsonNull()) {
                task.DownloadUrl = reply.get("resultUrl").getAsString();
            }
            return task;
        }

        private String request(String method, String url, byte[] body) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            String credentials = applicationId + ":" + password;
            connection.setRequestProperty("Authorization", "Basic "
                    + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // Any code other than 200 throws, so the body of an error reply is never read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("OCR service answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), "UTF-8");
            } finally {
                // disconnect runs whether reading the body succeeds or throws.
                connection.disconnect();
            }
        }

        private static JsonObject json(String body) {
            return new Gson().fromJson(body, JsonObject.class);
        }

        private static byte[] readAll(InputStream in) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of stream; each pass copies only the bytes actually
            // read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
