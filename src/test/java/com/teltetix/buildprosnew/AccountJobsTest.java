/*
 * Exercises sign-in, sign-up, password reset, each role's home dashboard, push handling and the
 * notification list under Robolectric, with every test starting its server through
 * AppHarness.start. The first group of tests runs whole user jobs. The second checks the rules
 * those jobs depend on: subscription gating, refusal messages, push routing and the thirty-row
 * limit. The steps at the end build activities, type into their fields and use idleUntil to wait
 * for the asynchronous server replies. push builds a data message that receive hands straight to
 * FirebaseMessageReceiver.onMessageReceived, and the results are read back from DatabaseHelper and
 * from the notification posted under the count kept in MainActivity's preferences.
 */
package com.teltetix.buildprosnew;

import static com.teltetix.buildprosnew.AppHarness.idleUntil;
import static com.teltetix.buildprosnew.AppHarness.logIn;
import static com.teltetix.buildprosnew.AppHarness.paid;
import static com.teltetix.buildprosnew.AppHarness.post;
import static com.teltetix.buildprosnew.AppHarness.row;
import static com.teltetix.buildprosnew.AppHarness.text;
import static com.teltetix.buildprosnew.AppHarness.texts;
import static com.teltetix.buildprosnew.AppHarness.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.mukesh.OtpView;
import com.teltetix.buildprosnew.Database.DatabaseHelper;
import com.teltetix.buildprosnew.Fragment.WebViewFragment;
import com.teltetix.buildprosnew.Models.NotificationModel;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.teltetix.buildprosnew.activity.EditProfileActivity;
import com.teltetix.buildprosnew.activity.FavActivity;
import com.teltetix.buildprosnew.activity.ForgotPassActivity;
import com.teltetix.buildprosnew.activity.LoginNewActivity;
import com.teltetix.buildprosnew.activity.MainActivity;
import com.teltetix.buildprosnew.activity.MySubscribersActivity;
import com.teltetix.buildprosnew.activity.NotificationActivity;
import com.teltetix.buildprosnew.activity.OtpActivity;
import com.teltetix.buildprosnew.activity.RegionRatesActivity;
import com.teltetix.buildprosnew.activity.RegistrationActivity;
import com.teltetix.buildprosnew.activity.SubscriptionPlanActivity;
import com.teltetix.buildprosnew.activity.UserProfileactivity;
import com.teltetix.buildprosnew.services.FirebaseMessageReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

