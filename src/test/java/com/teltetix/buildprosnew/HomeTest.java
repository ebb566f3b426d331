/*
 * Runs MainActivity under Robolectric against the stub server from AppHarness. It checks what a
 * guest sees on the home screen and that the call button dials the admin phone from the server's
 * seed data. It also checks that replies arriving after their screen has gone are taken without a
 * crash or a change to the screen.
 */
package com.teltetix.buildprosnew;

import static com.teltetix.buildprosnew.AppHarness.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.teltetix.buildprosnew.Fragment.HomeFragment;
import com.teltetix.buildprosnew.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs after every test, passed or failed, so harness state does not carry into the next test.
     */
    @After
    public void settle() {
        AppHarness.settle();
    }

    @Test
    public void homeGuestSeesCardsSliderAndAdminPhoneFromDashboard() {
        StubServer server = AppHarness.start();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();
        ViewGroup slider = activity.findViewById(R.id.imageSlider);
        // The slider fills only once the dashboard reply is handled, so its first child marks a
        // complete screen before any visibility is checked.
        idleUntil(() -> slider.getChildCount() > 0);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardView_fav_todays_market).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardView_search).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardView_add_product_rates).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cardView_my_orders).getVisibility());

        activity.findViewById(R.id.img_call).performClick();
        // Robolectric records the started intent instead of opening a dialer, and the recorded
        // intent is read back here.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + server.store.seed.get("adminPhone").getAsString(), dial.getDataString());

        // Home left for FAQ before its dashboard reply lands: the reply is taken without a crash.
        HomeFragment left = HomeFragment.newInstance();
        // commitNow builds the view at once, so its title can be held before the fragment is
        // swapped out.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, left).commitNow();
        TextView title = left.getView().findViewById(R.id.txt_title);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_faq);
        // Runs the tab's replacement now, before this fragment's own dashboard request can return.
        activity.getSupportFragmentManager().executePendingTransactions();
        idleUntil(() -> title.getText().toString().startsWith("Welcome, "));
        // The fragment is already gone when its greeting lands, so the reply reached a detached
        // fragment.
        assertFalse(left.isAdded());

        // The badge is read before destroy; after the stored count changes, three idle seconds let
        // any pending update run, and the text must stay the same.
        String badge = AppHarness.text(activity, R.id.count_tv_layout);
        home.destroy();
        activity.getSharedPreferences(MainActivity.MyPREFERENCES, 0).edit().putInt(MainActivity.NOTIFICATION_COUNT, 5).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(badge, AppHarness.text(activity, R.id.count_tv_layout));
    }
}
