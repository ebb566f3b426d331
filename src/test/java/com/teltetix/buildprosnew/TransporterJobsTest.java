/*
 * Drives the transporter search end to end under Robolectric. Each test first creates transporters
 * through the app's own profile and service-area screens, then searches as a logged-in retailer
 * who opens the find screen from the home card, and reads the TransporterListActivity that the
 * search starts. Server replies land on the main looper, so every wait goes through until, which
 * advances that looper's clock in 20 ms steps for up to ten seconds of real time. The state,
 * district and city spinners reload one after another, so choose and settled wait for the cascade
 * to stop changing before the next pick. setUp starts the server before each test.
 */
package com.teltetix.buildprosnew;

import static com.teltetix.buildprosnew.AppHarness.row;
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
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.teltetix.buildprosnew.activity.ConfigureServiceAreaActivity;
import com.teltetix.buildprosnew.activity.ConfiguredAreaListActivity;
import com.teltetix.buildprosnew.activity.FindTransporterActivity;
import com.teltetix.buildprosnew.activity.MainActivity;
import com.teltetix.buildprosnew.activity.ProfileActivity;
import com.teltetix.buildprosnew.activity.TransporterListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Issue 15: finding transporters by the service areas they saved through the app. */
@RunWith(RobolectricTestRunner.class)
public class TransporterJobsTest {

    /**
     * Each route end is a triple in state, district, city order, read by transporterWithArea
     * through i % 3. PUNE and BARAMATI share state and district but differ in city, and NAGPUR
     * shares only the state; the region test relies on these overlaps.
     */
    private static final String[] PUNE = {"Maharashtra", "Pune", "Pune City"};
    private static final String[] SURAT = {"Gujarat", "Surat", "Surat City"};
    private static final String[] BARAMATI = {"Maharashtra", "Pune", "Baramati"};
    private static final String[] NAGPUR = {"Maharashtra", "Nagpur", "Nagpur City"};

    @Before
    public void setUp() {
        AppHarness.start();
    }

    /** Lets replies still on their way land in this test, so the progress indicator they close is this test's own. */
    @After
    public void settle() {
        AppHarness.settle();
    }

    /**
     * The region form should send ids, not the picked names; the test expects Gujarat, Surat and
     * Surat City as 2, 3 and 4, with companyId "0" because no company was chosen.
     */
    @Test
    public void findTransporterByRegionListsTheTransporterServingIt() {
        JsonObject transporter = transporterWithArea(PUNE, SURAT, true);
        FindTransporterActivity find = findScreen();
        // Switching to region search loads the spinners; waiting for the city adapter and then
        // settled keeps the first choose from racing a load that is still running.
        find.findViewById(R.id.rad_segregion).performClick();
        until(() -> ((Spinner) find.findViewById(R.id.spinner_city)).getAdapter() != null);
        settled(find);
        // Each choose lists the spinners its pick reloads: the state reloads the district spinner,
        // and the district reloads the city spinner.
        choose(find, "Gujarat", R.id.spinner_state, R.id.spinner_dist);
        choose(find, "Surat", R.id.spinner_dist, R.id.spinner_city);
        choose(find, "Surat City", R.id.spinner_city);
        find.findViewById(R.id.btn_search).performClick();

        Intent intent = shadowOf(find).getNextStartedActivity();
        assertEquals(TransporterListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ConstantValues.TRANSPORTER, intent.getStringExtra("usertype"));
        assertEquals("2", intent.getStringExtra("state"));
        assertEquals("3", intent.getStringExtra("district"));
        assertEquals("4", intent.getStringExtra("city"));
        assertEquals("0", intent.getStringExtra("companyId"));
        // list opens TransporterListActivity with the same intent, so the rows come from the
        // server's filter for those extras.
        assertNotNull(find(list(intent), firmname(transporter)));
    }

    /**
     * A company search sends the transporter's own id as companyId, and exactly one row should
     * come back.
     */
    @Test
    public void findTransporterByCompanyListsThatTransporterOnly() {
        JsonObject transporter = transporterWithArea(BARAMATI, NAGPUR, true);
        Intent intent = searchByCompany(transporter);
        assertEquals(transporter.get("id").getAsString(), intent.getStringExtra("companyId"));
        RecyclerView list = list(intent);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(find(list, firmname(transporter)));
    }

