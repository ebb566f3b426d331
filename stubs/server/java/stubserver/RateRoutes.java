// Server stand-in: rate publications (per product, per segment in bulk) and the lists that read them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.*;

final class RateRoutes {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("addProductRates.php ", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            JsonObject seg = st.find("segments", "id", str(b, "segment"));
            JsonArray data = b.has("data") && b.get("data").isJsonArray() ? b.getAsJsonArray("data") : new JsonArray();
            if (u == null || seg == null || data.size() == 0 || day(str(b, "date")).isEmpty()) return failed("Rates not added", new JsonObject());
            JsonArray items = new JsonArray();
            for (JsonElement e : data) {
                JsonObject r = e.getAsJsonObject();
                JsonObject p = st.find("products", "id", str(r, "product_id"));
                if (p != null) items.add(obj("prodid", str(p, "id"), "product", str(p, "product"), "examt", str(r, "examt"), "totalamt", str(r, "total")));
            }
            if (items.size() == 0) return failed("Rates not added", new JsonObject());
            JsonObject pub = publish(st, u, seg, str(b, "date"), str(b, "time"), str(data.get(0).getAsJsonObject(), "base_price"), "0", items);
            return ok("Rates added successfully", dateDetails(st, pub));
        });
        s.on("addBulkProducts.php ", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            if (u == null || day(str(b, "date")).isEmpty() || !b.has("data")) return failed("Rates not added", new JsonObject());
            JsonArray done = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("data")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject seg = st.find("segments", "id", str(r, "seg_id"));
                if (seg == null || number(str(r, "total")) == null) continue;
                JsonArray items = new JsonArray();
                for (JsonObject p : LocationRoutes.products(st, u, str(seg, "id")))
                    items.add(obj("prodid", str(p, "id"), "product", str(p, "product"), "examt", AccountRoutes.sizeDiff(st, str(u, "id"), str(p, "id")),
                            "totalamt", plus(str(r, "total"), AccountRoutes.sizeDiff(st, str(u, "id"), str(p, "id")))));
                done.add(dateDetails(st, publish(st, u, seg, str(b, "date"), str(b, "time"), str(r, "total"), "0", items)));
            }
            return done.size() == 0 ? failed("Rates not added", new JsonObject()) : ok("Rates added successfully", done);
        });
        s.on("getProductRates.php ", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            JsonObject seg = st.find("segments", "id", str(b, "segid"));
            JsonArray list = new JsonArray();
            if (u != null && seg != null) {
                JsonObject r = latest(st, str(u, "id"), str(seg, "id"));
                for (JsonObject p : LocationRoutes.products(st, u, str(seg, "id"))) {
                    JsonObject m = productRate(st, u, seg, r, str(p, "id"), str(p, "product"));
                    m.addProperty("examt", AccountRoutes.sizeDiff(st, str(u, "id"), str(p, "id")));
                    list.add(m);
                }
            }
            return ok("", obj(new JsonObject(), "product_rate", list));
        });
        s.on("getbulkproducts.php ", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            JsonArray list = new JsonArray();
            if (u != null)
                for (JsonObject seg : st.table("segments")) {
                    JsonObject r = latest(st, str(u, "id"), str(seg, "id"));
                    list.add(obj("id", str(seg, "id"), "seg_name", str(seg, "seg_name"), "basicprice", r == null ? "0" : str(r, "base_price")));
                }
            return ok("", obj(new JsonObject(), "bulk_rate", list));
        });
        s.on("get_seg_manf.php", b -> {
            JsonObject seg = st.find("segments", "id", str(b, "segVariable"));
            JsonArray list = new JsonArray();
            if (seg != null)
                for (JsonObject u : st.table("users")) {
                    if (!LocationRoutes.FIRMS.contains(str(u, "utype")) || !csv(str(u, "segments")).contains(str(seg, "id"))) continue;
                    JsonObject r = latest(st, str(u, "id"), str(seg, "id"));
                    JsonObject m = obj("id", str(u, "id"), "segid", str(seg, "id"), "userid", str(u, "id"), "seg_name", str(seg, "seg_name"),
                            "brandname", str(u, "firmname"), "seg_image", str(seg, "seg_image"), "basicprice", r == null ? "0" : str(r, "base_price"));
                    m.addProperty("favourite", FollowRoutes.follow(st, str(b, "visitorid"), str(u, "id")) != null);
                    list.add(obj(m, "utype", obj("id", str(u, "utype"), "usertype", AccountRoutes.utypeName(st, str(u, "utype")))));
                }
            return ok(list.size() == 0 ? "No Record Found" : "", list);
        });
        s.on("getManuDates.php", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            JsonObject seg = st.find("segments", "id", str(b, "segid"));
            JsonArray list = new JsonArray();
            List<String> days = new ArrayList<>();
            if (u != null && seg != null) {
                List<JsonObject> rows = rows(st, str(u, "id"), str(seg, "id"), null);
                for (int i = rows.size() - 1; i >= 0; i--) {
                    JsonObject r = rows.get(i);
                    if (days.contains(str(r, "day"))) continue;
                    days.add(str(r, "day"));
                    JsonObject general = latestOn(st, str(u, "id"), str(seg, "id"), str(r, "day"), "0");
                    list.add(obj("date", str(r, "date"), "basicprice", str(general == null ? r : general, "base_price"), "segid", str(seg, "id"),
                            "userid", str(u, "id"), "name", str(seg, "seg_name"), "brandname", str(u, "firmname"), "regionId", "0", "region", ""));
                }
            }
            return ok(list.size() == 0 ? "No Record Found" : "", list);
        });
        s.on("getDateDetails.php", b -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : rows(st, str(b, "userid"), str(b, "segid"), day(str(b, "searchdate")))) list.add(dateDetails(st, r));
            return ok(list.size() == 0 ? "No Record Found" : "", list);
        });
        s.on("get_manf_productlist.php", b -> {
            String date = day(str(b, b.has("date") ? "date" : "searchdate"));
            if (date.isEmpty()) {
                JsonObject last = latestAny(st, str(b, "userid"), str(b, "segid"));
                date = last == null ? "" : str(last, "day");
            }
            JsonArray list = new JsonArray();
            for (JsonObject r : rows(st, str(b, "userid"), str(b, "segid"), date))
                if (inRegion(r, str(b, "regionId"))) list.add(manuProduct(st, r, str(b, "regionId")));
            return ok(list.size() == 0 ? "No Record Found" : "", list);
        });
        s.on("getProductRatesByDate.php", b -> publications(st, b, day(str(b, "date"))));
        s.on("getProductRateList.php", b -> publications(st, b, day(str(b, "date"))));
        s.on("getRateByDateTime.php ", b -> {
            JsonObject pub = null;
            for (JsonObject r : rows(st, str(b, "userid"), str(b, "segid"), day(str(b, "date"))))
                if (r.get("clock").getAsString().equals(clock(str(b, "time"))) && inRegion(r, str(b, "regionId"))) pub = r;
            JsonArray list = new JsonArray();
            if (pub != null) {
                JsonObject u = st.find("users", "id", str(pub, "userid")), seg = st.find("segments", "id", str(pub, "segid"));
                for (JsonElement i : pub.getAsJsonArray("items"))
                    list.add(productRate(st, u, seg, pub, str(i.getAsJsonObject(), "prodid"), str(i.getAsJsonObject(), "product")));
            }
            return ok(list.size() == 0 ? "No Record Found" : "", obj(new JsonObject(), "product_rate", list));
        });
    }

    private static JsonObject publish(Store st, JsonObject u, JsonObject seg, String date, String time, String base, String regionId, JsonArray items) {
        JsonObject pub = obj("userid", str(u, "id"), "segid", str(seg, "id"), "date", date, "time", time, "day", day(date),
                "clock", clock(time), "base_price", base, "regionId", regionId);
        return st.insert("rates", obj(pub, "items", items));
    }

    /** Publications of a firm in a segment, oldest first, optionally of one day. */
    static List<JsonObject> rows(Store st, String userid, String segid, String day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : st.where("rates", "userid", userid))
            if (str(r, "segid").equals(segid) && (day == null || str(r, "day").equals(day))) out.add(r);
        out.sort(Comparator.comparing((JsonObject r) -> str(r, "day") + str(r, "clock")).thenComparing(r -> Integer.parseInt(str(r, "id"))));
        return out;
    }

    /** The firm's latest general (all-region) publication in the segment, or null. */
    static JsonObject latest(Store st, String userid, String segid) {
        return latestOn(st, userid, segid, null, "0");
    }

    private static JsonObject latestOn(Store st, String userid, String segid, String day, String regionId) {
        JsonObject last = null;
        for (JsonObject r : rows(st, userid, segid, day)) if (str(r, "regionId").equals(regionId)) last = r;
        return last;
    }

    private static JsonObject latestAny(Store st, String userid, String segid) {
        List<JsonObject> rows = rows(st, userid, segid, null);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** Whether a publication counts for the region asked for: a general one (region "0") counts for every region. */
    private static boolean inRegion(JsonObject r, String regionId) {
        return regionId.isEmpty() || regionId.equals("0") || str(r, "regionId").equals("0") || regionId.equals(str(r, "regionId"));
    }

    /** The published total of one product, or "0". */
    static String total(JsonObject pub, String prodid) {
        if (pub != null)
            for (JsonElement i : pub.getAsJsonArray("items")) if (str(i.getAsJsonObject(), "prodid").equals(prodid)) return str(i.getAsJsonObject(), "totalamt");
        return "0";
    }

    private static Double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String plus(String a, String b) {
        double sum = (number(a) == null ? 0 : number(a)) + (number(b) == null ? 0 : number(b));
        return sum == Math.rint(sum) ? String.valueOf((long) sum) : String.valueOf(sum);
    }

    private static String loading(Store st, String userid) {
        JsonObject row = st.find("settings", "userid", userid);
        return row == null || str(row, "loading").isEmpty() ? "0" : str(row, "loading");
    }

    /** A ProductRateModel row; examt is the publication's size difference, or the configured one when none was published. */
    private static JsonObject productRate(Store st, JsonObject u, JsonObject seg, JsonObject pub, String prodid, String product) {
        String examt = "";
        if (pub != null)
            for (JsonElement i : pub.getAsJsonArray("items")) if (str(i.getAsJsonObject(), "prodid").equals(prodid)) examt = str(i.getAsJsonObject(), "examt");
        return obj("id", prodid, "prod_name", product, "basicprice", pub == null ? "0" : str(pub, "base_price"),
                "examt", examt.isEmpty() ? AccountRoutes.sizeDiff(st, str(u, "id"), prodid) : examt, "loading", loading(st, str(u, "id")),
                "totalamt", total(pub, prodid), "date", str(pub, "date"), "time", str(pub, "time"), "seg_name", str(seg, "seg_name"), "seg_id", str(seg, "id"));
    }

    private static JsonObject publications(Store st, JsonObject b, String day) {
        JsonObject u = st.find("users", "id", str(b, "userid")), seg = st.find("segments", "id", str(b, "segid"));
        JsonArray list = new JsonArray();
        if (u != null && seg != null)
            for (JsonObject r : rows(st, str(u, "id"), str(seg, "id"), day.isEmpty() ? null : day))
                if (inRegion(r, str(b, "regionId")))
                    list.add(obj("id", str(r, "id"), "prod_name", regionName(st, str(r, "regionId")), "basicprice", str(r, "base_price"), "examt", "0",
                            "loading", loading(st, str(u, "id")), "totalamt", str(r, "base_price"), "date", str(r, "date"), "time", str(r, "time"),
                            "seg_name", str(seg, "seg_name"), "seg_id", str(seg, "id")));
        return ok(list.size() == 0 ? "No Record Found" : "", obj(new JsonObject(), "product_rate", list));
    }

    private static JsonObject dateDetails(Store st, JsonObject r) {
        JsonObject seg = st.find("segments", "id", str(r, "segid"));
        JsonArray child = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            child.add(obj("prodid", str(i, "prodid"), "product", str(i, "product"), "totalamt", str(i, "totalamt"), "segid", str(seg, "id"),
                    "segname", str(seg, "seg_name"), "check", "0", "sizeDifference", str(i, "examt"), "qty", "0", "amt", "0"));
        }
        return obj(obj("id", str(r, "id"), "segid", str(seg, "id"), "seg_name", str(seg, "seg_name"), "time", str(r, "time"),
                "base_price", str(r, "base_price")), "child", child);
    }

    /** A ManuProductModel row; a general publication shown for a region names the region asked for. */
    private static JsonObject manuProduct(Store st, JsonObject r, String asked) {
        JsonObject region = st.find("regions", "id", str(r, "regionId").equals("0") ? asked : str(r, "regionId"));
        JsonObject m = region == null ? obj("state", "0", "district", "0", "city", "0") : AccessRoutes.child(st, region);
        JsonArray child = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("items"))
            child.add(obj("product", str(e.getAsJsonObject(), "product"), "totalamt", str(e.getAsJsonObject(), "totalamt")));
        return obj(obj("state", str(m, "state"), "district", str(m, "district"), "city", str(m, "city"), "time", str(r, "time"),
                "basicprice", str(r, "base_price"), "regionId", str(r, "regionId")), "child", child);
    }

    private static String regionName(Store st, String regionId) {
        JsonObject region = st.find("regions", "id", regionId);
        if (region == null) return "All regions";
        JsonObject c = AccessRoutes.child(st, region);
        return str(c, "state") + " " + str(c, "district") + " " + str(c, "city");
    }
}
