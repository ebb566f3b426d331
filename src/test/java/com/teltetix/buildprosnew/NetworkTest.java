/*
 * Checks the two failure paths of the login button in LoginNewActivity. A server that refuses
 * connections ends in the generic "Something went wrong" toast, and a device with no active
 * network gets a dialog that mentions the network.
 */
package com.teltetix.buildprosnew;

import static com.teltetix.buildprosnew.AppHarness.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.teltetix.buildprosnew.activity.LoginNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @After
    public void settle() {
        AppHarness.settle();
    }

    @Test
    public void networkUnreachableServerEndsInTheScreensErrorBranch() throws Exception {
        AppHarness.start();
        // Port 0 lets the system pick a free port, and closing the socket at once leaves that port
        // with no listener, so connections to it are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The property is set after AppHarness.start and before the activity is built, which
        // points the login request at the closed port.
        System.setProperty("buildpros.baseurl", "http://127.0.0.1:" + closedPort + "/webservices/");
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_mob)).setText("9876543210");
        activity.findViewById(R.id.bt_login).performClick();
        // The failure comes back asynchronously, so the looper is idled until a toast appears.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkWithoutConnectionOpensTheNoNetworkDialog() {
        AppHarness.start();
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // A null active network makes the shadow ConnectivityManager report no connection.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((EditText) activity.findViewById(R.id.edt_mob)).setText("9876543210");
        activity.findViewById(R.id.bt_login).performClick();
        // The dialog is read straight after the click with no idling, so the click itself must
        // show it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().toLowerCase().contains("network"));
    }
}
