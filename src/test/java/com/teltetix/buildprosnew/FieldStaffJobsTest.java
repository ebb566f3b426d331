/*
 * Drives the field-staff screens end to end under Robolectric: each test builds a firm, its staff
 * and clients through AppHarness posts, opens screens by clicking dashboard cards and starting the
 * Intent each click produced, fills forms, and checks toasts, list rows and the records left in
 * StubServer's store. Replies arrive asynchronously, so every check that depends on one waits with
 * idleUntil for a visible result first. settle() runs after every test. The helpers at the end
 * hold the shared steps: firm, staff and client create records; home logs in and waits for the
 * dashboard; open and next turn clicks into screens; select, pick, pickDate and submit work
 * spinners, drop-downs, date dialogs and report filters.
 */
package com.teltetix.buildprosnew;

import static com.teltetix.buildprosnew.AppHarness.id;
import static com.teltetix.buildprosnew.AppHarness.idleUntil;
import static com.teltetix.buildprosnew.AppHarness.post;
import static com.teltetix.buildprosnew.AppHarness.row;
import static com.teltetix.buildprosnew.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.teltetix.buildprosnew.activity.AttendanceReportActivity;
import com.teltetix.buildprosnew.activity.ExpenseLogActivity;
import com.teltetix.buildprosnew.activity.ExpenseReport;
import com.teltetix.buildprosnew.activity.MainActivity;
import com.teltetix.buildprosnew.activity.ProfileActivity;
import com.teltetix.buildprosnew.activity.RegisterAsoActivity;
import com.teltetix.buildprosnew.activity.RegisterClientActivity;
import com.teltetix.buildprosnew.activity.ScheduleVisitActivity;
import com.teltetix.buildprosnew.activity.ViewAsoActivity;
import com.teltetix.buildprosnew.activity.VisitorLogListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import retrofit2.Response;
import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FieldStaffJobsTest {

    @After
    public void settle() {
        // JUnit runs this after each test whether it passed or failed.
        AppHarness.settle();
    }

    /**
     * Read once when the class loads and shared by all tests, so the dates the tests type in and
     * the dates they expect in rows all come from one value.
     */
    private static final LocalDate TODAY = LocalDate.now();

    // ---- 1. Register an ASO or RSM ----

    @Test
    public void registerAsoWithRegionAndRsmThenTheMemberLogsIn() {
        JsonObject firm = firm();
        // An RSM is created with rsmId "0", the same value the later RSM registration is shown to
        // store.
        JsonObject rsm = staff(firm, ConstantValues.RSM, "0", "Ravi RSM");
        RegisterAsoActivity screen = open(home(firm), R.id.cardView_registerASO);

        // The profile type is chosen first because choosing RSM hides the RSM spinner, and the
        // next line needs that spinner.
        select(screen.findViewById(R.id.spinner_profiletype), "ASO");
        select(screen.findViewById(R.id.spinner_rsm), "Ravi RSM");
        String mobile = fill(screen, "Asha ASO");
        checkFirstRegion(screen);
        screen.findViewById(R.id.btn_verify).performClick();
        // The screen finishes only after the registration reply comes back, so this wait also
        // holds back the store lookups below until the record exists.
        idleUntil(screen::isFinishing);

        assertEquals("ASO registered", ShadowToast.getTextOfLatestToast());
        // fill() gives a unique mobile, so the lookup can only match the member just registered.
        JsonObject member = StubServer.start().store.find("users", "mobileno", mobile);
        assertEquals(id(rsm), member.get("rsmId").getAsString());
        // The member's regions hold exactly the one region id that checkFirstRegion ticked.
        assertEquals(regionId(firm), member.get("regions").getAsString());
        // Logging in as the new member shows the stored record can be used to sign in, and that
        // its type id is ASO.
        assertEquals(ConstantValues.ASO, AppHarness.logIn(member).getUtypeModel().getId());
    }

    // ---- 2. The team ----

    @Test
    public void teamListsFirmStaffAndAnRsmsTeamOpensMemberLogs() {
        JsonObject firm = firm();
        JsonObject rsm = staff(firm, ConstantValues.RSM, "0", "Ravi RSM");
        JsonObject aso = staff(firm, ConstantValues.ASO, id(rsm), "Asha ASO");
        ViewAsoActivity team = open(home(firm), R.id.cardView_ASOlist);

        // Row 0 is expected to be the RSM, and its text joins name, mobile and region names with
        // line breaks.
        View rsmRow = row(team.findViewById(R.id.rcv_aso), 0);
        assertTrue(texts(rsmRow).contains("Ravi RSM\n" + rsm.get("mobileno").getAsString() + "\nMaharashtra Pune Pune City"));
        // Two rows: the RSM and its ASO, both of this firm.
        assertEquals(2, ((RecyclerView) team.findViewById(R.id.rcv_aso)).getAdapter().getItemCount());

        // The team icon on the RSM row opens another ViewAsoActivity limited to that RSM's
        // members.
        ViewAsoActivity rsmTeam = open(team, rsmRow.findViewById(R.id.image_team));
        View asoRow = row(rsmTeam.findViewById(R.id.rcv_aso), 0);
        assertEquals(1, ((RecyclerView) rsmTeam.findViewById(R.id.rcv_aso)).getAdapter().getItemCount());
        assertTrue(texts(asoRow).contains("Asha ASO"));

        // Each of the three buttons on the member row must start a log screen with the member's id
        // in "user_id" and a header built from the type and name.
        for (int button : new int[]{R.id.attendance, R.id.expense, R.id.visit}) {
            Activity log = open(rsmTeam, asoRow.findViewById(button));
            assertEquals(id(aso), log.getIntent().getStringExtra("user_id"));
            assertEquals("ASO : Asha ASO", ((TextView) log.findViewById(R.id.txtuser_name)).getText().toString());
        }
        // The RSM row's holder is rebound to position 1, the ASO, so the same view now shows an
        // ASO entry.
        RecyclerView staff = team.findViewById(R.id.rcv_aso);
        ((RecyclerView.Adapter) staff.getAdapter()).onBindViewHolder(staff.getChildViewHolder(rsmRow), 1);
        // Tapping the team card of an ASO entry must start nothing, because an ASO has no team.
        rsmRow.findViewById(R.id.card_team).performClick();
        assertNull(shadowOf(team).getNextStartedActivity());
    }

    // ---- 3. Attendance report ----

    @Test
    public void attendanceReportFromProfileShowsTodaysMark() {
        JsonObject aso = staff(firm(), ConstantValues.ASO, "0", "Asha ASO");
        ProfileActivity profile = open(home(aso), R.id.cardView_attendance);
        profile.findViewById(R.id.btn_attendance).performClick();
        // String.valueOf turns a missing toast into "null", so the check can call startsWith
        // before any toast has appeared.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Login marked at"));

        AttendanceReportActivity report = open(profile, profile.findViewById(R.id.btn_attendance_report));
        // The user-name bar is hidden when the report is reached from the user's own profile;
        // screens opened from the team show "ASO : name" instead.
        assertEquals(View.GONE, report.findViewById(R.id.lay_user_name).getVisibility());
        View row = row(submit(report, R.id.rcv_attendanceList, TODAY), 0);
        // The day's row starts with the date in dmy form followed by the login line; the text is
        // also passed as the failure message.
        assertTrue(texts(row), texts(row).contains(dmy(TODAY) + "\nLogin : "));
    }

    // ---- 4. Expenses ----

    @Test
    public void expenseLogWithReceiptThenTeamExpenseReportAndReceipt() throws IOException {
        JsonObject firm = firm();
        JsonObject aso = staff(firm, ConstantValues.ASO, "0", "Asha ASO");
        ExpenseLogActivity log = open(home(aso), R.id.cardView_expenselog);
        ((EditText) log.findViewById(R.id.edt_amount)).setText("250");
        ((EditText) log.findViewById(R.id.edt_desc)).setText("Fuel to Baramati");
        // The first day of the current month always falls inside the report month chosen below.
        pickDate(log, R.id.txt_datepick, TODAY.withDayOfMonth(1));
        log.findViewById(R.id.img_exp).performClick();
        // The receipt button starts a picker Intent; answering it with RESULT_OK and the temp
        // file's URI hands the screen a photo without any real picker.
        shadowOf(log).receiveResult(shadowOf(log).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo())));
        log.findViewById(R.id.btn_save).performClick();
        // Saving finishes the screen only after the reply, so the toast check below sees the
        // result of the request.
        idleUntil(log::isFinishing);
        assertEquals("Expense added successfully", ShadowToast.getTextOfLatestToast());

        ViewAsoActivity team = open(home(firm), R.id.cardView_ASOlist);
        ExpenseReport report = open(team, row(team.findViewById(R.id.rcv_aso), 0).findViewById(R.id.expense));
        View row = row(submit(report, R.id.rcv_expenses, TODAY), 0);
        // The row shows the description, the Rs string followed by the amount, then the expense
        // date.
        assertTrue(texts(row), texts(row).contains("Fuel to Baramati\n" + report.getString(R.string.Rs) + "250\n" + dmy(TODAY.withDayOfMonth(1))));

        // Opening the receipt shows a progress dialog, and the wait holds until it closes,
        // whatever the outcome.
        open(report, row.findViewById(R.id.image_exp));
        idleUntil(() -> !progress().isShowing());

        // With the service unreachable, opening the report again must end with the error toast and
        // a closed progress dialog. start() is called again before waiting, and the wait is on
        // both conditions.
        AppHarness.unreachable();
        open(team, row(team.findViewById(R.id.rcv_aso), 0).findViewById(R.id.expense));
        AppHarness.start();
        idleUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()) && !progress().isShowing());
    }

    // ---- 5. Clients ----

    @Test
    public void registerClientThenEditItFromTheClientList() {
        JsonObject aso = staff(firm(), ConstantValues.ASO, "0", "Asha ASO");
        MainActivity home = home(aso);
        RegisterClientActivity form = open(home, R.id.cardView_registerClient);
        // nanoTime makes the name unique, so store.find below cannot match a client from another
        // test.
        String name = "Client " + System.nanoTime();
        select(form.findViewById(R.id.spinner_clientType), "Contractor");
        select(form.findViewById(R.id.spinner_paytype), "Credit");
        // Choosing Credit as the pay type must show the credit-days field.
        assertEquals(View.VISIBLE, form.findViewById(R.id.credit_layout).getVisibility());
        ((EditText) form.findViewById(R.id.edt_credit_days)).setText("30");
        ((EditText) form.findViewById(R.id.edt_clientname)).setText(name);
        ((EditText) form.findViewById(R.id.edt_contact)).setText("9800000001");
        ((EditText) form.findViewById(R.id.edt_address)).setText("MG Road");
        pick(form, R.id.et_state, "Maharashtra");
        pick(form, R.id.et_dist, "Pune");
        pick(form, R.id.et_city, "Baramati");
        // Segment rows come from the segment list loaded into the form; row 0 and row 1 are the
        // first two segments.
        EditText first = row(form.findViewById(R.id.recycler_segmentlist), 0).findViewById(R.id.segmentqty);
        // The first quantity goes from 3 to empty to ".", and the stored child list holds only the
        // second segment, so a blank or "." quantity drops a segment even after it held a number.
        first.setText("3");
        first.setText("");
        first.setText(".");
        ((EditText) row(form.findViewById(R.id.recycler_segmentlist), 1).findViewById(R.id.segmentqty)).setText("5");
        form.findViewById(R.id.btn_submit).performClick();
        idleUntil(form::isFinishing);
        assertEquals("Client registered successfully", ShadowToast.getTextOfLatestToast());
        JsonObject client = StubServer.start().store.find("clients", "name", name);
        // The quantity typed as "5" is stored as "5.00", and the id is the second row's segment.
        assertEquals("[{\"segmentid\":\"2\",\"qty\":\"5.00\"}]", client.get("child").toString());

        Activity list = open(home, R.id.cardView_viewClientList);
        View row = row(list.findViewById(R.id.rcv_clientList), 0);
        assertTrue(texts(row).contains(name + "\nContractor"));
        // The edit button starts RegisterClientActivity for this client, and the wait below lets
        // its data load fill the form.
        RegisterClientActivity edit = open(list, row.findViewById(R.id.editbtn));
        idleUntil(() -> !progress().isShowing());
        assertEquals(name, ((EditText) edit.findViewById(R.id.edt_clientname)).getText().toString());
        assertEquals("Baramati", ((TextView) edit.findViewById(R.id.et_city)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_contact)).setText("9800000002");
        edit.findViewById(R.id.btn_submit).performClick();
        idleUntil(edit::isFinishing);

        assertEquals("Client updated successfully", ShadowToast.getTextOfLatestToast());
        // The object found after registration is read again rather than looked up anew, and it
        // must show the changed contact.
        assertEquals("9800000002", client.get("contact").getAsString());
        // The city is kept as an id string, not the name the form shows.
        assertEquals("2", client.get("city").getAsString());

        // The client's data lands before the segment list: its quantities still reach the list and are sent again.
        row.findViewById(R.id.editbtn).performClick();
        RegisterClientActivity late = Robolectric.buildActivity(RegisterClientActivity.class, shadowOf(list).getNextStartedActivity()).create().get();
        late.Success(reply("getClientData.php", id(client)), 1008);
        // The segment reply is fetched with an empty editid, after the client data has already
        // landed.
        late.Success(reply("getClientSegments.php", ""), 1006);
        late.findViewById(R.id.btn_submit).performClick();
        idleUntil(late::isFinishing);
        // The child list is unchanged, so the quantities from the early client data survived the
        // segment list arriving later.
        assertEquals("[{\"segmentid\":\"2\",\"qty\":\"5.00\"}]", client.get("child").toString());
    }

    // ---- 6. Visits ----

    @Test
    public void scheduleVisitThenFindItInTheVisitorLogAndEditIt() {
        JsonObject aso = staff(firm(), ConstantValues.ASO, "0", "Asha ASO");
        String client = client(aso);
        MainActivity home = home(aso);
        ScheduleVisitActivity form = open(home, R.id.cardView_scheduleVisit);
        // Three days ahead keeps the visit in the future and gives a date unlike today's for the
        // log filter.
        LocalDate day = TODAY.plusDays(3);
        pick(form, R.id.edt_clientname, client);
        pickDate(form, R.id.txt_datepick, day);
        select(form.findViewById(R.id.spinner_status), "Scheduled");
        form.findViewById(R.id.btn_submit).performClick();
        // A successful schedule starts the home screen rather than finishing, so the wait is for a
        // started Intent.
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Visit scheduled successfully", ShadowToast.getTextOfLatestToast());

        VisitorLogListActivity logs = open(home, R.id.cardView_visitor_log);
        assertEquals(View.GONE, logs.findViewById(R.id.lay_user_name).getVisibility());
        select(logs.findViewById(R.id.spinner_status), "Scheduled");
        pickDate(logs, R.id.txt_datepick, day);
        logs.findViewById(R.id.btn_submit).performClick();
        View row = row(logs.findViewById(R.id.rcv_visits), 0);
        // The row lists client name, type, contact, visit date and status, each on its own line.
        assertTrue(texts(row), texts(row).contains(client + "\nRetailer\n9800000001\n" + dmy(day) + "\nScheduled"));

        // Tapping a visit opens the schedule form in edit mode; the wait lets its data fill the
        // fields.
        ScheduleVisitActivity edit = open(logs, row.findViewById(R.id.card_visit));
        idleUntil(() -> !progress().isShowing());
        assertEquals(client, ((TextView) edit.findViewById(R.id.edt_clientname)).getText().toString());
        assertEquals(dmy(day), ((TextView) edit.findViewById(R.id.txt_datepick)).getText().toString());
        // In edit mode the client cannot be changed, only the status and date.
        assertFalse(edit.findViewById(R.id.edt_clientname).isEnabled());
        select(edit.findViewById(R.id.spinner_status), "Visited");
        edit.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "Visit updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        Store store = StubServer.start().store;
        // The visit is found by the id of the client created for this test, so no other test's
        // visit can match.
        JsonObject visit = store.find("visits", "client_id", id(store.find("clients", "name", client)));
        // The stored status is the one the "Visited" choice maps to, and the date keeps the dmy
        // form sent by the form.
        assertEquals("2", visit.get("status").getAsString());
        assertEquals(dmy(day), visit.get("schedule_date").getAsString());
    }

    // ---- rules and error paths ----

    @Test
    public void registerAsoRefusesNoProfileMismatchNoRegionAndTakenMobileThenRegistersAnRsm() {
        JsonObject firm = firm();
        RegisterAsoActivity screen = open(home(firm), R.id.cardView_registerASO);
        // The form is filled with valid values up front, so each later click fails on just the one
        // rule that is broken at that point.
        String mobile = fill(screen, "Ravi RSM");
        row(screen.findViewById(R.id.recycler_regionlist), 0);
        EditText confirm = screen.findViewById(R.id.edt_confirm_password);
        EditText mobileField = screen.findViewById(R.id.edt_mobile);
        View verify = screen.findViewById(R.id.btn_verify);

        // The checks run in order: profile type, password match, region, and then the mobile
        // check, which needs a server reply.
        verify.performClick();
        assertEquals("Select Profile Type", ShadowToast.getTextOfLatestToast());
        select(screen.findViewById(R.id.spinner_profiletype), "RSM");
        assertEquals(View.GONE, screen.findViewById(R.id.spinner_rsm).getVisibility());
        confirm.setText("other");
        verify.performClick();
        assertEquals("Password and Confirm Password do not match", ShadowToast.getTextOfLatestToast());
        confirm.setText("secret2");
        verify.performClick();
        assertEquals("Please select region", ShadowToast.getTextOfLatestToast());
        checkFirstRegion(screen);
        // The firm's own mobile is already registered, so the server refuses it and the screen
        // stays open.
        mobileField.setText(firm.get("mobileno").getAsString());
        verify.performClick();
        idleUntil(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // The fresh mobile from fill() passes, and the screen finishes once the RSM is stored.
        mobileField.setText(mobile);
        verify.performClick();
        idleUntil(screen::isFinishing);
        JsonObject rsm = StubServer.start().store.find("users", "mobileno", mobile);
        assertEquals(ConstantValues.RSM, rsm.get("utype").getAsString());
        // An RSM is stored with rsmId "0" and the firm's id as orgId.
        assertEquals("0", rsm.get("rsmId").getAsString());
        assertEquals(id(firm), rsm.get("orgId").getAsString());
    }

    @Test
    public void teamOfAnRsmHoldsOnlyItsAsosAndAFirmWithoutStaffShowsNoRecords() {
        JsonObject firm = firm();
        JsonObject rsm = staff(firm, ConstantValues.RSM, "0", "Ravi RSM");
        staff(firm, ConstantValues.ASO, id(rsm), "Asha ASO");
        JsonObject other = staff(firm, ConstantValues.RSM, "0", "Mira RSM");
        staff(firm, ConstantValues.ASO, id(other), "Om ASO");
        // An ASO of a different firm must not appear in this firm's team.
        staff(firm(), ConstantValues.ASO, "0", "Elsewhere ASO");
        ViewAsoActivity team = open(home(firm), R.id.cardView_ASOlist);
        RecyclerView list = team.findViewById(R.id.rcv_aso);
        row(list, 0);
        // Four rows: the two RSMs and the two ASOs of this firm.
        assertEquals(4, list.getAdapter().getItemCount());

        // The team card of the first RSM opens its team, which must hold only Asha and not Mira's
        // ASO.
        ViewAsoActivity rsmTeam = open(team, row(list, 0).findViewById(R.id.card_team));
        View only = row(rsmTeam.findViewById(R.id.rcv_aso), 0);
        assertEquals(1, ((RecyclerView) rsmTeam.findViewById(R.id.rcv_aso)).getAdapter().getItemCount());
        assertTrue(texts(only).contains("Asha ASO"));
        // An ASO row has no team icon.
        assertEquals(View.GONE, only.findViewById(R.id.image_team).getVisibility());

        // A firm with no staff gets the no-records text in place of the list.
        ViewAsoActivity empty = open(home(firm()), R.id.cardView_ASOlist);
        idleUntil(() -> empty.findViewById(R.id.txt_record_not).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.rcv_aso).getVisibility());
    }

    @Test
    public void attendanceSecondMarkIsLogoutAndTheFirmSeesTheMembersMonth() {
        JsonObject firm = firm();
        JsonObject aso = staff(firm, ConstantValues.ASO, "0", "Asha ASO");
        ProfileActivity profile = open(home(aso), R.id.cardView_attendance);
        profile.findViewById(R.id.btn_attendance).performClick();
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Login marked at"));
        // The login time is cut from the toast so it can be matched later against the report row.
        String login = ShadowToast.getTextOfLatestToast().substring("Login marked at ".length());
        // The logout is tapped an hour later on the same day, as the clock of a zone an hour ahead shows it.
        TimeZone zone = TimeZone.getDefault();
        // With hour 14 the offset grows by 3600000 ms and the clock reads 15; at hour 23 that
        // would cross into the next day, so the zone moves back an hour instead, and logout shows
        // 22. Either way the date stays the same.
        TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + (LocalTime.now().getHour() < 23 ? 3600000 : -3600000), "later"));
        try {
            profile.findViewById(R.id.btn_attendance).performClick();
            idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Logout marked at"));
        } finally {
            // The default zone is restored in finally so a failed wait cannot leave later code on
            // the shifted zone.
            TimeZone.setDefault(zone);
        }

        ViewAsoActivity team = open(home(firm), R.id.cardView_ASOlist);
        AttendanceReportActivity report = open(team, row(team.findViewById(R.id.rcv_aso), 0).findViewById(R.id.attendance));
        View day = row(submit(report, R.id.rcv_attendanceList, TODAY), 0);
        // Two marks on one day make a single report row holding both times.
        assertEquals(1, ((RecyclerView) report.findViewById(R.id.rcv_attendanceList)).getAdapter().getItemCount());
        String logout = String.valueOf(ShadowToast.getTextOfLatestToast()).substring("Logout marked at ".length());
        // Because the clocks differ by an hour, login and logout text must differ, which proves
        // the second mark was stored as a logout and not the login again.
        assertNotEquals(login, logout);
        assertTrue(texts(day), texts(day).contains(dmy(TODAY) + "\nLogin : " + login + "\nLogout : " + logout));

        // Last month holds no marks, so the report shows its no-records text.
        submit(report, R.id.rcv_attendanceList, TODAY.minusMonths(1));
        idleUntil(() -> report.findViewById(R.id.txt_record_not).getVisibility() == View.VISIBLE);
    }

    @Test
    public void expenseLogRefusesBlankAndZeroAmountAndTheReportKeepsToTheMonthAndHasNoReceipt() {
        JsonObject firm = firm();
        JsonObject aso = staff(firm, ConstantValues.ASO, "0", "Asha ASO");
        ExpenseLogActivity log = open(home(aso), R.id.cardView_expenselog);
        EditText amount = log.findViewById(R.id.edt_amount);
        ((EditText) log.findViewById(R.id.edt_desc)).setText("Tea for the dealers");
        log.findViewById(R.id.btn_save).performClick();
        // A blank amount sets an error on the field and does not send anything.
        assertEquals(ConstantValues.FieldCantBlank, amount.getError().toString());
        amount.setText("0");
        log.findViewById(R.id.btn_save).performClick();
        // Zero is refused with a toast, and the screen stays open.
        idleUntil(() -> "Enter a valid amount".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(log.isFinishing());
        amount.setText("120");
        // Day 15 exists in every month, so withDayOfMonth cannot fail.
        LocalDate lastMonth = TODAY.minusMonths(1).withDayOfMonth(15);
        pickDate(log, R.id.txt_datepick, lastMonth);
        log.findViewById(R.id.btn_save).performClick();
        idleUntil(log::isFinishing);

        ViewAsoActivity team = open(home(firm), R.id.cardView_ASOlist);
        ExpenseReport report = open(team, row(team.findViewById(R.id.rcv_aso), 0).findViewById(R.id.expense));
        // The expense was dated last month, so the current month is empty.
        submit(report, R.id.rcv_expenses, TODAY);
        idleUntil(() -> report.findViewById(R.id.txt_record_not).getVisibility() == View.VISIBLE);
        View row = row(submit(report, R.id.rcv_expenses, lastMonth), 0);
        assertTrue(texts(row), texts(row).contains("Tea for the dealers"));
        open(report, row.findViewById(R.id.image_exp));
        // This expense was saved without a receipt, so opening it gives the no-photo toast and the
        // progress dialog closes.
        idleUntil(() -> "No photo for this expense".equals(ShadowToast.getTextOfLatestToast()) && !progress().isShowing());
    }

    @Test
    public void registerClientRefusesNoNameAndNoTypeAndTheListHoldsOnlyOwnClients() {
        // This client belongs to an ASO of another firm, and Om's client list must not show it.
        client(staff(firm(), ConstantValues.ASO, "0", "Asha ASO"));
        MainActivity home = home(staff(firm(), ConstantValues.ASO, "0", "Om ASO"));
        // Created without setup and before the type list loads, the form refuses a named client
        // for lack of a type.
        RegisterClientActivity early = Robolectric.buildActivity(RegisterClientActivity.class, next(home, R.id.cardView_registerClient)).create().get();
        ((EditText) early.findViewById(R.id.edt_clientname)).setText("Early Type");
        early.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select client type", ShadowToast.getTextOfLatestToast());
        RegisterClientActivity form = open(home, R.id.cardView_registerClient);
        ((EditText) form.findViewById(R.id.et_state)).setText("Atlantis");
        form.findViewById(R.id.et_dist).requestFocus();
        ((EditText) form.findViewById(R.id.et_dist)).setText("Nowhere");
        form.findViewById(R.id.et_city).requestFocus();
        ((EditText) form.findViewById(R.id.et_state)).setText("");
        // The placeholder entry is chosen explicitly, so the type check below sees no real type.
        select(form.findViewById(R.id.spinner_clientType), "Select Type");
        form.findViewById(R.id.btn_submit).performClick();
        // An empty name is reported on the field before the type is checked.
        assertEquals(ConstantValues.FieldCantBlank, ((EditText) form.findViewById(R.id.edt_clientname)).getError().toString());
        ((EditText) form.findViewById(R.id.edt_clientname)).setText("Nameless Type");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select client type", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        Activity list = open(home, R.id.cardView_viewClientList);
        // Om has no clients of his own, so the list shows the no-records text.
        idleUntil(() -> list.findViewById(R.id.txt_record_not).getVisibility() == View.VISIBLE);
        // A success reply with no data field must leave the no-records text showing.
        landNoData(list);
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_record_not).getVisibility());

        // A new state drops the district and city picked under the old one.
        select(form.findViewById(R.id.spinner_clientType), "Contractor");
        pick(form, R.id.et_state, "Maharashtra");
        pick(form, R.id.et_dist, "Pune");
        pick(form, R.id.et_city, "Baramati");
        // Picking a new state after a district and city must clear both, as the stored record
        // confirms below.
        pick(form, R.id.et_state, "Gujarat");
        slowNetwork(true);
        // On the slow link the form refuses to send and shows the slow-connection toast at once,
        // with no wait.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Slow internet connection. Please try again.", ShadowToast.getTextOfLatestToast());
        slowNetwork(false);
        form.findViewById(R.id.btn_submit).performClick();
        idleUntil(form::isFinishing);
        JsonObject client = StubServer.start().store.find("clients", "name", "Nameless Type");
        // Both district and city were stored empty, so joining them gives "".
        assertEquals("", client.get("district").getAsString() + client.get("city").getAsString());
    }

    @Test
    public void scheduleVisitRefusesNoClientAndNoStatus() {
        JsonObject aso = staff(firm(), ConstantValues.ASO, "0", "Asha ASO");
        String client = client(aso);
        MainActivity home = home(aso);
        // A client picked before the status list has given the screen a status.
        ScheduleVisitActivity early = Robolectric.buildActivity(ScheduleVisitActivity.class, next(home, R.id.cardView_scheduleVisit)).create().get();
        // The client is picked on a form that was only created, before its status list loaded.
        pick(early, R.id.edt_clientname, client);
        early.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select status", ShadowToast.getTextOfLatestToast());
        ScheduleVisitActivity form = open(home, R.id.cardView_scheduleVisit);
        // The placeholder status is chosen so that only the client field is missing on the first
        // submit.
        select(form.findViewById(R.id.spinner_status), "Select Status");
        form.findViewById(R.id.btn_submit).performClick();
        // An empty client is reported on the field before the status is checked.
        assertEquals(ConstantValues.FieldCantBlank, ((TextView) form.findViewById(R.id.edt_clientname)).getError().toString());
        pick(form, R.id.edt_clientname, client);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select status", ShadowToast.getTextOfLatestToast());
        select(form.findViewById(R.id.spinner_status), "Scheduled");
        slowNetwork(true);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Slow internet connection. Please try again.", ShadowToast.getTextOfLatestToast());
        // On the slow link nothing is sent, so the home screen is never started.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void visitorLogRefusesNoStatusFiltersByStatusAndDateAndShowsAMembersVisits() {
        JsonObject firm = firm();
        JsonObject aso = staff(firm, ConstantValues.ASO, "0", "Asha ASO");
        String client = client(aso);
        LocalDate day = TODAY.plusDays(2);
        // The visit is posted directly, with the same fields the schedule form sends, dated two
        // days ahead.
        JsonObject visit = new JsonObject();
        visit.addProperty("userid", id(aso));
        visit.addProperty("client_id", id(StubServer.start().store.find("clients", "name", client)));
        visit.addProperty("schedule_date", dmy(day));
        visit.addProperty("status", "1");
        visit.addProperty("editid", "0");
        post("addVisit.php", visit);

        MainActivity home = home(aso);
        // Submitting on a log screen that was only created, before its status list loads, is
        // refused for lack of a status.
        Robolectric.buildActivity(VisitorLogListActivity.class, next(home, R.id.cardView_visitor_log)).create().get()
                .findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select status", ShadowToast.getTextOfLatestToast());
        VisitorLogListActivity logs = open(home, R.id.cardView_visitor_log);
        select(logs.findViewById(R.id.spinner_status), "Select Status");
        logs.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select status", ShadowToast.getTextOfLatestToast());
        select(logs.findViewById(R.id.spinner_status), "Visited");
        pickDate(logs, R.id.txt_datepick, day);
        logs.findViewById(R.id.btn_submit).performClick();
        // No visit has the Visited status, so the list is empty.
        idleUntil(() -> logs.findViewById(R.id.txt_record_not).getVisibility() == View.VISIBLE);
        select(logs.findViewById(R.id.spinner_status), "Scheduled");
        logs.findViewById(R.id.btn_submit).performClick();
        // The posted visit matches Scheduled on its day, so the no-records text goes away.
        idleUntil(() -> logs.findViewById(R.id.txt_record_not).getVisibility() == View.GONE);
        // The next day holds no visit, which shows the date filter is exact to the day.
        pickDate(logs, R.id.txt_datepick, day.plusDays(1));
        logs.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> logs.findViewById(R.id.txt_record_not).getVisibility() == View.VISIBLE);

        ViewAsoActivity team = open(home(firm), R.id.cardView_ASOlist);
        // The firm reaches the same visit through the member's visit button in the team list.
        VisitorLogListActivity memberLogs = open(team, row(team.findViewById(R.id.rcv_aso), 0).findViewById(R.id.visit));
        select(memberLogs.findViewById(R.id.spinner_status), "Scheduled");
        pickDate(memberLogs, R.id.txt_datepick, day);
        memberLogs.findViewById(R.id.btn_submit).performClick();
        assertTrue(texts(row(memberLogs.findViewById(R.id.rcv_visits), 0)).contains(client));
        // A success reply with no data clears the list and shows the no-records text.
        landNoData(memberLogs);
        assertEquals(View.VISIBLE, memberLogs.findViewById(R.id.txt_record_not).getVisibility());
    }

    // ---- helpers ----

    /** A paid manufacturer with one active region (Pune City), configured through registerRegion.php. */
    private static JsonObject firm() {
        // Every test builds its data through a firm, so the harness is started here.
        AppHarness.start();
        JsonObject firm = AppHarness.user(ConstantValues.MANUFACTURER);
        firm.addProperty("name", "Owner");
        AppHarness.paid(firm, "1");
        JsonObject region = new JsonObject();
        region.addProperty("userid", id(firm));
        region.addProperty("state", "1");
        region.addProperty("district", "1");
        region.addProperty("city", "1");
        // The region is posted with ids, and the team rows show it as state, district and city
        // names.
        region.addProperty("difference", "10");
        region.addProperty("status", "1");
        post("registerRegion.php", region);
        return firm;
    }

    /**
     * Creates a user of the given type tied to the firm by orgId and to an RSM by rsmId ("0" for
     * none), with the firm's first region as its regions.
     */
    private static JsonObject staff(JsonObject firm, String utype, String rsmId, String name) {
        JsonObject u = AppHarness.user(utype);
        u.addProperty("orgId", id(firm));
        u.addProperty("rsmId", rsmId);
        u.addProperty("name", name);
        u.addProperty("regions", regionId(firm));
        return u;
    }

    /** A client of the user, registered as RegisterClientActivity registers one. */
    private static String client(JsonObject user) {
        // editid "0" is what every creating post here sends; the edit flow in the client test
        // sends the client's id instead.
        JsonObject c = new JsonObject();
        // nanoTime makes the returned name unique, so callers can look the client up by name.
        String name = "Client " + System.nanoTime();
        c.addProperty("userid", id(user));
        c.addProperty("name", name);
        c.addProperty("client_type", "1");
        c.addProperty("contact", "9800000001");
        c.addProperty("editid", "0");
        post("registerClient.php", c);
        return name;
    }

    private static String regionId(JsonObject firm) {
        // Takes the first region stored for the firm; get(0) throws if the firm has none.
        return id(StubServer.start().store.where("regions", "userid", id(firm)).get(0));
    }

    private static String dmy(LocalDate d) {
        // No zero padding: day 5 of month 3 gives "5-3-" followed by the year, the form the
        // screens show and store.
        return d.getDayOfMonth() + "-" + d.getMonthValue() + "-" + d.getYear();
    }

    /** Logs the user in and opens the home screen; waits until the dashboard has marked the session subscribed. */
    private static MainActivity home(JsonObject user) {
        AppHarness.logIn(user);
        // The flag is cleared first, so the wait below cannot pass on a value left from an earlier
        // login and only returns once this dashboard has set it.
        new SessionManager(RuntimeEnvironment.getApplication()).setIsSubscribed(false);
        // setup() runs the screen through create, start and resume, so its first requests are
        // sent.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SessionManager session = new SessionManager(home);
        idleUntil(session::isSubscribed);
        return home;
    }

    private static <T extends Activity> T open(Activity from, int viewId) {
        // Looks the view up on the same screen and opens what it starts.
        return open(from, from.findViewById(viewId));
    }

    /** Clicks the view and starts, as Android would, the screen it asked for. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, View view) {
        view.performClick();
        // getNextStartedActivity takes the Intent off the queue, so each click's Intent is
        // consumed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            // The class comes from the Intent's component, so the returned screen is whatever the
            // click asked for; a wrong T fails with a ClassCastException at the caller's
            // assignment.
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test as an assertion rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Clicks the view and returns the Intent of the screen it asked for (to create it before its replies land). */
    private static Intent next(Activity from, int viewId) {
        // Unlike open, no screen is built, so the caller can create one without setup and act
        // before its replies land.
        from.findViewById(viewId).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /** The stand-in's reply to the request with that editid, as the screen receives it. */
    private static Response<ResponseBody> reply(String path, String editid) {
        JsonObject body = new JsonObject();
        body.addProperty("editid", editid);
        // The body holds only editid; the JSON that post returns is wrapped as a successful
        // Retrofit response, with a null media type, so OkHttp encodes the text as UTF-8.
        return Response.success(ResponseBody.create(null, post(path, body).toString()));
    }

    /** A success reply without its data field, as the service may give for an empty list, landed on the list screen. */
    private static void landNoData(Activity list) {
        ((ResponseCarrier) list).Success(Response.success(ResponseBody.create(null, "{\"status\":\"success\",\"message\":\"No records\"}")), 1000);
    }

    /** Makes the active network a mobile EDGE link, which the app counts as too slow, or (false) Wi-Fi again. */
    private static void slowNetwork(boolean slow) {
        // The network info is set on the application's ConnectivityManager, so every screen sees
        // it until it is set again; Wi-Fi uses subtype 0.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                slow ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, slow ? TelephonyManager.NETWORK_TYPE_EDGE : 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void select(Spinner spinner, String label) {
        // More than one entry means the list has loaded beyond its first entry.
        idleUntil(() -> spinner.getCount() > 1);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Entries are matched by their string form, so the label must equal the item's
            // toString exactly.
            if (label.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                // The one-argument form would also call the listener at once under Robolectric: twice in all.
                spinner.setSelection(i, false);
                // Idling the main looper runs the selection listener before the caller goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A label not in the list fails the test rather than leaving the old selection.
        throw new AssertionError(label + " not offered");
    }

    /** Chooses an entry of the drop-down as a tap on it does: the text, then the item click. */
    private static void pick(Activity screen, int id, String text) {
        AutoCompleteTextView field = screen.findViewById(id);
        // Waits until the drop-down's adapter has entries, since the screen fills it from a reply.
        idleUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        field.setText(text);
        AdapterView.OnItemClickListener listener = field.getOnItemClickListener();
        // The listener gets the field as the clicked view with position and id 0 and a null
        // parent.
        listener.onItemClick(null, field, 0, 0);
        // Idling lets any request started by the pick run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(Activity screen, int id, LocalDate date) {
        // Clicking the field opens the date dialog, which is taken as the latest dialog shown.
        screen.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so the month value is lowered by one.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The field must then show the date in dmy form, which ties the screen's format to dmy.
        assertEquals(dmy(date), ((TextView) screen.findViewById(id)).getText().toString());
    }

    /** Fills the registration form's name, a fresh mobile and the password twice; returns the mobile. */
    private static String fill(Activity screen, String name) {
        // The result lies from 7000000000 to 7999999999: a nanoTime ending in 456789012 gives
        // 7456789012.
        String mobile = String.valueOf(7000000000L + System.nanoTime() % 1000000000L);
        ((EditText) screen.findViewById(R.id.edt_name)).setText(name);
        ((EditText) screen.findViewById(R.id.edt_mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.edt_password)).setText("secret2");
        ((EditText) screen.findViewById(R.id.edt_confirm_password)).setText("secret2");
        return mobile;
    }

    /** Opens the first region group and ticks its first city. */
    private static void checkFirstRegion(Activity screen) {
        RecyclerView regions = screen.findViewById(R.id.recycler_regionlist);
        // Clicking the group header expands it, and row 0 is then fetched again so its nested list
        // is read as it stands after the click.
        row(regions, 0).findViewById(R.id.lay_list).performClick();
        View group = row(regions, 0);
        // Ticks the first child of the expanded group, the city the registration then sends.
        row(group.findViewById(R.id.recycler_singleProducts), 0).findViewById(R.id.childcheckbox).performClick();
    }

    /** Waits for the month and year lists, chooses the month of the date, submits, and returns the result list. */
    private static RecyclerView submit(Activity report, int listId, LocalDate month) {
        // The month spinner holds full English names, so the date's month is named the same way;
        // select waits for both lists.
        select(report.findViewById(R.id.spinner_month), month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        select(report.findViewById(R.id.spinner_year), String.valueOf(month.getYear()));
        // The list is returned right after the click; callers wait through row() or idleUntil for
        // the reply.
        report.findViewById(R.id.btn_submit).performClick();
        return report.findViewById(listId);
    }

    /** The progress dialog the latest screen showed. */
    private static Dialog progress() {
        Dialog last = null;
        // All shown dialogs are scanned and the last ProgressDialog wins, so earlier screens'
        // dialogs are passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) {
                last = d;
            }
        }
        // The test fails here if no progress dialog was ever shown.
        assertNotNull("no progress dialog", last);
        return last;
    }

    private static File photo() throws IOException {
        // A temp file gives the picker result a real path the screen can read.
        File file = File.createTempFile("receipt", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A short fixed byte array is written as the file's whole content; try-with-resources
            // closes the stream before the file is used.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }
}
