package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the school's server, which can't be had here. A JDK HttpServer on 127.0.0.1 that
 * answers each ApiInterface call the app makes under /gw/mob/ with {"status":1,"data":...} or
 * {"status":0,"err":"..."} (the print pages, .../*Print, with an HTML page of the record or the
 * error), from the data JSON (read into memory at start, never written back, so each start has
 * fresh data). Calls that change something change the in-memory data. Uploaded files
 * are kept in memory and served at http://127.0.0.1:port/files/name. "${host}" in any answer is
 * replaced by 127.0.0.1:port. Run alone: java schoolserver.SchoolServer port data-file.
 */
public class SchoolServer {

    interface Call {
        JsonElement answer(Map<String, String> p, JsonObject user) throws Exception;
    }

    static class Err extends Exception {
        Err(String message) {
            super(message);
        }
    }

    private final JsonObject db;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Call> calls = new HashMap<>();
    private final HttpServer http;
    private int nextId = 10000;

    public static SchoolServer start(int port, Path dataFile) throws IOException {
        return new SchoolServer(port, dataFile);
    }

    public static void main(String[] args) throws IOException {
        SchoolServer s = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("SchoolServer on http://127.0.0.1:" + s.port() + "/");
    }

    private SchoolServer(int port, Path dataFile) throws IOException {
        db = new Gson().fromJson(new String(Files.readAllBytes(dataFile), UTF_8), JsonObject.class);
        for (Map.Entry<String, JsonElement> f : db.getAsJsonObject("files").entrySet())
            files.put(f.getKey(), f.getValue().getAsString().getBytes(UTF_8));
        table();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The live in-memory data ("${host}" not replaced). */
    public JsonObject data() {
        return db;
    }

    private void table() {
        calls.put("schools", (p, u) -> db.get("schools"));
        calls.put("login", (p, u) -> u.get("data"));
        calls.put("logout", (p, u) -> {
            u.addProperty("loggedOut", true);
            u.addProperty("deviceId", p.get("deviceId"));
            return new JsonObject();
        });
        calls.put("admRegDocs", (p, u) -> filter("regDocs", p, "cndId"));
        calls.put("admRegDocUpload", (p, u) -> {
            JsonObject d = find("regDocs", "cndId", p.get("cndId"), "docId", p.get("docId"));
            d.addProperty("id", p.containsKey("id") ? Integer.parseInt(p.get("id")) : nextId++);
            d.addProperty("submitted", true);
            d.addProperty("submitDate", now("dd-MM-yyyy"));
            d.add("attachment", attachment(p.get("file")));
            return d;
        });
        calls.put("getAchCertificates", (p, u) -> obj("list", filter("achievementCertificates", p, "sid")));
        calls.put("getAchCertificatesPrint", (p, u) -> find("achievementCertificates", "sid", p.get("sid"), "id", p.get("id"), "actId", p.get("actId")));
        calls.put("stuFeeRctPrint", (p, u) -> find("paidFees", "sid", p.get("sid"), "id", p.get("rctId")));
        calls.put("stuImprest", (p, u) -> page(filter("imprest", p, "sid", "pid"), p, "list", size()));
        calls.put("empWeeklySchedule", (p, u) -> obj("substitutions", filter("substitutions", p, "eid")));
        calls.put("groupThreads", (p, u) -> page(filter("threads", p, "groupId"), p, "communications", Integer.MAX_VALUE));
        calls.put("sendGroupMessage", (p, u) -> {
            JsonObject m = new JsonObject();
            m.addProperty("groupId", Integer.parseInt(p.get("groupId")));
            m.addProperty("description", p.get("message"));
            m.addProperty("createdBy", u.get("name").getAsString());
            m.add("createdById", u.getAsJsonObject("data").get("uid"));
            m.addProperty("time", now("dd-MM-yyyy hh:mm a"));
            String a = p.get("attachment");
            m.add("attachment", a == null || a.isEmpty() ? null : new Gson().fromJson(a, JsonObject.class));
            insert("threads", 0, m);
            return m;
        });
        calls.put("fileUpload", (p, u) -> obj("file", attachment(p.get("file"))));
        calls.put("tasks", (p, u) -> page(filter("tasks", p, "eid"), p, "tasks", size()));
        calls.put("addTaskProgress", (p, u) -> {
            JsonObject t = find("tasks", "id", p.get("taskId"), "eid", p.get("eid"));
            if (t.get("statusId").getAsInt() == 3) throw new Err("Task is already completed");
            int percent = Integer.parseInt(p.get("percent"));
            int statusId = percent >= 100 ? 3 : 2;
            String status = db.getAsJsonObject("taskStatusNames").get("" + statusId).getAsString();
            JsonObject e = new JsonObject();
            e.addProperty("date", now("dd-MM-yyyy"));
            e.addProperty("progress", p.get("progress"));
            e.addProperty("status", status);
            e.addProperty("statusId", statusId);
            e.addProperty("compPer", percent);
            t.getAsJsonArray("progressList").add(e);
            t.addProperty("status", status);
            t.addProperty("statusId", statusId);
            t.addProperty("compPer", percent);
            return t;
        });
        for (String kind : new String[]{"stuGatePasses", "staffGatePasses", "selfGatePasses"})
            calls.put(kind, (p, u) -> page(filter(kind, p, "eid", "status=statusId"), p, "list", size()));
        calls.put("gatePassAction", (p, u) -> {
            if (!u.has("gatePassApprover") || !u.get("gatePassApprover").getAsBoolean())
                throw new Err("You are not authorized to approve this gate pass request");
            JsonObject g = null;
            for (String kind : new String[]{"stuGatePasses", "staffGatePasses", "selfGatePasses"})
                if (g == null) g = findOrNull(kind, "id", p.get("id"));
            if (g == null) throw new Err("No such record");
            g.addProperty("statusId", Integer.parseInt(p.get("action")));
            g.addProperty("status", db.getAsJsonObject("statusNames").get(p.get("action")).getAsString());
            g.addProperty("approveRegBy", u.get("name").getAsString());
            return g;
        });
        calls.put("gatePassReturnTime", (p, u) -> {
            JsonObject g = find("selfGatePasses", "id", p.get("id"));
            if (g.get("statusId").getAsInt() != 2 || !g.get("returnBack").getAsBoolean())
                throw new Err("Gate pass is not approved for return");
            g.addProperty("returnTime", p.get("time"));
            return g;
        });
        calls.put("vehiclePosition", (p, u) -> find("vehicles", "id", p.get("vehicleId")).get("position"));
        calls.put("vehicleFuelLogs", (p, u) -> filter("fuelLogs", p, "vehicleId"));
        calls.put("vehicleOperators", (p, u) -> filter("operators", p, "vehicleId"));
        calls.put("vehicleDocs", (p, u) -> filter("vehicleDocs", p, "vehicleId"));
        calls.put("vehicleServiceRecords", (p, u) -> filter("serviceRecords", p, "vehicleId"));
        calls.put("stuRouteHistory", (p, u) -> obj("list", filter("routeHistory", p, "profileId")));
        calls.put("closeStuTransport", (p, u) -> {
            JsonObject h = find("routeHistory", "id", p.get("id"), "profileId", p.get("profileId"));
            h.addProperty("toDate", p.get("toDate"));
            return h;
        });
        calls.put("tptRoutes", (p, u) -> db.get("routes"));
        calls.put("changeStuRoute", (p, u) -> {
            JsonObject r = find("routes", "id", p.get("routeId"));
            JsonObject pick = null, drop = null;
            for (JsonElement s : r.getAsJsonArray("stops")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(p.get("pickStopId"))) pick = s.getAsJsonObject();
                if (s.getAsJsonObject().get("id").getAsString().equals(p.get("dropStopId"))) drop = s.getAsJsonObject();
            }
            if (pick == null || drop == null) throw new Err("No such stop on this route");
            for (JsonElement h : filter("routeHistory", p, "profileId"))
                if (h.getAsJsonObject().get("toDate").isJsonNull()) h.getAsJsonObject().addProperty("toDate", p.get("fromDate"));
            JsonArray vs = r.getAsJsonArray("vehicles");
            JsonElement v = vs.size() > 0 ? vs.get(0).getAsJsonObject().get("registrationNO") : null;
            JsonObject h = new JsonObject();
            h.addProperty("profileId", Integer.parseInt(p.get("profileId")));
            h.addProperty("id", nextId++);
            h.addProperty("fromDate", p.get("fromDate"));
            h.add("toDate", null);
            h.add("pickStop", pick.get("stop"));
            h.add("dropStop", drop.get("stop"));
            h.add("pickRoute", r.get("name"));
            h.add("dropRoute", r.get("name"));
            h.add("pickVehicle", v);
            h.add("dropVehicle", v);
            insert("routeHistory", db.getAsJsonArray("routeHistory").size(), h);
            return h;
        });
        calls.put("tptReqAction", (p, u) -> {
            JsonObject q = find("tptRequests", "profileId", p.get("stuProfileId"));
            q.addProperty("statusId", Integer.parseInt(p.get("status")));
            q.addProperty("status", db.getAsJsonObject("statusNames").get(p.get("status")).getAsString());
            return q;
        });
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        int code = 200;
        if (path.startsWith("/files/")) {
            out = files.get(path.substring(7));
            if (out == null) {
                code = 404;
                out = new byte[0];
            }
        } else {
            JsonObject answer = new JsonObject();
            try {
                Map<String, String> p = params(ex);
                Call call = path.startsWith("/gw/mob/") ? calls.get(path.substring(8)) : null;
                if (call == null) {
                    code = 404;
                    throw new Err("No such call: " + path);
                }
                JsonObject user = path.equals("/gw/mob/schools") ? null : findOrNull("users", "un", p.get("un"));
                if (user == null && !path.equals("/gw/mob/schools") || user != null && !user.get("pwd").getAsString().equals(p.get("pwd")))
                    throw new Err("Invalid username or password");
                JsonElement data = call.answer(p, user);
                answer.addProperty("status", 1);
                answer.add("data", data);
            } catch (Exception e) {
                answer = new JsonObject();
                answer.addProperty("status", 0);
                answer.addProperty("err", e instanceof Err ? e.getMessage() : e.toString());
            }
            boolean print = path.endsWith("Print");
            out = (print ? html(answer) : answer.toString()).replace("${host}", "127.0.0.1:" + port()).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", (print ? "text/html" : "application/json") + "; charset=utf-8");
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** A print call's answer as a plain printable page: the record's fields as a table, or the error. */
    private static String html(JsonObject answer) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><body>");
        if (answer.get("status").getAsInt() != 1) b.append("<p>").append(escape(answer.get("err").getAsString())).append("</p>");
        else {
            b.append("<table>");
            for (Map.Entry<String, JsonElement> f : answer.getAsJsonObject("data").entrySet())
                b.append("<tr><th>").append(escape(f.getKey())).append("</th><td>")
                        .append(f.getValue().isJsonPrimitive() ? escape(f.getValue().getAsString()) : "").append("</td></tr>");
            b.append("</table>");
        }
        return b.append("</body></html>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    /** Query, form (x-www-form-urlencoded) and multipart fields; a file part is stored and its field holds the stored name. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, UTF_8), p);
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
                int i = part.indexOf("\r\n\r\n");
                if (i < 0) continue;
                String head = part.substring(0, i), value = part.substring(i + 4, Math.max(i + 4, part.length() - 2));
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (file.find()) {
                    String stored = files.containsKey(file.group(1)) ? (nextId++) + "_" + file.group(1) : file.group(1);
                    files.put(stored, value.getBytes(ISO_8859_1));
                    p.put(name.group(1), stored);
                } else {
                    p.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
                }
            }
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** Rows of kind matching every sent param ("param" or "param=rowKey") that the row has. */
    private JsonArray filter(String kind, Map<String, String> p, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(kind)) {
            boolean ok = true;
            for (String k : keys) {
                String param = k.split("=")[0], field = k.contains("=") ? k.split("=")[1] : k;
                JsonElement v = e.getAsJsonObject().get(field);
                if (p.get(param) != null && v != null && !v.isJsonNull() && !v.getAsString().equals(p.get(param))) ok = false;
            }
            if (ok) out.add(e);
        }
        return out;
    }

    /** One page: {key: rows, cursor: the page sent, hn: more rows follow}. */
    private static JsonObject page(JsonArray rows, Map<String, String> p, String key, int size) {
        int cursor = Math.max(1, p.containsKey("cursor") ? Integer.parseInt(p.get("cursor")) : 1);
        JsonArray list = new JsonArray();
        long from = (long) (cursor - 1) * size;
        for (int i = 0; i < rows.size(); i++) if (i >= from && i < from + size) list.add(rows.get(i));
        JsonObject o = obj(key, list);
        o.addProperty("cursor", cursor);
        o.addProperty("hn", from + size < rows.size());
        return o;
    }

    /** The first row of kind whose fields equal the given key, value pairs, or null. */
    private JsonObject findOrNull(String kind, String... kv) {
        for (JsonElement e : db.getAsJsonArray(kind)) {
            boolean ok = true;
            for (int i = 0; i < kv.length; i += 2) {
                JsonElement v = e.getAsJsonObject().get(kv[i]);
                if (v == null || v.isJsonNull() || !v.getAsString().equals(kv[i + 1])) ok = false;
            }
            if (ok) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject find(String kind, String... kv) throws Err {
        JsonObject o = findOrNull(kind, kv);
        if (o == null) throw new Err("No such record");
        return o;
    }

    private void insert(String kind, int at, JsonObject row) {
        JsonArray rows = db.getAsJsonArray(kind), out = new JsonArray();
        for (int i = 0; i <= rows.size(); i++) {
            if (i == at) out.add(row);
            if (i < rows.size()) out.add(rows.get(i));
        }
        db.add(kind, out);
    }

    private JsonObject attachment(String name) throws Err {
        if (name == null) throw new Err("No file");
        JsonObject a = new JsonObject();
        a.addProperty("filename", name);
        a.addProperty("servingUrl", "http://${host}/files/" + name);
        a.addProperty("download_file_path", "http://${host}/files/" + name);
        a.addProperty("size", files.get(name).length);
        return a;
    }

    private int size() {
        return db.get("pageSize").getAsInt();
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }
}
