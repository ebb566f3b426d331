// Server stand-in: field staff (ASO/RSM teams), clients, visits and expenses.
package stubserver;

import static stubserver.AccessRoutes.*;
import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

final class FieldRoutes {
    private static Path photos;

    static void register(StubServer s) {
        Store st = s.store;
        s.on("getAsoList.php", b -> {
            String uid = str(b, "userid"), rsm = str(b, "rsm_id");
            JsonArray out = new JsonArray();
            for (JsonObject u : st.table("users")) {
                String type = str(u, "utype");
                boolean team = any(rsm) ? !uid.isEmpty() && (uid.equals(str(u, "orgId")) || uid.equals(str(u, "rsmId"))) : rsm.equals(str(u, "rsmId"));
                if (!team || !(type.equals(AccountRoutes.ASO) || type.equals(AccountRoutes.RSM)) || uid.equals(str(u, "id"))) continue;
                JsonObject o = obj("id", str(u, "id"), "name", str(u, "name"), "mobile", str(u, "mobileno"), "utype", type);
                o.add("child", children(st, str(u, "regions")));
                out.add(o);
            }
            return ok(out.size() + " team members", out);
        });
        s.on("getRsmList.php", b -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : st.where("users", "orgId", str(b, "userid")))
                if (AccountRoutes.RSM.equals(str(u, "utype"))) out.add(obj("id", str(u, "id"), "name", str(u, "name")));
            return ok(out.size() + " RSMs", out);
        });
        s.on("registerClient.php", b -> {
            String uid = str(b, "userid"), edit = str(b, "editid");
            if (user(st, uid) == null) return failed("User not found");
            if (str(b, "name").trim().isEmpty()) return failed("Enter the client name");
            if (st.find("client_types", "id", str(b, "client_type")) == null) return failed("Please select client type");
            JsonObject c = any(edit) ? null : st.find("clients", "id", edit);
            if (!any(edit) && c == null) return failed("Client not found");
            if (c == null) c = st.insert("clients", obj("userid", uid, "datetime", (str(b, "dateStr") + " " + str(b, "timeStr")).trim()));
            for (String k : new String[]{"name", "client_type", "state", "district", "city", "address", "contact", "paytype", "credit_days"})
                c.addProperty(k, str(b, k).trim());
            JsonArray segs = new JsonArray();
            if (b.has("data") && b.get("data").isJsonArray())
                for (JsonElement e : b.getAsJsonArray("data"))
                    segs.add(obj("segmentid", str(e.getAsJsonObject(), "segment"), "qty", str(e.getAsJsonObject(), "qty")));
            c.add("child", segs);
            return ok(any(edit) ? "Client registered successfully" : "Client updated successfully", obj("id", str(c, "id")));
        });
        s.on("getClientData.php", b -> {
            JsonObject c = st.find("clients", "id", str(b, "editid"));
            if (c == null) return failed("Client not found");
            JsonObject o = obj("id", str(c, "id"), "name", str(c, "name"), "type", str(c, "client_type"), "address", str(c, "address"),
                    "contact", str(c, "contact"), "credit_days", str(c, "credit_days"), "paytype", str(c, "paytype"),
                    "state", str(c, "state"), "state_name", name(st, "states", str(c, "state"), "name"),
                    "district", str(c, "district"), "district_name", name(st, "districts", str(c, "district"), "name"),
                    "city", str(c, "city"), "city_name", name(st, "cities", str(c, "city"), "name"));
            o.add("child", c.get("child"));
            return ok("Client", o);
        });
        s.on("getClientList.php", b -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : st.where("clients", "userid", str(b, "userid")))
                out.add(obj("id", str(c, "id"), "name", str(c, "name"), "type", name(st, "client_types", str(c, "client_type"), "name")));
            return ok(out.size() + " clients", out);
        });
        s.on("getClientNames.php", b -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : st.table("clients")) out.add(obj("id", str(c, "id"), "name", str(c, "name")));
            return ok(out.size() + " clients", with("clients", out));
        });
        s.on("getClientSegments.php", b -> ok("Segments", arr(st.table("segments"))));
        s.on("getClientType.php", b -> ok("Client types", with("client_types", arr(st.table("client_types")))));
        s.on("getPayType.php", b -> ok("Pay types", with("paytypes", arr(st.table("paytypes")))));
        s.on("getStatus.php", b -> ok("Visit statuses", with("status", arr(st.table("visit_statuses")))));
        s.on("addVisit.php", b -> {
            String uid = str(b, "userid"), edit = str(b, "editid");
            if (user(st, uid) == null) return failed("User not found");
            if (st.find("clients", "id", str(b, "client_id")) == null) return failed("Select a client");
            if (st.find("visit_statuses", "id", str(b, "status")) == null) return failed("Please select status");
            if (date(str(b, "schedule_date")) == null) return failed("Select the visit date");
            JsonObject v = any(edit) ? null : st.find("visits", "id", edit);
            if (!any(edit) && v == null) return failed("Visit not found");
            if (v == null) v = st.insert("visits", obj("userid", uid, "client_id", str(b, "client_id"), "datetime", (str(b, "dateStr") + " " + str(b, "timeStr")).trim()));
            v.addProperty("schedule_date", str(b, "schedule_date"));
            v.addProperty("status", str(b, "status"));
            return ok(any(edit) ? "Visit scheduled successfully" : "Visit updated successfully", obj("id", str(v, "id")));
        });
        s.on("getVisitData.php", b -> {
            JsonObject v = st.find("visits", "id", str(b, "editid"));
            if (v == null) return failed("Visit not found");
            return ok("Visit", obj("id", str(v, "id"), "name", name(st, "clients", str(v, "client_id"), "name"), "client_id", str(v, "client_id"),
                    "status", str(v, "status"), "schedule_date", str(v, "schedule_date")));
        });
        s.on("getVisitList.php", b -> {
            String status = str(b, "status");
            LocalDate day = date(str(b, "search_date"));
            JsonArray out = new JsonArray();
            for (JsonObject v : st.where("visits", "userid", str(b, "userid"))) {
                if (!any(status) && !status.equals(str(v, "status")) || day != null && !day.equals(date(str(v, "schedule_date")))) continue;
                JsonObject c = st.find("clients", "id", str(v, "client_id"));
                out.add(obj("id", str(v, "id"), "name", str(c, "name"), "client_type", name(st, "client_types", str(c, "client_type"), "name"),
                        "status", name(st, "visit_statuses", str(v, "status"), "name"), "schedule_date", str(v, "schedule_date"), "contact", str(c, "contact")));
            }
            return ok(out.size() + " visits", out);
        });
        s.on("addExpenseLog.php", b -> {
            String uid = str(b, "userid"), amount = str(b, "amount").trim();
            if (user(st, uid) == null) return failed("User not found");
            if (str(b, "desc").trim().isEmpty()) return failed("Enter the description");
            try { if (Double.parseDouble(amount) <= 0) return failed("Enter a valid amount"); } catch (NumberFormatException e) { return failed("Enter a valid amount"); }
            if (date(str(b, "date")) == null) return failed("Select the date");
            byte[] image;
            try { image = Base64.getMimeDecoder().decode(str(b, "photo")); } catch (IllegalArgumentException x) { return failed("The photo could not be read"); }
            JsonObject e = st.insert("expenses", obj("userid", uid, "desc", str(b, "desc").trim(), "amount", amount, "date", str(b, "date"), "time", str(b, "time"), "photo", ""));
            if (image.length > 0) {
                if (photos == null) photos = Files.createTempDirectory("stub-expenses");
                Files.write(photos.resolve("expense_" + str(e, "id") + ".jpg"), image);
                e.addProperty("photo", "expenses/expense_" + str(e, "id") + ".jpg");
            }
            return ok("Expense added successfully", obj("id", str(e, "id")));
        });
        s.on("viewExpenseLog.php", b -> {
            String month = name(st, "months", str(b, "month"), "month"), year = name(st, "years", str(b, "year"), "year");
            JsonArray out = new JsonArray();
            for (JsonObject e : st.where("expenses", "userid", str(b, "userid"))) {
                LocalDate d = date(str(e, "date"));
                if (d == null || !month.isEmpty() && d.getMonth() != Month.valueOf(month.toUpperCase())
                        || !year.isEmpty() && d.getYear() != Integer.parseInt(year)) continue;
                out.add(expense(e));
            }
            return ok(out.size() + " expenses", with("records", out));
        });
        s.on("getFullScreenPhoto.php", b -> {
            JsonObject e = st.find("expenses", "id", str(b, "id"));
            if (e == null || str(e, "photo").isEmpty()) return failed("No photo for this expense");
            JsonArray a = new JsonArray();
            a.add(expense(e));
            return ok("Photo", with("photos", a));
        });
    }

    static LocalDate date(String v) {
        for (String p : new String[]{"yyyy-M-d", "d-M-yyyy", "d/M/yyyy"})
            try { return LocalDate.parse(v.trim(), DateTimeFormatter.ofPattern(p)); } catch (Exception ignored) { }
        return null;
    }

    private static JsonObject expense(JsonObject e) {
        return obj("id", str(e, "id"), "desc", str(e, "desc"), "amount", str(e, "amount"), "date", str(e, "date"), "time", str(e, "time"), "photo", str(e, "photo"));
    }
}
