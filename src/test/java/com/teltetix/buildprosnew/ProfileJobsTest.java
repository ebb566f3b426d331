/*
 * Robolectric tests that drive the profile, account tab, photo upload, attendance, logout,
 * edit-profile, subscription and payment screens against a stub server that setUp starts before
 * each test. Each test builds a user record through AppHarness, reaches a screen the way a user
 * would, then checks both the views and the server's stored data. To move between screens, a test
 * clicks a view, takes the Intent the activity started, and builds the next activity from it. The
 * helpers chain: openProfile builds on home, and openEditProfile and openPlans build on
 * openProfile. idleUntil waits out asynchronous replies before each assertion.
 */
package com.teltetix.buildprosnew;

import static com.teltetix.buildprosnew.AppHarness.id;
import static com.teltetix.buildprosnew.AppHarness.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.teltetix.buildprosnew.Models.UserDataModel;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.teltetix.buildprosnew.activity.EditProfileActivity;
import com.teltetix.buildprosnew.activity.LoginNewActivity;
import com.teltetix.buildprosnew.activity.MainActivity;
import com.teltetix.buildprosnew.activity.ProfileActivity;
import com.teltetix.buildprosnew.activity.RezorpayActivity;
import com.teltetix.buildprosnew.activity.SegmentsActivity;
import com.teltetix.buildprosnew.activity.SubscriptionPlanActivity;

