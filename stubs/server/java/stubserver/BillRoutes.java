// Server stand-in: billing masters, parties, bill products and estimations.
package stubserver;

import static stubserver.AccessRoutes.*;
import static stubserver.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

final class BillRoutes {
    private static final String[] PRODUCT_KEYS = {"itemname", "unit", "itemcode", "hsncode", "taxrate", "discounttype", "discount", "salerate", "purrate", "sratetype", "purratetype"};

    static void register(StubServer s) {
        Store st = s.store;
        s.on("bill_taxtype.php", b -> ok("Tax types", with("taxtype", arr(st.table("bill_taxtypes")))));
        s.on("bill_unittype.php", b -> ok("Units", with("unitype", arr(st.table("bill_unittypes")))));
        s.on("bill_taxrate.php", b -> ok("Tax rates", with("taxrate", arr(st.table("bill_taxrates")))));
        s.on("bill_discounttype.php", b -> ok("Discount types", with("discountype", arr(st.table("bill_discounttypes")))));
        s.on("bill_getGsttype.php", b -> ok("GST types", with("gsttype", arr(st.table("bill_gsttypes")))));
        s.on("bill_getStates.php", b -> ok("States", with("unitype", arr(st.table("states")))));
        s.on("bill_add_party.php", b -> {
            String uid = str(b, "userid"), name = str(b, "name").trim();
            if (user(st, uid) == null) return failed("User not found");
            if (name.isEmpty()) return failed("Enter the party name");
            for (JsonObject p : st.where("bill_parties", "userid", uid))
                if (str(p, "partyname").equalsIgnoreCase(name)) return failed("This party already exists");
            JsonObject p = st.insert("bill_parties", obj("userid", uid, "partyname", name, "contactno", str(b, "contact").trim(), "address", str(b, "address"),
                    "email", str(b, "email"), "gsttype", str(b, "gsttype"), "state", str(b, "state")));
            return ok("Party added successfully", obj("id", str(p, "id")));
        });
        s.on("bill_getParty.php", b -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : st.where("bill_parties", "userid", str(b, "userid"))) out.add(party(p));
            return ok(out.size() + " parties", with("party", out));
        });
        s.on("getbillParty.php", b -> {
            JsonObject p = st.find("bill_parties", "id", str(b, "id"));
            if (p == null) return failed("Party not found");
            JsonArray out = new JsonArray();
            out.add(party(p));
            return ok("Party", with("party", out));
        });
        s.on("bill_getestimationcount.php", b -> {
            int max = 0;
            for (JsonObject e : st.where("bill_estimations", "userid", str(b, "userid")))
                try { max = Math.max(max, Integer.parseInt(str(e, "quotno"))); } catch (NumberFormatException ignored) { }
            JsonArray a = new JsonArray();
            a.add(obj("estnum", String.valueOf(max)));
            return ok("Estimation count", with("estimation", a));
        });
        s.on("bill_addEstimation.php", b -> {
            String uid = str(b, "userid"), quot = str(b, "quotno").trim();
            if (user(st, uid) == null) return failed("User not found");
            if (str(b, "partyname").trim().isEmpty()) return failed("Enter the party name");
            if (!b.has("data") || !b.get("data").isJsonArray() || b.getAsJsonArray("data").size() == 0) return failed("Please add items");
            if (quot.isEmpty()) return failed("Estimate number missing");
            for (JsonObject e : st.where("bill_estimations", "userid", uid))
                if (quot.equals(str(e, "quotno"))) return failed("Estimate number " + quot + " is already used");
            JsonObject e = st.insert("bill_estimations", obj("userid", uid, "quotno", quot));
            for (String k : new String[]{"date", "partyname", "desc", "subtotal", "total", "gst", "disctot", "discountedtot"}) e.addProperty(k, str(b, k));
            e.add("data", b.getAsJsonArray("data").deepCopy());
            return ok("Estimation saved successfully", obj("id", str(e, "id")));
        });
        s.on("add_bill_product.php", b -> {
            String uid = str(b, "userid");
            if (user(st, uid) == null) return failed("User not found");
            if (str(b, "itemname").trim().isEmpty()) return failed("Enter item name");
            if (st.find("bill_unittypes", "id", str(b, "unit")) == null) return failed("Select unit");
            for (String k : new String[]{"salerate", "purrate"})
                try { Double.parseDouble(str(b, k)); } catch (NumberFormatException e) { return failed("Enter a valid " + (k.equals("salerate") ? "sales" : "purchase") + " rate"); }
            JsonObject p = st.insert("bill_products", obj("userid", uid));
            for (String k : PRODUCT_KEYS) p.addProperty(k, str(b, k).trim());
            return ok("Product added successfully", obj("id", str(p, "id")));
        });
        s.on("bill_getProduct.php", b -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : st.where("bill_products", "userid", str(b, "userid"))) out.add(obj("id", str(p, "id"), "name", str(p, "itemname")));
            return ok(out.size() + " products", out);
        });
        s.on("bill_getProductbyId.php", b -> {
            JsonObject p = st.find("bill_products", "id", str(b, "id"));
            if (p == null) return failed("Product not found");
            JsonObject o = obj("id", str(p, "id"), "name", str(p, "itemname"), "unitname", name(st, "bill_unittypes", str(p, "unit"), "unit"),
                    "tax", name(st, "bill_taxrates", str(p, "taxrate"), "rate"), "taxtype", name(st, "bill_taxtypes", str(p, "sratetype"), "type"));
            for (String k : PRODUCT_KEYS) o.addProperty(k, str(p, k));
            return ok("Product", o);
        });
        s.on("getBill_taxrateAmt.php", b -> {
            JsonObject r = st.find("bill_taxrates", "id", str(b, "taxrate"));
            if (r == null) return failed("Select tax rate");
            double rate = Double.parseDouble(str(r, "rate")), amount;
            try { amount = Double.parseDouble(str(b, "amount")); } catch (NumberFormatException e) { return failed("Enter a valid amount"); }
            double tax = "With Tax".equalsIgnoreCase(name(st, "bill_taxtypes", str(b, "taxtype"), "type")) ? amount - amount * 100 / (100 + rate) : amount * rate / 100;
            return ok("Tax amount", obj("taxrate", str(r, "rate"), "taxamt", String.format(Locale.ROOT, "%.2f", tax)));
        });
    }

    private static JsonObject party(JsonObject p) {
        return obj("id", str(p, "id"), "partyname", str(p, "partyname"), "contactno", str(p, "contactno"), "address", str(p, "address"),
                "email", str(p, "email"), "gsttype", str(p, "gsttype"), "state", str(p, "state"));
    }
}
