/*
 * Robolectric tests for publishing rates, either for one segment with a row per product or in bulk
 * across segments, plus the paid-plan gate and segment filtering. Each test starts the stub server
 * itself, and loggedIn creates and logs in a firm with chosen segments, products and paid flag.
 * Screens are reached from home cards or opened with an intent, then driven through their table,
 * list rows and dialogs. The results are checked in the server's rates store and on reopened
 * screens. The segment-list helpers open, segments and tap come from ViewRatesJobsTest, and row,
 * text and texts from AppHarness.
 */
package com.teltetix.buildprosnew;

import static com.teltetix.buildprosnew.AppHarness.id;
import static com.teltetix.buildprosnew.AppHarness.idleUntil;
import static com.teltetix.buildprosnew.AppHarness.row;
import static com.teltetix.buildprosnew.AppHarness.text;
import static com.teltetix.buildprosnew.ViewRatesJobsTest.open;
import static com.teltetix.buildprosnew.ViewRatesJobsTest.segments;
import static com.teltetix.buildprosnew.ViewRatesJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.activity.AddBulkProductRatesActivity;
import com.teltetix.buildprosnew.activity.AddProductRatesActivity;
import com.teltetix.buildprosnew.activity.MainActivity;
import com.teltetix.buildprosnew.activity.SubscriptionPlanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PublishRatesJobsTest {

    @After
    public void settle() {
        AppHarness.settle();
    }

    @Test
    public void productRatesFromTheHomeCardBecomeTheSegmentsLatestRate() {
        // The server is kept so that the stored rates can be read at the end.
        StubServer server = AppHarness.start();
        // A paid manufacturer dealing in segment "1" with products "1,2".
        JsonObject firm = loggedIn(ConstantValues.MANUFACTURER, "1", "1,2", true);
        // The card leads to the segment list, marked with type product_segment.
        Intent segments = clickHomeCard(R.id.cardView_add_product_rates);
        assertEquals("product_segment", segments.getStringExtra("type"));

        // Tapping the first segment opens AddProductRatesActivity for TMT Bars.
        Intent add = tap(segments(segments), 0);
        assertEquals(AddProductRatesActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("TMT Bars", add.getStringExtra("Seg_Name"));
        AddProductRatesActivity screen = open(AddProductRatesActivity.class, add);
        ((EditText) screen.findViewById(R.id.edt_basePrice)).setText("500");
        screen.findViewById(R.id.btn_go).performClick();
        TableLayout table = screen.findViewById(R.id.tableLayout);
        // With two products the table settles at three children.
        idleUntil(() -> table.getChildCount() == 3);
        assertEquals("TMT 8mm", text(table, 1));
        assertEquals("TMT 10mm", text(table, 5));
        ((EditText) table.findViewById(3)).setText("20");
        assertEquals("520", text(table, 4));

        screen.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "Rates added successfully".equals(ShadowToast.getTextOfLatestToast()));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Rate for TMT Bars Published Successfully !", ((TextView) done.findViewById(R.id.txt_msg)).getText().toString());
        done.findViewById(R.id.btn_segment).performClick();
        assertTrue(screen.isFinishing());

        JsonObject rates = server.store.where("rates", "userid", firm.get("id").getAsString()).get(0);
        assertEquals("500", rates.get("base_price").getAsString());
        // The edited row's total is stored as 520, and the untouched row keeps the base as 500.0.
        assertEquals("[520, 500.0]", totals(rates.getAsJsonArray("items")));
        // Back on the segment list, the first row shows the new base price.
        View row = row(segments(segments), 0);
        assertTrue(AppHarness.texts(row), AppHarness.texts(row).contains("Base Price : ₹500"));
    }

    @Test
    public void bulkRatesRaiseAndLowerEachSegmentsRate() {
        AppHarness.start();
        // A paid wholesaler dealing in segments "1,2" and no products.
        JsonObject firm = loggedIn(ConstantValues.WHOLESELLER, "1,2", "", true);
        Intent bulk = clickHomeCard(R.id.cardView_AddbulkPrice);
        assertEquals(AddBulkProductRatesActivity.class.getName(), bulk.getComponent().getClassName());

        AddBulkProductRatesActivity screen = bulkScreen(bulk);
        // Starting from no base, plus 500 and plus 350 set the bases that the reopened screen
        // reads back.
        adjust(screen, 0, R.id.btn_plus, "500");
        adjust(screen, 1, R.id.btn_plus, "350");
        submit(screen);

        screen = bulkScreen(bulk);
        assertEquals("500", rowText(screen, 0, R.id.txt_baseprice));
        assertEquals("350", rowText(screen, 1, R.id.txt_baseprice));
        // 500 − 20 = 480 in the final price.
        adjust(screen, 0, R.id.btn_minus, "20");
        assertEquals("480", rowText(screen, 0, R.id.txt_finalprice));
        ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter().notifyDataSetChanged();
        assertEquals("480", rowText(screen, 0, R.id.txt_finalprice));
        submit(screen);

        screen = bulkScreen(bulk);
        assertEquals("480", rowText(screen, 0, R.id.txt_baseprice));
        assertEquals("350", rowText(screen, 1, R.id.txt_baseprice));

        // a base price published with a decimal part (as product rates allow) is adjusted too
        JsonObject rates = StubServer.obj("userid", id(firm), "date", StubServer.today(), "time", "23:59");
        rates.add("data", new JsonArray());
        rates.getAsJsonArray("data").add(StubServer.obj("seg_id", "2", "total", "350.5"));
        AppHarness.post("addBulkProducts.php%20", rates);
        screen = bulkScreen(bulk);
        adjust(screen, 1, R.id.btn_minus, "20");
        // 350.5 − 20 = 330.5, so the decimal part survives the adjustment.
        assertEquals("330.5", rowText(screen, 1, R.id.txt_finalprice));
    }

    @Test
    public void publishingRatesNeedsAPaidPlan() {
        AppHarness.start();
        // Without a paid plan both rate cards open the plan screen.
        loggedIn(ConstantValues.WHOLESELLER, "1,2", "", false);
        assertEquals(SubscriptionPlanActivity.class.getName(), clickHomeCard(R.id.cardView_add_product_rates).getComponent().getClassName());
        assertEquals(SubscriptionPlanActivity.class.getName(), clickHomeCard(R.id.cardView_AddbulkPrice).getComponent().getClassName());
    }

    @Test
    public void productRatesNeedABasePriceAndStartFromTheConfiguredSizeDifference() {
        AppHarness.start();
        JsonObject firm = loggedIn(ConstantValues.MANUFACTURER, "1", "1,2", true);
        // Configures a size difference of 30 for product "2" of segment "1" before the screen
        // opens.
        JsonObject diff = new JsonObject();
        diff.addProperty("segid", "1");
        diff.addProperty("prodid", "2");
        diff.addProperty("sizeDifference", "30");
        JsonObject size = new JsonObject();
        size.addProperty("userid", firm.get("id").getAsString());
        size.add("data", new JsonArray());
        size.getAsJsonArray("data").add(diff);
        AppHarness.post("configureSizeDiff.php", size);

        Intent add = new Intent().putExtra("Seg_Id", "1").putExtra("Seg_Name", "TMT Bars");
        AddProductRatesActivity screen = open(AddProductRatesActivity.class, add);
        screen.findViewById(R.id.btn_go).performClick();
        // Go with an empty base price sets an error and builds no table.
        assertEquals("Enter Base Price", ((EditText) screen.findViewById(R.id.edt_basePrice)).getError().toString());

        ((EditText) screen.findViewById(R.id.edt_basePrice)).setText("500");
        screen.findViewById(R.id.btn_go).performClick();
        TableLayout table = screen.findViewById(R.id.tableLayout);
        idleUntil(() -> table.getChildCount() == 3);
        // The configured difference of 30 appears for the second product, and its total is 500 +
        // 30 = 530.0.
        assertEquals("30", text(table, 7));
        assertEquals("530.0", text(table, 8));

        ((EditText) screen.findViewById(R.id.edt_basePrice)).setText("500.5");
        screen.findViewById(R.id.btn_go).performClick();
        idleUntil(() -> "500.5".equals(text(table, 2)));
        ((EditText) table.findViewById(3)).setText("20");
        assertEquals("520.5", text(table, 4));
        // Narrowing the firm's products to "2" and pressing Go again leaves a single product row.
        firm.addProperty("products", "2");
        screen.findViewById(R.id.btn_go).performClick();
        idleUntil(() -> table.getChildCount() == 2);
        assertEquals("TMT 10mm", text(table, 1));
        screen.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "Rates added successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The stored rates are read through StubServer.start(); the only item is the product that
        // remained.
        JsonObject rates = StubServer.start().store.where("rates", "userid", firm.get("id").getAsString()).get(0);
        assertEquals("TMT 10mm", rates.getAsJsonArray("items").get(0).getAsJsonObject().get("product").getAsString());
    }

    @Test
    public void bulkRatesPublishOnlyTheSegmentsTheFirmDealsIn() {
        StubServer server = AppHarness.start();
        // A firm with only segment "2" gets one row, Cement, and only that segment is stored.
        JsonObject firm = loggedIn(ConstantValues.WHOLESELLER, "2", "", true);
        AddBulkProductRatesActivity screen = bulkScreen(new Intent());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertEquals("Cement", rowText(screen, 0, R.id.txt_segment));
        adjust(screen, 0, R.id.btn_plus, "350");
        submit(screen);
        List<JsonObject> rates = server.store.where("rates", "userid", firm.get("id").getAsString());
        assertEquals(1, rates.size());
        assertEquals("2", rates.get(0).get("segid").getAsString());

        // With no segments the list is empty, submitting shows "Rates not added", and the screen
        // stays open.
        loggedIn(ConstantValues.WHOLESELLER, "", "", true);
        screen = bulkScreen(new Intent());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        screen.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "Rates not added".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    /**
     * Shared with other tests; paid marks the firm as paid for plan "1" before logging it in.
     */
    static JsonObject loggedIn(String utype, String segments, String products, boolean paid) {
        JsonObject firm = AppHarness.user(utype);
        firm.addProperty("segments", segments);
        firm.addProperty("products", products);
        if (paid) {
            AppHarness.paid(firm, "1");
        }
        AppHarness.logIn(firm);
        return firm;
    }

    /**
     * Builds a fresh home screen, waits for the slider to show the dashboard has loaded, and
     * returns the intent the card started without launching it.
     */
    private static Intent clickHomeCard(int card) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup slider = home.findViewById(R.id.imageSlider);
        idleUntil(() -> slider.getChildCount() > 0);
        home.findViewById(card).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Joins each item's totalamt in List.toString form, for example "[520, 500.0]".
     */
    private static String totals(JsonArray items) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            out.add(items.get(i).getAsJsonObject().get("totalamt").getAsString());
        }
        return out.toString();
    }

    private static AddBulkProductRatesActivity bulkScreen(Intent intent) {
        AddBulkProductRatesActivity screen = open(AddBulkProductRatesActivity.class, intent);
        // The adapter is set only after the segments load, so the screen is used from then on.
        idleUntil(() -> ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter() != null);
        return screen;
    }

    private static String rowText(AddBulkProductRatesActivity screen, int position, int id) {
        return text(row(screen.findViewById(R.id.rv_list), position), id);
    }

    /**
     * Clicks the plus or minus button in the row, then enters the amount in the newest dialog and
     * confirms.
     */
    private static void adjust(AddBulkProductRatesActivity screen, int position, int button, String amount) {
        row(screen.findViewById(R.id.rv_list), position).findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_price)).setText(amount);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    private static void submit(AddBulkProductRatesActivity screen) {
        screen.findViewById(R.id.btn_submit).performClick();
        // A successful submit finishes the screen and shows the success toast.
        idleUntil(screen::isFinishing);
        assertEquals("Rates added successfully", ShadowToast.getTextOfLatestToast());
    }
}
