// Server stand-in: orders, their status log and delivery addresses.
package stubserver;

import static stubserver.AccessRoutes.*;
import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OrderRoutes {
    private static final String[] ADDRESS_KEYS = {"name", "mobile", "house", "locality", "city", "state", "pincode"};

    static void register(StubServer s) {
        Store st = s.store;
        s.on("getOrderNo.php", b -> {
            int max = 0;
            for (JsonObject o : st.table("orders")) max = Math.max(max, Integer.parseInt(str(o, "id")));
            return ok("Order number", obj("orderno", String.valueOf(max + 1)));
        });
        s.on("addOrder.php", b -> {
            String uid = str(b, "userid"), brand = str(b, "brandid");
            if (user(st, uid) == null) return failed("User not found");
            if (user(st, brand) == null) return failed("Seller not found");
            JsonObject address = st.find("addresses", "id", str(b, "address"));
            if (address == null || !uid.equals(str(address, "userid"))) return failed("Please add delivery address");
            JsonArray items = new JsonArray();
            if (b.has("data") && b.get("data").isJsonArray())
                for (JsonElement e : b.getAsJsonArray("data")) {
                    JsonObject i = e.getAsJsonObject(), p = st.find("products", "id", str(i, "prodid"));
                    if (p == null) return failed("Product not found");
                    items.add(obj("prodid", str(i, "prodid"), "segid", str(p, "segid"), "rate", str(i, "rate"), "qty", str(i, "qty"), "amount", str(i, "amount")));
                }
            if (items.size() == 0) return failed("Please add items");
            if (st.find("paytypes", "id", str(b, "paytype")) == null) return failed("Please select payment type");
            String status = str(st.table("order_statuses").get(0), "id"), date = (str(b, "dateStr") + " " + str(b, "timeStr")).trim();
            JsonObject o = st.insert("orders", obj("userid", uid, "brandid", brand, "orderdate", date, "subtotal", str(b, "subtotal"), "gst", str(b, "gst"),
                    "amount", str(b, "total"), "paytype", str(b, "paytype"), "status", status));
            o.add("items", items);
            JsonObject copy = new JsonObject();
            for (String k : ADDRESS_KEYS) copy.addProperty(k, str(address, k));
            o.add("address", copy);
            log(st, o, status, date);
            return ok("Order placed successfully", obj("order_id", str(o, "id")));
        });
        s.on("getOrderList.php", b -> {
            String uid = str(b, "userid");
            JsonArray out = new JsonArray();
            for (JsonObject o : st.where("orders", "17".equals(str(b, "usertype")) ? "brandid" : "userid", uid)) {
                JsonObject brand = user(st, str(o, "brandid")), buyer = user(st, str(o, "userid"));
                JsonObject row = obj("id", str(o, "id"), "orderdate", str(o, "orderdate"), "amount", str(o, "amount"),
                        "brandname", firm(brand), "brandutype", utype(st, brand), "brandphoto", str(brand, "profile_pic"),
                        "username", firm(buyer), "usertype", utype(st, buyer), "userphoto", str(buyer, "profile_pic"));
                row.add("status", obj("id", str(o, "status"), "name", name(st, "order_statuses", str(o, "status"), "name")));
                out.add(row);
            }
            return ok(out.size() + " orders", out);
        });
        s.on("getOrderDetails.php", b -> {
            JsonObject o = st.find("orders", "id", str(b, "order_id"));
            if (o == null) return failed("Order not found");
            JsonObject d = obj("id", str(o, "id"), "brandname", firm(user(st, str(o, "brandid"))), "username", firm(user(st, str(o, "userid"))),
                    "orderdate", str(o, "orderdate"), "subtotal", str(o, "subtotal"), "gst", str(o, "gst"), "amount", str(o, "amount"),
                    "paytype", name(st, "paytypes", str(o, "paytype"), "name"), "status", name(st, "order_statuses", str(o, "status"), "name"));
            JsonArray items = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject();
                items.add(obj("prodid", str(i, "prodid"), "product", name(st, "products", str(i, "prodid"), "product"), "totalamt", str(i, "rate"),
                        "segid", str(i, "segid"), "segname", name(st, "segments", str(i, "segid"), "seg_name"), "qty", str(i, "qty"), "amt", str(i, "amount")));
            }
            d.add("items", items);
            d.add("address", o.get("address"));
            return ok("Order", d);
        });
        s.on("getOrderStatus.php", b -> ok("Order statuses", arr(st.table("order_statuses"))));
        s.on("getOrderStatusLog.php", b -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : st.where("order_log", "order_id", str(b, "order_id")))
                out.add(obj("message", str(l, "message"), "date", str(l, "date"), "name", str(l, "name")));
            return out.size() == 0 ? failed("Order not found") : ok(out.size() + " updates", out);
        });
        s.on("updateOrderStatus.php", b -> {
            JsonObject o = st.find("orders", "id", str(b, "order_id"));
            if (o == null) return failed("Order not found");
            String status = str(b, "status_id");
            if (st.find("order_statuses", "id", status) == null) return failed("Please select status");
            if (status.equals(str(o, "status"))) return failed("The order already has this status");
            o.addProperty("status", status);
            log(st, o, status, (str(b, "dateStr") + " " + str(b, "timeStr")).trim());
            return ok("Order status updated", new JsonObject());
        });
        s.on("addAddress.php", b -> {
            String uid = str(b, "userid"), edit = str(b, "editid");
            if (user(st, uid) == null) return failed("User not found");
            for (String k : ADDRESS_KEYS) if (str(b, k).trim().isEmpty()) return failed("Enter the " + k);
            JsonObject a = any(edit) ? null : st.find("addresses", "id", edit);
            if (!any(edit) && (a == null || !uid.equals(str(a, "userid")))) return failed("Address not found");
            if (a == null) a = st.insert("addresses", obj("userid", uid));
            for (String k : ADDRESS_KEYS) a.addProperty(k, str(b, k).trim());
            return ok(any(edit) ? "Address added successfully" : "Address updated successfully", obj("id", str(a, "id")));
        });
        s.on("getAddress.php", b -> {
            JsonObject a = st.find("addresses", "id", str(b, "addressid"));
            return a == null ? failed("Address not found") : ok("Address", address(a));
        });
        s.on("getAddressList.php", b -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : st.where("addresses", "userid", str(b, "userid"))) out.add(address(a));
            return ok(out.size() + " addresses", out);
        });
        s.on("removeAddress.php", b -> {
            JsonObject a = st.find("addresses", "id", str(b, "id"));
            if (a == null) return failed("Address not found");
            st.table("addresses").remove(a);
            return ok("Address removed", obj("position", str(b, "position")));
        });
    }

    private static void log(Store st, JsonObject order, String status, String date) {
        String name = name(st, "order_statuses", status, "name");
        st.insert("order_log", obj("order_id", str(order, "id"), "message", "Order " + name.toLowerCase(), "date", date, "name", name));
    }

    private static String utype(Store st, JsonObject u) {
        return name(st, "usertypes", str(u, "utype"), "usertype");
    }

    private static JsonObject address(JsonObject a) {
        JsonObject o = obj("id", str(a, "id"));
        for (String k : ADDRESS_KEYS) o.addProperty(k, str(a, k));
        return o;
    }
}
