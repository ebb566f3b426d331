/*
 * Robolectric tests for the billing screens: products, parties, quotations (estimates), their
 * items and the quotation PDF, run against the stub server that AppHarness starts. Most tests
 * start the server, make a new manufacturer user and log that user in before any screen is built.
 * They then fill fields with type and choose, and wait on the main looper with idleUntil. The
 * checks cover the rows in the stub store, field errors, toasts, result codes and the intents a
 * screen starts. Quotation items live in the local DatabaseHelper under a quotation number, and
 * pdfText renders them and reads the text back.
 */
package com.teltetix.buildprosnew;

import static com.teltetix.buildprosnew.AppHarness.id;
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
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.teltetix.buildprosnew.Database.DatabaseHelper;
import com.teltetix.buildprosnew.Fragment.Bill_OpeningbalanceFragment;
import com.teltetix.buildprosnew.Models.Bill_EstimationItemModel;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.activity.Bill_AddItemEstimation;
import com.teltetix.buildprosnew.activity.Bill_EstimationActivity;
import com.teltetix.buildprosnew.activity.Bill_ProductActivity;
import com.teltetix.buildprosnew.activity.Bill_add_new_party;
import com.teltetix.buildprosnew.activity.Bill_pdfActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {

    /**
     * Runs after each test, so replies still owed to this test's requests are handled before the
     * next test builds its screens.
     */
    @After
    public void settle() {
        AppHarness.settle();
    }

    @Test
    public void billProductFillsItsListsAndSaves() {
        StubServer server = AppHarness.start();
        JsonObject user = AppHarness.user(ConstantValues.MANUFACTURER);
        // The session is written before the screen is created, so the screen is built with this
        // user already logged in.
        AppHarness.logIn(user);
        Bill_ProductActivity product = Robolectric.buildActivity(Bill_ProductActivity.class).setup().get();
        // The spinners fill from replies, so choose can only find its labels once each spinner
        // holds two or more entries.
        loaded(product, R.id.spinner_unit, R.id.spinner_tax1, R.id.spinner_tax2, R.id.spinner_tax3, R.id.spinner_discounttype);

        type(product, R.id.edt_itemnme, "Cement bag");
        type(product, R.id.edt_itemcode, "CB-53");
        type(product, R.id.edt_hsncode, "2523");
        type(product, R.id.edt_salerate, "450");
        type(product, R.id.edt_purrate, "400");
        // Each label maps to a code in the saved row: Bag gives unit "3", Without Tax gives
        // sratetype "1", With Tax gives purratetype "2" and GST 18% gives taxrate "4".
        choose(product, R.id.spinner_unit, "Bag");
        choose(product, R.id.spinner_tax1, "Without Tax");
        choose(product, R.id.spinner_tax2, "With Tax");
        choose(product, R.id.spinner_tax3, "GST 18%");
        product.findViewById(R.id.txt_save).performClick();

        // Saving closes the screen with RESULT_OK. The store row may land a little later, hence
        // the second wait.
        idleUntil(product::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(product).getResultCode());
        idleUntil(() -> !server.store.where("bill_products", "userid", id(user)).isEmpty());
        JsonObject saved = server.store.where("bill_products", "userid", id(user)).get(0);
        assertEquals("Cement bag", saved.get("itemname").getAsString());
        assertEquals("3", saved.get("unit").getAsString());
        assertEquals("4", saved.get("taxrate").getAsString());
        assertEquals("1", saved.get("sratetype").getAsString());
        assertEquals("2", saved.get("purratetype").getAsString());
        assertEquals("450", saved.get("salerate").getAsString());
    }

    @Test
    public void billPartyFromTheQuotationSavesAndIsTheOneThePdfNames() throws Exception {
        StubServer server = AppHarness.start();
        JsonObject user = AppHarness.user(ConstantValues.MANUFACTURER);
        AppHarness.logIn(user);
        // Seeds one item under quotation number "1" straight into the local database, so the
        // quotation has an item without going through the add-item screen.
        new DatabaseHelper(RuntimeEnvironment.getApplication())
                .addEstimationItem("1", "Cement bag", "4", "18", "81.00", "1", "Bag", "1", "450", "450.00", "0.00", "0.00", "450.00", "531.00");
        Bill_EstimationActivity quote = Robolectric.buildActivity(Bill_EstimationActivity.class).setup().get();
        quote.findViewById(R.id.btn_prod).performClick();
        // The product button opens the party screen for a result under request code 102. That
        // intent is reused to build the party screen.
        ShadowActivity.IntentForResult call = shadowOf(quote).getNextStartedActivityForResult();
        assertEquals(102, call.requestCode);

        Bill_add_new_party party = Robolectric.buildActivity(Bill_add_new_party.class, call.intent).setup().get();
        loaded(party, R.id.spinner_gsttype, R.id.spinner_state);
        type(party, R.id.edt_partyname, "Shree Traders");
        TabLayout tabs = party.findViewById(R.id.tablayout);
        assertEquals(View.VISIBLE, party.findViewById(R.id.lay_tablay).getVisibility());
        assertEquals("Addresses", tabs.getTabAt(0).getText().toString());
        assertEquals("GST", tabs.getTabAt(1).getText().toString());
        // The tabs hold a Bill_OpeningbalanceFragment with its own spinner_gsttype. This waits
        // until the fragment's view exists and that spinner has an adapter before the remaining
        // fields are filled.
        idleUntil(() -> {
            for (Fragment f : party.getSupportFragmentManager().getFragments())
                if (f instanceof Bill_OpeningbalanceFragment && f.getView() != null)
                    return ((Spinner) f.getView().findViewById(R.id.spinner_gsttype)).getAdapter() != null;
            return false;
        });
        type(party, R.id.edt_contactnum, "9800000002");
        type(party, R.id.edt_address, "5 Market Road, Surat");
        type(party, R.id.edt_email, "shree@example.com");
        choose(party, R.id.spinner_gsttype, "Registered");
        choose(party, R.id.spinner_state, "Gujarat");
        party.findViewById(R.id.btn_save).performClick();

        idleUntil(party::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(party).getResultCode());
        JsonObject saved = server.store.where("bill_parties", "userid", id(user)).get(0);
        assertEquals("Shree Traders", saved.get("partyname").getAsString());
        assertEquals("9800000002", saved.get("contactno").getAsString());
        assertEquals("shree@example.com", saved.get("email").getAsString());
        // Registered is saved as gsttype "1" and Gujarat as state "2", the same codes the party
        // helper posts.
        assertEquals("1", saved.get("gsttype").getAsString());
        assertEquals("2", saved.get("state").getAsString());

        // Hands the party screen's result back to the quotation under the recorded request, which
        // puts the party's name in the name field.
        shadowOf(quote).receiveResult(call.intent, Activity.RESULT_OK, shadowOf(party).getResultIntent());
        assertEquals("Shree Traders", text(quote, R.id.auto_partyname));
        idleUntil(() -> "1".equals(text(quote, R.id.txt_count)));
        quote.findViewById(R.id.lay_additem).performClick();
        // The add-item request is answered with RESULT_OK and no data, the same way the other
        // quotation tests answer it.
        shadowOf(quote).receiveResult(shadowOf(quote).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        quote.findViewById(R.id.txt_save).performClick();
        Intent pdf = next(quote, Bill_pdfActivity.class);
        // The PDF screen receives the id of the party row that was just saved.
        assertEquals(saved.get("id").getAsString(), pdf.getStringExtra("id"));
        String text = pdfText(pdf);
        assertTrue(text, text.contains("Estimate for :Shree Traders") && text.contains("Phone no.: 9800000002"));
    }

    @Test
    public void billQuotationNumbersAddsAnItemWithTaxAndSavesForThePdf() {
        StubServer server = AppHarness.start();
        JsonObject user = AppHarness.user(ConstantValues.MANUFACTURER);
        billProduct(user, "Cement bag", "1");
        String partyId = party(user);
        AppHarness.logIn(user);
        Bill_EstimationActivity quote = Robolectric.buildActivity(Bill_EstimationActivity.class).setup().get();
        // A new user's first quotation is number 1. The number is also passed to the add-item
        // screen as "quotno".
        idleUntil(() -> "1".equals(text(quote, R.id.txt_count)));
        quote.findViewById(R.id.lay_additem).performClick();
        ShadowActivity.IntentForResult call = shadowOf(quote).getNextStartedActivityForResult();
        assertEquals(101, call.requestCode);
        assertEquals("1", call.intent.getStringExtra("quotno"));

        Bill_AddItemEstimation add = Robolectric.buildActivity(Bill_AddItemEstimation.class, call.intent).setup().get();
        // Tapping the first product opens the item panel with that product's unit, tax and price.
        row(add.findViewById(R.id.rv_list), 0).performClick();
        idleUntil(() -> add.findViewById(R.id.lay_additem).getVisibility() == View.VISIBLE);
        assertEquals("Cement bag (Bag)", ((TextView) add.findViewById(R.id.lay_additem).findViewById(R.id.txt_item)).getText().toString());
        assertEquals("Tax : 18 % Without Tax", text(add, R.id.txt_taxper));
        assertEquals("450", text(add, R.id.edt_price));
        // Example: quantity 2 at 450 gives a sub total of 900.00, and a 10% discount takes off
        // 90.00.
        type(add, R.id.edt_quantity, "2");
        type(add, R.id.edt_discount, "10");
        assertEquals("Sub Total : 900.00", text(add, R.id.txt_subtotal));
        assertEquals("Discount : 90.00", text(add, R.id.txt_disamt));
        add.findViewById(R.id.btn_save).performClick();
        idleUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(quote).receiveResult(call.intent, Activity.RESULT_OK, null);
        String line = texts(row(quote.findViewById(R.id.rcv_billeditem), 0));
        // The line is traced as 900.00 − 90.00 = 810.00, plus 18% tax of 145.80, giving 955.80.
        // That figure also becomes the quotation total.
        assertTrue(line, line.contains("Cement bag") && line.contains("145.80") && line.contains("955.80"));
        assertEquals("955.80", text(quote, R.id.edt_totamt));
        pickParty(quote, "Shree Traders");
        quote.findViewById(R.id.txt_save).performClick();
        assertEquals("Data Saved Successfully", ShadowToast.getTextOfLatestToast());

        Intent pdf = next(quote, Bill_pdfActivity.class);
        assertEquals(partyId, pdf.getStringExtra("id"));
        assertEquals("1", pdf.getStringExtra("quotno"));
        JsonObject saved = server.store.where("bill_estimations", "userid", id(user)).get(0);
        assertEquals("Shree Traders", saved.get("partyname").getAsString());
        assertEquals(955.8, saved.get("total").getAsDouble(), 0.001);
        JsonObject item = saved.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("2", item.get("qty").getAsString());
        assertEquals("4", item.get("gst").getAsString());
        // The stored item keeps the tax code "4" and the amount after discount, not the rate.
        assertEquals("810.00", item.get("discountedamt").getAsString());
        // The quotation's items stay in the local database after saving, one item under number
        // "1".
        assertEquals(1, new DatabaseHelper(quote).getBillEstimationItem("1").size());
    }

    @Test
    public void billPdfHoldsTheQuotationsItemsAndTotals() throws Exception {
        AppHarness.start();
        JsonObject user = AppHarness.user(ConstantValues.MANUFACTURER);
        String partyId = party(user);
        AppHarness.logIn(user);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Two items under quotation 7. The first is 2 × 450 = 900.00, less 90.00, plus 145.80 tax,
        // giving 955.80. The second is 500.00 plus 25.00 tax, giving 525.00.
        db.addEstimationItem("7", "Cement bag", "4", "18", "145.80", "2", "Bag", "1", "450", "900.00", "10.00", "90.00", "810.00", "955.80");
        db.addEstimationItem("7", "River sand", "2", "5", "25.00", "1", "Ton", "1", "500", "500.00", "0.00", "0.00", "500.00", "525.00");
        String pdf = pdfText(new Intent().putExtra("id", partyId).putExtra("quotno", "7").putExtra("contact", "9800000002"));
        assertTrue(pdf, pdf.contains("Estimate for :Shree Traders"));
        assertTrue(pdf, pdf.contains("Estimate No.:7"));
        assertTrue(pdf, pdf.contains("Cement bag") && pdf.contains("River sand"));
        assertTrue(pdf, pdf.contains("900.00") && pdf.contains("145.80") && pdf.contains("500.00"));
        // The totals expected in the PDF follow from those items: sub total 900 + 500 = 1400.0,
        // discount 90.0, tax 145.80 + 25.00 = 170.8, and total 810 + 500 + 170.8 = 1480.80, also
        // written out in words.
        assertTrue(pdf, pdf.contains("1400.0"));
        assertTrue(pdf, pdf.contains("90.0"));
        assertTrue(pdf, pdf.contains("170.8"));
        assertTrue(pdf, pdf.matches("(?s).*Total\\s+1480\\.80.*"));
        assertTrue(pdf, pdf.contains("one thousand four hundred eighty"));
    }

    /** The text of the PDF that Bill_pdfActivity, started with the intent, writes and opens. */
    private static String pdfText(Intent intent) throws Exception {
        // FileProvider keeps the roots it read in a static cache, which outlives each test's own files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is emptied before each render, so the provider builds its roots again from the
        // current test's folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Bill_pdfActivity screen = Robolectric.buildActivity(Bill_pdfActivity.class, intent).setup().get();
        // The PDF button is pressed only after the screen has written a log line under the tag
        // "name".
        idleUntil(() -> !ShadowLog.getLogsForTag("name").isEmpty());
        screen.findViewById(R.id.btn_pdf).performClick();
        // The button opens the written file with a view intent, through the app's FileProvider
        // authority.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.teltetix.buildprosnew.provider", view.getData().getAuthority());

        // Exactly one Quotation*.pdf is expected in the screen's external files folder.
        File[] files = screen.getExternalFilesDir(null).listFiles((dir, name) -> name.startsWith("Quotation") && name.endsWith(".pdf"));
        assertEquals(1, files.length);
        PdfReader reader = new PdfReader(files[0].getPath());
        StringBuilder pages = new StringBuilder();
        // iText numbers pages from 1, so the loop runs up to and including the page count.
        for (int p = 1; p <= reader.getNumberOfPages(); p++) pages.append(PdfTextExtractor.getTextFromPage(reader, p)).append('\n');
        reader.close();
        return pages.toString();
    }

    @Test
    public void billProductNeedsUnitTaxRateAndRates() {
        StubServer server = AppHarness.start();
        JsonObject user = AppHarness.user(ConstantValues.MANUFACTURER);
        AppHarness.logIn(user);
        Bill_ProductActivity product = Robolectric.buildActivity(Bill_ProductActivity.class).setup().get();
        loaded(product, R.id.spinner_unit, R.id.spinner_tax1, R.id.spinner_tax2, R.id.spinner_tax3, R.id.spinner_discounttype);

        // Save checks its fields in a fixed order, and each click stops at the first one missing.
        // The order is name, unit, tax rate, sales rate, purchase rate, then a parseable purchase
        // rate.
        product.findViewById(R.id.txt_save).performClick();
        assertEquals("Enter Item Name", ((EditText) product.findViewById(R.id.edt_itemnme)).getError().toString());
        type(product, R.id.edt_itemnme, "Cement bag");
        product.findViewById(R.id.txt_save).performClick();
        assertEquals("Please Select Unit", ShadowToast.getTextOfLatestToast());
        choose(product, R.id.spinner_unit, "Bag");
        product.findViewById(R.id.txt_save).performClick();
        assertEquals("Please Select Tax Rate ", ShadowToast.getTextOfLatestToast());
        // Setting only the third tax spinner clears the tax-rate check. The two rate-type spinners
        // are left as they start.
        choose(product, R.id.spinner_tax3, "GST 5%");
        product.findViewById(R.id.txt_save).performClick();
        assertEquals("Enter sales rate", ((EditText) product.findViewById(R.id.edt_salerate)).getError().toString());
        type(product, R.id.edt_salerate, "450");
        product.findViewById(R.id.txt_save).performClick();
        assertEquals("Enter purchase rate", ((EditText) product.findViewById(R.id.edt_purrate)).getError().toString());
        type(product, R.id.edt_purrate, ".");
        product.findViewById(R.id.txt_save).performClick();
        // The "." message is awaited rather than read at once, and the screen must stay open with
        // nothing stored.
        idleUntil(() -> "Enter a valid purchase rate".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(product.isFinishing());
        assertTrue(server.store.where("bill_products", "userid", id(user)).isEmpty());

        // With the server unreachable the spinners never fill, so a named item still stops at the
        // unit check.
        Bill_ProductActivity unloaded = AppHarness.offline(Bill_ProductActivity.class, null);
        type(unloaded, R.id.edt_itemnme, "Cement bag");
        unloaded.findViewById(R.id.txt_save).performClick();
        assertEquals("Please Select Unit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billPartyNeedsGstTypeAndState() {
        StubServer server = AppHarness.start();
        JsonObject user = AppHarness.user(ConstantValues.MANUFACTURER);
        AppHarness.logIn(user);
        Bill_add_new_party party = Robolectric.buildActivity(Bill_add_new_party.class).setup().get();
        loaded(party, R.id.spinner_gsttype, R.id.spinner_state);
        type(party, R.id.edt_partyname, "Shree Traders");
        type(party, R.id.edt_contactnum, "9800000002");
        // The party checks run in the order billing address (a field error), then GST type, then
        // state (toasts).
        party.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter Billing Address.", ((EditText) party.findViewById(R.id.edt_address)).getError().toString());
        type(party, R.id.edt_address, "5 Market Road, Surat");
        type(party, R.id.edt_email, "shree@example.com");
        party.findViewById(R.id.btn_save).performClick();
        assertEquals("Select GST type", ShadowToast.getTextOfLatestToast());
        choose(party, R.id.spinner_gsttype, "Registered");
        party.findViewById(R.id.btn_save).performClick();
        assertEquals("Select State", ShadowToast.getTextOfLatestToast());
        assertFalse(party.isFinishing());
        assertTrue(server.store.where("bill_parties", "userid", id(user)).isEmpty());

        Bill_add_new_party unloaded = AppHarness.offline(Bill_add_new_party.class, null);
        // Offline, all four text fields hold "Shree", so the save stops at the GST type that could
        // not load.
        for (int field : new int[]{R.id.edt_partyname, R.id.edt_contactnum, R.id.edt_address, R.id.edt_email}) type(unloaded, field, "Shree");
        unloaded.findViewById(R.id.btn_save).performClick();
        assertEquals("Select GST type", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billQuotationItemNeedsAProductAndKeepsTaxInsideAWithTaxRate() {
        AppHarness.start();
        JsonObject user = AppHarness.user(ConstantValues.MANUFACTURER);
        billProduct(user, "Tile box", "2");
        AppHarness.logIn(user);
        Bill_AddItemEstimation add = Robolectric.buildActivity(Bill_AddItemEstimation.class, new Intent().putExtra("quotno", "3")).setup().get();
        // Saving before any product is picked shows "Select Item".
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Select Item", ShadowToast.getTextOfLatestToast());

        row(add.findViewById(R.id.rv_list), 0).performClick();
        idleUntil(() -> add.findViewById(R.id.lay_additem).getVisibility() == View.VISIBLE);
        assertEquals("Tax : 18 % With Tax", text(add, R.id.txt_taxper));
        type(add, R.id.edt_quantity, "2");
        // A discount of 150% is refused with a field error. Clearing the field lets the save go
        // through.
        type(add, R.id.edt_discount, "150");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter Discount %", ((EditText) add.findViewById(R.id.edt_discount)).getError().toString());
        type(add, R.id.edt_discount, "");
        add.findViewById(R.id.btn_save).performClick();
        idleUntil(add::isFinishing);

        List<Bill_EstimationItemModel> items = new DatabaseHelper(add).getBillEstimationItem("3");
        assertEquals(1, items.size());
        // Here the tax is inside the price: 2 × 450 = 900.00 is the total, and the tax is 900 −
        // 900 / 1.18 = 900 − 762.71 = 137.29.
        assertEquals("900.00", items.get(0).getTotal());
        assertEquals("137.29", items.get(0).getTax_amount());
    }

    @Test
    public void billQuotationNeedsPartyAndTotalAndCannotReuseItsNumber() {
        StubServer server = AppHarness.start();
        JsonObject user = AppHarness.user(ConstantValues.MANUFACTURER);
        party(user);
        AppHarness.logIn(user);
        new DatabaseHelper(RuntimeEnvironment.getApplication())
                .addEstimationItem("1", "Cement bag", "4", "18", "81.00", "1", "Bag", "1", "450", "450.00", "0.00", "0.00", "450.00", "531.00");
        Bill_EstimationActivity quote = Robolectric.buildActivity(Bill_EstimationActivity.class).setup().get();
        idleUntil(() -> "1".equals(text(quote, R.id.txt_count)));
        // The item is seeded, yet the total field starts empty, so the save first fails on the
        // party name and then on the total.
        quote.findViewById(R.id.txt_save).performClick();
        assertEquals("Add Party Name", ((AutoCompleteTextView) quote.findViewById(R.id.auto_partyname)).getError().toString());
        pickParty(quote, "Shree Traders");
        // Typing over the picked suggestion keeps only the typed name. The PDF intent then carries
        // id "0" instead of a party id.
        type(quote, R.id.auto_partyname, "Walk-in");
        quote.findViewById(R.id.txt_save).performClick();
        assertEquals("Enter total amount ", ((EditText) quote.findViewById(R.id.edt_totamt)).getError().toString());

        quote.findViewById(R.id.lay_additem).performClick();
        // Answering the add-item request reloads the seeded item and fills the total with 531.00.
        shadowOf(quote).receiveResult(shadowOf(quote).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("531.00", text(quote, R.id.edt_totamt));
        quote.findViewById(R.id.txt_save).performClick();
        assertEquals("0", next(quote, Bill_pdfActivity.class).getStringExtra("id"));
        type(quote, R.id.auto_partyname, "Walk-in");
        type(quote, R.id.edt_totamt, "531.00");
        // Saving again under the same number is refused with a toast. No screen is started and the
        // store still holds one quotation.
        quote.findViewById(R.id.txt_savenew).performClick();
        idleUntil(() -> "Estimate number 1 is already used".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(quote).getNextStartedActivity());
        assertEquals(1, server.store.where("bill_estimations", "userid", id(user)).size());
    }

    /** A bill product of the user at 450 a bag, 18% tax, of tax type 1 (without tax) or 2 (with tax), as Bill_ProductActivity sends it. */
    private static void billProduct(JsonObject user, String name, String taxType) {
        JsonObject request = new JsonObject();
        // Keys and values alternate in the array, and the loop below adds them to the request two
        // at a time.
        String[] values = {"itemname", name, "unit", "3", "itemcode", "", "hsncode", "", "taxrate", "4", "discounttype", "0", "discount", "",
                "salerate", "450", "purrate", "400", "sratetype", taxType, "purratetype", taxType, "userid", id(user)};
        for (int i = 0; i < values.length; i += 2) request.addProperty(values[i], values[i + 1]);
        assertEquals("success", post("add_bill_product.php", request).get("status").getAsString());
    }

    /** The party "Shree Traders" of the user, as Bill_add_new_party sends it. */
    private static String party(JsonObject user) {
        JsonObject request = new JsonObject();
        String[] values = {"name", "Shree Traders", "contact", "9800000002", "address", "5 Market Road, Surat", "email", "shree@example.com",
                "gsttype", "1", "state", "2", "userid", id(user)};
        for (int i = 0; i < values.length; i += 2) request.addProperty(values[i], values[i + 1]);
        // Returns the id the server gives the new party, read from the reply's "data" object.
        return post("bill_add_party.php", request).getAsJsonObject("data").get("id").getAsString();
    }

    /** Picks the party from the name field's suggestions, as a tap on the suggestion does. */
    private static void pickParty(Bill_EstimationActivity quote, String name) {
        AutoCompleteTextView field = quote.findViewById(R.id.auto_partyname);
        // The listener below is called with position 1, so the suggestions must hold at least two
        // entries first.
        idleUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() > 1);
        field.setText(name);
        // Calls the item-click listener directly with null views, standing in for a tap on the
        // second suggestion.
        field.getOnItemClickListener().onItemClick(null, null, 1, 1);
    }

    private static void loaded(Activity activity, int... spinners) {
        idleUntil(() -> {
            for (int id : spinners) {
                Spinner s = activity.findViewById(id);
                // A spinner that is missing its adapter, or holds fewer than two entries, keeps
                // the wait going.
                if (s.getAdapter() == null || s.getAdapter().getCount() < 2) return false;
            }
            return true;
        });
    }

    private static void choose(Activity activity, int id, String label) {
        Spinner spinner = activity.findViewById(id);
        // Selects the last entry whose text equals the label. If none matches, the selection stays
        // as it was and the wait fails after 10 s.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (label.equals(spinner.getAdapter().getItem(i).toString())) spinner.setSelection(i);
        idleUntil(() -> label.equals(spinner.getSelectedItem().toString()));
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static Intent next(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Takes started intents off the queue until one targets the wanted class. Intents for
            // other screens ahead of it are dropped, and later ones stay queued.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity())
                if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        // The one-element array lets the lambda hand back the intent it found.
        return found[0];
    }
}
