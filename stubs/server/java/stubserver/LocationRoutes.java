// Server stand-in: places, segments, products and the firm search.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

final class LocationRoutes {
    static final List<String> FIRMS = List.of("17", "28");

    static void register(StubServer s) {
        Store st = s.store;
        s.on("getStates.php", b -> ok("", obj(new JsonObject(), "state", idNames(st.table("states")))));
        s.on("getDistrict.php", b -> ok("", obj(new JsonObject(), "district", idNames(st.where("districts", "stateid", str(b, "stateid"))))));
        s.on("getCity.php", b -> ok("", idNames(st.where("cities", "districtid", str(b, "district")))));
        s.on("getLocality.php ", b -> ok("", idNames(st.where("localities", "cityid", str(b, "city")))));
        s.on("getStatenCity.php", b -> {
            JsonArray list = new JsonArray();
            for (JsonObject state : st.table("states")) {
                JsonArray cities = new JsonArray();
                for (JsonObject d : st.where("districts", "stateid", str(state, "id")))
                    cities.addAll(idNames(st.where("cities", "districtid", str(d, "id"))));
                list.add(obj(obj("id", str(state, "id"), "name", str(state, "name")), "child", cities));
            }
            return ok("", list);
        });
        s.on("getSegments.php", b -> {
            JsonObject firm = st.find("users", "id", str(b, "userid"));
            if (firm != null) return ok("", firmSegments(st, firm, str(b, "todaysMarket").equals("1")));
            JsonArray list = new JsonArray();
            for (JsonObject seg : st.table("segments")) list.add(segmentJson(st, null, seg, null));
            return ok("", list);
        });
        s.on("getProducts.php", b -> {
            JsonObject firm = st.find("users", "id", str(b, "userid"));
            JsonObject seg = st.find("segments", "id", str(b, "seg_id"));
            JsonArray list = new JsonArray();
            if (firm != null && seg != null) list = segmentJson(st, firm, seg, RateRoutes.latest(st, str(firm, "id"), str(seg, "id"))).getAsJsonArray("child");
            return ok(list.size() == 0 ? "No Record Found" : "", obj(new JsonObject(), "product", list));
        });
        s.on("bill_segments.php", b -> {
            JsonArray list = new JsonArray();
            for (JsonObject seg : st.table("segments")) list.add(obj("id", str(seg, "id"), "seg_name", str(seg, "seg_name")));
            return ok("", obj(new JsonObject(), "segments", list));
        });
        s.on("bill_getSegments.php", b -> {
            JsonArray list = new JsonArray();
            for (JsonObject seg : st.table("segments")) {
                if (!any(str(b, "segment")) && !str(b, "segment").equals(str(seg, "id"))) continue;
                String last = "";
                for (JsonObject firm : firms(st, b, str(seg, "id"))) {
                    JsonObject r = RateRoutes.latest(st, str(firm, "id"), str(seg, "id"));
                    if (r != null && str(r, "day").compareTo(day(last)) > 0) last = str(r, "date");
                }
                list.add(obj("id", str(seg, "id"), "seg_name", str(seg, "seg_name"), "seg_image", str(seg, "seg_image"), "update_date", last));
            }
            return ok("", obj(new JsonObject(), "segments", list));
        });
        s.on("bill_getSegCompany.php", b -> {
            JsonObject seg = st.find("segments", "id", str(b, "segment"));
            JsonArray list = new JsonArray();
            if (seg != null)
                for (JsonObject firm : firms(st, b, str(seg, "id"))) {
                    JsonObject r = RateRoutes.latest(st, str(firm, "id"), str(seg, "id"));
                    JsonObject f = FollowRoutes.follow(st, str(b, "visitorid"), str(firm, "id"));
                    List<String> names = new ArrayList<>();
                    for (JsonObject p : products(st, firm, str(seg, "id"))) names.add(str(p, "product"));
                    JsonObject m = obj("id", str(firm, "id"), "firmname", str(firm, "firmname"), "basicprice", r == null ? "0" : str(r, "base_price"),
                            "datetime", r == null ? "" : str(r, "date") + " " + str(r, "time"), "usertype", AccountRoutes.utypeName(st, str(firm, "utype")),
                            "segid", str(seg, "id"), "userid", str(firm, "id"), "brandid", str(firm, "id"), "seg_name", str(seg, "seg_name"),
                            "product", String.join(", ", names), "photo", str(firm, "profile_pic"), "profiletype", AccountRoutes.profiletype(firm),
                            "seg_image", str(seg, "seg_image"), "fav_approved", f == null ? "0" : str(f, "approved"));
                    m.addProperty("favourite", f != null);
                    list.add(m);
                }
            return ok(list.size() == 0 ? "No Record Found" : "", obj(new JsonObject(), "segments", list));
        });
        s.on("getCompanyNames.php", b -> {
            List<String> types = str(b, "usertype").isEmpty() ? FIRMS : List.of(str(b, "usertype"));
            JsonArray list = new JsonArray();
            for (JsonObject u : st.table("users"))
                if (types.contains(str(u, "utype"))) list.add(obj("id", str(u, "id"), "name", str(u, "firmname")));
            return ok("", obj(new JsonObject(), "company", list));
        });
    }