    /**
     * The call button should start an ACTION_DIAL intent whose tel: URI holds the mobileno the
     * server stored for that transporter.
     */
    @Test
    public void transporterListCallButtonDialsTheTransporter() {
        JsonObject transporter = transporterWithArea(PUNE, NAGPUR, true);
        RecyclerView list = list(searchByCompany(transporter));
        find(list, firmname(transporter)).findViewById(R.id.call).performClick();
        Intent dial = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + transporter.get("mobileno").getAsString(), dial.getDataString());
    }

    @Test
    public void transporterListServiceAreaButtonShowsTheAreasItSaved() {
        JsonObject transporter = transporterWithArea(PUNE, SURAT, true);
        RecyclerView list = list(searchByCompany(transporter));
        find(list, firmname(transporter)).findViewById(R.id.area).performClick();
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(ConfiguredAreaListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(transporter.get("id").getAsString(), intent.getStringExtra("transporter_id"));

        // The area screen is built with the very intent the row started, so it receives the
        // transporter_id the row sent.
        ConfiguredAreaListActivity areas = Robolectric.buildActivity(ConfiguredAreaListActivity.class, intent).setup().get();
        RecyclerView rows = areas.findViewById(R.id.recycler_arealist);
        until(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        // A saved route shows as one row listing the from end and then the to end, one level per
        // line.
        assertTrue(AppHarness.texts(row(rows, 0)).contains("Maharashtra\nPune\nPune City\nGujarat\nSurat\nSurat City\n"));
    }

    /**
     * Region ids are matched level by level against both ends of the active route, with "0"
     * meaning All. Using the ids asserted earlier, ("2","0","0") is Gujarat with All below, so it
     * hits the to end. The switched-off transporter must stay hidden for every place tried, even
     * all-zero.
     */
    @Test
    public void regionSearchMatchesEitherEndOfAnActiveAreaAtEachLevelAndSkipsSwitchedOffAreas() {
        String active = firmname(transporterWithArea(PUNE, SURAT, true));
        String off = firmname(transporterWithArea(BARAMATI, NAGPUR, false));

        assertNotNull(find(list(region("1", "1", "1")), active));
        assertNotNull(find(list(region("2", "0", "0")), active));
        assertNotNull(find(list(region("0", "0", "0")), active));
        assertNull(find(list(region("1", "1", "2")), active));
        assertNull(find(list(region("1", "2", "0")), active));
        for (String[] place : new String[][]{{"1", "1", "2"}, {"1", "2", "3"}, {"0", "0", "0"}}) {
            assertNull(find(list(region(place[0], place[1], place[2])), off));
        }
    }

    /**
     * With no company picked, the search shows a toast and starts nothing, so
     * getNextStartedActivity returns null.
     */
    @Test
    public void companySearchWithoutAPickedCompanyStaysOnTheForm() {
        FindTransporterActivity find = findScreen();
        find.findViewById(R.id.rad_company).performClick();
        find.findViewById(R.id.btn_search).performClick();
        assertEquals("Please Enter Company", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(find).getNextStartedActivity());
    }

    @Test
    public void transporterWithoutServiceAreasIsFoundByCompanyAndShowsNoAreas() {
        // A plain user that never went through paid or the service-area screen, so it has no saved
        // areas.
        JsonObject transporter = AppHarness.user(ConstantValues.TRANSPORTER);
        RecyclerView list = list(searchByCompany(transporter));
        // Even the all-zero region search leaves it out, since there is no area to match, yet the
        // company search above still finds it.
        assertNull(find(list(region("0", "0", "0")), firmname(transporter)));
        find(list, firmname(transporter)).findViewById(R.id.area).performClick();
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();

        ConfiguredAreaListActivity areas = Robolectric.buildActivity(ConfiguredAreaListActivity.class, intent).setup().get();
        until(() -> areas.findViewById(R.id.txt_record_not).getVisibility() == View.VISIBLE);
        assertFalse(areas.findViewById(R.id.recycler_arealist).getVisibility() == View.VISIBLE);
    }

    /** A paid transporter that saved the route through its profile's service-area screen, the switch on or off. */
    private static JsonObject transporterWithArea(String[] from, String[] to, boolean active) {
        JsonObject transporter = AppHarness.user(ConstantValues.TRANSPORTER);
        // The transporter is marked as paid and logged in before any screen opens, because the
        // screens below read the session.
        AppHarness.paid(transporter, "1");
        AppHarness.logIn(transporter);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the session opened by MainActivity reports the subscription, so the profile
        // screen opens with the paid state already in place.
        until(new SessionManager(main)::isSubscribed);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.btn_service_area).performClick();
        ConfigureServiceAreaActivity screen = Robolectric.buildActivity(ConfigureServiceAreaActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // The six fields run from-state to to-city. For i = 4, i < 3 is false and 4 % 3 = 1, so
        // the field gets to[1], the district of the to end.
        int[] fields = {R.id.et_state_from, R.id.et_dist_from, R.id.et_city_from, R.id.et_state_to, R.id.et_dist_to, R.id.et_city_to};
        for (int i = 0; i < 6; i++) {
            pick(screen, fields[i], (i < 3 ? from : to)[i % 3]);
        }
        // One click flips the status switch to off; an active area leaves it untouched.
        if (!active) {
            screen.findViewById(R.id.toggle_status).performClick();
        }
        screen.findViewById(R.id.btn_save).performClick();
        // The dialog must be showing, must belong to this screen through its base context and must
        // carry the dashboard button, so a dialog left over from an earlier screen cannot end the
        // wait.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == screen
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dashboard) != null);
        assertEquals("Service area saved successfully", ShadowToast.getTextOfLatestToast());
        return transporter;
    }

    /** FindTransporterActivity as a logged-in retailer opens it from the home screen's card. */
    private static FindTransporterActivity findScreen() {
        // A new retailer is created and logged in on each call, so the search runs as a viewer and
        // not as the transporter just saved.
        AppHarness.logIn(AppHarness.user(ConstantValues.RETAILER));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cardView_findTransporter).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FindTransporterActivity.class.getName(), intent.getComponent().getClassName());
        FindTransporterActivity find = Robolectric.buildActivity(FindTransporterActivity.class, intent).setup().get();
        // The state spinner's adapter appears only after its list loads; searching earlier would
        // find nothing to choose.
        until(() -> ((Spinner) find.findViewById(R.id.spinner_state)).getAdapter() != null);
        return find;
    }

    private static Intent searchByCompany(JsonObject transporter) {
        FindTransporterActivity find = findScreen();
        find.findViewById(R.id.rad_company).performClick();
        // pick fills the autocomplete field and fires its item listener, which is how the form
        // learns the chosen company.
        pick(find, R.id.auto_partyname, firmname(transporter));
        find.findViewById(R.id.btn_search).performClick();
        Intent intent = shadowOf(find).getNextStartedActivity();
        assertEquals(TransporterListActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The intent FindTransporterActivity sends for a region search (ids, "0" = All). */
    private static Intent region(String state, String district, String city) {
        Intent intent = new Intent();
        intent.putExtra("usertype", ConstantValues.TRANSPORTER);
        intent.putExtra("userid", new SessionManager(RuntimeEnvironment.getApplication()).getUserData().getUserid());
        intent.putExtra("state", state);
        intent.putExtra("district", district);
        intent.putExtra("city", city);
        intent.putExtra("companyId", "0");
        return intent;
    }

    /**
     * Waits only for an adapter, not for rows, so an empty result still returns a list that find
     * can report as missing.
     */
    private static RecyclerView list(Intent intent) {
        TransporterListActivity screen = Robolectric.buildActivity(TransporterListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_companylist);
        until(() -> list.getAdapter() != null);
        return list;
    }

    /** Picks a loaded spinner entry; then waits until the spinners it reloads, one after another, have stopped changing. */
    private static void choose(Activity screen, String name, int id, int... reloaded) {
        Spinner spinner = screen.findViewById(id);
        until(() -> index(spinner.getAdapter(), name) >= 0);
        Adapter before = reloaded.length == 0 ? null : ((Spinner) screen.findViewById(reloaded[0])).getAdapter();
        spinner.setSelection(index(spinner.getAdapter(), name));
        until(() -> reloaded.length == 0 || ((Spinner) screen.findViewById(reloaded[0])).getAdapter() != before);
        settled(screen);
        // The selected item is compared with the name, so a later reload that moved the selection
        // fails here instead of sending the wrong id.
        assertEquals(name, spinner.getSelectedItem());
    }

    /**
     * Waits until the three spinners look the same for 300 ms of real time. Each pass builds a
     * signature from every adapter's identity hash and selected position; any change resets the
     * timer. last starts empty, so the first pass always resets it.
     */
    private static void settled(Activity screen) {
        int[] spinners = {R.id.spinner_state, R.id.spinner_dist, R.id.spinner_city};
        String last = "";
        long stable = System.currentTimeMillis();
        while (System.currentTimeMillis() - stable < 300) {
            // An always-true condition makes until idle the looper once for 20 ms and return, so
            // each pass lets pending replies land.
            until(() -> true);
            StringBuilder now = new StringBuilder();
            for (int id : spinners) {
                Spinner spinner = screen.findViewById(id);
                now.append(System.identityHashCode(spinner.getAdapter())).append(spinner.getSelectedItemPosition()).append(',');
            }
            if (!now.toString().equals(last)) {
                last = now.toString();
                stable = System.currentTimeMillis();
            }
        }
    }

    /**
     * Waits until the dropdown lists the name, then does what a tap on it would do.
     */
    private static void pick(Activity screen, int field, String name) {
        AutoCompleteTextView view = screen.findViewById(field);
        until(() -> index(view.getAdapter(), name) >= 0);
        int i = index(view.getAdapter(), name);
        // Passing false stops setText from filtering and opening the dropdown.
        view.setText(name, false);
        // The listener is called directly, with no parent and with both position and id set to the
        // found index.
        view.getOnItemClickListener().onItemClick(null, view, i, i);
    }

    /**
     * Returns -1 for a null adapter or a missing name; items are compared through String.valueOf,
     * so non-string items match on their toString.
     */
    private static int index(Adapter adapter, String name) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (name.equals(String.valueOf(adapter.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static String firmname(JsonObject user) {
        return user.get("firmname").getAsString();
    }

    /**
     * The text must fill a whole line of the row's texts: wrapping both in newlines keeps "Firm"
     * from matching a row that shows "Firm 2". Returns null when no row matches.
     */
    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (("\n" + AppHarness.texts(row)).contains("\n" + text + "\n")) {
                return row;
            }
        }
        return null;
    }

    /** Runs the main looper, moving its clock on, until the condition holds; replies from the server land there. */
    private static void until(BooleanSupplier condition) {
        // The ten-second limit is real time, while each pass moves the looper clock by only 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked only after idling, so every call runs the looper at least
            // once; settled relies on this.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                // The short sleep gives replies handled on other threads time to post to the main
                // looper before the next pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
