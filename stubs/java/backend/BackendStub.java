/*
 * BackendStub: a small stand-in for the app's video-surveillance backend, for local runs and tests.
 * It is NOT the real server. It keeps its state in memory, loaded from a plain-text data file
 * (stubs/backend-data.txt), answers the app's form POSTs with JSON and serves the listed videos.
 *
 * Run from the project root:
 *   java stubs/java/backend/BackendStub.java [dataFile] [port]
 * (defaults: stubs/backend-data.txt and 8765), or compile it and run `java -cp <dir> backend.BackendStub`.
 * Tests can call BackendStub.start(port, dataFile) in-process (port 0 = any free port) and stop().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStub {
    public static class User { public String name, otp; }
    public static class Session { public String token, user, deviceId; }
    public static class Camera {
        public int deviceid, enabled;
        public String devicename, video, groupId, region, location, groupValue, displayname;
    }
    public static class Event {
        public int slno, deviceid;
        public long time; // epoch seconds
        public String video, eventtype, comments, notes, isViewed, auditTime;
    }
    public static class Archive { public int deviceid; public String video, timestamp, endtime; }
    public static class Notification { public int slno, eventNo; public String message; }
    public static class Message { public int eventNo; public String deviceId, text, time; }

    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final ZoneId ZONE = ZoneId.systemDefault();

    public final List<User> users = new ArrayList<>();
    public final List<Session> sessions = new ArrayList<>();
    public final List<Camera> cameras = new ArrayList<>();
    public final List<String> eventTypes = new ArrayList<>();
    public final List<Event> events = new ArrayList<>();
    public final List<Archive> archives = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final Set<String> videos = new LinkedHashSet<>();
    public final Instant started = Instant.now();
    public final File dir;
    public final int port;
    private final HttpServer server;

    private BackendStub(int port, File dataFile) throws IOException {
        dir = dataFile.getAbsoluteFile().getParentFile();
        load(dataFile);
        server = HttpServer.create(new InetSocketAddress(port), 0);
        this.port = server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendStub start(int port, File dataFile) throws IOException {
        return new BackendStub(port, dataFile);
    }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/backend-data.txt");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        BackendStub s = start(port, data);
        System.out.println("BackendStub (stand-in backend) listening on http://localhost:" + s.port + "/ with data " + data);
    }

    // ---- data file ----

    private void load(File file) throws IOException {
        long start = started.getEpochSecond();
        LocalDate today = LocalDate.ofInstant(started, ZONE);
        for (String line : Files.readAllLines(file.toPath(), UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] c = line.split("\\|", -1);
            switch (c[0]) {
                case "user": {
                    User u = new User(); u.name = c[1]; u.otp = c[2]; users.add(u); break;
                }
                case "camera": {
                    Camera k = new Camera();
                    k.deviceid = Integer.parseInt(c[1]); k.devicename = c[2]; k.video = c[3]; k.groupId = c[4];
                    k.region = c[5]; k.location = c[6]; k.groupValue = c[7]; k.enabled = Integer.parseInt(c[8]);
                    k.displayname = c[9];
                    cameras.add(k); videos.add(k.video); break;
                }
                case "eventtype": eventTypes.add(c[1]); break;
                case "event": {
                    Event e = new Event();
                    e.slno = Integer.parseInt(c[1]); e.deviceid = Integer.parseInt(c[2]); e.video = c[3]; e.eventtype = c[4];
                    int age = Integer.parseInt(c[5]);
                    LocalDate day = today.minusDays(age);
                    long dayStart = day.atStartOfDay(ZONE).toEpochSecond();
                    long dayEnd = day.plusDays(1).atStartOfDay(ZONE).toEpochSecond() - 1;
                    long t = c[6].startsWith("-") ? start - age * 86400L + Long.parseLong(c[6]) * 60
                            : day.atTime(LocalTime.parse(c[6])).atZone(ZONE).toEpochSecond();
                    e.time = Math.max(dayStart, Math.min(t, Math.min(dayEnd, start)));
                    e.comments = c[7]; e.notes = c[8];
                    e.isViewed = c[9].isEmpty() ? "0" : "1";
                    e.auditTime = c[9].isEmpty() ? "" : fmt(Math.min(e.time + Long.parseLong(c[9]) * 60, start));
                    events.add(e); videos.add(e.video); break;
                }
                case "archive": {
                    Archive a = new Archive();
                    a.deviceid = Integer.parseInt(c[1]); a.video = c[2]; a.timestamp = c[3]; a.endtime = c[4];
                    archives.add(a); videos.add(a.video); break;
                }
                case "notification": {
                    Notification n = new Notification();
                    n.slno = Integer.parseInt(c[1]); n.eventNo = Integer.parseInt(c[2]); n.message = c[3];
                    notifications.add(n); break;
                }
                default: throw new IOException("Unknown record in " + file + ": " + line);
            }
        }
        events.sort(Comparator.comparingInt(e -> e.slno));
    }

    static String fmt(long epochSeconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), ZONE).format(FMT);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/videos/")) { serveVideo(ex, path.substring("/videos/".length())); return; }
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            String json;
            synchronized (this) { json = dispatch(path.substring(1), form); }
            if (json == null) send(ex, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveVideo(HttpExchange ex, String name) throws IOException {
        File f = new File(dir, name);
        boolean known;
        synchronized (this) { known = videos.contains(name); }
        if (!known || !f.isFile()) { send(ex, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(UTF_8)); return; }
        send(ex, 200, "video/mp4", Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        return m;
    }

    String videoUrl(String name) { return "http://localhost:" + port + "/videos/" + name; }

    Camera camera(int id) {
        for (Camera k : cameras) if (k.deviceid == id) return k;
        return null;
    }

    Event event(String slno) {
        for (Event e : events) if (String.valueOf(e.slno).equals(slno == null ? null : slno.trim())) return e;
        return null;
    }

    boolean validToken(String token) {
        for (Session s : sessions) if (s.token.equals(token)) return true;
        return false;
    }

    /** Returns the JSON reply, or null for an unknown endpoint. */
    String dispatch(String endpoint, Map<String, String> f) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String key = endpoint;
        switch (endpoint) {
            case "verifyOTP": {
                for (User u : users) {
                    if (u.otp.equals(f.get("otp"))) {
                        Session s = new Session();
                        s.token = UUID.randomUUID().toString().replace("-", "");
                        s.user = u.name; s.deviceId = f.getOrDefault("MobiledeviceID", "");
                        sessions.add(s);
                        return reply(key, row("token", s.token));
                    }
                }
                return error(key, "Invalid OTP");
            }
            case "updateEscalatedEvent": {
                key = "updateEscalatedEvents";
                Event e = event(f.get("eventNo"));
                if (e == null) return error(key, "Unknown event " + f.get("eventNo"));
                e.eventtype = f.getOrDefault("eventtype", e.eventtype);
                e.comments = f.getOrDefault("comments", "");
                e.isViewed = "1";
                e.auditTime = LocalDateTime.now(ZONE).format(FMT);
                return reply(key, row("Success", "Event " + e.slno + " updated"));
            }
            case "getDashboardReport": {
                key = "DashBoard";
                if (!validToken(f.get("Token"))) return error(key, "Invalid token");
                int month, year;
                try { month = Integer.parseInt(f.get("Month").trim()); year = Integer.parseInt(f.get("Year").trim()); }
                catch (RuntimeException x) { return error(key, "Invalid Month/Year"); }
                for (String type : eventTypes) {
                    int n = 0;
                    for (Event e : events) {
                        LocalDate d = LocalDate.ofInstant(Instant.ofEpochSecond(e.time), ZONE);
                        if (d.getMonthValue() == month && d.getYear() == year && type.equalsIgnoreCase(e.eventtype)) n++;
                    }
                    rows.add(row("EventsCount", n, "eventtype", type));
                }
                return reply(key, rows);
            }
            case "getCameras": case "getEventTypes": case "disableCameras": case "getEscalatedEvents":
            case "sentMessage": case "GetEventsInfo": case "getArchiveList": case "getNotifications":
                if (endpoint.equals("GetEventsInfo")) key = "EventInfo";
                if (!validToken(f.get("token"))) return error(key, "Invalid token");
                break;
            default:
                return null;
        }
        switch (endpoint) {
            case "getCameras":
                for (Camera k : cameras)
                    rows.add(row("deviceid", k.deviceid, "devicename", k.devicename, "vlcstream", videoUrl(k.video),
                            "group_id", k.groupId, "region", k.region, "Location", k.location, "GroupValue", k.groupValue,
                            "Enabled", k.enabled, "displayname", k.displayname, "image", "null"));
                break;
            case "getEventTypes":
                for (String t : eventTypes) rows.add(row("eventtype", t));
                break;
            case "disableCameras": {
                String status = f.getOrDefault("Status", "").trim();
                if (!status.equals("0") && !status.equals("1")) return error(key, "Status must be 1 or 0");
                List<Camera> list = new ArrayList<>();
                for (String id : f.getOrDefault("deviceList", "").split(",")) {
                    Camera k = null;
                    try { k = camera(Integer.parseInt(id.trim())); } catch (NumberFormatException ignored) { }
                    if (k == null) return error(key, "Unknown device " + id.trim());
                    list.add(k);
                }
                List<String> names = new ArrayList<>();
                for (Camera k : list) { k.enabled = Integer.parseInt(status); names.add(k.devicename + " (" + k.deviceid + ")"); }
                rows.add(row("Success", String.join(", ", names) + (status.equals("1") ? " enabled" : " disabled")));
                break;
            }
            case "getEscalatedEvents":
                for (Event e : events) {
                    Camera k = camera(e.deviceid);
                    rows.add(row("slno", e.slno, "dev", k == null ? "" : k.devicename, "videoname", videoUrl(e.video),
                            "comments", e.comments, "eventtype", e.eventtype, "event_notes", e.notes,
                            "group_name", k == null ? "" : k.groupValue, "Audit_Review_Time", e.auditTime,
                            "isViewed", e.isViewed, "snapshot", "null"));
                }
                break;
            case "sentMessage": {
                Event e = event(f.get("eventNo"));
                if (e == null) return error(key, "Unknown event " + f.get("eventNo"));
                String text = f.getOrDefault("message", "").trim();
                if (text.isEmpty()) return error(key, "Empty message");
                Message m = new Message();
                m.eventNo = e.slno; m.deviceId = f.getOrDefault("MobiledeviceID", ""); m.text = text;
                m.time = LocalDateTime.now(ZONE).format(FMT);
                messages.add(m);
                rows.add(row("Success", "Message sent for event " + e.slno));
                break;
            }
            case "GetEventsInfo": {
                Event e = event(f.get("eventNo"));
                if (e != null)
                    rows.add(row("eventtype", e.eventtype, "Comments", e.comments, "videoname", videoUrl(e.video),
                            "Audit_Review_Time", e.auditTime, "event_time", "/Date(" + e.time + ")/"));
                break;
            }
            case "getArchiveList":
                for (Archive a : archives) {
                    Camera k = camera(a.deviceid);
                    long minutes = Duration.between(LocalDateTime.parse(a.timestamp, FMT), LocalDateTime.parse(a.endtime, FMT)).toMinutes();
                    long kb = (new File(dir, a.video).length() + 1023) / 1024;
                    rows.add(row("deviceid", a.deviceid, "devicename", k == null ? "" : k.devicename,
                            "filepath", videoUrl(a.video), "timestamp", a.timestamp, "endtime", a.endtime,
                            "diff", String.valueOf(minutes), "filesize", String.valueOf(kb)));
                }
                break;
            case "getNotifications":
                for (Notification n : notifications)
                    rows.add(row("slno", n.slno, "eventNo", String.valueOf(n.eventNo), "message", n.message));
                break;
        }
        return reply(key, rows);
    }

    // ---- JSON ----

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String error(String key, String msg) { return reply(key, row("Error", msg)); }

    static String reply(String key, Map<String, Object> one) { return reply(key, List.of(one)); }

    static String reply(String key, List<Map<String, Object>> rows) {
        StringBuilder b = new StringBuilder("{").append(quote(key)).append(":[");
        for (int i = 0; i < rows.size(); i++) {
            b.append(i > 0 ? "," : "").append('{');
            int j = 0;
            for (Map.Entry<String, Object> en : rows.get(i).entrySet()) {
                b.append(j++ > 0 ? "," : "").append(quote(en.getKey())).append(':');
                Object v = en.getValue();
                b.append(v instanceof Number ? v.toString() : quote(String.valueOf(v)));
            }
            b.append('}');
        }
        return b.append("]}").toString();
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (ch < 0x20 || ch == '\u2028' || ch == '\u2029') b.append(String.format("\\u%04x", (int) ch));
                    else b.append(ch);
            }
        }
        return b.append('"').toString();
    }
}
