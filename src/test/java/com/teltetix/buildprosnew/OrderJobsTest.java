/*
 * Drives the order screens end to end under Robolectric against the stub server. It covers placing
 * an order with a followed firm, the order lists by status tab, and viewing and changing an
 * order's status. It also covers the checks in PlaceOrder and the address screens, and failures
 * when the server is unreachable or the network is slow. The helpers seed users, rates, follows,
 * addresses and orders through AppHarness.post, so each test can open the screen it needs.
 * started() hands over from one screen to the next by taking the intent the last one launched.
 */
package com.teltetix.buildprosnew;

import static com.teltetix.buildprosnew.AppHarness.idleUntil;
import static com.teltetix.buildprosnew.AppHarness.post;
import static com.teltetix.buildprosnew.AppHarness.row;
import static com.teltetix.buildprosnew.AppHarness.text;
import static com.teltetix.buildprosnew.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Fragment.OrderListFragment;
import com.teltetix.buildprosnew.Fragment.PlaceholderFragment;
import com.teltetix.buildprosnew.Models.DateDetailsChildModel;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.activity.AddOrderItems;
import com.teltetix.buildprosnew.activity.AddressActivity;
import com.teltetix.buildprosnew.activity.FavActivity;
import com.teltetix.buildprosnew.activity.OrderDetailActivity;
import com.teltetix.buildprosnew.activity.OrdersListActivity;
import com.teltetix.buildprosnew.activity.PlaceOrder;
import com.teltetix.buildprosnew.activity.SelectAddressActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @After
    public void settle() {
        AppHarness.settle();
    }

    @Test
    public void placeOrderWithItemsNewAddressAndCashReachesTheFirm() {
        StubServer server = AppHarness.start();
        JsonObject firm = firmWithRates();
        JsonObject buyer = AppHarness.user(ConstantValues.RETAILER);
        // Following the firm puts it into the buyer's favourites, where FavActivity's first row
        // offers the place-order button.
        follow(buyer, firm);
        AppHarness.logIn(buyer);

        FavActivity fav = Robolectric.buildActivity(FavActivity.class).setup().get();
        row(fav.findViewById(R.id.recycler_segmentManulist), 0).findViewById(R.id.placeorder).performClick();
        PlaceOrder order = started(fav, PlaceOrder.class);
        order.findViewById(R.id.add_items).performClick();

        AddOrderItems items = started(order, AddOrderItems.class);
        Spinner segments = items.findViewById(R.id.spinner_segment);
        RecyclerView products = items.findViewById(R.id.recycler_products);
        // The product list gets its adapter only once the products reply is handled.
        idleUntil(() -> products.getAdapter() != null);
        // The test picks spinner position 1 before any rows are filled.
        segments.setSelection(1);
        ((EditText) row(products, 0).findViewById(R.id.qty)).setText("1");
        // Row 0 goes from 1 to 2.00 through the plus button under a decimal-comma locale, and row
        // 1 is given a lone "." that is not a number.
        plusOnADecimalCommaDevice(row(products, 0));
        ((EditText) row(products, 1).findViewById(R.id.qty)).setText(".");
        // The rows are bound again, as on scrolling, and each shows its own quantity.
        products.getAdapter().notifyDataSetChanged();
        // Binding row 1 again puts its "." back on screen; the checks below show it reached
        // neither row 0's quantity nor its count.
        row(products, 1);
        assertEquals("2.00", text(row(products, 0), R.id.qty));
        assertEquals("1", text(row(products, 0), R.id.count));
        items.findViewById(R.id.btn_submit).performClick();

        PlaceOrder cart = started(items, PlaceOrder.class);
        row(cart.findViewById(R.id.recycler_finalproducts), 0);
        // 2 × 450 = 900 subtotal; 162 is 18% of 900 and 900 + 162 = 1062, so the "." row adds
        // nothing.
        assertEquals("162.00", text(cart, R.id.txt_gst));
        assertEquals("1062.00", text(cart, R.id.txt_total));
        cart.findViewById(R.id.btn_delivery_address).performClick();

        SelectAddressActivity select = started(cart, SelectAddressActivity.class);
        select.findViewById(R.id.btn_new_address).performClick();
        AddressActivity address = started(select, AddressActivity.class);
        // The values follow the order fill() uses: name, mobile, house, locality, city, state,
        // pincode.
        fill(address, "Ravi Kumar", "9800000001", "12 Hill Road", "Kothrud", "Pune", "Maharashtra", "411038");
        address.findViewById(R.id.btn_save).performClick();
        // Save finishes the screen only after the reply, so waiting on isFinishing waits for the
        // server.
        idleUntil(address::isFinishing);
        assertEquals("Address added successfully", ShadowToast.getTextOfLatestToast());

        // Saving the address opens the address list again, which now holds the new address.
        select = started(address, SelectAddressActivity.class);
        View choice = row(select.findViewById(R.id.rcv_address), 0).findViewById(R.id.radio_address);
        // A second tap on the same radio must leave it chosen, because confirm then carries this
        // address into PlaceOrder.
        choice.performClick();
        choice.performClick();
        select.findViewById(R.id.btn_confirm).performClick();
        PlaceOrder ready = started(select, PlaceOrder.class);
        TextView name = ready.findViewById(R.id.txt_address_name);
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("Ravi Kumar", name.getText().toString());
        row(ready.findViewById(R.id.recycler_finalproducts), 0);
        ready.findViewById(R.id.paytype_cash).performClick();
        ready.findViewById(R.id.btn_submit).performClick();

        // Waits until the latest dialog carries txt_msg, the view read below.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Order Placed Successfully!", ((TextView) done.findViewById(R.id.txt_msg)).getText().toString());
        // The stored order proves the whole chain. The firm id is saved as brandid, the total as
        // 1062.00 and cash as paytype "1", and the line holds product 1 with 2.00 × 450 = 900.00.
        List<JsonObject> placed = server.store.where("orders", "userid", buyer.get("id").getAsString());
        assertEquals(1, placed.size());
        JsonObject saved = placed.get(0);
        assertEquals(firm.get("id").getAsString(), saved.get("brandid").getAsString());
        assertEquals("1062.00", saved.get("amount").getAsString());
        assertEquals("1", saved.get("paytype").getAsString());
        JsonObject line = saved.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("1", line.get("prodid").getAsString());
        assertEquals("2.00", line.get("qty").getAsString());
        assertEquals("900.00", line.get("amount").getAsString());
        assertEquals("Ravi Kumar", saved.getAsJsonObject("address").get("name").getAsString());
    }

    @Test
    public void ordersByStatusShowTheBuyersOrderOnlyUnderItsStatusTab() {
        AppHarness.start();
        JsonObject firm = firmWithRates();
        JsonObject buyer = AppHarness.user(ConstantValues.RETAILER);
        String orderId = placed(buyer, firm);
        // Logged in as the firm, the list shows orders placed with it, and each row names the
        // buyer.
        AppHarness.logIn(firm);

        OrdersListActivity list = Robolectric.buildActivity(OrdersListActivity.class).setup().get();
        TabLayout tabs = list.findViewById(R.id.tabs);
        // All five status tabs must exist before their lists are looked up.
        idleUntil(() -> tabs.getTabCount() == 5);
        assertEquals("Pending", tabs.getTabAt(0).getText().toString());
        assertEquals("Confirmed", tabs.getTabAt(1).getText().toString());

        // texts() joins the row's text so that one contains() call can find the order id, the
        // buyer's firm name and the rupee total.
        String row = texts(row(orders(list, 0), 0));
        assertTrue(row, row.contains(orderId));
        assertTrue(row, row.contains(buyer.get("firmname").getAsString()));
        assertTrue(row, row.contains("₹1062.00"));
        RecyclerView confirmed = orders(list, 1);
        // The adapter is waited for first, so a zero count means an empty reply rather than a list
        // not yet loaded.
        idleUntil(() -> confirmed.getAdapter() != null);
        assertEquals(0, confirmed.getAdapter().getItemCount());

        // A separate Confirmed list, added over the screen by shown(), must load empty as well.
        RecyclerView made = shown(list, OrderListFragment.newInstance(1, "Confirmed")).findViewById(R.id.rv_lead);
        idleUntil(() -> made.getAdapter() != null);
        assertEquals(0, made.getAdapter().getItemCount());
        // Unreachable: the message shows and the refresh spinner stops.
        AppHarness.unreachable();
        // The spinner is switched on by hand so that its stopping shows the failure branch ran for
        // this fresh Pending list.
        SwipeRefreshLayout swipe = shown(list, OrderListFragment.newInstance(0, "Pending")).findViewById(R.id.swip);
        swipe.setRefreshing(true);
        idleUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void orderDetailShowsTheOrderAndTheFirmMovesItToConfirmed() {
        AppHarness.start();
        JsonObject firm = firmWithRates();
        JsonObject buyer = AppHarness.user(ConstantValues.RETAILER);
        String orderId = placed(buyer, firm);
        AppHarness.logIn(firm);
        OrdersListActivity list = Robolectric.buildActivity(OrdersListActivity.class).setup().get();
        idleUntil(() -> ((TabLayout) list.findViewById(R.id.tabs)).getTabCount() == 5);
        // Tapping the row's card opens that order's detail screen.
        row(orders(list, 0), 0).findViewById(R.id.cardSegManu).performClick();

        OrderDetailActivity detail = started(list, OrderDetailActivity.class);
        RecyclerView timeline = detail.findViewById(R.id.recycler_status);
        // The address and the status timeline fill independently, so both are waited for.
        idleUntil(() -> text(detail, R.id.txt_address_name).length() > 0 && timeline.getAdapter() != null);
        assertEquals(orderId, text(detail, R.id.txt_orderNo));
        assertEquals(buyer.get("firmname").getAsString(), text(detail, R.id.txt_manf));
        // 900 is 2 × 450, and 1062 adds the 162 GST.
        assertEquals("₹900.00", text(detail, R.id.txt_subtotal));
        assertEquals("₹1062.00", text(detail, R.id.txt_total));
        assertEquals("Cash", text(detail, R.id.txt_paytype));
        // The city line is laid out as city, pincode, state.
        assertEquals("Pune 411038 Maharashtra", text(detail, R.id.txt_address_city));
        String item = texts(row(detail.findViewById(R.id.recycler_finalproducts), 0));
        assertTrue(item, item.contains("TMT 8mm") && item.contains("TMT Bars") && item.contains("900.00"));
        // texts() puts each text on its own line, and the second line of a timeline row is the
        // status name.
        assertEquals("Order pending", texts(row(timeline, 0)).split("\n")[1]);

        // The status panel is shown for the firm; the buyer test expects it gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_status_update).getVisibility());
        Spinner status = detail.findViewById(R.id.spinner_status);
        idleUntil(() -> status.getAdapter() != null);
        // Position 2 confirms the order. Position 1 is the order's current status, as the last
        // test shows.
        status.setSelection(2);
        detail.findViewById(R.id.btn_update).performClick();
        // A second timeline entry means both the update reply and the reload of the timeline have
        // been handled.
        idleUntil(() -> timeline.getAdapter().getItemCount() == 2);
        assertEquals("Order status updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Order confirmed", texts(row(timeline, 1)).split("\n")[1]);
    }

    @Test
    public void placeOrderAsksForItemsThenAddressThenPayType() {
        AppHarness.start();
        JsonObject firm = firmWithRates();
        JsonObject buyer = AppHarness.user(ConstantValues.RETAILER);
        String addressId = address(buyer);
        AppHarness.logIn(buyer);

        // An empty cart with cart "0" and address "0": submit must stop at the items check before
        // anything else.
        PlaceOrder empty = Robolectric.buildActivity(PlaceOrder.class, order(firm, "0", "0", new ArrayList<>())).setup().get();
        empty.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please add items", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.btn_delivery_address).performClick();
        SelectAddressActivity select = started(empty, SelectAddressActivity.class);
        // Confirming with no radio chosen stops with its own toast.
        select.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Please select a delivery address", ShadowToast.getTextOfLatestToast());

        // One line for product 1 at 450 is followed by 20 more at 500 with no product or segment
        // id, so there are enough rows for holders to be recycled.
        DateDetailsChildModel line = new DateDetailsChildModel();
        line.setProdid("1");
        line.setSegid("1");
        line.setProduct("TMT 8mm");
        line.setTotalamt("450");
        line.setQty("1.00");
        line.setAmt("450.00");
        ArrayList<DateDetailsChildModel> lines = new ArrayList<>();
        lines.add(line);
        for (int i = 0; i < 20; i++) {
            DateDetailsChildModel other = new DateDetailsChildModel();
            other.setProduct("TMT 10mm");
            other.setTotalamt("500");
            other.setQty("1.00");
            other.setAmt("500.00");
            lines.add(other);
        }
        PlaceOrder cart = Robolectric.buildActivity(PlaceOrder.class, order(firm, "1", "2", lines)).setup().get();
        RecyclerView cartRows = cart.findViewById(R.id.recycler_finalproducts);
        ((EditText) row(cartRows, 0).findViewById(R.id.qty)).setText(".");
        // Row 0 holds "." when plus is tapped under a decimal-comma locale, and the subtotal below
        // shows it ends at 1.
        plusOnADecimalCommaDevice(row(cartRows, 0));
        // Scrolled to the end, the last rows are shown by holders recycled from the first ones.
        cartRows.scrollBy(0, 10000);
        ((EditText) row(cartRows, 20).findViewById(R.id.qty)).setText("2");
        // 1 × 450 + 19 × 500 + 2 × 500 = 10950, so "." counted as zero before the plus, and row
        // 20's 2 stayed in row 20.
        assertEquals("10950.0", text(cart, R.id.txt_subtotal));
        View last = row(cartRows, 20);
        // Two taps on the same view remove one line only, so 21 lines become 20.
        last.findViewById(R.id.remove).performClick();
        last.findViewById(R.id.remove).performClick();
        assertEquals(20, cartRows.getAdapter().getItemCount());
        cart.findViewById(R.id.btn_submit).performClick();
        // Items are present now, so the address check is the one that stops the submit.
        assertEquals("Please add delivery address", ShadowToast.getTextOfLatestToast());

        // The earlier address screen is still alive, and choosing its row stores the seeded id in
        // the static ConstantValues.del_addressid.
        row(select.findViewById(R.id.rcv_address), 0).findViewById(R.id.radio_address).performClick();
        assertEquals(addressId, ConstantValues.del_addressid);
        select.findViewById(R.id.btn_confirm).performClick();
        PlaceOrder ready = started(select, PlaceOrder.class);
        // With an address set but no pay type, the pay-type check stops the submit.
        ready.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select payment type", ShadowToast.getTextOfLatestToast());
        // None of the checks above sent the order, so the store holds no order for the buyer.
        assertEquals(0, StubServer.start().store.where("orders", "userid", buyer.get("id").getAsString()).size());

        // The toast count is reset so the offline screen's toasts are counted from zero.
        ShadowToast.reset();
        // The same intent is rebuilt while the server is unreachable, and two toasts appear during
        // start-up before the form is used.
        PlaceOrder unsent = AppHarness.offline(PlaceOrder.class, ready.getIntent());
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        unsent.findViewById(R.id.paytype_cash).performClick();
        unsent.findViewById(R.id.btn_submit).performClick();
        // The third toast comes from the failed order request.
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // A connected EDGE mobile network counts as a slow connection, so submit shows a warning
        // dialog and still stores nothing.
        shadowOf(ready.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        ready.findViewById(R.id.paytype_cash).performClick();
        ready.findViewById(R.id.btn_submit).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Slow internet connection"));
        assertEquals(0, StubServer.start().store.where("orders", "userid", buyer.get("id").getAsString()).size());
    }

    @Test
    public void placeOrderAddressIsCheckedEditedAndRemoved() {
        StubServer server = AppHarness.start();
        JsonObject buyer = AppHarness.user(ConstantValues.RETAILER);
        String addressId = address(buyer);
        AppHarness.logIn(buyer);
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        // The edit button opens AddressActivity for that address.
        row(select.findViewById(R.id.rcv_address), 0).findViewById(R.id.edit).performClick();

        AddressActivity edit = started(select, AddressActivity.class);
        EditText house = edit.findViewById(R.id.edt_house);
        // The fields fill from a server reply, so the house field is waited on.
        idleUntil(() -> house.getText().length() > 0);
        assertEquals("12 Hill Road", house.getText().toString());
        EditText pincode = edit.findViewById(R.id.edt_pincode);
        pincode.setText("");
        edit.findViewById(R.id.btn_save).performClick();
        // An empty pincode is caught before any save, with the blank-field text set as the field's
        // error.
        assertEquals(ConstantValues.FieldCantBlank, pincode.getError().toString());
        pincode.setText("411001");
        house.setText("14 Hill Road");
        edit.findViewById(R.id.btn_save).performClick();
        idleUntil(edit::isFinishing);
        assertEquals("Address updated successfully", ShadowToast.getTextOfLatestToast());

        select = started(edit, SelectAddressActivity.class);
        RecyclerView rows = select.findViewById(R.id.rcv_address);
        assertTrue(texts(row(rows, 0)).contains("14 Hill Road"));
        // There is still one address for the buyer, so the save changed the existing address
        // rather than adding another.
        assertEquals(1, server.store.where("addresses", "userid", buyer.get("id").getAsString()).size());
        row(rows, 0).findViewById(R.id.remove).performClick();
        idleUntil(() -> rows.getAdapter().getItemCount() == 0);
        // Removing the row deletes the address on the server as well.
        assertNull(server.store.find("addresses", "id", addressId));
    }

    @Test
    public void orderBuyerSeesTheFirmAndCannotChangeTheStatus() {
        AppHarness.start();
        JsonObject firm = firmWithRates();
        JsonObject buyer = AppHarness.user(ConstantValues.RETAILER);
        // The order is read back logged in as the buyer, so rows and detail name the firm rather
        // than the buyer.
        placed(buyer, firm);
        AppHarness.logIn(buyer);
        OrdersListActivity list = Robolectric.buildActivity(OrdersListActivity.class).setup().get();
        idleUntil(() -> ((TabLayout) list.findViewById(R.id.tabs)).getTabCount() == 5);
        View row = row(orders(list, 0), 0);
        assertTrue(texts(row).contains(firm.get("firmname").getAsString()));
        row.findViewById(R.id.cardSegManu).performClick();

        OrderDetailActivity detail = started(list, OrderDetailActivity.class);
        idleUntil(() -> text(detail, R.id.txt_manf).length() > 0);
        assertEquals(firm.get("firmname").getAsString(), text(detail, R.id.txt_manf));
        // The status panel stays hidden for the buyer.
        assertEquals(View.GONE, detail.findViewById(R.id.linear_status_update).getVisibility());
    }

    @Test
    public void orderStatusUpdateNeedsAStatusAndRejectsTheCurrentOne() {
        AppHarness.start();
        JsonObject firm = firmWithRates();
        String orderId = placed(AppHarness.user(ConstantValues.RETAILER), firm);
        AppHarness.logIn(firm);
        // The detail screen opens straight from an order_id extra, skipping the list.
        Intent intent = new Intent().putExtra("order_id", orderId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Spinner status = detail.findViewById(R.id.spinner_status);
        idleUntil(() -> status.getAdapter() != null);

        detail.findViewById(R.id.btn_update).performClick();
        // Position 0 of the spinner is no choice, and the update stops with this toast.
        assertEquals("Select Status", ShadowToast.getTextOfLatestToast());
        status.setSelection(1);
        detail.findViewById(R.id.btn_update).performClick();
        // Position 1 is the order's current status, and the reply refuses the update.
        idleUntil(() -> "The order already has this status".equals(ShadowToast.getTextOfLatestToast()));
        // An offline copy gives the same toast without a choice, so that check runs before any
        // request.
        AppHarness.offline(OrderDetailActivity.class, intent).findViewById(R.id.btn_update).performClick();
        assertEquals("Select Status", ShadowToast.getTextOfLatestToast());
    }

    /** A firm selling segment 1 with today's rates: TMT 8mm at 450, TMT 10mm at 500. */
    private static JsonObject firmWithRates() {
        // The manufacturer user becomes the firm, selling segment 1 with products 1 and 2. Today's
        // rates are posted for both products so that the product list and cart have prices.
        JsonObject firm = AppHarness.user(ConstantValues.MANUFACTURER);
        firm.addProperty("segments", "1");
        firm.addProperty("products", "1,2");
        JsonArray data = new JsonArray();
        data.add(rate("1", "450"));
        data.add(rate("2", "500"));
        JsonObject rates = new JsonObject();
        rates.addProperty("userid", firm.get("id").getAsString());
        rates.addProperty("segment", "1");
        rates.addProperty("date", StubServer.today());
        rates.addProperty("time", StubServer.nowTime());
        rates.add("data", data);
        // The seeding post is asserted here so that a failed setup stops the test at its cause.
        assertEquals("success", post("addProductRates.php", rates).get("status").getAsString());
        return firm;
    }

    private static JsonObject rate(String productId, String total) {
        JsonObject r = new JsonObject();
        r.addProperty("product_id", productId);
        r.addProperty("base_price", "400");
        // The base price is fixed at 400 and the rest is the extra, so a total of 450 gives examt
        // 50; the total must parse as an int.
        r.addProperty("examt", String.valueOf(Integer.parseInt(total) - 400));
        r.addProperty("total", total);
        return r;
    }

    /**
     * The buyer is the visitor and the firm is the user being followed.
     */
    private static void follow(JsonObject buyer, JsonObject firm) {
        JsonObject request = new JsonObject();
        request.addProperty("visitorid", buyer.get("id").getAsString());
        request.addProperty("userid", firm.get("id").getAsString());
        post("favouriteSave.php", request);
    }

    private static String address(JsonObject buyer) {
        JsonObject request = new JsonObject();
        request.addProperty("userid", buyer.get("id").getAsString());
        request.addProperty("editid", "0");
        // Key and value pairs are read two at a time below, and they match what the first test
        // types into the form.
        String[] values = {"name", "Ravi Kumar", "mobile", "9800000001", "house", "12 Hill Road", "locality", "Kothrud",
                "city", "Pune", "state", "Maharashtra", "pincode", "411038"};
        for (int i = 0; i < values.length; i += 2) request.addProperty(values[i], values[i + 1]);
        // Returns the new address id from the reply's data.
        return post("addAddress.php", request).getAsJsonObject("data").get("id").getAsString();
    }

    /** The buyer's order of 2 x TMT 8mm, paid cash, as PlaceOrder sends it. */
    private static String placed(JsonObject buyer, JsonObject firm) {
        // Each call also adds a fresh address through address(), so every placed order adds one
        // more address for the buyer. Returns the order id from the reply.
        JsonObject line = new JsonObject();
        line.addProperty("segid", "1");
        line.addProperty("prodid", "1");
        line.addProperty("rate", "450");
        line.addProperty("qty", "2.00");
        line.addProperty("amount", "900.00");
        JsonArray data = new JsonArray();
        data.add(line);
        JsonObject request = new JsonObject();
        request.addProperty("userid", buyer.get("id").getAsString());
        request.addProperty("brandid", firm.get("id").getAsString());
        request.addProperty("subtotal", "900.0");
        request.addProperty("gst", "162.00");
        request.addProperty("total", "1062.00");
        request.addProperty("dateStr", "2024-03-05");
        request.addProperty("timeStr", "10:15:00");
        request.addProperty("paytype", 1);
        request.addProperty("address", address(buyer));
        request.add("data", data);
        return post("addOrder.php", request).getAsJsonObject("data").get("order_id").getAsString();
    }

    private static Intent order(JsonObject firm, String cart, String address, ArrayList<DateDetailsChildModel> lines) {
        // cart and address go in as the strings given, and the lines go in as a serializable list.
        return new Intent().putExtra("Brand_Id", firm.get("id").getAsString()).putExtra("Manu_Name", firm.get("firmname").getAsString())
                .putExtra("childModels", lines).putExtra("cart", cart).putExtra("address", address);
    }

    /** Taps the row's plus where the locale writes numbers with a decimal comma. */
    private static void plusOnADecimalCommaDevice(View row) {
        // The earlier default locale is put back after the tap so that later code runs under it.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        row.findViewById(R.id.img_add).performClick();
        Locale.setDefault(locale);
    }

    private static void fill(Activity activity, String... values) {
        // The values must follow these ids in order, and there must be at least seven of them.
        int[] ids = {R.id.edt_name, R.id.edt_mobile, R.id.edt_house, R.id.edt_locality, R.id.edt_city, R.id.edt_state, R.id.edt_pincode};
        for (int i = 0; i < ids.length; i++) ((EditText) activity.findViewById(ids[i])).setText(values[i]);
    }

    /** The order list of the status tab at that position. */
    private static RecyclerView orders(OrdersListActivity activity, int position) {
        // A one-element array, since the lambda cannot assign a local variable.
        Fragment[] list = new Fragment[1];
        idleUntil(() -> {
            // The tab pages are PlaceholderFragments keyed by section_number. The order list is
            // the first child fragment of the page at that position, and it is ready once it has a
            // view.
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof PlaceholderFragment && f.getArguments().getInt("section_number") == position
                        && !f.getChildFragmentManager().getFragments().isEmpty()) list[0] = f.getChildFragmentManager().getFragments().get(0);
            return list[0] != null && list[0].getView() != null;
        });
        return list[0].getView().findViewById(R.id.rv_lead);
    }

    private static View shown(OrdersListActivity activity, Fragment fragment) {
        // commitNow builds the fragment's view at once, so it can be returned here.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity takes the launched intent off the queue, so each launch is read
        // once, and the assertion fails if a different screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
