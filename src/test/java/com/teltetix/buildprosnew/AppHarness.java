package com.teltetix.buildprosnew;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltetix.buildprosnew.Models.UserDataModel;
import com.teltetix.buildprosnew.Utils.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the server stand-in, the host's start-up of Firebase, waiting for replies, the session. */
public final class AppHarness {

    /**
     * Only static helpers; no instance is ever made.
     */
    private AppHarness() {
    }

    /** Starts (once) the server stand-in, points the app's base-URL setting at it, and starts Firebase as Android would. */
    public static StubServer start() {
        StubServer server = StubServer.start();
        // Robolectric does not start the manifest's content providers by itself. Firebase is
        // started here, before any screen is built, so screens that reach Firebase find it ready.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.teltetix.buildprosnew.firebaseinitprovider");
        // Robolectric's default network is EDGE, which the app counts as too slow: the machine is on Wi-Fi.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return server;
    }

    /** Runs the main looper until the condition holds (replies from the server land there), or fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The looper is run before the check, so a condition already met after one pass
            // returns at once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 20 ms pause gives the server threads time to post the next reply.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Lets replies still out land on the main looper (for 300 ms), so none reaches a later test's screens. */
    public static void settle() {
        // This waits the full 300 ms with no condition, so it costs that much after every test.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Counts the users made so far, so each one gets its own mobile number.
     */
    private static int mobiles;

    /** A new user of that type (ConstantValues.MANUFACTURER, ...) in the server stand-in, with password "secret1". */
    public static JsonObject user(String utype) {
        // % binds as tightly as *, so the offset is (n * 7919) % 100000000. For n = 1 that is
        // 9100007919, for n = 2 it is 9100015838. 7919 shares no factor with 10^8, so numbers
        // repeat only after 10^8 users.
        return StubServer.start().store.addUser(String.valueOf(9100000000L + (++mobiles) * 7919L % 100000000L),
                "secret1", utype, "Firm " + mobiles);
    }

    /** Posts to the server stand-in as the app does and returns its reply. */
    public static JsonObject post(String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.start().baseUrl() + path).openConnection();
            // Turning on output makes HttpURLConnection send a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            // On an HTTP error status getInputStream throws IOException, which fails the test
            // below.
            try (InputStream in = c.getInputStream()) {
                // The reply must be one JSON object; anything else throws here.
                return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A payment of the plan, made and recorded as RezorpayActivity records one: the order, then the paid status. */
    public static void paid(JsonObject user, String planId) {
        JsonObject order = new JsonObject();
        order.addProperty("userid", user.get("id").getAsString());
        // Status "0" makes the order; the reply's data.order_id names it.
        order.addProperty("status", "0");
        order.addProperty("subscribe_id", planId);
        JsonObject data = post("updatePayment.php", order).getAsJsonObject("data");
        // The same object is sent again, still holding userid and subscribe_id, now marked paid
        // against that order.
        order.addProperty("status", "1");
        order.addProperty("orderid", data.get("order_id").getAsString());
        order.addProperty("payment_response", "pay_test");
        post("updatePayment.php", order);
    }

    /** Points the app's base-URL setting at a closed port, so each request sent from now on fails (start() undoes it). */
    public static void unreachable() {
        // Port 0 lets the system pick a free port. The socket closes at the end of the try, so
        // nothing listens there any more.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("buildpros.baseurl", "http://127.0.0.1:" + socket.getLocalPort() + "/webservices/");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen started while the server can't be reached (a closed port), so each request it sends fails. */
    public static <T extends Activity> T offline(Class<T> screen, Intent intent) {
        // This must come before the screen is built, so the requests it sends while starting go to
        // the closed port.
        unreachable();
        try {
            return Robolectric.buildActivity(screen, intent).setup().get();
        } finally {
            StubServer.start();
        }
    }

    /** Logs the stand-in's user in through login.php and stores the session the way LoginNewActivity does. */
    public static UserDataModel logIn(JsonObject user) {
        JsonObject request = new JsonObject();
        request.addProperty("username", user.get("mobileno").getAsString());
        request.addProperty("password", user.get("password").getAsString());
        SessionManager sessionManager = new SessionManager(RuntimeEnvironment.getApplication());
        // Only the reply's "data" member is mapped to the model.
        UserDataModel model = new Gson().fromJson(post("login.php", request).get("data"), UserDataModel.class);
        // The user data is stored before the login flag is set, the same order LoginNewActivity
        // uses.
        sessionManager.setUserData(model);
        sessionManager.setLogin(true);
        return model;
    }

    /** The list's row at that position, once the adapter has it: scrolled to and laid out at 1080 x 1920. */
    public static View row(RecyclerView list, int position) {
        // The adapter needs position + 1 items before that row can exist.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // Nothing lays the list out in the test, so no view holders exist until it is measured and
        // laid out. Without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView with that id under the view. */
    public static String text(View root, int id) {
        // Throws if the view has no such id or it is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id on the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The "id" of a row of the server stand-in (a user, a region, ...). */
    public static String id(JsonObject row) {
        return row.get("id").getAsString();
    }

    /** Every visible text under the view, one line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
