/*
 * Robolectric tests that drive the firm set-up screens opened from the profile screen, talking to
 * a server that AppHarness sets up, and check what each save leaves in the session and on the
 * server. Most tests first get a logged-in, paid firm from subscribedProfile and then step through
 * screens with open, which clicks a button and builds the activity from the intent that click
 * started. Server replies land on the main looper, so every wait goes through until, which keeps
 * running the looper up to a ten-second wall-clock limit. The firm field is shared state:
 * subscribedProfile, or the unpaid test, sets it, and userid, manf and the re-login checks read
 * it.
 */
package com.teltetix.buildprosnew;

import static com.teltetix.buildprosnew.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Models.UserDataModel;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.teltetix.buildprosnew.activity.ConfigureContactActivity;
import com.teltetix.buildprosnew.activity.ConfigureRegionActivity;
import com.teltetix.buildprosnew.activity.ConfigureServiceAreaActivity;
import com.teltetix.buildprosnew.activity.ConfigureSizeDiffActivity;
import com.teltetix.buildprosnew.activity.ConfiguredAreaListActivity;
import com.teltetix.buildprosnew.activity.ConfiguredRegionListActivity;
import com.teltetix.buildprosnew.activity.MainActivity;
import com.teltetix.buildprosnew.activity.ProfileActivity;
import com.teltetix.buildprosnew.activity.SelectCityActivity;
import com.teltetix.buildprosnew.activity.SelectSegmentActivity;
import com.teltetix.buildprosnew.activity.SelectSubscriptionActivity;
import com.teltetix.buildprosnew.activity.SettingsActivity;
import com.teltetix.buildprosnew.activity.SubscriptionPlanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Issue 9: a firm's set-up, reached through ProfileActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public class FirmSetupJobsTest {

    /**
     * JSON of the firm the current test logged in. It is null until subscribedProfile or the
     * unpaid test sets it, so userid(), manf() and AppHarness.logIn(firm) must come after that.
     */
    private JsonObject firm;

    @Before
    public void setUp() {
        // Runs before each test. Tests also call it again after slowNetwork, because it puts a
        // normal connection back.
        AppHarness.start();
    }

    /** Lets replies still on their way land in this test, so the progress indicator they close is this test's own. */
    @After
    public void settle() {
        AppHarness.settle();
    }

    @Test
    public void supplyCitiesTickedInSelectCityGoToTheSessionAndReadBack() {
        // A manufacturer's state button leads to SelectCityActivity, which lists states with their
        // cities nested inside.
        SelectCityActivity screen = open(subscribedProfile(ConstantValues.MANUFACTURER), R.id.btn_state, SelectCityActivity.class);
        RecyclerView states = screen.findViewById(R.id.recycler_segmentlist);
        // The adapter is only attached once the state list reply has arrived.
        until(() -> states.getAdapter() != null);

        // Clicking lay_list expands Gujarat so that its nested city list gets rows. That is why
        // the row is looked up again on the next line.
        row(states, "Gujarat").findViewById(R.id.lay_list).performClick();
        row(row(states, "Gujarat").findViewById(R.id.recycler_singleProducts), "Surat City").findViewById(R.id.childcheckbox).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        // Submitting saves and then finishes the screen. Waiting for isFinishing makes sure the
        // save reply has been handled before the session is read.
        until(screen::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        UserDataModel session = new SessionManager(screen).getUserData();
        // The session now holds the values saved for the ticked state and city.
        assertEquals("2", session.getSupply_state());
        assertEquals("4", session.getSupply_city());
        // A fresh login reads supply_city from the server, which shows that the save reached the
        // server and not just the local session.
        assertEquals("4", AppHarness.logIn(firm).getSupply_city());
        // Holder reuse check: tick Gujarat's own checkbox, then rebind that same holder with
        // Maharashtra's position. The box must show Maharashtra's unticked state, so the adapter
        // has to set it from the bound item and not leave the old view's state in place.
        View gujarat = row(states, "Gujarat");
        gujarat.findViewById(R.id.childcheckbox).performClick();
        ((RecyclerView.Adapter) states.getAdapter()).onBindViewHolder(states.getChildViewHolder(gujarat), states.getChildAdapterPosition(row(states, "Maharashtra")));
        assertFalse(checked(gujarat, R.id.childcheckbox));
    }

    @Test
    public void segmentsAndProductsPickedInSelectSegmentAreSavedAndShownAgain() {
        // Same nested pattern as the city screen: segments as parent rows, products as child rows.
        SelectSegmentActivity screen = open(subscribedProfile(ConstantValues.MANUFACTURER), R.id.btn_segments, SelectSegmentActivity.class);
        RecyclerView segments = screen.findViewById(R.id.recycler_segmentlist);
        until(() -> segments.getAdapter() != null);

        row(segments, "Cement").findViewById(R.id.lay_list).performClick();
        row(row(segments, "Cement").findViewById(R.id.recycler_singleProducts), "PPC").findViewById(R.id.childcheckbox).performClick();
        // Save finishes the screen only when the save succeeds, so waiting for isFinishing also
        // waits for the server reply.
        screen.findViewById(R.id.btn_save).performClick();
        until(screen::isFinishing);

        UserDataModel session = new SessionManager(screen).getUserData();
        assertEquals("2", session.getSegments());
        assertEquals("5", session.getProducts());
        // The screen is reopened with no intent, so the ticks it shows can only come from the
        // saved data.
        SelectSegmentActivity again = Robolectric.buildActivity(SelectSegmentActivity.class).setup().get();
        RecyclerView shown = again.findViewById(R.id.recycler_segmentlist);
        until(() -> shown.getAdapter() != null);
        assertTrue(checked(row(shown, "Cement"), R.id.checkbox));
        assertFalse(checked(row(shown, "TMT Bars"), R.id.checkbox));
        RecyclerView products = row(shown, "Cement").findViewById(R.id.recycler_singleProducts);
        assertTrue(checked(row(products, "PPC"), R.id.childcheckbox));
        assertFalse(checked(row(products, "OPC 53 Grade"), R.id.childcheckbox));
        // Ticking Cement and then rebinding its holder at TMT Bars' position must clear the box,
        // the same reuse rule as in the city test.
        View cement = row(shown, "Cement");
        cement.findViewById(R.id.childcheckbox).performClick();
        ((RecyclerView.Adapter) shown.getAdapter()).onBindViewHolder(shown.getChildViewHolder(cement), shown.getChildAdapterPosition(row(shown, "TMT Bars")));
        assertFalse(checked(cement, R.id.childcheckbox));
    }

    @Test
    public void companiesTickedInSelectSubscriptionAreSavedAndShownAgain() {
        // A second manufacturer is made first. Its firm is the one to tick, while the logged-in
        // firm comes from subscribedProfile just after.
        JsonObject maker = AppHarness.user(ConstantValues.MANUFACTURER);
        ProfileActivity profile = subscribedProfile(ConstantValues.MANUFACTURER);
        profile.findViewById(R.id.btn_company).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // The company button passes type and grouptype extras. The same intent is reused below so
        // that both screens get the same list.
        assertEquals("1", intent.getStringExtra("type"));
        assertEquals("2", intent.getStringExtra("grouptype"));
        SelectSubscriptionActivity screen = Robolectric.buildActivity(SelectSubscriptionActivity.class, intent).setup().get();
        RecyclerView firms = screen.findViewById(R.id.recycler_companylist);
        until(() -> firms.getAdapter() != null);
        // The logged-in firm's own name is not offered in its company list.
        assertNull(find(firms, firm.get("firmname").getAsString()));

        row(firms, maker.get("firmname").getAsString()).findViewById(R.id.checkbox).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        until(screen::isFinishing);

        // The session's company value is the ticked maker's id.
        assertEquals(maker.get("id").getAsString(), new SessionManager(screen).getUserData().getCompany());
        SelectSubscriptionActivity again = Robolectric.buildActivity(SelectSubscriptionActivity.class, intent).setup().get();
        RecyclerView shown = again.findViewById(R.id.recycler_companylist);
        until(() -> shown.getAdapter() != null);
        assertTrue(checked(row(shown, maker.get("firmname").getAsString()), R.id.checkbox));
    }

    @Test
    public void sizeDifferenceEnteredInConfigureSizeDiffIsSavedAndShownAgain() {
        // The extra pair gives the firm segments before login. The size-difference screen lists
        // segments from this value.
        ProfileActivity profile = subscribedProfile(ConstantValues.MANUFACTURER, "segments", "1,2");
        ConfigureSizeDiffActivity screen = open(profile, R.id.btn_sizediff, ConfigureSizeDiffActivity.class);
        RecyclerView segments = screen.findViewById(R.id.recycler_segmentlist);
        until(() -> segments.getAdapter() != null);

        row(segments, "TMT Bars").findViewById(R.id.lay_list).performClick();
        View tmt10 = row(row(segments, "TMT Bars").findViewById(R.id.recycler_singleProducts), "TMT 10mm");
        // The product is ticked before its amount is typed, and regionamt holds the size
        // difference for that product.
        tmt10.findViewById(R.id.childcheckbox).performClick();
        ((EditText) tmt10.findViewById(R.id.regionamt)).setText("250");
        screen.findViewById(R.id.btn_save).performClick();
        until(screen::isFinishing);
        // The toast confirms the save went through. Waiting for isFinishing alone would not show
        // which message was given.
        assertEquals("Size difference saved", ShadowToast.getTextOfLatestToast());

        ConfigureSizeDiffActivity again = Robolectric.buildActivity(ConfigureSizeDiffActivity.class).setup().get();
        RecyclerView shown = again.findViewById(R.id.recycler_segmentlist);
        until(() -> shown.getAdapter() != null);
        row(shown, "TMT Bars").findViewById(R.id.lay_list).performClick();
        RecyclerView products = row(shown, "TMT Bars").findViewById(R.id.recycler_singleProducts);
        assertEquals("250", text(row(products, "TMT 10mm"), R.id.regionamt));
        // A product that was never edited reads back as "0", not empty.
        assertEquals("0", text(row(products, "TMT 8mm"), R.id.regionamt));
        // Select all of TMT Bars, close it, and let its holder be recycled: Cement's select-all shows Cement's state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(shown, "TMT Bars").findViewById(R.id.childcheckbox).performClick();
        row(shown, "TMT Bars").findViewById(R.id.lay_list).performClick();
        // The second idle lets the collapse from the click above settle before Cement is expanded
        // in its place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(shown, "Cement").findViewById(R.id.lay_list).performClick();
        assertFalse(checked(row(shown, "Cement"), R.id.childcheckbox));
    }

    @Test
    public void regionSavedInConfigureRegionIsListedAndItsSwitchTurnsItOff() {
        ProfileActivity profile = subscribedProfile(ConstantValues.MANUFACTURER);
        // The regions button sends edit "0", which opens the form for a new region. The edit test
        // shows that an existing region's id goes in this extra instead.
        profile.findViewById(R.id.btn_regions).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals("0", intent.getStringExtra("edit"));
        ConfigureRegionActivity screen = Robolectric.buildActivity(ConfigureRegionActivity.class, intent).setup().get();
        saveRegion(screen, "Baramati", "150");
        assertEquals("Region configured successfully", ShadowToast.getTextOfLatestToast());

        // The list screen is reached through the form's own regions button, not the profile.
        ConfiguredRegionListActivity list = open(screen, R.id.btn_regions, ConfiguredRegionListActivity.class);
        View region = onlyRow(list);
        // texts joins the row's text views, each followed by a newline, so this checks state,
        // district, city and difference in display order.
        assertTrue(AppHarness.texts(region).contains("Maharashtra\nPune\nBaramati\n150\n"));
        assertTrue(((SwitchCompat) region.findViewById(R.id.switchButton)).isChecked());
        region.findViewById(R.id.switchButton).performClick();
        // The switch click sends a deactivate request. The toast text is the sign that its reply
        // was handled.
        until(() -> "Region deactivated".equals(ShadowToast.getTextOfLatestToast()));
        ((RecyclerView) list.findViewById(R.id.recycler_regionlist)).getAdapter().notifyDataSetChanged();
        // The adapter was told its data changed on the line above, so the switch is rebound from
        // the list's updated state rather than left as clicked.
        assertFalse(((SwitchCompat) onlyRow(list).findViewById(R.id.switchButton)).isChecked());

        ConfiguredRegionListActivity again = Robolectric.buildActivity(ConfiguredRegionListActivity.class).setup().get();
        // A freshly built list loads from the server and still shows the region as off.
        assertFalse(((SwitchCompat) onlyRow(again).findViewById(R.id.switchButton)).isChecked());
    }

    @Test
    public void regionEditIconReopensConfigureRegionAndChangesThatRegionsPlaceAndDifference() {
        ConfigureRegionActivity first = open(subscribedProfile(ConstantValues.MANUFACTURER), R.id.btn_regions, ConfigureRegionActivity.class);
        saveRegion(first, "Pune City", "100");
        ConfiguredRegionListActivity list = open(first, R.id.btn_regions, ConfiguredRegionListActivity.class);

        // The edit icon starts ConfigureRegionActivity with the region's server id in the edit
        // extra, in place of "0".
        onlyRow(list).findViewById(R.id.editRegion).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(ConfigureRegionActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(AppHarness.post("getRegions.php", userid()).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString(),
                edit.getStringExtra("edit"));
        ConfigureRegionActivity editing = Robolectric.buildActivity(ConfigureRegionActivity.class, edit).setup().get();
        // Saving from the edit form gives a different toast from a new save, so the extra switches
        // the form to update mode.
        saveRegion(editing, "Baramati", "120");
        assertEquals("Region updated successfully", ShadowToast.getTextOfLatestToast());

        ConfiguredRegionListActivity again = Robolectric.buildActivity(ConfiguredRegionListActivity.class).setup().get();
        // onlyRow still finds exactly one region, so the edit replaced the old entry instead of
        // adding another.
        assertTrue(AppHarness.texts(onlyRow(again)).contains("Pune\nBaramati\n120\n"));
    }

    @Test
    public void contactSavedInConfigureContactIsReadBack() {
        ConfigureContactActivity screen = open(subscribedProfile(ConstantValues.TRANSPORTER), R.id.btn_contact, ConfigureContactActivity.class);
        ((EditText) screen.findViewById(R.id.edt_contact)).setText("9822012345");
        // With EDGE active the submit is refused at once. The toast is checked without waiting, so
        // no request reply is involved.
        slowNetwork(screen);
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(SLOW, ShadowToast.getTextOfLatestToast());
        // Restores the normal connection, so the second submit goes to the server.
        AppHarness.start();
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Contact Configuration Successful", text(successDialog(screen), R.id.txt_msg));

        ConfigureContactActivity again = Robolectric.buildActivity(ConfigureContactActivity.class).setup().get();
        // The reopened screen fills edt_contact from the server, which only happens after the
        // reply lands.
        until(() -> "9822012345".equals(text(again.getWindow().getDecorView(), R.id.edt_contact)));
    }

    @Test
    public void loadingChargeSavedInSettingsIsReadBack() {
        SettingsActivity screen = open(subscribedProfile(ConstantValues.MANUFACTURER), R.id.btn_settings, SettingsActivity.class);
        ((EditText) screen.findViewById(R.id.edt_loading)).setText("35");
        screen.findViewById(R.id.btn_submit).performClick();
        // The dashboard button in the success dialog leads to MainActivity.
        successDialog(screen).findViewById(R.id.btn_dashboard).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        until(() -> "35".equals(text(again.getWindow().getDecorView(), R.id.edt_loading)));
    }

    @Test
    public void serviceAreaSavedInConfigureServiceAreaIsListedForTheTransporter() {
        ConfigureServiceAreaActivity screen = open(subscribedProfile(ConstantValues.TRANSPORTER), R.id.btn_service_area, ConfigureServiceAreaActivity.class);
        // Fields depend on each other: each choice loads the next dropdown, which is why pick
        // waits for the entry to appear.
        pick(screen, R.id.et_state_from, "Gujarat");
        pick(screen, R.id.et_dist_from, "Surat");
        pick(screen, R.id.et_city_from, "Surat City");
        // Changing the from-state after choosing district and city clears the district. Save then
        // flags et_dist_from.
        pick(screen, R.id.et_state_from, "Maharashtra");
        screen.findViewById(R.id.btn_save).performClick();
        // String.valueOf turns a missing error into "null", so an absent error fails this
        // assertion rather than throwing.
        assertEquals(ConstantValues.FieldCantBlank, String.valueOf(((TextView) screen.findViewById(R.id.et_dist_from)).getError()));
        pick(screen, R.id.et_dist_from, "Pune");
        pick(screen, R.id.et_city_from, "Pune City");
        pick(screen, R.id.et_state_to, "Gujarat");
        pick(screen, R.id.et_dist_to, "Surat");
        pick(screen, R.id.et_city_to, "Surat City");
        slowNetwork(screen);
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals(SLOW, ShadowToast.getTextOfLatestToast());
        AppHarness.start();
        screen.findViewById(R.id.btn_save).performClick();
        until(() -> "Service area saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        // The areas button sends transporter_id "0", and the list screen is built from that
        // intent.
        screen.findViewById(R.id.btn_areas).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("0", intent.getStringExtra("transporter_id"));
        ConfiguredAreaListActivity list = Robolectric.buildActivity(ConfiguredAreaListActivity.class, intent).setup().get();
        RecyclerView areas = list.findViewById(R.id.recycler_arealist);
        until(() -> areas.getAdapter() != null);
        assertEquals(1, areas.getAdapter().getItemCount());
        // The one row shows the route from Pune City to Surat City, each end as state, district,
        // city.
        assertTrue(AppHarness.texts(row(areas, "Surat City")).contains("Maharashtra\nPune\nPune City\nGujarat\nSurat\nSurat City\n"));

        // With the server unreachable, loading a fresh service-area screen ends in the generic
        // failure toast.
        AppHarness.unreachable();
        Robolectric.buildActivity(ConfigureServiceAreaActivity.class).setup();
        until(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void setUpButtonsOpenThePlansWhileTheFirmHasNoPaidOrder() {
        // Set directly here, since subscribedProfile would add a paid order.
        firm = AppHarness.user(ConstantValues.MANUFACTURER);
        JsonObject order = userid();
        order.addProperty("status", "0");
        order.addProperty("subscribe_id", "1");
        // Records an order with status "0" for this firm, which leaves the firm unsubscribed.
        AppHarness.post("updatePayment.php", order);
        AppHarness.logIn(firm);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pay button only shows after the dashboard has read the firm's orders, so the session
        // state below is settled.
        until(() -> main.findViewById(R.id.button_pay).getVisibility() == View.VISIBLE);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        // All eight set-up buttons are tried, and each must send an unsubscribed firm to the plans
        // screen instead of its form.
        for (int button : new int[]{R.id.btn_state, R.id.btn_company, R.id.btn_segments, R.id.btn_regions, R.id.btn_settings,
                R.id.btn_sizediff, R.id.btn_service_area, R.id.btn_contact}) {
            profile.findViewById(button).performClick();
            assertEquals(SubscriptionPlanActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(new SessionManager(profile).isSubscribed());
    }

    @Test
    public void setUpFormsRefuseMissingInputAndSaveNothing() {
        // One segment, so the size-difference screen has something to list.
        ProfileActivity profile = subscribedProfile(ConstantValues.MANUFACTURER, "segments", "1");

        ConfigureRegionActivity region = open(profile, R.id.btn_regions, ConfigureRegionActivity.class);
        pick(region, R.id.et_state, "Maharashtra");
        pick(region, R.id.et_dist, "Pune");
        pick(region, R.id.et_city, "Baramati");
        // Changing the district after picking a city clears the city, so save flags et_city.
        pick(region, R.id.et_dist, "Nagpur");
        ((EditText) region.findViewById(R.id.et_difference)).setText("150");
        region.findViewById(R.id.btn_save).performClick();
        assertEquals(ConstantValues.FieldCantBlank, ((TextView) region.findViewById(R.id.et_city)).getError().toString());
        pick(region, R.id.et_city, "Nagpur City");
        // Changing the state clears the district in the same way.
        pick(region, R.id.et_state, "Gujarat");
        region.findViewById(R.id.btn_save).performClick();
        assertEquals(ConstantValues.FieldCantBlank, String.valueOf(((TextView) region.findViewById(R.id.et_dist)).getError()));
        pick(region, R.id.et_dist, "Surat");
        pick(region, R.id.et_city, "Surat City");
        // Even with all fields filled, a slow connection stops the save, so no region reaches the
        // server.
        slowNetwork(region);
        region.findViewById(R.id.btn_save).performClick();
        assertEquals(SLOW, ShadowToast.getTextOfLatestToast());
        AppHarness.start();

        SettingsActivity settings = open(profile, R.id.btn_settings, SettingsActivity.class);
        // An empty loading charge is flagged on the field.
        settings.findViewById(R.id.btn_submit).performClick();
        assertEquals(ConstantValues.FieldCantBlank, ((TextView) settings.findViewById(R.id.edt_loading)).getError().toString());

        SelectSegmentActivity segments = open(profile, R.id.btn_segments, SelectSegmentActivity.class);
        RecyclerView segmentList = segments.findViewById(R.id.recycler_segmentlist);
        until(() -> segmentList.getAdapter() != null);
        // Expanding a segment without ticking anything is not a selection, so save shows a toast
        // and does not finish.
        row(segmentList, "TMT Bars").findViewById(R.id.lay_list).performClick();
        segments.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Select Segment", ShadowToast.getTextOfLatestToast());

        ConfigureSizeDiffActivity sizes = open(profile, R.id.btn_sizediff, ConfigureSizeDiffActivity.class);
        RecyclerView sizeList = sizes.findViewById(R.id.recycler_segmentlist);
        until(() -> sizeList.getAdapter() != null);
        // Saving sizes with no product ticked is refused the same way.
        sizes.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Select Product", ShadowToast.getTextOfLatestToast());

        // The server confirms nothing was stored: no regions, an empty loading charge, the
        // segments set before login, and a size screen still open.
        assertEquals(0, AppHarness.post("getRegions.php", userid()).getAsJsonArray("data").size());
        assertEquals("", AppHarness.post("getSettings.php", manf()).getAsJsonObject("data").get("loading").getAsString());
        assertEquals("1", AppHarness.logIn(firm).getSegments());
        assertFalse(sizes.isFinishing());
    }

    /** A firm of that type with a paid plan, logged in, whose dashboard marked the session subscribed; then its profile. */
    private ProfileActivity subscribedProfile(String utype, String... keyValues) {
        firm = AppHarness.user(utype);
        // keyValues holds key, value pairs. The i + 1 bound drops an odd trailing key.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            firm.addProperty(keyValues[i], keyValues[i + 1]);
        }
        // Gives the firm a paid order before login.
        AppHarness.paid(firm, "1");
        AppHarness.logIn(firm);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dashboard marks the session subscribed after reading the firm's orders. Without this
        // wait, profile buttons would send the firm to the plans screen.
        until(new SessionManager(main)::isSubscribed);
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    /**
     * Request body carrying the firm's id as userid, posted straight to the server to check or set
     * its data.
     */
    private JsonObject userid() {
        JsonObject o = new JsonObject();
        o.addProperty("userid", firm.get("id").getAsString());
        return o;
    }

    /**
     * The same id under manf_id, the key getSettings.php is called with here.
     */
    private JsonObject manf() {
        JsonObject o = new JsonObject();
        o.addProperty("manf_id", firm.get("id").getAsString());
        return o;
    }

    /**
     * Fills the form in order: state, then district, then city, since each choice loads the next
     * list. It then saves and waits for the success dialog, which is left open.
     */
    private static void saveRegion(ConfigureRegionActivity screen, String city, String difference) {
        pick(screen, R.id.et_state, "Maharashtra");
        pick(screen, R.id.et_dist, "Pune");
        pick(screen, R.id.et_city, city);
        ((EditText) screen.findViewById(R.id.et_difference)).setText(difference);
        screen.findViewById(R.id.btn_save).performClick();
        successDialog(screen);
    }

    /**
     * Waits for the region list, requires exactly one row, and returns it. A duplicate or missing
     * region fails here.
     */
    private static View onlyRow(ConfiguredRegionListActivity list) {
        RecyclerView regions = list.findViewById(R.id.recycler_regionlist);
        until(() -> regions.getAdapter() != null);
        assertEquals(1, regions.getAdapter().getItemCount());
        return AppHarness.row(regions, 0);
    }

    /** Clicks the button and starts the screen it asked for, with the caller's intent. */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with the class names when the button opened some other screen, before anything is
        // built.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Toast the app shows when it refuses to send a request over a slow connection.
     */
    private static final String SLOW = "Slow internet connection. Please try again.";

    /** A connection the app counts as too slow: mobile EDGE (AppHarness.start() puts Wi-Fi back). */
    private static void slowNetwork(Activity screen) {
        // Marks a mobile EDGE connection as the active one for this screen's ConnectivityManager.
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
    }

    /** Picks a loaded dropdown entry the way a tap on it does: its text, then the item listener. */
    private static void pick(Activity screen, int field, String name) {
        AutoCompleteTextView view = screen.findViewById(field);
        // Dropdown entries arrive from the server, so this waits until the name is present before
        // tapping.
        until(() -> index(view.getAdapter(), name) >= 0);
        int i = index(view.getAdapter(), name);
        // false skips filtering, so no suggestion popup opens. The item listener is then called
        // with the entry's position as both position and id.
        view.setText(name, false);
        view.getOnItemClickListener().onItemClick(null, view, i, i);
    }

    /**
     * Matches on each item's String.valueOf, so items are found by their displayed text. A null
     * adapter or a missing name gives -1.
     */
    private static int index(ListAdapter adapter, String name) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (name.equals(String.valueOf(adapter.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Like find, but a missing row fails with the text that was looked for.
     */
    private static View row(View list, String text) {
        View row = find((RecyclerView) list, text);
        assertNotNull("no row " + text, row);
        return row;
    }

    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = AppHarness.row(list, i);
            // Both sides are wrapped in newlines, so only a whole text line matches. In
            // "Gujarat\nSurat\nSurat City\n", searching "Surat" matches the second line but "City"
            // matches nothing. The first matching row in adapter order wins.
            if (("\n" + AppHarness.texts(row)).contains("\n" + text + "\n")) {
                return row;
            }
        }
        return null;
    }

    /**
     * The id must name a CheckBox in that row, or the cast fails.
     */
    private static boolean checked(View row, int id) {
        return ((CheckBox) row.findViewById(id)).isChecked();
    }

    /** The success dialog a save opens (the latest dialog with a dashboard button) of that screen, once it shows. */
    private static View successDialog(Activity owner) {
        // The base-context check rules out a dialog still showing from an earlier screen. Needing
        // btn_dashboard skips progress dialogs.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == owner
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dashboard) != null);
        // The decor view is returned so callers can look up txt_msg or btn_dashboard by id.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Runs the main looper, moving its clock on, until the condition holds; replies from the server land there. */
    private static void until(BooleanSupplier condition) {
        // The deadline is on the real clock, so a condition that never holds fails after about ten
        // seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round moves the looper clock on 20 ms, so delayed posts and replies queued on
            // the main thread run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                // The real sleep gives background threads time to deliver server replies to the
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
