/*
 * Drives the access-code screens end to end under Robolectric, against a StubServer that each test
 * starts. A manufacturer with two registered regions generates codes, views and shares them, and
 * another firm activates them. Each test logs a user in through AppHarness, builds the activity
 * and clicks its views, then checks both the screen and the rows in server.store. Server replies
 * come back asynchronously, so every wait goes through awaitRow or idleUntil, which keep running
 * until the expected row, toast or dialog appears. The row helpers find a row by matching one
 * whole line of its text.
 */
package com.teltetix.buildprosnew;

import static com.teltetix.buildprosnew.AppHarness.id;
import static com.teltetix.buildprosnew.AppHarness.idleUntil;
import static com.teltetix.buildprosnew.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.activity.AccessCodeEnterActivity;
import com.teltetix.buildprosnew.activity.AccessCodeGenerateActivity;
import com.teltetix.buildprosnew.activity.AccessCodeRegions;
import com.teltetix.buildprosnew.activity.AccessCodeViewActivity;
import com.teltetix.buildprosnew.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccessCodeJobsTest {

    /**
     * AppHarness.settle runs after every test, whether it passed or failed.
     */
    @After
    public void settle() {
        AppHarness.settle();
    }

    @Test
    public void accessCodeGenerateForAPickedRegionListsTheNewCodes() {
        // Every test starts the server itself, and the returned StubServer gives the checks direct
        // access to its store.
        StubServer server = AppHarness.start();
        JsonObject maker = makerWithRegions();
        // The maker has to be logged in before generate builds the screen, because generate clicks
        // through it straight away.
        AppHarness.logIn(maker);
        AccessCodeGenerateActivity screen = generate("Maharashtra", "Pune Pune City", "2");

        // Codes are read back from the access_codes table by the maker's userid, so a size of 2
        // shows that the server stored exactly as many codes as were asked for.
        List<String> codes = codes(server, maker);
        assertEquals(2, codes.size());
        RecyclerView list = screen.findViewById(R.id.rcv_accessCodes);
        // The header above the list only appears once codes have come back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_access).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        for (String code : codes) {
            assertNotNull(row(screen, R.id.rcv_accessCodes, code));
        }
        // Index 0 is the first region that makerWithRegions registered. The new code's region
        // column has to hold that id, which ties the ticked place to the stored code.
        String pune = server.store.where("regions", "userid", id(maker)).get(0).get("id").getAsString();
        assertEquals(pune, server.store.find("access_codes", "code", codes.get(0)).get("region").getAsString());
    }

    @Test
    public void accessCodeViewListsAvailableCodesAndSharesOne() {
        StubServer server = AppHarness.start();
        JsonObject maker = makerWithRegions();
        // issue creates the code directly through the server API, so this test covers only viewing
        // and sharing.
        String code = issue(server, maker);
        AppHarness.logIn(maker);
        AccessCodeViewActivity view = Robolectric.buildActivity(AccessCodeViewActivity.class).setup().get();
        // The available tab lists codes that nobody has activated yet.
        view.findViewById(R.id.btn_available).performClick();
        awaitRow(view, R.id.rcv_accessCodes, code).findViewById(R.id.sharebtn).performClick();

        // The share button starts a chooser, and the real share intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(code + " is your access code for " + name(maker) + ". View our profile at BuildPros",
                share.getStringExtra(Intent.EXTRA_TEXT));
        ((RecyclerView) view.findViewById(R.id.rcv_accessCodes)).getAdapter().notifyDataSetChanged();
        assertEquals("1", text(awaitRow(view, R.id.rcv_accessCodes, code), R.id.count));

        // No code has been activated, so the activated tab ends on its no-records text.
        view.findViewById(R.id.btn_activated).performClick();
        idleUntil(() -> view.findViewById(R.id.txt_record_not).getVisibility() == View.VISIBLE);
    }

    @Test
    public void accessCodeActivatedByAnotherFirmShowsAsActivatedToItsGenerator() {
        StubServer server = AppHarness.start();
        JsonObject maker = makerWithRegions();
        AppHarness.logIn(maker);
        // The code is generated through the screen rather than by issue, with only the Gujarat
        // place ticked.
        generate("Gujarat", "Surat Surat City", "1");
        String code = codes(server, maker).get(0);

        // Logging the retailer in replaces the maker's session. The code belongs to another firm,
        // so activating it is allowed.
        JsonObject buyer = AppHarness.user(ConstantValues.RETAILER);
        AppHarness.logIn(buyer);
        AccessCodeEnterActivity enter = Robolectric.buildActivity(AccessCodeEnterActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.edt_code)).setText(code);
        enter.findViewById(R.id.btn_activate).performClick();
        // Success shows a dialog, not a toast. The wait also needs the dialog's txt_msg view,
        // because the message is read from it next.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Access Code Activated Successfully !", ((TextView) done.findViewById(R.id.txt_msg)).getText().toString());
        done.findViewById(R.id.btn_dashboard).performClick();
        // The dashboard button of the dialog leads to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
        // A fresh enter screen lists the codes this buyer has activated, and the row shows the
        // buyer's firm name.
        AccessCodeEnterActivity again = Robolectric.buildActivity(AccessCodeEnterActivity.class).setup().get();
        assertTrue(AppHarness.texts(awaitRow(again, R.id.rcv_accessCodes, code)).contains(name(buyer)));

        // Back as the maker, the activated tab shows the code with the buyer's name. Its share
        // button is gone because the code is used.
        AppHarness.logIn(maker);
        AccessCodeViewActivity view = Robolectric.buildActivity(AccessCodeViewActivity.class).setup().get();
        view.findViewById(R.id.btn_activated).performClick();
        View activated = awaitRow(view, R.id.rcv_accessCodes, code);
        assertTrue(AppHarness.texts(activated).contains(name(buyer)));
        assertEquals(View.GONE, activated.findViewById(R.id.sharebtn).getVisibility());
    }

    @Test
    public void accessCodeRegionsOpenFromACodeRow() {
        StubServer server = AppHarness.start();
        JsonObject maker = makerWithRegions();
        String code = issue(server, maker);
        AppHarness.logIn(maker);
        AccessCodeViewActivity view = Robolectric.buildActivity(AccessCodeViewActivity.class).setup().get();
        view.findViewById(R.id.btn_available).performClick();
        // Tapping the card starts AccessCodeRegions. Building that activity with the same intent
        // carries the code's extras across.
        awaitRow(view, R.id.rcv_accessCodes, code).findViewById(R.id.card_accessCode).performClick();
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(AccessCodeRegions.class.getName(), open.getComponent().getClassName());

        AccessCodeRegions regions = Robolectric.buildActivity(AccessCodeRegions.class, open).setup().get();
        assertEquals(code, text(regions, R.id.txt_code));
        // The issued code has not been used, so its status reads Not Activated.
        assertEquals("Not Activated", text(regions, R.id.txt_act));
        // Tapping a state expands it, so Pune appears under Maharashtra. Gujarat stays listed as
        // the other state, because issue put both regions on the code.
        awaitRow(regions, R.id.recycler_regionlist, "Maharashtra").findViewById(R.id.lay_list).performClick();
        awaitRow(regions, R.id.recycler_regionlist, "Pune Pune City");
        awaitRow(regions, R.id.recycler_regionlist, "Gujarat");
    }

    @Test
    public void accessCodeEnterShowsTheServicesRefusals() {
        StubServer server = AppHarness.start();
        JsonObject maker = makerWithRegions();
        String code = issue(server, maker);
        AppHarness.logIn(maker);
        // The maker is refused its own code. The text is the service's reply, shown as a toast.
        assertEquals("This access code belongs to your own firm", activate(code));
        assertEquals("Invalid access code", activate("NOSUCHCODE"));

        // A first retailer activates the code. Its return is ignored, since success brings the
        // dialog and not a toast.
        AppHarness.logIn(AppHarness.user(ConstantValues.RETAILER));
        activate(code);
        // A second retailer then tries the same code and gets the already-used refusal.
        AppHarness.logIn(AppHarness.user(ConstantValues.RETAILER));
        assertEquals("This access code is already used", activate(code));
    }

    @Test
    public void accessCodeGenerateNeedsAQuantityAndARegion() {
        StubServer server = AppHarness.start();
        JsonObject maker = makerWithRegions();
        AppHarness.logIn(maker);
        AccessCodeGenerateActivity screen = Robolectric.buildActivity(AccessCodeGenerateActivity.class).setup().get();
        awaitRow(screen, R.id.recycler_regionlist, "Maharashtra");
        EditText quantity = screen.findViewById(R.id.edt_quantity);
        // With the quantity still empty, the field shows the blank-field error.
        screen.findViewById(R.id.btn_generate).performClick();
        assertEquals(ConstantValues.FieldCantBlank, String.valueOf(quantity.getError()));

        quantity.setText("1");
        // With a quantity but no ticked region, a toast refuses the request, and the store still
        // holds no codes for the maker.
        screen.findViewById(R.id.btn_generate).performClick();
        assertEquals("Please Select Region", ShadowToast.getTextOfLatestToast());
        assertTrue(codes(server, maker).isEmpty());
        // Expand Maharashtra, then tick that row's own checkbox.
        awaitRow(screen, R.id.recycler_regionlist, "Maharashtra").findViewById(R.id.lay_list).performClick();
        View maharashtra = awaitRow(screen, R.id.recycler_regionlist, "Maharashtra");
        maharashtra.findViewById(R.id.childcheckbox).performClick();
        RecyclerView regions = screen.findViewById(R.id.recycler_regionlist);
        ((RecyclerView.Adapter) regions.getAdapter()).onBindViewHolder(regions.getChildViewHolder(maharashtra),
                regions.getChildAdapterPosition(awaitRow(screen, R.id.recycler_regionlist, "Gujarat")));
        assertFalse(((CheckBox) maharashtra.findViewById(R.id.childcheckbox)).isChecked());
    }

    @Test
    public void accessCodeGeneratedByAnAsoOffersItsRegionsAndCountsForItsFirm() {
        StubServer server = AppHarness.start();
        JsonObject maker = makerWithRegions();
        // The ASO joins the maker's firm through orgId and is limited to the second registered
        // region, so only Gujarat should be offered.
        JsonObject aso = AppHarness.user(ConstantValues.ASO);
        aso.addProperty("orgId", id(maker));
        aso.addProperty("regions", server.store.where("regions", "userid", id(maker)).get(1).get("id").getAsString());
        AppHarness.logIn(aso);
        AccessCodeGenerateActivity screen = generate("Gujarat", "Surat Surat City", "1");
        assertNull(row(screen, R.id.recycler_regionlist, "Maharashtra"));
        // The code is stored under the ASO's own userid, not the maker's.
        String code = codes(server, aso).get(0);

        AppHarness.logIn(maker);
        // The maker's available tab still lists the ASO's code, and its share text names the
        // maker's firm, so the code counts for the firm.
        AccessCodeViewActivity view = Robolectric.buildActivity(AccessCodeViewActivity.class).setup().get();
        view.findViewById(R.id.btn_available).performClick();
        awaitRow(view, R.id.rcv_accessCodes, code).findViewById(R.id.sharebtn).performClick();
        Intent share = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" for " + name(maker) + "."));
    }

    /** A manufacturer with two active regions: Pune City (Maharashtra) and Surat City (Gujarat). */
    private static JsonObject makerWithRegions() {
        JsonObject maker = AppHarness.user(ConstantValues.MANUFACTURER);
        // Each triple is posted as the state, district and city ids of one active region. The loop
        // order decides which region comes first in the store.
        for (String[] place : new String[][]{{"1", "1", "1"}, {"2", "3", "4"}}) {
            JsonObject region = new JsonObject();
            region.addProperty("userid", id(maker));
            region.addProperty("state", place[0]);
            region.addProperty("district", place[1]);
            region.addProperty("city", place[2]);
            region.addProperty("difference", "100");
            region.addProperty("status", "1");
            // Asserting success makes a failed setup stop the test here rather than on a later
            // screen.
            assertEquals("success", AppHarness.post("registerRegion.php", region).get("status").getAsString());
        }
        return maker;
    }

    /** One code of all the firm's regions, asked for as the generate screen asks. */
    private static String issue(StubServer server, JsonObject maker) {
        StringBuilder regions = new StringBuilder();
        for (JsonObject r : server.store.where("regions", "userid", id(maker))) {
            // A comma goes in front of every id after the first, so ids a and b give "a,b".
            regions.append(regions.length() == 0 ? "" : ",").append(r.get("id").getAsString());
        }
        JsonObject request = new JsonObject();
        request.addProperty("userid", id(maker));
        request.addProperty("orgId", "");
        request.addProperty("accessNumber", "1");
        request.addProperty("dateStr", "2024-05-01");
        request.addProperty("timeStr", "10:00:00");
        request.addProperty("regions", regions.toString());
        // The reply holds the codes under data.records. The first record is the single code asked
        // for.
        return AppHarness.post("getAccessCode.php", request).getAsJsonObject("data").getAsJsonArray("records")
                .get(0).getAsJsonObject().get("code").getAsString();
    }

    /** The generate screen with one place of one state ticked and the number asked for. */
    private static AccessCodeGenerateActivity generate(String state, String place, String number) {
        AccessCodeGenerateActivity screen = Robolectric.buildActivity(AccessCodeGenerateActivity.class).setup().get();
        // Tapping the state's header expands it, and its places appear as a nested list inside
        // that row.
        awaitRow(screen, R.id.recycler_regionlist, state).findViewById(R.id.lay_list).performClick();
        RecyclerView places = awaitRow(screen, R.id.recycler_regionlist, place).findViewById(R.id.recycler_singleProducts);
        for (int i = 0; i < places.getChildCount(); i++) {
            // Only the child whose text begins with the place plus a line break is ticked. The
            // line break keeps a place whose name merely starts with this one from matching.
            if (AppHarness.texts(places.getChildAt(i)).startsWith(place + "\n")) {
                places.getChildAt(i).findViewById(R.id.childcheckbox).performClick();
            }
        }
        ((EditText) screen.findViewById(R.id.edt_quantity)).setText(number);
        screen.findViewById(R.id.btn_generate).performClick();
        // The toast carries the number asked for, e.g. "2 access codes generated" for "2", so it
        // appears only after this request's reply.
        idleUntil(() -> (number + " access codes generated").equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    /** Enters the code on the enter screen and returns the message shown when it is refused. */
    private static String activate(String code) {
        // Clearing earlier toasts keeps a message left over from a previous call from ending the
        // wait.
        ShadowToast.reset();
        AccessCodeEnterActivity enter = Robolectric.buildActivity(AccessCodeEnterActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.edt_code)).setText(code);
        enter.findViewById(R.id.btn_activate).performClick();
        // The wait ends on either outcome: a refusal toast, or the success dialog with its message
        // view.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        // After a success this is null, because the toasts were cleared and only the dialog
        // appeared.
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> codes(StubServer server, JsonObject user) {
        List<String> codes = new ArrayList<>();
        // The codes come back in the order the store lists the user's rows, and the list is empty
        // when the user has none.
        for (JsonObject c : server.store.where("access_codes", "userid", id(user))) {
            codes.add(c.get("code").getAsString());
        }
        return codes;
    }

    private static String name(JsonObject user) {
        return user.get("firmname").getAsString();
    }

    private static View awaitRow(Activity activity, int listId, String text) {
        // idleUntil only reports that the row appeared, so the row is looked up once more to
        // return it.
        idleUntil(() -> row(activity, listId, text) != null);
        return row(activity, listId, text);
    }

    /** Lays the list out tall enough to bind every row and returns the row showing that line, or null. */
    private static View row(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // Exact specs force this size whatever the layout asks for. RecyclerView only creates
        // views for rows that fit, so the 40000 height lets the short lists here bind completely.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches only when one of its lines equals the text in full, so a state name
            // inside a longer line does not count.
            if (Arrays.asList(AppHarness.texts(list.getChildAt(i)).split("\n")).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