/** Issue 7: home for each role, sign in, sign up, password reset, push and the notification list. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @After
    public void settle() {
        // AppHarness.settle runs after every test, whatever its outcome.
        AppHarness.settle();
    }

    /**
     * Holds every card title the home screen can show. homeShowsEachRolesCards keeps only these
     * from the screen's lines, so headings and other text do not affect the comparison.
     */
    private static final List<String> ROLE_CARDS = List.of("Today's Market - Favourites", "Search", "Add Product Rates",
            "Add Bulk Price", "View Product Rates", "Register ASO", "ASO List", "Attendance", "Expense Log", "Register Client",
            "Client List", "Schedule Visit", "Visitor Log", "My Subscriptions", "Find Transporter");

    // ---------------------------------------------------------------- the jobs

    @Test
    public void homeShowsEachRolesCards() {
        AppHarness.start();
        // ASO and RSM share the same staff cards.
        List<String> staff = List.of("View Product Rates", "Attendance", "Expense Log", "Register Client", "Client List",
                "Schedule Visit", "Visitor Log");
        Map<String, List<String>> cards = new LinkedHashMap<>();
        cards.put(ConstantValues.MANUFACTURER, List.of("Add Product Rates", "View Product Rates", "Register ASO", "ASO List"));
        // A transporter is expected to see none of the listed cards.
        cards.put(ConstantValues.TRANSPORTER, List.of());
        cards.put(ConstantValues.RETAILER, List.of("Today's Market - Favourites", "Search", "My Subscriptions", "Find Transporter"));
        cards.put(ConstantValues.WHOLESELLER, List.of("Today's Market - Favourites", "Search", "Add Product Rates",
                "Add Bulk Price", "View Product Rates"));
        cards.put(ConstantValues.ASO, staff);
        cards.put(ConstantValues.RSM, staff);
        // LinkedHashMap keeps the roles in the order listed, and home logs each role in afresh
        // before building its dashboard.
        for (Map.Entry<String, List<String>> role : cards.entrySet()) {
            MainActivity home = home(user(role.getKey()));
            Set<String> shown = lines(home.findViewById(R.id.fragment_frame));
            shown.retainAll(ROLE_CARDS);
            // The role id is the assertion message, so a failure names the role. Both sides are
            // TreeSets, which makes order and duplicate lines irrelevant.
            assertEquals(role.getKey(), new TreeSet<>(role.getValue()), shown);
            // Only manufacturers and wholesellers are expected to see the subscriber icon.
            boolean firm = role.getKey().equals(ConstantValues.MANUFACTURER) || role.getKey().equals(ConstantValues.WHOLESELLER);
            assertEquals(role.getKey(), firm ? View.VISIBLE : View.GONE, home.findViewById(R.id.img_subscriber).getVisibility());
        }
    }

    @Test
    public void signInWithRegisteredNumberAndPassword() {
        AppHarness.start();
        JsonObject user = user(ConstantValues.WHOLESELLER);
        // secret1 is the password these tests expect harness users to have.
        LoginNewActivity login = signIn(user.get("mobileno").getAsString(), "secret1");

        assertEquals(MainActivity.class.getName(), next(login));
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        // A new SessionManager reads the stored session, so it shows what the login wrote, not
        // state held by the activity.
        SessionManager session = new SessionManager(app());
        assertTrue(session.isLoggedIn());
        assertEquals(user.get("id").getAsString(), session.getUserData().getUserid());
        assertEquals(ConstantValues.WHOLESELLER, session.getUserData().getUtypeModel().getId());
    }

    @Test
    public void signUpThroughProfileTypeFormAndOtp() {
        StubServer server = AppHarness.start();
        // A number with no user row makes the login screen offer sign-up rather than the password
        // step.
        String mobile = freeMobile(server);
        // lay_h1 is the manufacturer choice, as the PROFILE_TYPE and PROFILE_ID extras below
        // confirm.
        Intent form = profileType(mobile, R.id.lay_h1);
        assertEquals(RegistrationActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("Manufacturer", form.getStringExtra(ConstantValues.PROFILE_TYPE));
        assertEquals(ConstantValues.MANUFACTURER, form.getStringExtra(ConstantValues.PROFILE_ID));

        RegistrationActivity registration = fill(form, "secret9");
        registration.findViewById(R.id.btn_next).performClick();
        Intent otp = shadowOf(registration).getNextStartedActivity();
        assertEquals(OtpActivity.class.getName(), otp.getComponent().getClassName());
        // The OTP screen receives every form field as an extra, and the user row only appears
        // after the code is verified.
        assertTrue(otp.getExtras().keySet().containsAll(List.of("fcm_token", "utype", "firmname", "name", "password",
                "mobileno", "city", "district", "state", "latitude", "longitude", "gender", "email", "gst")));
        // The city travels as the id of its row in the cities table, not as its name.
        assertEquals(server.store.find("cities", "name", "Pune City").get("id").getAsString(), otp.getStringExtra("city"));

        OtpActivity screen = openOtp(otp, mobile);
        ((OtpView) screen.findViewById(R.id.otp_view)).setText(server.store.otp(mobile));
        screen.findViewById(R.id.btn_otpverify).performClick();
        // The screen finishing marks that the verify reply has been handled.
        idleUntil(screen::isFinishing);

        assertEquals(MainActivity.class.getName(), next(screen));
        SessionManager session = new SessionManager(app());
        assertTrue(session.isLoggedIn());
        assertEquals(mobile, session.getUserData().getMobileno());
        assertEquals(ConstantValues.MANUFACTURER, session.getUserData().getUtypeModel().getId());
        // The new user row carries the firm name typed in by fill.
        assertEquals("Ganesh Steels", server.store.find("users", "mobileno", mobile).get("firmname").getAsString());
    }

    @Test
    public void resetPasswordThroughMobileOtpAndNewPassword() {
        StubServer server = AppHarness.start();
        String mobile = user(ConstantValues.RETAILER).get("mobileno").getAsString();
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassActivity.class.getName(), reset.getComponent().getClassName());

        // askCode opens the screen and requests a code, then enterCode types it and waits until
        // the password fields appear.
        ForgotPassActivity screen = askCode(reset, mobile);
        enterCode(screen, server, mobile);
        ((EditText) screen.findViewById(R.id.edt_password)).setText("newpass7");
        ((EditText) screen.findViewById(R.id.edt_cmf_password)).setText("newpass7");
        screen.findViewById(R.id.btn_submit).performClick();
        idleUntil(screen::isFinishing);

        // Signing in with the new password reaching MainActivity shows the reset took effect on
        // the server.
        assertEquals(MainActivity.class.getName(), next(signIn(mobile, "newpass7")));
        assertTrue(new SessionManager(app()).isLoggedIn());
    }

    @Test
    public void pushIsStoredAndPostedAndItsTapOpensItsScreen() {
        AppHarness.start();
        JsonObject firm = user(ConstantValues.MANUFACTURER);
        // A retailer is logged in first, because a guest's pushes are not stored, as
        // pushRoutesFavouritesApprovalsOthersAndGuests shows.
        logIn(user(ConstantValues.RETAILER));
        receive(push("segment", "1", firm));

        // The newest notification comes first in getAllNotifications.
        NotificationModel stored = new DatabaseHelper(app()).getAllNotifications().get(0);
        assertEquals("Rates updated", stored.getTitle());
        assertEquals("New rates from " + firm.get("firmname").getAsString(), stored.getDescription());
        assertEquals("segment", stored.getName());
        assertEquals(firm.get("id").getAsString(), stored.getUser_id());
        Notification posted = posted();
        assertEquals("Rates updated", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(stored.getDescription(), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent has to be immutable.
        assertTrue(posted.contentIntent.isImmutable());
        // A segment push opens RegionRatesActivity. brandid becomes Seg_Id, user_id becomes
        // User_Id, seg_name and user_name become Seg_Name and Manu_Name, and the datetime is
        // passed as search_date unchanged.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(RegionRatesActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1", tap.getStringExtra("Seg_Id"));
        assertEquals(firm.get("id").getAsString(), tap.getStringExtra("User_Id"));
        assertEquals("Cement", tap.getStringExtra("Seg_Name"));
        assertEquals(firm.get("firmname").getAsString(), tap.getStringExtra("Manu_Name"));
        assertEquals("2024-05-06 10:15:00", tap.getStringExtra("search_date"));
    }

    @Test
    public void notificationsListStoredPushesAndTapRoutes() {
        AppHarness.start();
        JsonObject firm = user(ConstantValues.MANUFACTURER);
        MainActivity home = home(user(ConstantValues.RETAILER));
        // The push arrives while the home screen is already open, and the bell then opens the
        // stored list.
        receive(push("segment", "1", firm));
        home.findViewById(R.id.image_btn_layout).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), list.getComponent().getClassName());

        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, list).setup().get();
        View row = row(screen.findViewById(R.id.rcv_notifications), 0);
        // A row shows title, body and the datetime, reformatted to day, short month name, year and
        // 12-hour time, each followed by a line break.
        assertEquals("Rates updated\nNew rates from " + firm.get("firmname").getAsString() + "\n06-May-2024 10:15 AM\n", texts(row));
        // Tapping a stored row routes the same way as tapping the posted notification.
        row.performClick();
        Intent tap = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegionRatesActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1", tap.getStringExtra("Seg_Id"));
        assertEquals(firm.get("id").getAsString(), tap.getStringExtra("User_Id"));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void homeBannerFollowsSubscribedPlan() {
        StubServer server = AppHarness.start();
        JsonObject user = user(ConstantValues.RETAILER);
        MainActivity home = home(user);
        // The home title welcomes the signed-in user's firm by name.
        assertEquals("Welcome, " + user.get("firmname").getAsString(), text(home, R.id.txt_title));
        // With no order at all, Subscribe shows and Pay is hidden.
        assertBanner(home, View.VISIBLE, View.GONE);

        // An order with status 0 for plan 1 is an unpaid order, and it switches the banner to Pay.
        JsonObject order = new JsonObject();
        order.addProperty("userid", user.get("id").getAsString());
        order.addProperty("status", "0");
        order.addProperty("subscribe_id", "1");
        post("updatePayment.php", order);
        // home builds a new activity, so the dashboard is fetched again after the order changed.
        home = home(user);
        assertBanner(home, View.GONE, View.VISIBLE);
        assertFalse(new SessionManager(app()).isSubscribed());

        // Once the plan is paid both buttons hide, and the description names the plan's title from
        // the plans table.
        paid(user, "1");
        home = home(user);
        assertBanner(home, View.GONE, View.GONE);
        String plan = server.store.find("plans", "id", "1").get("title").getAsString();
        assertEquals("Your " + plan + " is active.", text(home, R.id.txt_description));
        assertTrue(new SessionManager(app()).isSubscribed());
    }

    @Test
    public void homeGatedCardSendsGuestToLoginAndUnsubscribedToPlans() {
        StubServer server = AppHarness.start();
        MainActivity guest = home(null);
        // A guest's gated card leads to the login screen.
        guest.findViewById(R.id.cardView_fav_todays_market).performClick();
        assertEquals(LoginNewActivity.class.getName(), next(guest));

        JsonObject user = user(ConstantValues.RETAILER);
        MainActivity home = home(user);
        home.findViewById(R.id.cardView_fav_todays_market).performClick();
        Intent plans = shadowOf(home).getNextStartedActivity();
        assertEquals(SubscriptionPlanActivity.class.getName(), plans.getComponent().getClassName());
        // A logged-in user without a plan gets the plan screen, carrying one entry for every row
        // in the plans table.
        assertEquals(server.store.table("plans").size(), ((ArrayList<?>) plans.getSerializableExtra("subcription_plan")).size());

        // After payment, the same card opens the favourites screen.
        paid(user, "1");
        home = home(user);
        home.findViewById(R.id.cardView_fav_todays_market).performClick();
        assertEquals(FavActivity.class.getName(), next(home));
    }

    @Test
    public void homeBadgeCountsPushesAndClearsWhenNotificationsOpen() {
        AppHarness.start();
        MainActivity guest = home(null);
        // For a guest the bell leads to the login screen.
        guest.findViewById(R.id.lay_notification).performClick();
        assertEquals(LoginNewActivity.class.getName(), next(guest));

        JsonObject firm = user(ConstantValues.MANUFACTURER);
        MainActivity home = home(user(ConstantValues.RETAILER));
        receive(push("favourites", "0", firm));
        receive(push("favourites", "0", firm));
        // One second of main-looper time lets the home screen show the two stored pushes in its
        // badge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", text(home, R.id.count_tv_layout));

        // Opening the notification list resets the badge, and it reads 0 after the looper runs
        // again.
        home.findViewById(R.id.lay_notification).performClick();
        assertEquals(NotificationActivity.class.getName(), next(home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", text(home, R.id.count_tv_layout));
    }

    @Test
    public void homeTabsShowAccountForUserLoginForGuestAndServicePageForFaqAndHelp() throws Exception {
        StubServer server = AppHarness.start();
        MainActivity guest = home(null);
        // A guest's account tab sends them to the login screen.
        guest.findViewById(R.id.nav_account).performClick();
        assertEquals(LoginNewActivity.class.getName(), next(guest));
        for (int tab : new int[]{R.id.nav_faq, R.id.nav_help}) {
            guest.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(guest.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) instanceof WebViewFragment);
            WebView page = guest.findViewById(R.id.webView);
            // Resolving "/" against the base URL drops any path. Both the FAQ tab and the help tab
            // load the server's root page.
            assertEquals(URI.create(server.baseUrl()).resolve("/").toString(), shadowOf(page).getLastLoadedUrl());
        }
        // The page is fetched over HTTP from that server. It must be the HTML help page and not a
        // JSON reply with a status field, and the page text is the failure message.
        try (InputStream in = new URL(shadowOf((WebView) guest.findViewById(R.id.webView)).getLastLoadedUrl()).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<h2>FAQ and Help</h2>") && !page.contains("\"status\""));
        }

        JsonObject user = user(ConstantValues.MANUFACTURER);
        MainActivity home = home(user);
        home.findViewById(R.id.nav_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView firm = home.findViewById(R.id.user_name);
        // Opening the account tab loads the profile asynchronously, so the wait lasts until the
        // firm name is filled in.
        idleUntil(() -> user.get("firmname").getAsString().equals(firm.getText().toString()));
        assertEquals(user.get("mobileno").getAsString(), text(home, R.id.user_mobile));
        // The edit link on the account view opens EditProfileActivity.
        home.findViewById(R.id.txt_editcust).performClick();
        assertEquals(EditProfileActivity.class.getName(), next(home));
    }

    @Test
    public void signInShowsServiceMessageForWrongPasswordAndFieldErrorForShortNumber() {
        AppHarness.start();
        // A wrong password gets the service's refusal toast, and the user stays on the login
        // screen with no session.
        LoginNewActivity login = signIn(user(ConstantValues.RETAILER).get("mobileno").getAsString(), "wrong1");
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(app()).isLoggedIn());

        LoginNewActivity shortNumber = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        EditText mobile = shortNumber.findViewById(R.id.edt_mob);
        // Five digits are refused on the device before any request, so the password step never
        // appears.
        mobile.setText("98765");
        shortNumber.findViewById(R.id.bt_login).performClick();
        assertEquals("Enter 10 Digit Mobile Number", mobile.getError().toString());
        assertEquals(View.GONE, shortNumber.findViewById(R.id.edt_pass).getVisibility());
    }

    @Test
    public void signUpRefusesMismatchedPasswordAndWrongCode() {
        StubServer server = AppHarness.start();
        String mobile = freeMobile(server);
        // lay_h3 picks another profile type. The confirmation other9 differs from the password
        // secret9.
        RegistrationActivity registration = fill(profileType(mobile, R.id.lay_h3), "other9");
        registration.findViewById(R.id.btn_next).performClick();
        // The mismatch error sits on the confirm field, and no OTP screen is started.
        assertEquals(ConstantValues.PasswordDoesMatch,
                ((EditText) registration.findViewById(R.id.edt_cmf_password)).getError().toString());
        assertNull(shadowOf(registration).getNextStartedActivity());

        ((EditText) registration.findViewById(R.id.edt_cmf_password)).setText("secret9");
        registration.findViewById(R.id.btn_next).performClick();
        OtpActivity screen = openOtp(shadowOf(registration).getNextStartedActivity(), mobile);
        String code = server.store.otp(mobile);
        ((OtpView) screen.findViewById(R.id.otp_view)).setText(code.equals("1234") ? "4321" : "1234");
        screen.findViewById(R.id.btn_otpverify).performClick();
        TextView error = screen.findViewById(R.id.txt_error);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid OTP", error.getText().toString());
        // A wrong code creates no user row and no session.
        assertNull(server.store.find("users", "mobileno", mobile));
        assertFalse(new SessionManager(app()).isLoggedIn());
    }

    @Test
    public void resetPasswordRefusesUnknownNumberWrongCodeAndMismatch() {
        StubServer server = AppHarness.start();
        // The reset screen is opened directly, without going through the login screen.
        Intent reset = new Intent(app(), ForgotPassActivity.class);
        // askCode still shows the OTP section at once, before the reply. The refusal arrives later
        // as a toast.
        askCode(reset, freeMobile(server));
        idleUntil(() -> "Mobile number is not registered".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject user = user(ConstantValues.RETAILER);
        String mobile = user.get("mobileno").getAsString();
        ForgotPassActivity screen = askCode(reset, mobile);
        // For a registered number the service confirms by toast that the code was sent.
        idleUntil(() -> ("OTP sent to " + mobile).equals(ShadowToast.getTextOfLatestToast()));
        String code = server.store.otp(mobile);
        ((OtpView) screen.findViewById(R.id.otp_view)).setText(code.equals("1234") ? "4321" : "1234");
        ((EditText) screen.findViewById(R.id.edt_password)).setText("newpass7");
        ((EditText) screen.findViewById(R.id.edt_cmf_password)).setText("newpass7");
        screen.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "Please Enter Valid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong code, the user's password still reads secret1.
        assertEquals("secret1", user.get("password").getAsString());

        ((EditText) screen.findViewById(R.id.edt_cmf_password)).setText("newpass8");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Password & Confirm Password not matched", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("secret1", user.get("password").getAsString());
    }

    @Test
    public void pushRoutesFavouritesApprovalsOthersAndGuests() {
        AppHarness.start();
        JsonObject firm = user(ConstantValues.MANUFACTURER);
        // With nobody logged in, the tap leads to login, and nothing is stored.
        receive(push("segment", "1", firm));
        assertEquals(LoginNewActivity.class.getName(), tapOfPosted().getComponent().getClassName());
        assertTrue(new DatabaseHelper(app()).getAllNotifications().isEmpty());

        logIn(user(ConstantValues.RETAILER));
        // A favourites push opens MySubscribersActivity for the sending firm.
        receive(push("favourites", "0", firm));
        Intent tap = tapOfPosted();
        assertEquals(MySubscribersActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(firm.get("id").getAsString(), tap.getStringExtra("User_Id"));
        // A fav_approved push opens UserProfileactivity, with the brandid value passed as
        // Brand_Id.
        receive(push("fav_approved", firm.get("id").getAsString(), firm));
        tap = tapOfPosted();
        assertEquals(UserProfileactivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(firm.get("id").getAsString(), tap.getStringExtra("Brand_Id"));
        // Any other name, here news, opens MainActivity. The count of three excludes the guest's
        // push.
        receive(push("news", "0", firm));
        assertEquals(MainActivity.class.getName(), tapOfPosted().getComponent().getClassName());
        assertEquals(3, new DatabaseHelper(app()).getAllNotifications().size());

        // The JSON under another key, which sorts after "body": it is still the one read.
        Map<String, String> data = new HashMap<>(push("news", "0", firm).getData());
        data.put("data", data.remove("payload"));
        // A count of four shows this message was parsed and stored although its JSON sits under
        // another key.
        receive(new RemoteMessage.Builder("buildpros@fcm.googleapis.com").setData(data).build());
        assertEquals(4, new DatabaseHelper(app()).getAllNotifications().size());
        // A notification-only push keeps its own title and body.
        Bundle notice = new Bundle();
        notice.putString("gcm.n.e", "1");
        notice.putString("gcm.n.title", "Offer");
        notice.putString("gcm.n.body", "Cement at a new low");
        receive(new RemoteMessage(notice));
        assertEquals("Offer", posted().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Cement at a new low", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void notificationsListKeepsThirtyNewest() {
        AppHarness.start();
        JsonObject firm = user(ConstantValues.MANUFACTURER);
        logIn(user(ConstantValues.RETAILER));
        // Pushes arrive with brandid 1 to 31 in that order.
        for (int i = 1; i <= 31; i++) {
            receive(push("news", String.valueOf(i), firm));
        }
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcv_notifications);
        // The list shows only thirty rows. Reading newest first, 31 is at the head and 2 at index
        // 29, so the oldest push, 1, falls outside the first thirty.
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("31", new DatabaseHelper(app()).getAllNotifications().get(0).getbrandid());
        assertEquals("2", new DatabaseHelper(app()).getAllNotifications().get(29).getbrandid());
    }

    // ---------------------------------------------------------------- steps

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String next(Activity activity) {
        // getNextStartedActivity takes the intent off the queue, so calling next again looks at
        // the following start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static Set<String> lines(View view) {
        // The lines are sorted and duplicates merged, to match the TreeSet of expected titles.
        return new TreeSet<>(Arrays.asList(texts(view).split("\n")));
    }

    /** The start screen for the user (null: a guest), once its dashboard has come back. */
    private static MainActivity home(JsonObject user) {
        // A null user skips the login, so the screen opens for a guest.
        if (user != null) {
            logIn(user);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title only begins with "Welcome, " once the dashboard reply has been applied, for
        // guests and users alike.
        idleUntil(() -> text(home, R.id.txt_title).startsWith("Welcome, "));
        return home;
    }

    /**
     * The two arguments are the expected visibility of Subscribe, then Pay.
     */
    private static void assertBanner(MainActivity home, int subscribe, int pay) {
        assertEquals(subscribe, home.findViewById(R.id.button_subscribe).getVisibility());
        assertEquals(pay, home.findViewById(R.id.button_pay).getVisibility());
    }

    /** Types the number and password into the login screen as a user does: the number first, then the password. */
    private static LoginNewActivity signIn(String mobile, String password) {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        EditText pass = login.findViewById(R.id.edt_pass);
        ((EditText) login.findViewById(R.id.edt_mob)).setText(mobile);
        // The first click only checks the number and, for a known number, reveals the password
        // field.
        login.findViewById(R.id.bt_login).performClick();
        idleUntil(() -> pass.getVisibility() == View.VISIBLE);
        pass.setText(password);
        // The toast count is taken before the second click, so the wait ends on a toast from this
        // login and not on an earlier one.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.bt_login).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        return login;
    }

    private static String freeMobile(StubServer server) {
        String mobile;
        do {
            // Adds 8 digits to "97", giving a 10-digit number: a random value of 0.5 gives
            // 10000000 + 44999999 = 54999999, so "9754999999". The loop retries while the number
            // is already a user.
            mobile = "97" + (10000000 + (long) (Math.random() * 89999999));
        } while (server.store.find("users", "mobileno", mobile) != null);
        return mobile;
    }

    /** An unknown number on the login screen, then the profile type picked in its dialog: the form's intent. */
    private static Intent profileType(String mobile, int type) {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_mob)).setText(mobile);
        login.findViewById(R.id.bt_login).performClick();
        // The wait lasts until the profile-type dialog with the requested option is showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(type) != null);
        ShadowDialog.getLatestDialog().findViewById(type).performClick();
        // Returns the intent the pick would start, for the caller to build the form from.
        return shadowOf(login).getNextStartedActivity();
    }

    /** The sign-up form filled in (gender, state, district, city from their lists), not yet sent on. */
    private static RegistrationActivity fill(Intent form, String confirm) {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, form).setup().get();
        ((EditText) registration.findViewById(R.id.edt_firmname)).setText("Ganesh Steels");
        ((EditText) registration.findViewById(R.id.edt_name)).setText("Ganesh");
        ((EditText) registration.findViewById(R.id.edt_email)).setText("ganesh@example.com");
        ((EditText) registration.findViewById(R.id.edt_password)).setText("secret9");
        ((EditText) registration.findViewById(R.id.edt_cmf_password)).setText(confirm);
        registration.findViewById(R.id.et_gender).performClick();
        // The gender field opens a dialog list, and its first row is taken.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewSpinner), 0).performClick();
        // The order matters: each list appears only after the one before it has been picked.
        pick(registration.findViewById(R.id.et_state), "Maharashtra");
        pick(registration.findViewById(R.id.et_dist), "Pune");
        pick(registration.findViewById(R.id.et_city), "Pune City");
        return registration;
    }

    /** Picks the entry once the field's list has come back, as its drop-down does: the text, then the item click. */
    private static void pick(AutoCompleteTextView field, String name) {
        // The list is loaded from the server, so the wait lasts until the adapter has items.
        idleUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        int position = 0;
        while (!name.equals(field.getAdapter().getItem(position))) {
            position++;
        }
        // Passing false sets the text without filtering the drop-down, and the listener is then
        // called directly, with the position also passed as the id.
        field.setText(name, false);
        field.getOnItemClickListener().onItemClick(null, field, position, position);
    }

    private static OtpActivity openOtp(Intent otp, String mobile) {
        OtpActivity screen = Robolectric.buildActivity(OtpActivity.class, otp).setup().get();
        // The OTP screen requests a code on opening. The confirmation toast for this number shows
        // the code exists in the store.
        idleUntil(() -> ("OTP sent to " + mobile).equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    private static ForgotPassActivity askCode(Intent reset, String mobile) {
        ForgotPassActivity screen = Robolectric.buildActivity(ForgotPassActivity.class, reset).setup().get();
        ((EditText) screen.findViewById(R.id.edt_mobile)).setText(mobile);
        screen.findViewById(R.id.btn_next).performClick();
        // The OTP section becomes visible right after the click, before any server reply.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_otp).getVisibility());
        return screen;
    }

    /** Types the code the stand-in sent (as the SMS brings it), once it has sent one. */
    private static void enterCode(ForgotPassActivity screen, StubServer server, String mobile) {
        OtpView code = screen.findViewById(R.id.otp_view);
        View password = screen.findViewById(R.id.ll_password);
        // Each pass checks whether the server has stored a code for this number and types it once
        // it has. The wait ends when the password section appears.
        idleUntil(() -> {
            String sent = server.store.otp(mobile);
            if (sent != null) {
                code.setText(sent);
            }
            return password.getVisibility() == View.VISIBLE;
        });
    }

    /**
     * A data message as the service sends one: title, body, and the notification as JSON. The receiver reads the
     * JSON from the first value of the data map (an ArrayMap, ordered by key hash) other than the title and body.
     */
    private static RemoteMessage push(String name, String brandid, JsonObject firm) {
        JsonObject payload = new JsonObject();
        payload.addProperty("name", name);
        payload.addProperty("datetime", "2024-05-06 10:15:00");
        payload.addProperty("user_id", firm.get("id").getAsString());
        payload.addProperty("seg_name", "Cement");
        payload.addProperty("user_name", firm.get("firmname").getAsString());
        // brandid is written by each test; segment pushes pass it on as Seg_Id, and
        // notificationsListKeepsThirtyNewest numbers the pushes through it.
        payload.addProperty("brandid", brandid);
        payload.addProperty("image", "images/slide1.png");
        Map<String, String> data = new HashMap<>();
        data.put("title", "Rates updated");
        data.put("body", "New rates from " + firm.get("firmname").getAsString());
        data.put("payload", payload.toString());
        return new RemoteMessage.Builder("buildpros@fcm.googleapis.com").setData(data).build();
    }

    private static void receive(RemoteMessage message) {
        // A fresh service instance handles each message, and onMessageReceived is called directly
        // on it.
        Robolectric.setupService(FirebaseMessageReceiver.class).onMessageReceived(message);
    }

    /** The last posted notification: its id is the running count the receiver keeps. */
    private static Notification posted() {
        // The id defaults to 0 when no count has been stored yet.
        int id = app().getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).getInt(MainActivity.NOTIFICATION_COUNT, 0);
        return shadowOf(app().getSystemService(NotificationManager.class)).getNotification(id);
    }

    private static Intent tapOfPosted() {
        // Returns the intent saved in the last posted notification's content intent, which is what
        // a tap would start.
        return shadowOf(posted().contentIntent).getSavedIntent();
    }
}
