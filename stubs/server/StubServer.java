// Stand-in for the app's JSON backend, which can't be had here: a small HTTP server on this machine
// for the seven calls the app makes, over an in-memory store seeded at start. Every reply is
// {"status":"Success"|"Error","msg":...,"data":...} ("data" only where there is some), computed from the request and the store.
// Start it with: java stubs/server/StubServer.java [port]   (port 8090 by default, as in base_url)

package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class StubServer {

    public String qrCode = "SAS-COMPANY-1";
    public String dayEndTime = "18:00:00";
    public final Map<String, Object> company = new LinkedHashMap<>();
    public final List<Map<String, Object>> users = new ArrayList<>();
    public final List<Map<String, Object>> attendance = new ArrayList<>();
    public final List<Map<String, Object>> leaveReasons = new ArrayList<>();
    public final List<Map<String, Object>> leaves = new ArrayList<>();
    public final List<Map<String, Object>> inquiries = new ArrayList<>();
    private HttpServer http;

    public StubServer() {
        company.put("company_id", "1");
        company.put("company_name", "Sample Traders");
        company.put("overview", "Wholesale traders");
        company.put("contact", "+1 555 0100");
        company.put("about_company", "A small trading company");
        company.put("location_radius", "400");
        company.put("company_latitude", "25.3756434");
        company.put("company_longitude", "68.3491141");
        users.add(user("7", "Ali Khan", "ali", "ali123", "ali@example.com", "Sales"));
        users.add(user("8", "Sara Shah", "sara", "sara123", "sara@example.com", "Accounts"));
        attendance.add(row("7", "2026-12-16", "09:02:11", "17:45:03", "checking", ""));
        attendance.add(row("7", "2026-12-17", "09:05:40", null, "checking", ""));
        String[] reasons = {"Sick leave", "Casual leave", "Annual leave"};
        for (int i = 0; i < reasons.length; i++) {
            Map<String, Object> reason = new LinkedHashMap<>();
            reason.put("_id", String.valueOf(i + 1));
            reason.put("reason", reasons[i]);
            leaveReasons.add(reason);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        new StubServer().start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/api/");
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", exchange -> {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String api = exchange.getRequestURI().getPath().substring("/api/".length());
            byte[] body;
            synchronized (this) {
                body = toJson(answer(api, params)).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    Map<String, Object> answer(String api, Map<String, String> p) {
        try {
            switch (api) {
                case "login": {
                    Map<String, Object> user = find(users, "username", p.get("username"));
                    if (user == null || !user.get("password").equals(p.get("password")))
                        return reply("Error", "Invalid username or password", null);
                    Map<String, Object> data = new LinkedHashMap<>(user);
                    data.remove("password");
                    data.putAll(company);
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (Map<String, Object> row : attendance)
                        if (row.get("user_id").equals(user.get("_id"))) rows.add(row);
                    data.put("attendance", rows);
                    return reply("Success", "Welcome " + user.get("name"), data);
                }
                case "forgotPassword":
                    if (find(users, "email", p.get("email")) == null)
                        return reply("Error", "No account uses " + p.get("email"), null);
                    return reply("Success", "A password reset link was sent to " + p.get("email"), null);
                case "sendInquiry":
                    inquiries.add(new LinkedHashMap<>(p));
                    return reply("Success", "Thank you " + p.get("name") + ", we will contact you soon", null);
                case "validateQR":
                    if (!qrCode.equals(p.get("qrcode")))
                        return reply("Error", "This is not your company's QR code", null);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("day_endtime", dayEndTime);
                    return reply("Success", "QR code verified", data);
                case "getLeaveSubjects":
                    return reply("Success", "Leave reasons", leaveReasons);
                case "employeeLeave": {
                    if (find(leaveReasons, "_id", p.get("reason_id")) == null)
                        return reply("Error", "Please choose a leave reason", null);
                    long days = ChronoUnit.DAYS.between(LocalDate.parse(p.get("date_from")), LocalDate.parse(p.get("date_to"))) + 1;
                    if (days < 1)
                        return reply("Error", "The to-date is before the from-date", null);
                    leaves.add(new LinkedHashMap<>(p));
                    return reply("Success", "Leave applied for " + days + " day(s)", null);
                }
                case "manualAttendance": {
                    if (find(users, "_id", p.get("user_id")) == null)
                        return reply("Error", "Unknown user", null);
                    Map<String, Object> row = row(p.get("user_id"), p.get("dateof"), p.get("time_in"), p.get("time_out"), "manual", p.get("note"));
                    attendance.add(row);
                    return reply("Success", "Manual attendance saved for " + p.get("dateof"), null);
                }
                default:
                    return reply("Error", "Unknown call " + api, null);
            }
        } catch (RuntimeException e) {
            return reply("Error", "Bad request: " + e.getMessage(), null);
        }
    }

    Map<String, Object> user(String id, String name, String username, String password, String email, String department) {
        Map<String, Object> user = new LinkedHashMap<>();
        String[][] fields = {{"_id", id}, {"name", name}, {"username", username}, {"password", password}, {"email", email},
                {"signup_from", "web"}, {"platform", "android"}, {"device_token", ""}, {"usertype", "employee"},
                {"created_on", "2026-01-05 10:00:00"}, {"profile_pic", ""}, {"status", "active"}, {"is_login", "1"},
                {"forgot_password_token", ""}, {"token_exp", ""}, {"company_id", "1"}, {"departement_name", department}, {"skype", ""}};
        for (String[] field : fields) user.put(field[0], field[1]);
        return user;
    }

    Map<String, Object> row(String userId, String date, String timeIn, String timeOut, String type, String note) {
        Map<String, Object> row = new LinkedHashMap<>();
        String[] keys = {"_id", "user_id", "dateof", "time_in", "time_out", "time_diff", "type", "location_checkin", "location_checkout",
                "location", "user_ip", "device", "imei", "created_time", "updated_time", "user_agent", "check_in_image",
                "check_out_image", "sync_data", "checking_notify", "break_type", "break_msg", "note"};
        for (String key : keys) row.put(key, "");
        row.put("_id", String.valueOf(attendance.size() + 1));
        row.put("user_id", userId);
        row.put("dateof", date);
        row.put("time_in", timeIn);
        row.put("time_out", timeOut);
        row.put("type", type);
        row.put("created_time", date + " " + timeIn);
        row.put("sync_data", "1");
        row.put("checking_notify", "0");
        row.put("note", note);
        return row;
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> item : list)
            if (item.get(key).equals(value)) return item;
        return null;
    }

    static Map<String, Object> reply(String status, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", msg);
        if (data != null) reply.put("data", data);
        return reply;
    }

    static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static String toJson(Object value) {
        if (value == null) return "null";
        if (value instanceof Map) {
            StringJoiner json = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                json.add(toJson(entry.getKey()) + ":" + toJson(entry.getValue()));
            return json.toString();
        }
        if (value instanceof List) {
            StringJoiner json = new StringJoiner(",", "[", "]");
            for (Object item : (List<?>) value) json.add(toJson(item));
            return json.toString();
        }
        StringBuilder json = new StringBuilder("\"");
        for (char c : value.toString().toCharArray())
            json.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return json.append('"').toString();
    }
}
