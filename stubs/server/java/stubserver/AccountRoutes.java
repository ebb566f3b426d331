// Server stand-in: accounts, profiles, subscriptions and attendance.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.StubServer.*;

final class AccountRoutes {
    static final String ASO = "29", RSM = "30";
    private static final List<String> USER_KEYS = List.of("name", "gender", "dob", "mobileno", "alt_mobileno", "address",
            "latitude", "longitude", "status", "profile_pic", "firmname", "email", "gst_number", "company", "supply_state",
            "supply_city", "orgId");

    static void register(StubServer s) {
        Store st = s.store;
        s.on("login.php ", b -> {
            JsonObject u = st.find("users", "mobileno", str(b, "username"));
            if (u == null || str(b, "password").isEmpty() || !str(u, "password").equals(str(b, "password")))
                return failed("Invalid mobile number or password");
            if (!str(b, "fcm_token").isEmpty()) u.addProperty("fcm_token", str(b, "fcm_token"));
            return ok("Login successful", userJson(st, u));
        });
        s.on("chkuser.php", b -> {
            JsonObject d = new JsonObject();
            d.addProperty("user_status", !str(b, "username").isEmpty() && st.find("users", "mobileno", str(b, "username")) != null);
            return ok("", d);
        });
        s.on("sendOtp.php", b -> {
            if (str(b, "mobileno").isEmpty()) return failed("Enter mobile number");
            issueOtp(st, str(b, "mobileno"), "signup");
            return ok("OTP sent to " + str(b, "mobileno"), new JsonObject());
        });
        s.on("checkForgotpass.php", b -> {
            if (st.find("users", "mobileno", str(b, "mobileno")) == null) return failed("Mobile number is not registered");
            issueOtp(st, str(b, "mobileno"), "forgot");
            return ok("OTP sent to " + str(b, "mobileno"), new JsonObject());
        });
        s.on("updateForgotpass.php", b -> {
            JsonObject u = st.find("users", "mobileno", str(b, "mobileno"));
            JsonObject otp = st.find("otps", "mobile", str(b, "mobileno"));
            if (u == null || otp == null || !str(otp, "purpose").equals("forgot")) return failed("Request an OTP first");
            if (!str(otp, "otp").equals(str(b, "otp"))) return failed("Please Enter Valid OTP");
            if (str(b, "confirmpass").isEmpty()) return failed("Enter password");
            st.table("otps").remove(otp);
            u.addProperty("password", str(b, "confirmpass"));
            return ok("Password updated", new JsonObject());
        });
        s.on("new_register.php", b -> {
            if (!str(b, "userid").isEmpty()) return updateProfile(st, b);
            if (b.has("verifyotp")) return signUp(st, b);
            return registerStaff(st, b);
        });
        s.on("getProfile.php", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            if (u == null) return failed("User not found", obj(new JsonObject(), "profile", new JsonArray()));
            JsonArray profile = new JsonArray();
            profile.add(profileJson(st, u));
            return ok("", obj(new JsonObject(), "profile", profile));
        });
        s.on("updateProfilephoto.php", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            if (u == null || str(b, "profilepic").isEmpty()) return failed("Photo not saved");
            u.addProperty("profile_pic", str(b, "profilepic"));
            return ok("Profile photo updated", obj("url", str(b, "profilepic")));
        });
        s.on("dashboard_data.php", b -> dashboard(s, b));
        s.on("updatePayment.php", b -> payment(s, b));
        s.on("attendance.php ", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            if (u == null || day(str(b, "date")).isEmpty()) return failed("Attendance not marked");
            JsonObject row = null;
            for (JsonObject a : st.where("attendance", "userid", str(b, "userid")))
                if (day(str(a, "date")).equals(day(str(b, "date")))) row = a;
            if (row == null) {
                row = st.insert("attendance", obj("userid", str(b, "userid"), "date", str(b, "date"), "login", str(b, "time"), "logout", ""));
                return ok("Login marked at " + str(b, "time"), attendanceJson(row));
            }
            row.addProperty("logout", str(b, "time"));
            return ok("Logout marked at " + str(b, "time"), attendanceJson(row));
        });
        s.on("getAttendanceList.php", b -> {
            JsonObject year = st.find("years", "id", str(b, "year"));
            String prefix = String.format("%s-%02d-", year == null ? str(b, "year") : str(year, "year"), Integer.parseInt("0" + str(b, "month").replaceAll("\\D", "")));
            JsonArray list = new JsonArray();
            for (JsonObject a : st.where("attendance", "userid", str(b, "userid")))
                if (day(str(a, "date")).startsWith(prefix)) list.add(attendanceJson(a));
            return ok(list.size() == 0 ? "No Record Found" : "", list);
        });
        s.on("getMonth.php", b -> ok("", obj(new JsonObject(), "month", arr(st.table("months")))));
        s.on("getYear.php", b -> ok("", obj(new JsonObject(), "year", arr(st.table("years")))));
        s.on("viewProfile.php", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            if (u == null) return failed("Profile not found", new JsonObject());
            JsonObject d = new JsonObject();
            JsonArray slider = new JsonArray();
            if (!str(u, "profile_pic").isEmpty()) slider.add(obj("image", str(u, "profile_pic")));
            d.add("slider", slider);
            JsonArray brand = new JsonArray();
            brand.add(obj("brandname", str(u, "firmname"), "brandintro", utypeName(st, str(u, "utype")) + " in "
                    + LocationRoutes.name(st, "cities", str(u, "city")) + ". Contact: " + str(u, "mobileno")));
            d.add("branddata", brand);
            d.add("segmentdata", LocationRoutes.firmSegments(st, u, false));
            return ok("", d);
        });
        s.on("getfavProfile.php", b -> {
            JsonObject firm = st.find("users", "id", str(b, "userid"));
            if (firm == null) return failed("Profile not found", obj(new JsonObject(), "segments", new JsonArray()));
            JsonObject f = FollowRoutes.follow(st, str(b, "visitorid"), str(b, "userid"));
            JsonArray list = new JsonArray();
            list.add(obj("favourite", String.valueOf(f != null), "fav_approved", f == null ? "0" : str(f, "approved"),
                    "profiletype", profiletype(firm)));
            return ok("", obj(new JsonObject(), "segments", list));
        });
        s.on("getRetailers.php", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            if (u == null) return failed("User not found");
            List<String> types = str(b, "usertype").isEmpty() ? LocationRoutes.FIRMS : List.of(str(b, "usertype"));
            JsonArray list = new JsonArray();
            for (JsonObject f : st.table("users"))
                if (types.contains(str(f, "utype")) && f != u) {
                    JsonObject p = profileJson(st, f);
                    p.addProperty("id", str(f, "id"));
                    p.addProperty("check", csv(str(u, "company")).contains(str(f, "id")) ? "1" : "0");
                    list.add(p);
                }
            return ok(list.size() == 0 ? "No Record Found" : "", list);
        });
        s.on("UpdateUserCompany.php", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            if (u == null) return failed("User not found");
            u.addProperty("company", str(b, "company"));
            return ok("Companies updated", userJson(st, u));
        });
        s.on("updateUserSegment.php", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            if (u == null) return failed("User not found");
            u.addProperty("segments", str(b, "segments"));
            u.addProperty("products", str(b, "products"));
            return ok("Segments updated", userJson(st, u));
        });
        s.on("updateSupplyState.php", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            if (u == null) return failed("User not found");
            u.addProperty("supply_state", str(b, "supplystate"));
            u.addProperty("supply_city", str(b, "supplycity"));
            return ok("Supply area updated", userJson(st, u));
        });
        s.on("configureSizeDiff.php", b -> {
            JsonObject u = st.find("users", "id", str(b, "userid"));
            if (u == null) return failed("User not found");
            if (b.has("data"))
                for (var e : b.getAsJsonArray("data")) {
                    JsonObject r = e.getAsJsonObject();
                    JsonObject row = sizeDiffRow(st, str(u, "id"), str(r, "prodid"));
                    if (row == null) row = st.insert("sizediff", obj("userid", str(u, "id"), "prodid", str(r, "prodid")));
                    row.addProperty("sizeDifference", str(r, "sizeDifference").isEmpty() ? "0" : str(r, "sizeDifference"));
                }
            JsonArray list = new JsonArray();
            for (JsonObject seg : st.table("segments")) {
                if (!csv(str(u, "segments")).contains(str(seg, "id"))) continue;
                JsonObject m = obj("id", str(seg, "id"), "seg_name", str(seg, "seg_name"), "prodId", "", "check", "0");
                JsonArray child = new JsonArray();
                for (JsonObject p : LocationRoutes.products(st, u, str(seg, "id")))
                    child.add(obj("id", str(p, "id"), "prodid", str(p, "id"), "product", str(p, "product"),
                            "sizeDifference", sizeDiff(st, str(u, "id"), str(p, "id")), "check", "0"));
                list.add(obj(m, "child", child));
            }
            return ok(b.has("data") ? "Size difference saved" : "", list);
        });
    }

    static JsonObject addUser(Store st, String mobile, String password, String utype, String firmname) {
        JsonObject u = new JsonObject();
        for (String k : USER_KEYS) u.addProperty(k, "");
        for (String k : List.of("state", "district", "city", "segments", "products", "rsmId", "regions", "fcm_token")) u.addProperty(k, "");
        u.addProperty("mobileno", mobile);
        u.addProperty("password", password);
        u.addProperty("utype", utype);
        u.addProperty("firmname", firmname);
        u.addProperty("status", "1");
        u.addProperty("profiletype", "1");
        u.addProperty("date", today());
        return st.insert("users", u);
    }

    static JsonObject userJson(Store st, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", str(u, "id"));
        o.add("utype", obj("id", str(u, "utype"), "usertype", utypeName(st, str(u, "utype"))));
        for (String k : USER_KEYS) o.addProperty(k, str(u, k));
        JsonObject firm = org(st, u);
        o.addProperty("segments", str(firm, "segments"));
        o.addProperty("products", str(firm, "products"));
        o.add("city", obj("id", str(u, "city"), "name", LocationRoutes.name(st, "cities", str(u, "city"))));
        JsonArray locality = new JsonArray();
        for (JsonObject l : st.where("localities", "cityid", str(u, "city"))) locality.add(obj("id", str(l, "id"), "name", str(l, "name")));
        o.add("locality", locality);
        o.add("state", obj(obj("id", str(u, "state"), "name", LocationRoutes.name(st, "states", str(u, "state"))), "child", new JsonArray()));
        o.add("district", obj("id", str(u, "district"), "district", LocationRoutes.name(st, "districts", str(u, "district"))));
        return o;
    }

    /** The firm a user works for: the organisation of an ASO/RSM, otherwise the user. */
    static JsonObject org(Store st, JsonObject u) {
        JsonObject o = str(u, "orgId").isEmpty() ? null : st.find("users", "id", str(u, "orgId"));
        return o == null ? u : o;
    }

    static String utypeName(Store st, String id) {
        JsonObject t = st.find("usertypes", "id", id);
        return t == null ? "" : str(t, "usertype");
    }

    static String profiletype(JsonObject firm) {
        return str(firm, "profiletype").isEmpty() ? "1" : str(firm, "profiletype");
    }

    static JsonObject sizeDiffRow(Store st, String userid, String prodid) {
        for (JsonObject r : st.where("sizediff", "userid", userid)) if (str(r, "prodid").equals(prodid)) return r;
        return null;
    }

    static String sizeDiff(Store st, String userid, String prodid) {
        JsonObject r = sizeDiffRow(st, userid, prodid);
        return r == null ? "0" : str(r, "sizeDifference");
    }

    /** The paid order that makes the user (or the firm of an ASO/RSM) subscribed, or null. */
    static JsonObject paidOrder(Store st, JsonObject u) {
        for (JsonObject p : st.where("payments", "userid", str(org(st, u), "id"))) if (str(p, "status").equals("1")) return p;
        return null;
    }

    private static String issueOtp(Store st, String mobile, String purpose) {
        JsonObject row = st.find("otps", "mobile", mobile);
        if (row == null) row = st.insert("otps", obj("mobile", mobile));
        row.addProperty("otp", String.valueOf(1000 + RANDOM.nextInt(9000)));
        row.addProperty("purpose", purpose);
        return str(row, "otp");
    }

    private static JsonObject signUp(Store st, JsonObject b) {
        JsonObject otp = st.find("otps", "mobile", str(b, "mobileno"));
        if (otp == null || !str(otp, "purpose").equals("signup") || !str(otp, "otp").equals(str(b, "verifyotp")))
            return failed("Invalid OTP");
        if (st.find("users", "mobileno", str(b, "mobileno")) != null) return failed("Mobile number already registered");
        if (str(b, "password").isEmpty() || st.find("usertypes", "id", str(b, "utype")) == null) return failed("Incomplete registration details");
        st.table("otps").remove(otp);
        JsonObject u = addUser(st, str(b, "mobileno"), str(b, "password"), str(b, "utype"), str(b, "firmname"));
        for (String k : List.of("name", "city", "district", "state", "latitude", "longitude", "gender", "email", "fcm_token")) u.addProperty(k, str(b, k));
        u.addProperty("gst_number", str(b, "gst"));
        u.addProperty("date", str(b, "dateStr").isEmpty() ? today() : str(b, "dateStr"));
        return ok("Registration successful", userJson(st, u));
    }

    private static JsonObject registerStaff(Store st, JsonObject b) {
        JsonObject firm = st.find("users", "id", str(b, "orgId"));
        if (firm == null || !List.of(ASO, RSM).contains(str(b, "utype"))) return failed("Select Profile Type");
        if (str(b, "mobileno").isEmpty() || str(b, "password").isEmpty()) return failed("Incomplete registration details");
        if (st.find("users", "mobileno", str(b, "mobileno")) != null) return failed("Mobile number already registered");
        JsonObject u = addUser(st, str(b, "mobileno"), str(b, "password"), str(b, "utype"), str(b, "firmname"));
        u.addProperty("name", str(b, "name"));
        u.addProperty("orgId", str(firm, "id"));
        u.addProperty("rsmId", str(b, "rsmId").isEmpty() ? "0" : str(b, "rsmId"));
        u.addProperty("regions", str(b, "regions"));
        for (String k : List.of("state", "district", "city")) u.addProperty(k, str(firm, k));
        u.addProperty("date", str(b, "dateStr").isEmpty() ? today() : str(b, "dateStr"));
        return ok((str(b, "utype").equals(RSM) ? "RSM" : "ASO") + " registered", userJson(st, u));
    }

    private static JsonObject updateProfile(Store st, JsonObject b) {
        JsonObject u = st.find("users", "id", str(b, "userid"));
        if (u == null) return failed("User not found");
        for (String k : List.of("firmname", "name", "city", "district", "state", "latitude", "longitude", "gender", "email", "segments", "products", "company", "fcm_token"))
            if (b.has(k)) u.addProperty(k, str(b, k));
        if (b.has("gst")) u.addProperty("gst_number", str(b, "gst"));
        return ok("Profile updated", userJson(st, u));
    }

    static JsonObject profileJson(Store st, JsonObject u) {
        JsonObject p = obj("firmname", str(u, "firmname"), "contact_no", str(u, "mobileno"),
                "cityid", LocationRoutes.name(st, "cities", str(u, "city")), "utype_title", utypeName(st, str(u, "utype")),
                "nameowner", str(u, "name"), "email", str(u, "email"), "gender", str(u, "gender"), "photo", str(u, "profile_pic"));
        return obj(p, "child", AccessRoutes.children(st, str(u, "regions")));
    }

    private static JsonObject attendanceJson(JsonObject a) {
        return obj("date", str(a, "date"), "login", str(a, "login"), "logout", str(a, "logout"));
    }

    private static JsonObject dashboard(StubServer s, JsonObject b) {
        Store st = s.store;
        JsonObject u = st.find("users", "id", str(b, "userid"));
        JsonObject d = new JsonObject();
        d.add("slider", arr(st.table("slider")));
        d.add("subscribtion", arr(st.table("plans")));
        d.addProperty("adminPhone", str(st.seed, "adminPhone"));
        d.addProperty("adminStr", str(st.seed, "adminStr"));
        JsonArray codes = new JsonArray();
        JsonObject plan = obj("payment_status", "0", "name", "Guest", "image", "", "message", "Log in and subscribe to see today's rates.",
                "newmessage", "Choose a plan to subscribe.");
        if (u != null) {
            for (JsonObject c : st.where("access_codes", "activatedBy", str(u, "id"))) codes.add(str(c, "code"));
            plan.addProperty("name", str(u, "name").isEmpty() ? str(u, "firmname") : str(u, "name"));
            JsonObject paid = paidOrder(st, u), open = null;
            for (JsonObject p : st.where("payments", "userid", str(org(st, u), "id"))) if (str(p, "status").equals("0")) open = p;
            JsonObject shown = paid != null ? paid : open;
            JsonObject item = shown == null ? null : st.find("plans", "id", str(shown, "planid"));
            if (paid != null) {
                plan.addProperty("payment_status", "1");
                plan.addProperty("message", "Your " + str(item, "title") + " is active.");
                plan.addProperty("newmessage", "You are subscribed to the " + str(item, "title") + ".");
            } else if (open != null) {
                plan.addProperty("payment_status", "2");
                plan.addProperty("message", "Complete the payment for the " + str(item, "title") + ".");
                plan.addProperty("newmessage", "Payment for the " + str(item, "title") + " is pending.");
            } else {
                plan.addProperty("message", "Subscribe to a plan to unlock all features.");
            }
            if (item != null) plan.addProperty("image", str(item, "image"));
        }
        d.add("accessCode", codes);
        d.add("subscribed_plan", plan);
        return ok("", d);
    }

    private static JsonObject payment(StubServer s, JsonObject b) {
        Store st = s.store;
        JsonObject u = st.find("users", "id", str(b, "userid"));
        if (u == null) return failed("User not found", new JsonObject());
        if (str(b, "status").equals("0")) {
            JsonObject item = st.find("plans", "id", str(b, "subscribe_id"));
            if (item == null) return failed("Plan not found", new JsonObject());
            String amount = String.valueOf(Math.round(Double.parseDouble(str(item, "amount")) * 100));
            JsonObject order = st.insert("payments", obj("userid", str(u, "id"), "planid", str(item, "id"), "order_id",
                    "order_" + Long.toString(Math.abs(RANDOM.nextLong()), 36), "amount", amount, "status", "0", "payment_response", "", "date", today()));
            return ok("Order created", obj("razorpay_api_Key", s.razorpayKey, "subscribe_id", str(item, "id"),
                    "merchant_name", str(st.seed, "merchantName"), "description", str(item, "title"), "order_id", str(order, "order_id"),
                    "currency", "INR", "amount", amount));
        }
        if (!str(b, "status").equals("1")) return failed("Unknown payment status", new JsonObject());
        JsonObject order = st.find("payments", "order_id", str(b, "orderid"));
        if (order == null || !str(order, "userid").equals(str(u, "id")) || !str(order, "status").equals("0")
                || !str(order, "planid").equals(str(b, "subscribe_id")) || str(b, "payment_response").isEmpty())
            return failed("Payment not recorded", new JsonObject());
        order.addProperty("status", "1");
        order.addProperty("payment_response", str(b, "payment_response"));
        order.addProperty("paid_date", today());
        JsonObject item = st.find("plans", "id", str(order, "planid"));
        if (str(item, "grouptype").equals("2")) u.addProperty("profiletype", "2");
        return ok("Payment recorded", obj("order_id", str(order, "order_id"), "subscribe_id", str(item, "id"), "payment_status", "1"));
    }
}
