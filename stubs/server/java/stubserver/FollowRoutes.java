// Server stand-in: follows ("favourites") of firms, with approval for firms that approve their followers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.*;

final class FollowRoutes {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("get_fav.php ", b -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : st.where("follows", "visitorid", str(b, "visitorid"))) {
                JsonObject firm = st.find("users", "id", str(f, "userid"));
                if (firm == null) continue;
                JsonObject last = null;
                for (String seg : csv(str(firm, "segments"))) {
                    JsonObject r = RateRoutes.latest(st, str(firm, "id"), seg);
                    if (r != null && (last == null || (str(r, "day") + str(r, "clock")).compareTo(str(last, "day") + str(last, "clock")) > 0)) last = r;
                }
                if (last != null && str(b, "todays_market").equals("1") && !str(last, "day").equals(day(today()))) last = null;
                JsonObject m = obj("id", str(f, "id"), "userid", str(firm, "id"), "brandid", str(firm, "id"), "brandname", str(firm, "firmname"),
                        "basicprice", last == null ? "0" : str(last, "base_price"), "photo", str(firm, "profile_pic"),
                        "profiletype", AccountRoutes.profiletype(firm), "approved", str(f, "approved"));
                m.addProperty("favourite", true);
                list.add(m);
            }
            return ok(list.size() == 0 ? "No Record Found" : "", list);
        });
        s.on("favouriteSave.php ", b -> {
            JsonObject firm = st.find("users", "id", str(b, "userid"));
            if (firm == null || st.find("users", "id", str(b, "visitorid")) == null || str(b, "userid").equals(str(b, "visitorid")))
                return failed("Subscription not saved", new JsonObject());
            JsonObject f = follow(st, str(b, "visitorid"), str(b, "userid"));
            if (f == null) f = st.insert("follows", obj("visitorid", str(b, "visitorid"), "userid", str(b, "userid"), "segid", str(b, "segid"),
                    "approved", AccountRoutes.profiletype(firm).equals("2") ? "1" : "2",
                    "date", str(b, "date").isEmpty() ? today() : str(b, "date"), "time", str(b, "time").isEmpty() ? nowTime() : str(b, "time")));
            return ok(str(f, "approved").equals("2") ? "Subscribed to the rates of " + str(firm, "firmname") : "Request sent to " + str(firm, "firmname"),
                    obj("position", position(b), "approved", str(f, "approved"), "id", str(f, "id")));
        });
        s.on("unfavouriteSave.php ", b -> {
            JsonObject f = follow(st, str(b, "visitorid"), str(b, "userid"));
            if (f == null) return failed("Not subscribed", new JsonObject());
            st.table("follows").remove(f);
            return ok("Unsubscribed", obj("position", position(b)));
        });
        s.on("approveFav.php ", b -> {
            JsonObject f = st.find("follows", "id", str(b, "id"));
            if (f == null || !str(f, "userid").equals(str(b, "userid"))) return failed("Request not found", new JsonObject());
            f.addProperty("approved", "2");
            return ok("Subscriber approved", obj("position", position(b), "approved", "2", "id", str(f, "id")));
        });
        s.on("viewMySubscribers.php", b -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : st.where("follows", "userid", str(b, "userid"))) {
                JsonObject v = st.find("users", "id", str(f, "visitorid"));
                if (v != null)
                    list.add(obj("id", str(f, "id"), "name", str(v, "firmname").isEmpty() ? str(v, "name") : str(v, "firmname"),
                            "state", LocationRoutes.name(st, "states", str(v, "state")), "district", LocationRoutes.name(st, "districts", str(v, "district")),
                            "city", LocationRoutes.name(st, "cities", str(v, "city")), "date", str(f, "date"), "app_status", str(f, "approved")));
            }
            return ok(list.size() == 0 ? "No Record Found" : "", list);
        });
    }

    static JsonObject follow(Store st, String visitorid, String userid) {
        for (JsonObject f : st.where("follows", "visitorid", visitorid)) if (str(f, "userid").equals(userid)) return f;
        return null;
    }

    private static String position(JsonObject b) {
        return str(b, "position").isEmpty() ? "0" : str(b, "position");
    }
}
