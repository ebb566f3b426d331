// Server stand-in: configured regions, access codes, service areas, transporter search, contact and settings.
package stubserver;

import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccessRoutes {
    private static final String[] AREA_KEYS = {"state_from", "district_from", "city_from", "state_to", "district_to", "city_to"};

    static void register(StubServer s) {
        Store st = s.store;
        s.on("registerRegion.php", b -> {
            String uid = str(b, "userid");
            if (user(st, uid) == null) return failed("User not found");
            if (str(b, "state").isEmpty() || str(b, "district").isEmpty() || str(b, "city").isEmpty()) return failed("Select state, district and city");
            JsonObject r = st.find("regions", "id", str(b, "editid"));
            if (r != null && str(r, "userid").equals(uid)) {
                for (String k : new String[]{"state", "district", "city"}) r.addProperty(k, str(b, k));
            } else {
                r = null;
                for (JsonObject x : st.where("regions", "userid", uid))
                    if (str(x, "state").equals(str(b, "state")) && str(x, "district").equals(str(b, "district")) && str(x, "city").equals(str(b, "city"))) r = x;
            }
            boolean added = r == null;
            if (added) r = st.insert("regions", obj("userid", uid, "state", str(b, "state"), "district", str(b, "district"), "city", str(b, "city"), "datetime", now()));
            r.addProperty("difference", str(b, "difference"));
            r.addProperty("status", "0".equals(str(b, "status")) ? "0" : "1");
            return ok(added ? "Region configured successfully" : "Region updated successfully", new JsonObject());
        });
        s.on("getRegions.php", b -> {
            JsonArray a = new JsonArray();
            for (JsonObject r : st.where("regions", "userid", str(b, "userid"))) {
                JsonObject o = obj("id", str(r, "id"), "count", String.valueOf(a.size() + 1), "datetime", str(r, "datetime"),
                        "state", place(st, "states", str(r, "state")), "district", place(st, "districts", str(r, "district")),
                        "city", place(st, "cities", str(r, "city")), "difference", str(r, "difference"));
                o.addProperty("status", "1".equals(str(r, "status")));
                a.add(o);
            }
            return ok(a.size() + " regions", a);
        });
        s.on("regionStatusUpdate.php", b -> {
            JsonObject r = st.find("regions", "id", str(b, "regionId"));
            if (r == null) return failed("Region not found");
            boolean on = "1".equals(str(b, "status"));
            r.addProperty("status", on ? "1" : "0");
            return ok(on ? "Region activated" : "Region deactivated", new JsonObject());
        });
        s.on("getConfiguredRegions.php", b -> {
            String aso = str(b, "aso_id"), uid = str(b, "manf_id").isEmpty() ? str(b, "userid") : str(b, "manf_id");
            JsonObject u = user(st, aso.isEmpty() ? uid : aso);
            if (u == null) return failed("User not found");
            List<JsonObject> rs = aso.isEmpty() || str(u, "regions").isEmpty() ? st.where("regions", "userid", str(u, "id")) : byIds(st, "regions", str(u, "regions"));
            rs.removeIf(r -> !"1".equals(str(r, "status")));
            return rs.isEmpty() ? failed("No regions configured yet") : ok(rs.size() + " regions", grouped(st, rs));
        });
        s.on("viewAccessRegions.php", b -> ok("Regions", with("records", grouped(st, byIds(st, "regions", str(b, "regions"))))));
        s.on("getAccessCode.php", b -> {
            JsonObject u = user(st, str(b, "userid"));
            if (u == null) return failed("User not found");
            int n;
            try { n = Integer.parseInt(str(b, "accessNumber").trim()); } catch (NumberFormatException e) { n = 0; }
            if (n < 1 || n > 100) return failed("Enter a number of codes from 1 to 100");
            List<String> ids = new ArrayList<>();
            for (JsonObject r : byIds(st, "regions", str(b, "regions"))) ids.add(str(r, "id"));
            if (ids.isEmpty()) return failed("Please Select Region");
            JsonArray out = new JsonArray();
            for (int i = 0; i < n; i++) {
                JsonObject c = st.insert("access_codes", obj("code", newCode(st), "userid", str(u, "id"), "orgId", str(b, "orgId"),
                        "region", String.join(",", ids), "activatedBy", "0", "activationDateTime", "", "status", "0",
                        "datetime", (str(b, "dateStr") + " " + str(b, "timeStr")).trim()));
                out.add(code(st, c));
            }
            return ok(n + " access codes generated", with("records", out));
        });
        s.on("viewAccessCode.php", b -> {
            String status = str(b, "status"), by = str(b, "activatedBy"), uid = str(b, "userid");
            if (by.isEmpty() && uid.isEmpty()) return failed("User not found");
            JsonArray out = new JsonArray();
            for (JsonObject c : st.table("access_codes")) {
                boolean mine = !by.isEmpty() ? by.equals(str(c, "activatedBy")) : uid.equals(str(c, "userid")) || uid.equals(str(c, "orgId"));
                if (mine && (status.isEmpty() || status.equals(str(c, "status")))) out.add(code(st, c));
            }
            return ok(out.size() + " access codes", with("records", out));
        });
        s.on("activate_accessCode.php", b -> {
            String uid = str(b, "userid");
            JsonObject u = user(st, uid);
            if (u == null) return failed("User not found");
            JsonObject c = st.find("access_codes", "code", str(b, "code").trim().toUpperCase());
            if (c == null) return failed("Invalid access code");
            if ("1".equals(str(c, "status")))
                return failed(uid.equals(str(c, "activatedBy")) ? "You have already activated this access code" : "This access code is already used");
            String firm = any(str(c, "orgId")) ? org(user(st, str(c, "userid"))) : str(c, "orgId");
            if (firm.equals(org(u)) || uid.equals(str(c, "userid"))) return failed("This access code belongs to your own firm");
            c.addProperty("status", "1");
            c.addProperty("activatedBy", uid);
            c.addProperty("activationDateTime", now());
            return ok("Access code activated successfully", code(st, c));
        });
        s.on("registerServiceArea.php", b -> {
            String uid = str(b, "userid");
            if (user(st, uid) == null) return failed("User not found");
            for (String k : AREA_KEYS) if (str(b, k).isEmpty()) return failed("Select state, district and city on both sides");
            JsonObject a = null;
            for (JsonObject x : st.where("areas", "userid", uid)) {
                boolean same = true;
                for (String k : AREA_KEYS) same &= str(x, k).equals(str(b, k));
                if (same) a = x;
            }
            boolean added = a == null;
            if (added) {
                a = st.insert("areas", obj("userid", uid, "datetime", now()));
                for (String k : AREA_KEYS) a.addProperty(k, str(b, k));
            }
            a.addProperty("status", "0".equals(str(b, "status")) ? "0" : "1");
            return ok(added ? "Service area saved successfully" : "Service area updated successfully", new JsonObject());
        });
        s.on("getAreas.php", b -> {
            JsonObject u = user(st, str(b, "userid"));
            if (u == null) return failed("User not found");
            JsonArray out = new JsonArray();
            for (JsonObject a : st.where("areas", "userid", str(u, "id"))) {
                JsonObject o = obj("id", str(a, "id"), "count", String.valueOf(out.size() + 1), "datetime", str(a, "datetime"), "firmname", firm(u));
                for (String k : AREA_KEYS) o.addProperty(k, place(st, k.startsWith("state") ? "states" : k.startsWith("district") ? "districts" : "cities", str(a, k)));
                o.addProperty("status", "1".equals(str(a, "status")));
                out.add(o);
            }
            return ok(out.size() + " service areas", out);
        });
        s.on("getTransporterList.php", b -> {
            String type = any(str(b, "usertype")) ? "18" : str(b, "usertype"), company = str(b, "companyId");
            JsonArray list = new JsonArray();
            for (JsonObject u : st.where("users", "utype", type)) {
                boolean hit = !any(company) && company.equals(str(u, "id"));
                if (any(company))
                    for (JsonObject a : st.where("areas", "userid", str(u, "id")))
                        hit |= "1".equals(str(a, "status")) && (covers(a, "_from", b) || covers(a, "_to", b));
                if (hit) list.add(obj("userid", str(u, "id"), "firmname", firm(u), "photo", str(u, "profile_pic"), "contact", contact(st, u)));
            }
            return ok(list.size() + " transporters found", with("list", list));
        });
        s.on("addContact.php", b -> {
            String uid = str(b, "userid"), contact = str(b, "contact").trim();
            if (user(st, uid) == null) return failed("User not found");
            if (contact.isEmpty()) return failed("Enter a contact number");
            JsonObject c = st.find("contacts", "userid", uid);
            if (c == null) c = st.insert("contacts", obj("userid", uid));
            c.addProperty("contact", contact);
            return ok("Contact saved successfully", new JsonObject());
        });
        s.on("viewContact.php", b -> {
            JsonObject c = st.find("contacts", "userid", str(b, "userid"));
            return ok("Contact", obj("contact", c == null ? "" : str(c, "contact")));
        });
        s.on("addSetting.php", b -> {
            String uid = str(b, "userid"), loading = str(b, "loading").trim();
            if (user(st, uid) == null) return failed("User not found");
            if (loading.isEmpty()) return failed("Enter the loading charge");
            JsonObject c = st.find("settings", "userid", uid);
            if (c == null) c = st.insert("settings", obj("userid", uid));
            c.addProperty("loading", loading);
            return ok("Settings saved successfully", new JsonObject());
        });
        s.on("getSettings.php", b -> {
            JsonObject c = st.find("settings", "userid", str(b, "manf_id"));
            return ok("Settings", obj("loading", c == null ? "" : str(c, "loading")));
        });
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static boolean any(String v) {
        return v.isEmpty() || v.equals("0") || v.equalsIgnoreCase("All");
    }

    static JsonObject user(Store st, String id) {
        return id.isEmpty() ? null : st.find("users", "id", id);
    }

    static String firm(JsonObject u) {
        if (u == null) return "";
        for (String k : new String[]{"firmname", "name", "mobileno"}) if (!str(u, k).isEmpty()) return str(u, k);
        return "";
    }

    static String org(JsonObject u) {
        return u == null ? "" : any(str(u, "orgId")) ? str(u, "id") : str(u, "orgId");
    }

    static String name(Store st, String table, String id, String key) {
        JsonObject r = st.find(table, "id", id);
        return r == null ? "" : str(r, key);
    }

    static String place(Store st, String table, String id) {
        return "0".equals(id) ? "All" : name(st, table, id, "name");
    }

    static List<JsonObject> byIds(Store st, String table, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject r = st.find(table, "id", id.trim());
            if (r != null && !out.contains(r)) out.add(r);
        }
        return out;
    }

    static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static JsonObject child(Store st, JsonObject r) {
        return obj("childId", str(r, "id"), "state", place(st, "states", str(r, "state")), "district", place(st, "districts", str(r, "district")),
                "city", place(st, "cities", str(r, "city")), "childDifference", str(r, "difference"));
    }

    static JsonArray children(Store st, String regionIds) {
        JsonArray a = new JsonArray();
        for (JsonObject r : byIds(st, "regions", regionIds)) a.add(child(st, r));
        return a;
    }

    private static JsonArray grouped(Store st, List<JsonObject> regions) {
        Map<String, JsonObject> byState = new LinkedHashMap<>();
        for (JsonObject r : regions)
            byState.computeIfAbsent(str(r, "state"), k -> {
                JsonObject p = obj("id", k, "state", place(st, "states", k));
                p.add("child", new JsonArray());
                return p;
            }).getAsJsonArray("child").add(child(st, r));
        JsonArray a = new JsonArray();
        byState.values().forEach(a::add);
        return a;
    }

    private static JsonObject code(Store st, JsonObject c) {
        JsonObject o = obj("code", str(c, "code"), "region", str(c, "region"), "status", str(c, "status"),
                "activatedBy", "0".equals(str(c, "activatedBy")) ? "0" : firm(user(st, str(c, "activatedBy"))),
                "activationDateTime", str(c, "activationDateTime"),
                "orgName", any(str(c, "orgId")) || user(st, str(c, "orgId")) == null ? firm(user(st, str(c, "userid"))) : firm(user(st, str(c, "orgId"))));
        o.add("child", children(st, str(c, "region")));
        return o;
    }

    private static String newCode(Store st) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", c;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
            c = sb.toString();
        } while (st.find("access_codes", "code", c) != null);
        return c;
    }

    private static boolean covers(JsonObject area, String side, JsonObject b) {
        for (String k : new String[]{"state", "district", "city"})
            if (!any(str(b, k)) && !str(b, k).equals(str(area, k + side))) return false;
        return true;
    }

    private static String contact(Store st, JsonObject u) {
        JsonObject c = st.find("contacts", "userid", str(u, "id"));
        return c == null ? str(u, "mobileno") : str(c, "contact");
    }
}