    static String name(Store st, String table, String id) {
        JsonObject r = st.find(table, "id", id);
        return r == null ? "" : str(r, "name");
    }

    private static boolean any(String filter) {
        return filter.isEmpty() || filter.equals("0");
    }

    private static JsonArray idNames(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(obj("id", str(r, "id"), "name", str(r, "name")));
        return a;
    }

    /** Firms (of the asked user type, else manufacturers and wholesellers) dealing in the segment and serving the asked place. */
    private static List<JsonObject> firms(Store st, JsonObject b, String segid) {
        List<String> types = any(str(b, "usertype")) ? FIRMS : List.of(str(b, "usertype"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : st.table("users")) {
            if (!types.contains(str(u, "utype")) || !csv(str(u, "segments")).contains(segid)) continue;
            if (!any(str(b, "companyId")) && !str(b, "companyId").equals(str(u, "id"))) continue;
            List<String> cities = csv(str(u, "supply_city"));
            boolean inDistrict = str(u, "district").equals(str(b, "district"));
            for (String c : cities) inDistrict |= str(st.find("cities", "id", c), "districtid").equals(str(b, "district"));
            if (!any(str(b, "state")) && !str(u, "state").equals(str(b, "state")) && !csv(str(u, "supply_state")).contains(str(b, "state"))) continue;
            if (!any(str(b, "district")) && !inDistrict) continue;
            if (!any(str(b, "city")) && !str(u, "city").equals(str(b, "city")) && !cities.contains(str(b, "city"))) continue;
            out.add(u);
        }
        return out;
    }

    /** Products of a segment, narrowed to the firm's own product list when that list names any of them. */
    static List<JsonObject> products(Store st, JsonObject firm, String segid) {
        List<JsonObject> all = st.where("products", "segid", segid), own = new ArrayList<>();
        List<String> ids = firm == null ? List.of() : csv(str(AccountRoutes.org(st, firm), "products"));
        for (JsonObject p : all) if (ids.contains(str(p, "id"))) own.add(p);
        return own.isEmpty() ? all : own;
    }

    /** The firm's segments as SegmentListModel rows with their latest general rates. */
    static JsonArray firmSegments(Store st, JsonObject firm, boolean todayOnly) {
        JsonObject org = AccountRoutes.org(st, firm);
        JsonArray list = new JsonArray();
        for (String id : csv(str(org, "segments"))) {
            JsonObject seg = st.find("segments", "id", id);
            JsonObject r = RateRoutes.latest(st, str(org, "id"), id);
            if (seg != null && (!todayOnly || r != null && str(r, "day").equals(day(today())))) list.add(segmentJson(st, org, seg, r));
        }
        return list;
    }

    private static JsonObject segmentJson(Store st, JsonObject firm, JsonObject seg, JsonObject rate) {
        JsonObject m = obj("id", str(seg, "id"), "seg_name", str(seg, "seg_name"), "tag", str(seg, "tag"), "seg_image", str(seg, "seg_image"),
                "ratesUpdate", rate == null ? "" : str(rate, "date") + " " + str(rate, "time"), "check", "0",
                "update_date", rate == null ? "" : str(rate, "date"), "company", str(firm, "firmname"), "brandname", str(firm, "firmname"),
                "basicprice", rate == null ? "0" : str(rate, "base_price"), "ratecard", "");
        JsonArray child = new JsonArray();
        for (JsonObject p : products(st, firm, str(seg, "id")))
            child.add(obj("prodid", str(p, "id"), "product", str(p, "product"), "totalamt", RateRoutes.total(rate, str(p, "id")),
                    "segid", str(seg, "id"), "segname", str(seg, "seg_name"), "check", "0",
                    "sizeDifference", firm == null ? "0" : AccountRoutes.sizeDiff(st, str(firm, "id"), str(p, "id")), "qty", "0", "amt", "0"));
        return obj(m, "child", child);
    }
}