import org.junit.After;
import org.junit.Before;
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
import java.lang.reflect.Field;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @After
    public void settle() {
        // Runs the same harness settle call that openProfile makes once its reply has landed.
        AppHarness.settle();
    }

    /**
     * Base64 text that the photo-upload test decodes and writes to face.png as the picked image.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";

    /**
     * Set anew by setUp for every test; tests read its store and razorpayKey.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    // ---- one test per job ----

    @Test
    public void profileShowsGetProfileReplyAndManufacturerButtons() {
        // Every test user starts as a manufacturer with a fixed name and email and with state,
        // district and city ids of "1".
        JsonObject u = manufacturer();
        ProfileActivity a = openProfile(u);

        assertEquals(u.get("mobileno").getAsString(), text(a, R.id.user_mobile));
        assertEquals("Pune City", text(a, R.id.txt_city));
        assertEquals("Manufacturer", text(a, R.id.txt_profile_type));
        assertEquals("Asha Rao", text(a, R.id.txt_name));
        // For this user the view with id txt_gender is expected to hold the email address.
        assertEquals("asha@raosteel.in", text(a, R.id.txt_gender));
        // A manufacturer sees these five buttons, and the five in the next loop stay hidden.
        for (int id : new int[]{R.id.btn_edit, R.id.btn_segments, R.id.btn_regions, R.id.btn_settings, R.id.btn_sizediff})
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        for (int id : new int[]{R.id.btn_state, R.id.btn_company, R.id.btn_attendance, R.id.btn_attendance_report, R.id.btn_enterAccessCode})
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
    }

    @Test
    public void accountTabShowsGetProfileReply() {
        JsonObject u = manufacturer();
        // A gender distinct from the email lets the wait below tell when the account tab has shown
        // the getProfile reply.
        u.addProperty("gender", "Female");
        MainActivity main = home(u);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_account);

        // The logout button alone is not enough to wait on; the gender text proves the reply's
        // data is bound.
        idleUntil(() -> main.findViewById(R.id.btn_logout) != null && "Female".equals(text(main, R.id.txt_gender)));
        // On the account tab, user_name shows the firm name.
        assertEquals(u.get("firmname").getAsString(), text(main, R.id.user_name));
        assertEquals("Pune City", text(main, R.id.txt_city));
        assertEquals("Asha Rao", text(main, R.id.txt_name));
    }

    @Test
    public void profilePhotoChangeUploadsAndProfileShowsIt() throws Exception {
        JsonObject u = manufacturer();
        ProfileActivity a = openProfile(u);
        // Tapping the photo edit icon must start a GET_CONTENT picker for a result.
        a.findViewById(R.id.edit_photo1).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The picked Uri has to point at a real file, so the decoded bytes are written to the
        // cache dir first.
        File photo = new File(a.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        // Feeds the file Uri back as a successful pick, which starts the upload.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idleUntil(() -> "Profile photo updated".equals(ShadowToast.getTextOfLatestToast()));

        // The server keeps the photo as a path such as "uploads/<prefix>_face.png", so only the
        // prefix and the suffix are checked.
        String stored = profile(u).get("photo").getAsString();
        assertTrue(stored, stored.startsWith("uploads/") && stored.endsWith("_face.png"));
        ImageView shown = a.findViewById(R.id.img_employee);
        // Passes once Glide has been asked to load exactly the stored path into img_employee.
        idleUntil(() -> stored.equals(glideModel(shown)));
    }

    @Test
    public void attendanceMarkedByAsoFromProfile() {
        JsonObject firm = manufacturer();
        // The firm is marked as paid for plan "1"; the gated test below shows attendance is
        // blocked otherwise.
        AppHarness.paid(firm, "1");
        // The region row goes straight into the store with state 1, district 1 and city 2, dated
        // today.
        JsonObject region = server.store.insert("regions", StubServer.obj("userid", id(firm), "state", "1", "district", "1",
                "city", "2", "difference", "0", "status", "1", "datetime", StubServer.today()));
        JsonObject aso = AppHarness.user(ConstantValues.ASO);
        // The ASO is tied to the firm through orgId and to the region through its id.
        aso.addProperty("orgId", id(firm));
        aso.addProperty("regions", id(region));
        ProfileActivity a = openProfile(aso);

        // The region ids 1, 1 and 2 are expected to render as the three place names in this
        // string.
        idleUntil(() -> "Maharashtra Pune Baramati".equals(text(a, R.id.txt_regions)));
        assertEquals(View.GONE, a.findViewById(R.id.btn_edit).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_attendance_report).getVisibility());
        a.findViewById(R.id.btn_attendance).performClick();

        // The time after the prefix varies, so only the prefix is compared; String.valueOf keeps a
        // missing toast from throwing.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Login marked at "));
        // Exactly one attendance row must be stored for one tap.
        assertEquals(1, server.store.where("attendance", "userid", id(aso)).size());
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        ProfileActivity a = openProfile(manufacturer());
        a.findViewById(R.id.btn_logout).performClick();

        // Logout must start the login screen with CLEAR_TOP and NEW_TASK and finish the profile
        // screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(a.isFinishing());
        SessionManager session = new SessionManager(a);
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserData());
        // A FirebaseInstanceId must still be obtainable after logout.
        assertNotNull(FirebaseInstanceId.getInstance());
        // Building the login screen from the started intent checks that it opens without throwing.
        Robolectric.buildActivity(LoginNewActivity.class, next).setup();
    }

    @Test
    public void editProfileSavesFormAndPickedLocation() {
        JsonObject u = manufacturer();
        EditProfileActivity e = openEditProfile(u);
        AutoCompleteTextView state = e.findViewById(R.id.et_state), dist = e.findViewById(R.id.et_dist), city = e.findViewById(R.id.et_city);
        // Choosing a different state clears the city, so an immediate save fails on the city
        // field.
        pick(state, "GUJARAT");
        e.findViewById(R.id.btn_save).performClick();
        assertEquals("a new state drops the old city", ConstantValues.FieldCantBlank, String.valueOf(city.getError()));
        // The district list for the new state loads asynchronously, and so does the city list
        // after it.
        idleUntil(() -> indexOf(dist, "SURAT") >= 0);
        pick(dist, "SURAT");
        idleUntil(() -> indexOf(city, "SURAT CITY") >= 0);
        pick(city, "SURAT CITY");
        ((EditText) e.findViewById(R.id.edt_firmname)).setText("Rao Steel Traders");
        ((EditText) e.findViewById(R.id.edt_name)).setText("Asha R Rao");
        ((EditText) e.findViewById(R.id.et_gender)).setText("accounts@raosteel.in");
        ((EditText) e.findViewById(R.id.et_gst)).setText("24ABCDE1234F1Z5");
        e.findViewById(R.id.btn_save).performClick();

        idleUntil(e::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        // The session copy must carry the edited form; et_gender is the email field here.
        UserDataModel saved = new SessionManager(e).getUserData();
        assertEquals("Rao Steel Traders", saved.getFirmname());
        assertEquals("Asha R Rao", saved.getName());
        assertEquals("accounts@raosteel.in", saved.getEmail());
        assertEquals("24ABCDE1234F1Z5", saved.getGst_number());
        // The ids "2", "3" and "4" are the ones the stub gives GUJARAT, SURAT and SURAT CITY.
        assertEquals("2", saved.getState().getId());
        assertEquals("3", saved.getDistrict().getId());
        assertEquals("4", saved.getCity().getId());
        // The server profile's cityid holds the city name, not its id.
        assertEquals("Surat City", profile(u).get("cityid").getAsString());
    }

    @Test
    public void subscriptionListsPlansAndPayOpensRazorpayWithServerOrder() {
        JsonObject u = manufacturer();
        SubscriptionPlanActivity s = openPlans(u);

        // The title is built from the user's name.
        assertEquals("Welcome, Asha Rao!", text(s, R.id.txt_title));
        assertEquals("Choose a plan to subscribe.", text(s, R.id.txt_description));
        View row = planRow(s, 0);
        assertTrue(AppHarness.texts(row).contains("Yearly plan"));
        Button pay = row.findViewById(R.id.btn_payNow);
        // The button text has two spaces before the rupee sign.
        assertEquals("Pay  ₹5000", pay.getText().toString());
        pay.performClick();

        // The plan screen finishes only after the server order has come back.
        idleUntil(s::isFinishing);
        Intent order = shadowOf(s).getNextStartedActivity();
        assertEquals(RezorpayActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(server.razorpayKey, order.getStringExtra("razorpay_api_Key"));
        assertTrue(order.getStringExtra("order_id").startsWith("order_"));
        // The amount is in the smallest currency unit: the ₹5000 plan gives 5000 × 100 = 500000.
        assertEquals("500000", order.getStringExtra("amount"));
        assertEquals("INR", order.getStringExtra("currency"));
        assertEquals("1", order.getStringExtra("subscribe_id"));
        assertEquals("0", order.getStringExtra("value"));
        // Creating an order leaves payment_status at "2"; only a recorded success turns it into
        // "1".
        assertEquals("2", paymentStatus(u));

        // After logout the plans still list, but paying shows "User not found" and the screen
        // stays open.
        new SessionManager(s).logoutUser();
        SubscriptionPlanActivity guest = Robolectric.buildActivity(SubscriptionPlanActivity.class).setup().get();
        RecyclerView plans = guest.findViewById(R.id.recycler_subscription);
        idleUntil(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 2);
        planRow(guest, 0).findViewById(R.id.btn_payNow).performClick();
        idleUntil(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(guest.isFinishing());
    }

    @Test
    public void paymentSuccessRecordsPaymentAssignsSegmentsAndUnlocksHome() {
        JsonObject u = manufacturer();
        // order(u) walks the plan screen to get the exact intent the app would pass.
        RezorpayActivity r = Robolectric.buildActivity(RezorpayActivity.class, order(u)).setup().get();
        // On creation the activity must launch the Razorpay checkout activity, and the status is
        // still "2".
        assertEquals("com.razorpay.CheckoutActivity", shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", paymentStatus(u));

        // Calls the success callback directly with a payment id, as checkout would.
        r.onPaymentSuccess("pay_" + id(u));
        idleUntil(r::isFinishing);
        assertEquals("1", paymentStatus(u));
        UserDataModel session = new SessionManager(r).getUserData();
        // The session receives the segments and products the server assigned on payment.
        assertEquals("1,2", session.getSegments());
        assertEquals("1,2,3,4,5", session.getProducts());
        // Dismisses whichever shown dialog has an OK button; that tap starts MainActivity.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.findViewById(R.id.button_ok) != null) dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        // On a fresh home screen the subscribe button must be gone, and the rates card must open
        // SegmentsActivity.
        MainActivity main = home(u);
        assertEquals(View.GONE, main.findViewById(R.id.button_subscribe).getVisibility());
        main.findViewById(R.id.cardView_add_product_rates).performClick();
        assertEquals(SegmentsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- rules and error paths ----

    @Test
    public void paymentErrorShowsMessageAndUnlocksNothing() {
        JsonObject u = manufacturer();
        RezorpayActivity r = Robolectric.buildActivity(RezorpayActivity.class, order(u)).setup().get();
        // A cancelled payment shows the message it was given and finishes the activity.
        r.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled by user");

        assertEquals("Payment cancelled by user", ShadowToast.getTextOfLatestToast());
        assertTrue(r.isFinishing());
        // An activity built through AppHarness.offline ends its success callback with the generic
        // error, and payment_status stays "2".
        RezorpayActivity unrecorded = AppHarness.offline(RezorpayActivity.class, order(u));
        unrecorded.onPaymentSuccess("pay_" + id(u));
        idleUntil(unrecorded::isFinishing);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals("2", paymentStatus(u));
        MainActivity main = home(u);
        // The pay button stays visible, and the rates card still leads to the plan screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_pay).getVisibility());
        main.findViewById(R.id.cardView_add_product_rates).performClick();
        assertEquals(SubscriptionPlanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subscriptionShowsCurrentPlanAndUpgradeOncePaid() {
        JsonObject u = manufacturer();
        // Paying for plan "1" makes the plan screen show the subscribed layout and offer "Upgrade"
        // on the second row.
        AppHarness.paid(u, "1");
        SubscriptionPlanActivity s = openPlans(u);

        assertEquals(View.VISIBLE, s.findViewById(R.id.lay_subscribed).getVisibility());
        assertEquals("You are subscribed to the Yearly plan.", text(s, R.id.txt_description));
        assertEquals("Upgrade", ((Button) planRow(s, 1).findViewById(R.id.btn_payNow)).getText().toString());
    }

    @Test
    public void profileAttendanceIsGatedUntilTheFirmHasPaid() {
        JsonObject firm = manufacturer();
        // An RSM under an unpaid firm sees the attendance button, but tapping it opens the plans
        // and stores no attendance row.
        JsonObject rsm = AppHarness.user(ConstantValues.RSM);
        rsm.addProperty("orgId", id(firm));
        ProfileActivity a = openProfile(rsm);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_attendance).getVisibility());
        a.findViewById(R.id.btn_attendance).performClick();

        assertEquals(SubscriptionPlanActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.store.where("attendance", "userid", id(rsm)).isEmpty());
    }

    @Test
    public void profilePhotoPickerErrorUploadsNothing() {
        JsonObject u = manufacturer();
        ProfileActivity a = openProfile(u);
        a.findViewById(R.id.img_employee).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // An ImagePicker error result carries its message in "extra.error", which is shown as a
        // toast; the stored photo stays "".
        shadowOf(a).receiveResult(pick, ImagePicker.RESULT_ERROR, new Intent().putExtra("extra.error", "Camera not available"));

        assertEquals("Camera not available", ShadowToast.getTextOfLatestToast());
        assertEquals("", profile(u).get("photo").getAsString());
    }

    @Test
    public void editProfileRejectsBadEmailAndGstWithoutSaving() {
        JsonObject u = manufacturer();
        EditProfileActivity e = openEditProfile(u);
        EditText email = e.findViewById(R.id.et_gender), gst = e.findViewById(R.id.et_gst);
        // An address lacking a dot-separated ending after the @ is rejected.
        email.setText("asha@raosteel");
        e.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter Valid Email Id", String.valueOf(email.getError()));

        email.setText("asha@raosteel.in");
        // This GST number differs from the accepted one only in its fourteenth character.
        gst.setText("24ABCDE1234F1X5");
        e.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter Valid GST Number", String.valueOf(gst.getError()));
        gst.setText("24ABCDE1234F1Z5");
        // A connected EDGE mobile network makes the save stop with the slow-connection toast
        // before anything is sent.
        shadowOf(e.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        e.findViewById(R.id.btn_save).performClick();
        assertEquals("Slow internet connection. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        // The user record's gst_number is still the empty value it started with.
        assertEquals("", u.get("gst_number").getAsString());
    }

    // ---- helpers ----

    private static JsonObject manufacturer() {
        JsonObject u = AppHarness.user(ConstantValues.MANUFACTURER);
        u.addProperty("name", "Asha Rao");
        u.addProperty("email", "asha@raosteel.in");
        u.addProperty("state", "1");
        u.addProperty("district", "1");
        u.addProperty("city", "1");
        return u;
    }

    /**
     * Returns null for a missing view so idleUntil conditions can poll before the view exists; a
     * view that is not a TextView fails the cast.
     */
    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Logs in and opens the home screen, waiting until its dashboard reply has landed. */
    private static MainActivity home(JsonObject user) {
        // Children in the image slider show that the dashboard reply has been handled.
        AppHarness.logIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup slider = main.findViewById(R.id.imageSlider);
        idleUntil(() -> slider.getChildCount() > 0);
        return main;
    }

    /** The profile screen as the home screen's profile icon opens it, with its getProfile reply shown. */
    private static ProfileActivity openProfile(JsonObject user) {
        MainActivity main = home(user);
        main.findViewById(R.id.img_profile).performClick();
        // Building from the started intent gives the profile screen the extras the app itself
        // passes.
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The firm name in user_name shows the getProfile reply has landed; settle then runs
        // before the caller continues.
        idleUntil(() -> user.get("firmname").getAsString().equals(text(a, R.id.user_name)));
        AppHarness.settle();
        return a;
    }

    private static EditProfileActivity openEditProfile(JsonObject user) {
        ProfileActivity p = openProfile(user);
        // txt_editcust must start EditProfileActivity, and the assert checks that before it is
        // built.
        p.findViewById(R.id.txt_editcust).performClick();
        Intent edit = shadowOf(p).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        EditProfileActivity e = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        // Waits until all three dropdown adapters are filled: GUJARAT among the states, and PUNE
        // and PUNE CITY for the current location.
        idleUntil(() -> indexOf(e.findViewById(R.id.et_state), "GUJARAT") >= 0 && indexOf(e.findViewById(R.id.et_dist), "PUNE") >= 0
                && indexOf(e.findViewById(R.id.et_city), "PUNE CITY") >= 0);
        return e;
    }

    private static SubscriptionPlanActivity openPlans(JsonObject user) {
        ProfileActivity p = openProfile(user);
        p.findViewById(R.id.btn_subscription_plan).performClick();
        SubscriptionPlanActivity s = Robolectric.buildActivity(SubscriptionPlanActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        RecyclerView rv = s.findViewById(R.id.recycler_subscription);
        // The screen is ready once the adapter holds both plans.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        return s;
    }

    private static View planRow(SubscriptionPlanActivity s, int position) {
        RecyclerView rv = s.findViewById(R.id.recycler_subscription);
        // Nothing lays the list out in these tests, so it is measured and placed at 1080×1920 by
        // hand; without a layout pass no holder is bound and the next call returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The RezorpayActivity intent the plan screen starts after the user pays for the first plan. */
    private static Intent order(JsonObject user) {
        SubscriptionPlanActivity s = openPlans(user);
        planRow(s, 0).findViewById(R.id.btn_payNow).performClick();
        // Waits for the plan screen to finish, which happens once the order exists, then returns
        // the intent it started.
        idleUntil(s::isFinishing);
        return shadowOf(s).getNextStartedActivity();
    }

    /** Picks an entry of the dropdown as a tap on it does. */
    private static void pick(AutoCompleteTextView view, String name) {
        // The click opens the dropdown popup, and the item is clicked at the entry's adapter
        // index.
        view.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(indexOf(view, name)));
        assertEquals(name, view.getText().toString());
    }

    private static int indexOf(AutoCompleteTextView view, String name) {
        ListAdapter adapter = view.getAdapter();
        // Returns -1 when the adapter is null or no item equals name; items are compared with
        // equals, so they must be the strings shown.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) if (name.equals(adapter.getItem(i))) return i;
        return -1;
    }

    private static JsonObject profile(JsonObject user) {
        // Reads the first entry of data.profile from a fresh getProfile.php call.
        return AppHarness.post("getProfile.php", StubServer.obj("userid", id(user)))
                .getAsJsonObject("data").getAsJsonArray("profile").get(0).getAsJsonObject();
    }

    private static String paymentStatus(JsonObject user) {
        // Reads the payment_status string from data.subscribed_plan in a dashboard_data.php call.
        return AppHarness.post("dashboard_data.php", StubServer.obj("userid", id(user)))
                .getAsJsonObject("data").getAsJsonObject("subscribed_plan").get("payment_status").getAsString();
    }

    /** What Glide was last asked to draw into the view. */
    private static Object glideModel(ImageView view) {
        // A new target on the same view reads the request Glide tagged on it, which is null if
        // nothing has loaded.
        Request request = new DrawableImageViewTarget(view).getRequest();
        if (request == null) {
            return null;
        }
        try {
            // The private "model" field holds what the request loads; a reflection failure becomes
            // an AssertionError so the test fails.
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
