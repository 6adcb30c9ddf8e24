// Stands in for the app's backend server at SERVICE_API (and the SMS service behind SMSSDK, the video CDN's ?vframe
// thumbnails, the character stroke, dictionary and poetry services that the Chinese screens ask at hanzi/ and poetry/
// without a token, and the Ximalaya open platform whose audio catalogue the app's SDK replacement asks at audio/
// without a token): an HTTP server on 127.0.0.1 that answers in the app's HttpResult shape
// {"is_success","error_code","error_info","data"}, takes multipart uploads, and serves under /media/ the uploaded
// photos, the check-in pictures and audio, course covers, picture book thumbnails, pages and narration (WAV), home
// banners and buttons, cartoon covers, the lesson and cartoon videos (a video asked with ?vframe... answers its still
// picture), and the audio albums' covers and their tracks' sound (media/audio/, WAV). The Youdao open platform's API,
// which the app's SDK replacement asks at youdao/<path> with a form body, answers in Youdao's own JSON shape.
package com.welvafen.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private final HttpServer server;
    private final BackendApi api;

    private BackendServer(HttpServer server, BackendApi api) {
        this.server = server;
        this.api = api;
    }

    /** Starts a server on 127.0.0.1:port with the state of backend-seed.json. */
    public static BackendServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            BackendServer backend = new BackendServer(server, new BackendApi(Seed.load("/backend-seed.json")));
            server.createContext("/", backend::handle);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to phone, or null. */
    public String smsCode(String phone) {
        synchronized (api) {
            return api.smsCode(phone);
        }
    }

    /** The exercise answers recorded for phone, each "question answer is_correct" (1 right, 0 wrong). */
    public List<String> answers(String phone) {
        synchronized (api) {
            return api.answers(phone);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18360;
        start(port);
        System.out.println("[backend] listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        if (path.startsWith("media/")) {
            byte[] media;
            synchronized (api) {
                media = api.media(path.substring(6), exchange.getRequestURI().getRawQuery());
            }
            if (media != null) {
                send(exchange, 200, mediaType(media), media);
                return;
            }
        }
        int httpStatus = 200;
        JsonObject answer;
        try {
            if (path.startsWith("youdao/")) {
                // unlocked: it only reads the question bank, and tesseract takes a while
                JsonObject youdao = api.youdao(path.substring(7),
                        query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                if (youdao != null) {
                    send(exchange, 200, "application/json; charset=utf-8", youdao.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            String token = params.containsKey("token") ? params.get("token") : exchange.getRequestHeaders().getFirst("token");
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
            Map<String, byte[]> parts = parts(exchange);
            JsonElement data;
            synchronized (api) {
                data = api.call(path, params, token, base, parts);
            }
            if (data == null) {
                httpStatus = 404;
                answer = failure(404, "接口不存在");
            } else {
                answer = new JsonObject();
                answer.addProperty("is_success", "1");
                answer.addProperty("error_code", 0);
                answer.addProperty("error_info", "");
                answer.add("data", data);
            }
        } catch (BackendApi.Failure e) {
            answer = failure(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            httpStatus = 500;
            answer = failure(500, "服务器错误");
        }
        send(exchange, httpStatus, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The parts of a multipart/form-data body by name; none for any other body. */
    private static Map<String, byte[]> parts(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("(?i)^multipart/form-data;.*boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!boundary.find()) {
            return parts;
        }
        // ISO-8859-1 maps each byte to one char and back, so the part bodies keep their bytes
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find() && part.endsWith("\r\n")) {
                parts.put(name.group(1), part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /**
     * The content type of served media, by its first bytes (a video's thumbnail is a PNG at the video's path; the
     * check-in, picture book narration and audio tracks' sound is RIFF WAV).
     */
    private static String mediaType(byte[] media) {
        String head = new String(media, 0, Math.min(media.length, 12), StandardCharsets.ISO_8859_1);
        if (head.startsWith("\u0089PNG")) {
            return "image/png";
        }
        if (head.startsWith("RIFF")) {
            return "audio/wav";
        }
        if (head.length() >= 8 && head.substring(4, 8).equals("ftyp")) {
            return "video/mp4";
        }
        return "image/jpeg";
    }

    private static JsonObject failure(int code, String info) {
        JsonObject answer = new JsonObject();
        answer.addProperty("is_success", "0");
        answer.addProperty("error_code", code);
        answer.addProperty("error_info", info);
        answer.add("data", JsonNull.INSTANCE);
        return answer;
    }

    /** The fields of a query string or form body; also reads youdao/ocrquestionapi's s. */
    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
