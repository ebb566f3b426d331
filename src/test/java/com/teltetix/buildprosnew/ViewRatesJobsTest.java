/*
 * Walks a viewer through the screens that show a manufacturer's published rates. publish() fills
 * AddProductRatesActivity for segment 1 as the logged-in firm; the tests then log in a retailer
 * with viewer() and open each viewing screen with intents built by hand, reading rows back as
 * text. The order of logins matters, because each screen reads whoever the session holds when it
 * opens. Each test starts the server itself and settle() drains pending replies after it. open,
 * segments, list and tap are package-visible helpers built on AppHarness's looper waits, and
 * loggedIn comes from PublishRatesJobsTest.
 */
package com.teltetix.buildprosnew;

import static com.teltetix.buildprosnew.AppHarness.idleUntil;
import static com.teltetix.buildprosnew.AppHarness.row;
import static com.teltetix.buildprosnew.AppHarness.texts;
import static com.teltetix.buildprosnew.PublishRatesJobsTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.activity.AddProductRatesActivity;
import com.teltetix.buildprosnew.activity.DateDetailsActivity;
import com.teltetix.buildprosnew.activity.DatesActivity;
import com.teltetix.buildprosnew.activity.ListProductRateActivity;
import com.teltetix.buildprosnew.activity.ManuProductActivity;
import com.teltetix.buildprosnew.activity.RegionListActivity;
import com.teltetix.buildprosnew.activity.RegionRatesActivity;
import com.teltetix.buildprosnew.activity.SegManuActivity;
import com.teltetix.buildprosnew.activity.SegmentsActivity;
import com.teltetix.buildprosnew.activity.ViewProductRatesActivity;
import com.teltetix.buildprosnew.activity.ViewRatesByDateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ViewRatesJobsTest {

    @After
    public void settle() {
        AppHarness.settle();
    }

    /**
     * d-M-yyyy leaves single-digit days and months unpadded, unlike the dd-MM-yyyy that the
     * favourites route is expected to send. It is computed once, when the class loads.
     */
    private static final String TODAY = new SimpleDateFormat("d-M-yyyy").format(new Date());

    @Test
    public void segmentsRouteEachTypeToItsScreen() {
        AppHarness.start();
        JsonObject firm = publishedFirm();
        String firmId = firm.get("id").getAsString(), name = firm.get("firmname").getAsString();
        // Segment rows route by the type extra: product_segment opens the add screen with the
        // segment's id, and view_product opens the history by date.
        Intent add = tap(segments(new Intent().putExtra("type", "product_segment").putExtra("todaysMarket", "0")), 0);
        assertEquals(AddProductRatesActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("Seg_Id"));
        Intent history = tap(segments(new Intent().putExtra("type", "view_product").putExtra("todaysMarket", "0")), 0);
        assertEquals(ViewRatesByDateActivity.class.getName(), history.getComponent().getClassName());

        // The market segment list is opened as a retailer, so viewer() logs one in first; the
        // empty accessCode list is passed as the screen receives it.
        viewer();
        Intent market = tap(segments(new Intent().putExtra("type", "first_segment").putExtra("todaysMarket", "0")
                .putStringArrayListExtra("accessCode", new ArrayList<>())), 0);
        assertEquals(SegManuActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("TMT Bars", market.getStringExtra("Seg_Name"));
        RecyclerView all = segments(new Intent().putExtra("userid", firmId).putExtra("Manu_Name", name)
                .putExtra("todaysMarket", "0").putExtra("type", "profile_rate"));
        // profile_rate lists both segments the firm was set up with, and the count is the same
        // whether or not Manu_Name is sent.
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals(2, segments(new Intent().putExtra("userid", firmId).putExtra("type", "profile_rate")).getAdapter().getItemCount());
        Intent dates = tap(all, 0);
        assertEquals(DatesActivity.class.getName(), dates.getComponent().getClassName());
        assertEquals(firmId, dates.getStringExtra("User_Id"));
        assertEquals(name, dates.getStringExtra("Manu_Name"));
        View cement = row(all, 1);
        ((RecyclerView.Adapter) all.getAdapter()).onBindViewHolder(all.getChildViewHolder(cement), 0);
        assertEquals("Rates updated on:", AppHarness.text(cement, R.id.ttxt_rate));
        // todaysMarket "1" with type favourites gives a single row, whose tap sends today's date
        // zero-padded.
        RecyclerView today = segments(new Intent().putExtra("userid", firmId).putExtra("Manu_Name", name)
                .putExtra("todaysMarket", "1").putExtra("type", "favourites"));
        assertEquals(1, today.getAdapter().getItemCount());
        Intent rates = tap(today, 0);
        assertEquals(RegionRatesActivity.class.getName(), rates.getComponent().getClassName());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), rates.getStringExtra("search_date"));
        // 520 is the base price 500 plus the difference of 20 that publish() typed for the first
        // product.
        assertTrue(texts(row(list(open(RegionRatesActivity.class, rates), R.id.recycler_manuProductlist), 0)).contains("520"));
    }

    @Test
    public void todaysMarketFollowsUnfollowsAndOpensTheFirmsProductRates() {
        StubServer server = AppHarness.start();
        JsonObject firm = publishedFirm();
        JsonObject viewer = viewer();
        String name = firm.get("firmname").getAsString();
        Intent market = new Intent().putExtra("Seg_Id", "1").putExtra("Seg_Name", "TMT Bars");
        SegManuActivity screen = open(SegManuActivity.class, market);
        View row = rowWith(list(screen, R.id.recycler_segmentManulist), name);
        assertTrue(texts(row).contains("500"));
        ToggleButton star = row.findViewById(R.id.togglefav);
        assertFalse(star.isChecked());
        star.performClick();
        // The follow is checked on the server store: one follows row for this visitor after the
        // star is tapped, none after it is tapped again.
        idleUntil(() -> server.store.where("follows", "visitorid", viewer.get("id").getAsString()).size() == 1);
        RecyclerView firms = list(screen, R.id.recycler_segmentManulist);
        // notifyDataSetChanged forces the rows to bind again, so the star shows what the screen
        // now holds rather than its state before the click.
        firms.getAdapter().notifyDataSetChanged();
        row = rowWith(firms, name);
        assertTrue(((ToggleButton) row.findViewById(R.id.togglefav)).isChecked());
        // A newly opened screen shows the star checked, so the follow is read back from the server
        // and not only kept on the old screen.
        star = rowWith(list(open(SegManuActivity.class, market), R.id.recycler_segmentManulist), name).findViewById(R.id.togglefav);
        assertTrue(star.isChecked());
        star.performClick();
        idleUntil(() -> server.store.where("follows", "visitorid", viewer.get("id").getAsString()).isEmpty());

        // row is the rebound row from the first screen, so the started intent is read from that
        // screen.
        row.findViewById(R.id.rates).performClick();
        Intent products = shadowOf(screen).getNextStartedActivity();
        assertEquals(ManuProductActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(firm.get("id").getAsString(), products.getStringExtra("User_Id"));
        assertEquals(name, products.getStringExtra("Manu_Name"));
        ManuProductActivity firmRates = open(ManuProductActivity.class, products);
        View publication = row(list(firmRates, R.id.recycler_manuProductlist), 0);
        String shown = texts(publication);
        assertTrue(shown, shown.contains("Base Price : ₹ 500") && shown.contains("TMT 8mm") && shown.contains("520"));
        publication.findViewById(R.id.txt_more).performClick();
        // Only the first product got a difference, so the rows read 500 + 20 = 520 and 500 + 0,
        // the second shown as 500.0.
        assertEquals("TMT 8mm 500 20 520 | TMT 10mm 500 0 500.0", productTable(shadowOf(firmRates).getNextStartedActivity()));
    }

    @Test
    public void firmsDatesOpenTheDaysRatesOfAllRegions() {
        AppHarness.start();
        JsonObject firm = publishedFirm();
        viewer();
        DatesActivity dates = open(DatesActivity.class, new Intent().putExtra("Seg_Id", "1").putExtra("User_Id", firm.get("id").getAsString())
                .putExtra("Seg_Name", "TMT Bars").putExtra("Manu_Name", firm.get("firmname").getAsString()));
        View day = row(list(dates, R.id.recycler_datelist), 0);
        // A date row shows the unpadded day and the publication's base price of ₹500.
        assertEquals(TODAY + "\n₹500\n", texts(day));
        day.performClick();
        Intent rates = shadowOf(dates).getNextStartedActivity();
        assertEquals(RegionRatesActivity.class.getName(), rates.getComponent().getClassName());
        // A date row opens the day's rates with regionId "0", which covers all regions.
        assertEquals("0", rates.getStringExtra("regionId"));
        RegionRatesActivity screen = open(RegionRatesActivity.class, rates);
        assertEquals("Date : " + TODAY, ((TextView) screen.findViewById(R.id.subtitle)).getText().toString());
        String shown = texts(row(list(screen, R.id.recycler_manuProductlist), 0));
        assertTrue(shown, shown.contains("Base Price : ₹ 500") && shown.contains("TMT 10mm") && shown.contains("520"));
        View first = row(list(screen, R.id.recycler_manuProductlist), 0);
        first.findViewById(R.id.lay_constraint).performClick();
        // After the header tap, the row's nested product list is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.recycler_singleManu).getVisibility());
    }

    @Test
    public void dateDetailsListThePublicationsAndOpenTheRatesOfARegion() {
        StubServer server = AppHarness.start();
        JsonObject firm = loggedIn(ConstantValues.MANUFACTURER, "1,2", "1,2", true);
        String firmId = firm.get("id").getAsString();
        // The region is registered through a direct post instead of a screen, and its id is then
        // read back from the server store.
        AppHarness.post("registerRegion.php", StubServer.obj("userid", firmId, "state", "1", "district", "1", "city", "1", "difference", "10", "status", "1"));
        String regionId = server.store.where("regions", "userid", firmId).get(0).get("id").getAsString();
        publish();
        viewer();

        DateDetailsActivity details = open(DateDetailsActivity.class, new Intent().putExtra("Seg_Id", "1").putExtra("User_Id", firmId)
                .putExtra("Search_Date", TODAY).putExtra("Seg_Name", "TMT Bars").putExtra("Manu_Name", firm.get("firmname").getAsString()));
        String shown = texts(row(list(details, R.id.recycler_dateDetailslist), 0));
        assertTrue(shown, shown.contains("₹500") && shown.contains("TMT 8mm") && shown.contains("₹520"));
        details.findViewById(R.id.btn_region).performClick();
        Intent regions = shadowOf(details).getNextStartedActivity();
        assertEquals(RegionListActivity.class.getName(), regions.getComponent().getClassName());

        RegionListActivity list = open(RegionListActivity.class, regions);
        RecyclerView rv = list(list, R.id.recycler_regionlist);
        row(rv, 0).findViewById(R.id.lay_list).performClick();
        View city = row(row(rv, 0).findViewById(R.id.recycler_singleProducts), 0);
        // The city line shows the district and city of the region registered above.
        assertEquals("Pune Pune City\n", texts(city));
        city.performClick();
        Intent rates = shadowOf(list).getNextStartedActivity();
        assertEquals(RegionRatesActivity.class.getName(), rates.getComponent().getClassName());
        assertEquals(regionId, rates.getStringExtra("regionId"));
        assertEquals(TODAY, rates.getStringExtra("search_date"));
        RegionRatesActivity screen = open(RegionRatesActivity.class, rates);
        RecyclerView regionRates = list(screen, R.id.recycler_manuProductlist);
        assertEquals(1, regionRates.getAdapter().getItemCount());
        shown = texts(row(regionRates, 0));
        assertTrue(shown, shown.contains("Base Price : ₹ 500") && shown.contains("520"));
        // The screen header spells out the region by names.
        assertEquals("Maharashtra Pune Pune City", ((TextView) screen.findViewById(R.id.state)).getText().toString());

        // The firm logs in again to publish a second time that day, because viewer() moved the
        // session to a retailer.
        AppHarness.logIn(firm);
        publish();
        // Reopens the details screen with its first intent, so it lists the day's publications
        // again after the second publish.
        View first = row(list(open(DateDetailsActivity.class, details.getIntent()), R.id.recycler_dateDetailslist), 0);
        first.findViewById(R.id.img_drop).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.recycler_singleManu).getVisibility());
    }

    @Test
    public void productRateListOfADayOpensAPublicationsProducts() {
        AppHarness.start();
        JsonObject firm = publishedFirm();
        viewer();
        ListProductRateActivity screen = open(ListProductRateActivity.class, new Intent().putExtra("Seg_Id", "1")
                .putExtra("User_Id", firm.get("id").getAsString()).putExtra("Search_Date", TODAY).putExtra("Seg_Name", "TMT Bars")
                .putExtra("Manu_Name", firm.get("firmname").getAsString()).putExtra("date", TODAY).putExtra("regionId", "0"));
        View publication = row(list(screen, R.id.rv_list), 0);
        // A publication row opens with its position, the segment name and the date.
        assertTrue(texts(publication).startsWith("1\nTMT Bars\n" + TODAY + "\n"));
        publication.findViewById(R.id.lay_list).performClick();
        assertEquals("TMT 8mm 500 20 520 | TMT 10mm 500 0 500.0", productTable(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void viewMoreOfTheDaysRatesShowsThePublicationsProducts() {
        AppHarness.start();
        JsonObject firm = publishedFirm();
        viewer();
        RegionRatesActivity screen = open(RegionRatesActivity.class, new Intent().putExtra("Seg_Id", "1")
                .putExtra("User_Id", firm.get("id").getAsString()).putExtra("Search_Date", TODAY).putExtra("Seg_Name", "TMT Bars")
                .putExtra("Manu_Name", firm.get("firmname").getAsString()).putExtra("search_date", TODAY)
                .putExtra("regionId", "0").putExtra("region", ""));
        row(list(screen, R.id.recycler_manuProductlist), 0).findViewById(R.id.txt_more).performClick();
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewProductRatesActivity.class.getName(), more.getComponent().getClassName());
        // The more button marks the request as coming from a retailer with "1".
        assertEquals("1", more.getStringExtra("retailer"));
        assertEquals("TMT 8mm 500 20 520 | TMT 10mm 500 0 500.0", productTable(more));
    }

    @Test
    public void ownRatesByDateOpenEachPublicationsProducts() {
        AppHarness.start();
        publishedFirm();
        ViewRatesByDateActivity screen = open(ViewRatesByDateActivity.class, new Intent().putExtra("Seg_Id", "1").putExtra("Seg_Name", "TMT Bars"));
        View publication = row(list(screen, R.id.rv_list), 0);
        assertTrue(texts(publication).endsWith("\n500\n"));
        publication.findViewById(R.id.lay_list).performClick();
        assertEquals("TMT 8mm 500 20 520 | TMT 10mm 500 0 500.0", productTable(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void rateScreensShowNoRecordWhenTheFirmPublishedNothing() {
        AppHarness.start();
        // The firm publishes nothing here, so every rate screen should come back empty.
        JsonObject firm = loggedIn(ConstantValues.MANUFACTURER, "1", "", false);
        Intent extras = new Intent().putExtra("Seg_Id", "1").putExtra("User_Id", firm.get("id").getAsString()).putExtra("Seg_Name", "TMT Bars")
                .putExtra("Manu_Name", "Firm").putExtra("Search_Date", TODAY).putExtra("search_date", TODAY).putExtra("date", TODAY).putExtra("regionId", "0");
        // The firm's own history opens before viewer() switches the session; the other screens
        // open as the retailer.
        noRecord(open(ViewRatesByDateActivity.class, extras));
        viewer();
        noRecord(open(ManuProductActivity.class, extras));
        noRecord(open(RegionRatesActivity.class, extras));
        noRecord(open(ListProductRateActivity.class, extras));
        // DateDetailsActivity reports an empty result in its subtitle rather than through
        // txt_record_not.
        TextView subtitle = open(DateDetailsActivity.class, extras).findViewById(R.id.subtitle);
        idleUntil(() -> subtitle.getText().toString().equals("No Record Found"));
    }

    private static JsonObject publishedFirm() {
        JsonObject firm = loggedIn(ConstantValues.MANUFACTURER, "1,2", "1,2", true);
        publish();
        return firm;
    }

    private static void publish() {
        // Only the base price is typed before btn_go builds the product table.
        AddProductRatesActivity screen = open(AddProductRatesActivity.class, new Intent().putExtra("Seg_Id", "1").putExtra("Seg_Name", "TMT Bars"));
        ((EditText) screen.findViewById(R.id.edt_basePrice)).setText("500");
        screen.findViewById(R.id.btn_go).performClick();
        TableLayout table = screen.findViewById(R.id.tableLayout);
        // Three rows are the header and the two products; productTable later skips row 0 and reads
        // both products.
        idleUntil(() -> table.getChildCount() == 3);
        ((EditText) table.findViewById(3)).setText("20");
        screen.findViewById(R.id.btn_submit).performClick();
        // Waits for the success toast, so callers read rates only once the save has finished.
        idleUntil(() -> "Rates added successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JsonObject viewer() {
        // Logs in a new retailer, which later screens read from the session.
        return loggedIn(ConstantValues.RETAILER, "", "", true);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume with the given intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static RecyclerView segments(Intent intent) {
        return list(open(SegmentsActivity.class, intent), R.id.recycler_segmentlist);
    }

    static RecyclerView list(Activity screen, int id) {
        RecyclerView rv = screen.findViewById(id);
        // Unlike TransporterJobsTest.list, this waits for at least one row, so a screen that stays
        // empty fails the wait instead of returning.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    private static View rowWith(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            // The text must end a line of the row, and a missing row throws instead of returning
            // null.
            if (texts(row).contains(text + "\n")) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    static Intent tap(RecyclerView rv, int position) {
        row(rv, position).performClick();
        // Returns the activity the row's click started, or null if the click started none.
        return shadowOf((Activity) rv.getContext()).getNextStartedActivity();
    }

    private static String productTable(Intent intent) {
        ViewProductRatesActivity screen = open(ViewProductRatesActivity.class, intent);
        TableLayout table = screen.findViewById(R.id.tableLayout);
        idleUntil(() -> table.getChildCount() > 1);
        StringBuilder out = new StringBuilder();
        // Row 0 is the header and is skipped; each product row is flattened onto one line, and
        // rows are joined with " | ".
        for (int r = 1; r < table.getChildCount(); r++) {
            out.append(r > 1 ? " | " : "").append(texts(table.getChildAt(r)).trim().replace('\n', ' '));
        }
        return out.toString();
    }

    private static void noRecord(Activity screen) {
        View none = screen.findViewById(R.id.txt_record_not);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);
    }
}
