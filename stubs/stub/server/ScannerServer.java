// Stand-in for the scanner's servers: an HTTP server on 127.0.0.1 serving ScannerApi's POST paths under /api/.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers devices per venue, answers heartbeats with its version policy, looks holder hashes up
 * on its list, and keeps the violation reports and case uploads it receives. Its data (policy,
 * holders, cases, clockOffsetMillis) are public fields, or a JSON file given to main.
 */
public final class ScannerServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    // How far a heartbeat's submitTime may be from the server's clock
    static final long SUBMIT_TOLERANCE_MILLIS = 5 * 60 * 1000;

    /** The version policy sent with every registration and heartbeat reply. */
    public static final class Policy {
        public String minAppVersion = "4.4.0";
        public String nextMinAppVersion = "4.4.5";
        public String latestAppVersion = "4.4.5";
        public String enforceDate = "20301231";
        public int graceCheckPeriod = 14;
        public int reminderPeriod = 5;
        public String blacklistVersion = "1";
        public List<String> blacklist = new ArrayList<>();
        public String scannerOption = "true";
    }

    public Policy policy = new Policy();
    /** Flagged holder hashes and their colour ("r", "y" or "b"). */
    public Map<String, String> holders = new HashMap<>();
    /** Case numbers and their upload passcodes. */
    public Map<String, String> cases = new HashMap<>();
    /** Added to the real clock, to run the server's clock apart from the device's. */
    public long clockOffsetMillis;

    /** The bodies of the reportViolation and batchupload calls it accepted, in order. */
    public final transient List<JsonObject> violations = new CopyOnWriteArrayList<>();
    public final transient List<JsonObject> uploads = new CopyOnWriteArrayList<>();

    final transient Map<String, String> devices = new HashMap<>();
    final transient Map<String, Integer> venueNumbers = new HashMap<>();
    transient String lastHit;
    transient ServerSocket socket;

    /** Starts a server with the default data; port 0 picks a free port. */
    public static ScannerServer start(int port) throws IOException {
        return new ScannerServer().listen(port);
    }

    /** Arguments: [port, default 8080] [data file, default stubs/stub/server/server-data.json]. */
    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/stub/server/server-data.json");
        ScannerServer server = Files.exists(data)
                ? GSON.fromJson(Files.readString(data), ScannerServer.class) : new ScannerServer();
        server.listen(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Scanner server stand-in at " + server.baseUrl());
    }

    ScannerServer listen(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    serve(client.getInputStream(), client.getOutputStream());
                } catch (IOException e) {
                    // closed by stop(), or the client went away
                }
            }
        }, "scanner-server");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The value for the scanner.baseUrl setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() throws IOException {
        socket.close();
    }

    /**
     * One HTTP/1.1 request per connection. The Date header carries the server's clock, which the
     * JDK's own HttpServer would overwrite with the real time.
     */
    void serve(InputStream in, OutputStream out) throws IOException {
        String path = line(in).split(" ")[1];
        Map<String, String> headers = new HashMap<>();
        for (String header = line(in); !header.isEmpty(); header = line(in)) {
            int colon = header.indexOf(':');
            headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
        }
        byte[] request = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
        JsonObject reply = new JsonObject();
        int status;
        try {
            status = handle(path, headers.get("authorization"),
                    JsonParser.parseString(new String(request, StandardCharsets.UTF_8)).getAsJsonObject(), reply);
        } catch (RuntimeException e) {
            status = fail(reply, "400", "Bad request: " + e);
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        out.write(String.format("HTTP/1.1 %d %s\r\nDate: %s\r\nContent-Type: application/json\r\n"
                        + "Content-Length: %d\r\nConnection: close\r\n\r\n", status, status == 200 ? "OK" : "Error",
                HTTP_DATE.format(Instant.ofEpochMilli(System.currentTimeMillis() + clockOffsetMillis)), bytes.length)
                .getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    /** Fills out with the reply to a call of path and returns its HTTP status. */
    int handle(String path, String auth, JsonObject body, JsonObject out) {
        switch (path.startsWith("/api/") ? path.substring(5) : "") {
            case "registration": {
                String venue = text(body, "venueCode").isEmpty() ? text(body, "venueName") : text(body, "venueCode");
                if (venue.isEmpty()) {
                    return fail(out, "400", "Missing venue");
                }
                int venueNo = venueNumbers.computeIfAbsent(venue, v -> venueNumbers.size() + 1);
                long count = devices.values().stream().filter(venue::equals).count() + 1;
                String deviceSequence = String.format("%d%03d", venueNo, count);
                devices.put(deviceSequence, venue);
                GSON.toJsonTree(policy).getAsJsonObject().entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
                out.addProperty("deviceSequence", deviceSequence);
                out.addProperty("totalDevice", String.valueOf(count));
                return 200;
            }
            case "active": {
                long skew = body.get("submitTime").getAsLong() - System.currentTimeMillis() - clockOffsetMillis;
                if (!authorized(auth, body.get("submitTime").getAsString(), false)) {
                    return fail(out, "401", "Unauthentication - invalid token");
                } else if (skew > SUBMIT_TOLERANCE_MILLIS) {
                    return fail(out, "401", "Unauthentication - invalid submit time");
                } else if (skew < -SUBMIT_TOLERANCE_MILLIS) {
                    return fail(out, "401", "Unauthentication - request timeout");
                }
                GSON.toJsonTree(policy).getAsJsonObject().entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
                return 200;
            }
            case "check":
            case "mecCheck": {
                String hash = text(body, "hash");
                out.addProperty("exists", holders.containsKey(hash));
                if (holders.containsKey(hash)) {
                    lastHit = hash;
                }
                return 200;
            }
            case "checkColor":
                // The record is encrypted for the real server: answer the colour of the last hit.
                out.addProperty("result", holders.getOrDefault(lastHit, "b"));
                return 200;
            case "reportViolation":
            case "batchupload": {
                boolean upload = path.endsWith("batchupload");
                if (!authorized(auth, GSON.toJson(body), true)) {
                    return fail(out, "401", "Unauthentication - invalid token");
                } else if (upload && !text(body, "verificationCode").equals(cases.get(text(body, "caseNo")))) {
                    return fail(out, "402", "Incorrect case no. or passcode");
                }
                (upload ? uploads : violations).add(body);
                JsonElement items = body.get(upload ? "records" : "alerts");
                out.addProperty("code", "200");
                out.addProperty("message", "Received " + (items == null ? 0 : items.getAsJsonArray().size()));
                return 200;
            }
            default:
                return fail(out, "404", "No such path");
        }
    }

    /**
     * Whether auth is "deviceSeq:sha256Hex(signed)" of a registered device, with deviceSeq put
     * before signed when withSeq.
     */
    boolean authorized(String auth, String signed, boolean withSeq) {
        int colon = auth == null ? -1 : auth.lastIndexOf(':');
        String seq = colon < 0 ? "" : auth.substring(0, colon);
        return devices.containsKey(seq) && auth.substring(colon + 1).equals(sha256Hex(withSeq ? seq + signed : signed));
    }

    static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    static String sha256Hex(String data) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int fail(JsonObject out, String code, String message) {
        out.addProperty("code", code);
        out.addProperty("message", message);
        return 400;
    }

    static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
