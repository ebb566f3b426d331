/*
 * Robolectric tests that drive the app's search, follow and favourites screens against the stub
 * server that AppHarness.start returns. Each test starts the harness and sets up firms, rates,
 * plans or follows through AppHarness. It then logs a user in, builds an activity, clicks views
 * and catches the intent that starts the next screen so it can build that screen too. Results are
 * checked on the screen, in toasts and dialogs, and in the server's "follows" rows. The private
 * helpers at the end wait for asynchronous replies by polling idleUntil until a row, label or
 * dialog state appears.
 */
package com.teltetix.buildprosnew;

import static com.teltetix.buildprosnew.AppHarness.id;
import static com.teltetix.buildprosnew.AppHarness.idleUntil;
import static com.teltetix.buildprosnew.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.activity.DatesActivity;
import com.teltetix.buildprosnew.activity.FavActivity;
import com.teltetix.buildprosnew.activity.FavSubscribtionsActivity;
import com.teltetix.buildprosnew.activity.MainActivity;
import com.teltetix.buildprosnew.activity.MySubscribersActivity;
import com.teltetix.buildprosnew.activity.SearchActivity;
import com.teltetix.buildprosnew.activity.SearchListActivity;
import com.teltetix.buildprosnew.activity.SegCompanyActivity;
import com.teltetix.buildprosnew.activity.SegmentsActivity;
import com.teltetix.buildprosnew.activity.SubscriptionPlanActivity;
import com.teltetix.buildprosnew.activity.UserProfileactivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so AppHarness.settle always
     * gets its turn.
     */
    @After
    public void settle() {
        AppHarness.settle();
    }

    /**
     * Shared by publish, as the rate date, and by the dates list check, as the row text, so the
     * two stay the same.
     */
    private static final String TODAY = StubServer.today();

    @Test
    public void searchByRegionOpensTheSegmentsCompaniesThere() {
        AppHarness.start();
        // Only this firm's location ids, 2/3/4, match the region picked below; the Pune firm at
        // 1/1/1 must stay out of the list.
        JsonObject surat = firm(ConstantValues.MANUFACTURER, "2", "3", "4");
        JsonObject pune = firm(ConstantValues.MANUFACTURER, "1", "1", "1");
        AppHarness.logIn(AppHarness.user(ConstantValues.RETAILER));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.rad_fact).performClick();
        search.findViewById(R.id.rad_segregion).performClick();
        // Picks run in this order and each one waits until its label is listed, so a spinner whose
        // entries arrive after an earlier pick still gets chosen.
        pick(search, R.id.spinner_seg, "TMT Bars");
        pick(search, R.id.spinner_state, "Gujarat");
        pick(search, R.id.spinner_dist, "Surat");
        pick(search, R.id.spinner_city, "Surat City");
        search.findViewById(R.id.btn_search).performClick();

        // Robolectric's getNextStartedActivity takes the intent off the queue, so a later call
        // sees only later starts.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SegCompanyActivity.class.getName(), next.getComponent().getClassName());
        // The picks come through as ids: TMT Bars is "1", Gujarat "2", Surat "3", Surat City "4",
        // and companyId is "0" when no company was chosen.
        assertEquals(Arrays.asList("17", "1", "2", "3", "4", "0"), Arrays.asList(next.getStringExtra("usertype"),
                next.getStringExtra("id"), next.getStringExtra("state"), next.getStringExtra("district"),
                next.getStringExtra("city"), next.getStringExtra("companyId")));
        // Built from the caught intent, so the companies screen gets exactly the extras the search
        // sent.
        SegCompanyActivity companies = Robolectric.buildActivity(SegCompanyActivity.class, next).setup().get();
        awaitRow(companies, R.id.recycler_companylist, name(surat));
        // Checked only after the Surat row appeared, so a null here means the loaded list left
        // Pune out, not that it was still empty.
        assertNull(row(companies, R.id.recycler_companylist, name(pune)));
    }

    @Test
    public void searchByCompanyNameOpensThatWholesalerOnly() {
        AppHarness.start();
        JsonObject wholesaler = firm(ConstantValues.WHOLESELLER, "1", "1", "1");
        AppHarness.logIn(AppHarness.user(ConstantValues.RETAILER));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.rad_wholesale).performClick();
        search.findViewById(R.id.rad_company).performClick();
        AutoCompleteTextView party = search.findViewById(R.id.auto_partyname);
        // The suggestions load asynchronously; the test waits for more than one entry before it
        // types and selects.
        idleUntil(() -> party.getAdapter() != null && party.getAdapter().getCount() > 1);
        pick(search, R.id.spinner_seg, "TMT Bars");
        party.setText(name(wholesaler));
        // Calls the listener directly at position 0 with null views to act as if the typed firm's
        // suggestion were chosen.
        party.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Changing the text after the selection must make the search reject the input, show a
        // toast and start nothing.
        party.setText("Another firm");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("Please Enter Company", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        party.setText(name(wholesaler));
        party.getOnItemClickListener().onItemClick(null, null, 0, 0);
        search.findViewById(R.id.btn_search).performClick();

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ConstantValues.WHOLESELLER, next.getStringExtra("usertype"));
        assertEquals(id(wholesaler), next.getStringExtra("companyId"));
        SegCompanyActivity companies = Robolectric.buildActivity(SegCompanyActivity.class, next).setup().get();
        awaitRow(companies, R.id.recycler_companylist, name(wholesaler));
        // Exactly one row: a company search lists only the chosen wholesaler.
        assertEquals(1, ((RecyclerView) companies.findViewById(R.id.recycler_companylist)).getAdapter().getItemCount());
    }

    @Test
    public void searchListSegmentOpensItsCompanies() {
        AppHarness.start();
        JsonObject maker = firm(ConstantValues.MANUFACTURER, "1", "1", "1");
        // Publishes a rate of 51000 so the company row has a price to show.
        publish(maker, "51000");
        AppHarness.logIn(AppHarness.user(ConstantValues.RETAILER));
        SearchListActivity list = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        // The click goes to lay_seg inside the row whose line reads "TMT Bars".
        awaitRow(list, R.id.recycler_segmentlist, "TMT Bars").findViewById(R.id.lay_seg).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SegCompanyActivity.class.getName(), next.getComponent().getClassName());
        SegCompanyActivity companies = Robolectric.buildActivity(SegCompanyActivity.class, next).setup().get();
        assertTrue(AppHarness.texts(awaitRow(companies, R.id.recycler_companylist, name(maker))).contains("51000"));
    }

    /**
     * No AppHarness.paid call for the firm, so a follow is stored with approved "2" and rates open
     * with no dialog. The tests that call paid(maker, "2") see approved "1" and gated rates
     * instead.
     */
    @Test
    public void segCompanyFollowsAndUnfollowsAnOpenFirmWhoseRatesOpenDirectly() {
        StubServer server = AppHarness.start();
        JsonObject maker = firm(ConstantValues.MANUFACTURER, "1", "1", "1");
        JsonObject visitor = AppHarness.user(ConstantValues.RETAILER);
        AppHarness.logIn(visitor);
        SegCompanyActivity companies = companies(maker);
        toggle(awaitRow(companies, R.id.recycler_companylist, name(maker)), "Subscribed");
        assertEquals("2", server.store.where("follows", "visitorid", id(visitor)).get(0).get("approved").getAsString());

        // The row is looked up again because the list may have rebound after the first toggle.
        toggle(row(companies, R.id.recycler_companylist, name(maker)), "Subscribe");
        assertTrue(server.store.where("follows", "visitorid", id(visitor)).isEmpty());
        row(companies, R.id.recycler_companylist, name(maker)).findViewById(R.id.rates1).performClick();
        // Unfollowing does not gate rates for this firm; DatesActivity still opens.
        assertEquals(DatesActivity.class.getName(), shadowOf(companies).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followRequestApprovedByTheFirmLetsTheFollowerSeeItsRates() {
        AppHarness.start();
        JsonObject maker = firm(ConstantValues.MANUFACTURER, "1", "1", "1");
        // Once the firm is paid with "2", follows need its approval: the toggle stays at
        // "Subscribe" and a dialog reports that the request was sent.
        AppHarness.paid(maker, "2");
        publish(maker, "52000");
        JsonObject follower = AppHarness.user(ConstantValues.RETAILER);
        AppHarness.logIn(follower);
        SegCompanyActivity companies = companies(maker);
        toggle(awaitRow(companies, R.id.recycler_companylist, name(maker)), "Subscribe");
        assertTrue(dialogMessage().startsWith("Your request for subscribing to rates of " + name(maker) + " has been successfully sent."));
        // While the request is pending, rates show a dialog and start no activity.
        row(companies, R.id.recycler_companylist, name(maker)).findViewById(R.id.rates1).performClick();
        assertEquals("Your request for subscription is under process", dialogMessage());
        assertNull(shadowOf(companies).getNextStartedActivity());

        // The firm's own login sees the request in MySubscribersActivity.
        AppHarness.logIn(maker);
        MySubscribersActivity subscribers = Robolectric.buildActivity(MySubscribersActivity.class).setup().get();
        View request = awaitRow(subscribers, R.id.rv_list, name(follower));
        request.findViewById(R.id.btn_approve).performClick();
        // Waits for the approval reply's toast and then for the approve button to hide, both set
        // asynchronously.
        idleUntil(() -> "Subscriber approved".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> row(subscribers, R.id.rv_list, name(follower)).findViewById(R.id.btn_approve).getVisibility() == View.GONE);
        ((RecyclerView) subscribers.findViewById(R.id.rv_list)).getAdapter().notifyDataSetChanged();
        // The rebind forced just above makes the row show the count of approved followers, which
        // is 1.
        assertEquals("1", text(row(subscribers, R.id.rv_list, name(follower)), R.id.count));

        AppHarness.logIn(follower);
        // A fresh companies screen is needed so the list is loaded again with the approved follow.
        companies = companies(maker);
        View firmRow = awaitRow(companies, R.id.recycler_companylist, name(maker));
        assertEquals("Subscribed", text(firmRow, R.id.togglefav));
        firmRow.findViewById(R.id.rates1).performClick();
        Intent rates = shadowOf(companies).getNextStartedActivity();
        // The rates intent carries the firm's id under "User_Id".
        assertEquals(id(maker), rates.getStringExtra("User_Id"));
        DatesActivity dates = Robolectric.buildActivity(DatesActivity.class, rates).setup().get();
        // Finds the row dated TODAY and checks that it shows the 52000 rate published at the
        // start.
        assertTrue(AppHarness.texts(awaitRow(dates, R.id.recycler_datelist, TODAY)).contains("52000"));
    }

    @Test
    public void brandProfileShowsTheFirmAndFollowsAndUnfollowsIt() {
        StubServer server = AppHarness.start();
        JsonObject maker = firm(ConstantValues.MANUFACTURER, "1", "1", "1");
        // With a picture path set, the slider later holds exactly one child.
        maker.addProperty("profile_pic", "uploads/logo.png");
        JsonObject visitor = AppHarness.user(ConstantValues.RETAILER);
        AppHarness.logIn(visitor);
        SegCompanyActivity companies = companies(maker);
        awaitRow(companies, R.id.recycler_companylist, name(maker)).findViewById(R.id.profile).performClick();
        Intent open = shadowOf(companies).getNextStartedActivity();
        UserProfileactivity profile = Robolectric.buildActivity(UserProfileactivity.class, open).setup().get();
        // Captured right after setup, so this is the profile's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        // The content root is passed to text as the row to search, so profile fields can be read
        // by id.
        idleUntil(() -> !loading.isShowing() && name(maker).equals(text(profile.findViewById(android.R.id.content), R.id.txt_name)));
        // Location ids 1/1/1 come out as Pune City in the intro.
        assertTrue(text(profile.findViewById(android.R.id.content), R.id.companyIntro).startsWith("Manufacturer in Pune City"));
        assertEquals(1, ((ViewGroup) profile.findViewById(R.id.imageSlider)).getChildCount());
        awaitRow(profile, R.id.recycler_segmentlist, "TMT Bars");

        // Four clicks alternate follow and unfollow, each checked against the store. The last one
        // leaves no follow, so the approval part below starts from none.
        View card = profile.findViewById(R.id.card_fav);
        card.findViewById(R.id.togglefav).performClick();
        idleUntil(() -> "Subscribed".equals(text(card, R.id.togglefav)));
        assertEquals(1, server.store.where("follows", "visitorid", id(visitor)).size());
        card.findViewById(R.id.togglefav).performClick();
        idleUntil(() -> "Subscribe".equals(text(card, R.id.togglefav)));
        assertTrue(server.store.where("follows", "visitorid", id(visitor)).isEmpty());
        card.findViewById(R.id.togglefav).performClick();
        idleUntil(() -> "Subscribed".equals(text(card, R.id.togglefav)));
        assertEquals(1, server.store.where("follows", "visitorid", id(visitor)).size());
        card.findViewById(R.id.togglefav).performClick();
        idleUntil(() -> "Subscribe".equals(text(card, R.id.togglefav)));

        profile.findViewById(R.id.card_rates).performClick();
        Intent rates = shadowOf(profile).getNextStartedActivity();
        assertEquals(SegmentsActivity.class.getName(), rates.getComponent().getClassName());
        // The rates card opens segments in "profile_rate" mode for this firm's userid.
        assertEquals(Arrays.asList("profile_rate", id(maker)), Arrays.asList(rates.getStringExtra("type"), rates.getStringExtra("userid")));

        AppHarness.paid(maker, "2");
        // A new profile built from the same intent, after the firm became approval-gated.
        UserProfileactivity approving = Robolectric.buildActivity(UserProfileactivity.class, open).setup().get();
        // getLatestDialog could return an older dialog, so this waits until no dialog shown so far
        // is still showing.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        View request = approving.findViewById(R.id.card_fav);
        request.findViewById(R.id.togglefav).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        idleUntil(() -> !sending.isShowing());
        // The store held no follow before this click, so get(0) is the new request, stored pending
        // with approved "1".
        assertEquals("1", server.store.where("follows", "visitorid", id(visitor)).get(0).get("approved").getAsString());
        assertEquals("Subscribe", text(request, R.id.togglefav));
    }

    @Test
    public void favouritesMarketListsFollowedFirmsWithTodaysRates() {
        AppHarness.start();
        JsonObject maker = firm(ConstantValues.MANUFACTURER, "1", "1", "1");
        publish(maker, "53000");
        // subscribedFollowerOf gives the visitor a paid plan and a follow; home then waits for the
        // dashboard.
        MainActivity main = home(subscribedFollowerOf(maker));
        main.findViewById(R.id.cardView_fav_todays_market).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FavActivity.class.getName(), open.getComponent().getClassName());

        FavActivity market = Robolectric.buildActivity(FavActivity.class, open).setup().get();
        View firmRow = awaitRow(market, R.id.recycler_segmentManulist, name(maker));
        assertTrue(AppHarness.texts(firmRow).contains("53000"));
        // The favourites market hides the subscribe toggle.
        assertEquals(View.GONE, firmRow.findViewById(R.id.togglefav).getVisibility());
        firmRow.findViewById(R.id.rates1).performClick();
        Intent rates = shadowOf(market).getNextStartedActivity();
        // The rates intent marks its source with type "favourites" and todaysMarket "1".
        assertEquals(Arrays.asList("favourites", "1", id(maker)), Arrays.asList(rates.getStringExtra("type"),
                rates.getStringExtra("todaysMarket"), rates.getStringExtra("userid")));
    }

    @Test
    public void mySubscriptionsUnfollowAndFollowAgainAndOpenTheProfile() {
        StubServer server = AppHarness.start();
        JsonObject maker = firm(ConstantValues.MANUFACTURER, "1", "1", "1");
        JsonObject visitor = subscribedFollowerOf(maker);
        MainActivity main = home(visitor);
        main.findViewById(R.id.cardView_fav_my_subscriptions).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FavSubscribtionsActivity.class.getName(), open.getComponent().getClassName());

        FavSubscribtionsActivity subscriptions = Robolectric.buildActivity(FavSubscribtionsActivity.class, open).setup().get();
        View firmRow = awaitRow(subscriptions, R.id.recycler_segmentManulist, name(maker));
        assertEquals("Subscribed", text(firmRow, R.id.togglefav));
        // Unfollowing from this list removes the stored follow, and toggling again stores exactly
        // one.
        toggle(firmRow, "Subscribe");
        assertTrue(server.store.where("follows", "visitorid", id(visitor)).isEmpty());
        toggle(row(subscriptions, R.id.recycler_segmentManulist, name(maker)), "Subscribed");
        assertEquals(1, server.store.where("follows", "visitorid", id(visitor)).size());

        row(subscriptions, R.id.recycler_segmentManulist, name(maker)).findViewById(R.id.profile).performClick();
        Intent profile = shadowOf(subscriptions).getNextStartedActivity();
        assertEquals(UserProfileactivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent names the firm under "Brand_Id".
        assertEquals(id(maker), profile.getStringExtra("Brand_Id"));
    }

    @Test
    public void searchRejectsAMissingSegmentOrCompany() {
        AppHarness.start();
        AppHarness.logIn(AppHarness.user(ConstantValues.RETAILER));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.rad_fact).performClick();
        search.findViewById(R.id.rad_segregion).performClick();
        // "Select Segment" is the spinner's placeholder entry, which the search rejects with a
        // toast.
        pick(search, R.id.spinner_seg, "Select Segment");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("Please Select Segment", ShadowToast.getTextOfLatestToast());

        // A company search with a real segment but no company name picked is rejected as well.
        search.findViewById(R.id.rad_company).performClick();
        pick(search, R.id.spinner_seg, "Cement");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("Please Enter Company", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void segCompanyApprovingFirmGatesRatesAndKeepsAPendingRequest() {
        StubServer server = AppHarness.start();
        JsonObject maker = firm(ConstantValues.MANUFACTURER, "1", "1", "1");
        AppHarness.paid(maker, "2");
        JsonObject visitor = AppHarness.user(ConstantValues.RETAILER);
        AppHarness.logIn(visitor);
        SegCompanyActivity companies = companies(maker);
        // Before any follow, a gated firm's rates show the "Kindly subscribe" dialog.
        awaitRow(companies, R.id.recycler_companylist, name(maker)).findViewById(R.id.rates1).performClick();
        assertEquals("Kindly subscribe to view rates", dialogMessage());

        // The label stays "Subscribe" after the click because the request is only pending.
        toggle(row(companies, R.id.recycler_companylist, name(maker)), "Subscribe");
        // A second click while pending shows the under-process dialog.
        row(companies, R.id.recycler_companylist, name(maker)).findViewById(R.id.togglefav).performClick();
        assertEquals("Your request for subscription is under process", dialogMessage());
        assertEquals("1", server.store.where("follows", "visitorid", id(visitor)).get(0).get("approved").getAsString());
        // Nothing is started: the rates click was gated and the toggle clicks open only dialogs.
        assertNull(shadowOf(companies).getNextStartedActivity());
    }

    /**
     * A retailer with no paid plan is sent to SubscriptionPlanActivity by both favourites cards.
     */
    @Test
    public void favouriteCardsNeedAPaidSubscription() {
        AppHarness.start();
        JsonObject visitor = AppHarness.user(ConstantValues.RETAILER);
        AppHarness.logIn(visitor);
        MainActivity main = home(visitor);
        main.findViewById(R.id.cardView_fav_todays_market).performClick();
        assertEquals(SubscriptionPlanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.cardView_fav_my_subscriptions).performClick();
        assertEquals(SubscriptionPlanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a user of the given type selling segment 1 at the given location ids; callers use
     * 1/1/1 for Pune City and 2/3/4 for Surat.
     */
    private static JsonObject firm(String utype, String state, String district, String city) {
        JsonObject firm = AppHarness.user(utype);
        firm.addProperty("segments", "1");
        firm.addProperty("state", state);
        firm.addProperty("district", district);
        firm.addProperty("city", city);
        return firm;
    }

    /**
     * Gson returns null for a missing key, so a user without "firmname" throws here.
     */
    private static String name(JsonObject user) {
        return user.get("firmname").getAsString();
    }

    /**
     * Posts one segment-1 rate for product 1, dated TODAY at 10:00 AM, with total and base price
     * both set to price and extra amount "0". It asserts a "success" status, so a rejected post
     * fails the test during setup.
     */
    private static void publish(JsonObject firm, String price) {
        JsonObject item = new JsonObject();
        item.addProperty("product_id", "1");
        item.addProperty("examt", "0");
        item.addProperty("total", price);
        item.addProperty("base_price", price);
        JsonArray data = new JsonArray();
        data.add(item);
        JsonObject request = new JsonObject();
        request.addProperty("userid", id(firm));
        request.addProperty("segment", "1");
        request.addProperty("date", TODAY);
        request.addProperty("time", "10:00 AM");
        request.add("data", data);
        assertEquals("success", AppHarness.post("addProductRates.php", request).get("status").getAsString());
    }

    /** A retailer with a paid plan who already follows the firm, logged in. */
    private static JsonObject subscribedFollowerOf(JsonObject firm) {
        JsonObject visitor = AppHarness.user(ConstantValues.RETAILER);
        // Plan "1" is what lets the favourites cards open their lists here; without it they go to
        // the plan screen.
        AppHarness.paid(visitor, "1");
        JsonObject follow = new JsonObject();
        follow.addProperty("visitorid", id(visitor));
        follow.addProperty("userid", id(firm));
        // The follow is stored through the server API before any screen is built, so the lists
        // load it with the first reply.
        AppHarness.post("favouriteSave.php", follow);
        // Logged in last, so the session is the visitor's and not left over from earlier setup.
        AppHarness.logIn(visitor);
        return visitor;
    }

    /** MainActivity's home once the dashboard reply for the user has set the subscription state. */
    private static MainActivity home(JsonObject user) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title greeting is the signal that the dashboard reply arrived; card clicks before it
        // would use the state from before the reply.
        idleUntil(() -> ("Welcome, " + name(user)).equals(text(main.findViewById(android.R.id.content), R.id.txt_title)));
        return main;
    }

    /** SegCompanyActivity as SearchActivity's company search starts it for the firm. */
    private static SegCompanyActivity companies(JsonObject firm) {
        // Segment "1", all location ids "0" and companyId set to the firm's id, with usertype
        // taken from the firm's "utype".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SegCompanyActivity.class);
        intent.putExtra("usertype", firm.get("utype").getAsString());
        intent.putExtra("id", "1");
        intent.putExtra("state", "0");
        intent.putExtra("district", "0");
        intent.putExtra("city", "0");
        intent.putExtra("companyId", id(firm));
        return Robolectric.buildActivity(SegCompanyActivity.class, intent).setup().get();
    }

    /**
     * Fails by timeout if the label never appears in the adapter.
     */
    private static void pick(Activity activity, int spinnerId, String label) {
        Spinner spinner = activity.findViewById(spinnerId);
        idleUntil(() -> index(spinner, label) >= 0);
        spinner.setSelection(index(spinner, label));
        // Ten rounds of an idle pass with an always-true condition plus a 30 ms sleep, about 300
        // ms in all, give the selection listener and any requests it starts time to finish.
        for (int i = 0; i < 10; i++) {
            idleUntil(() -> true);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails if a later reload of the entries moved the spinner off the chosen label.
        assertEquals(label, spinner.getSelectedItem());
    }

    /**
     * Linear search that returns -1 when the adapter is null or lacks the label; entries must
     * equal the label string exactly.
     */
    private static int index(Spinner spinner, String label) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the row's subscribe toggle, waits for the reply (its progress HUD closes) and for the row to show the text. */
    private static void toggle(View row, String expected) {
        // The row's parent is the RecyclerView, and its context is cast to the Activity used for
        // the lookups that follow.
        RecyclerView list = (RecyclerView) row.getParent();
        Activity activity = (Activity) list.getContext();
        // The firm name is read before the click so the row can be found again after the list
        // rebinds.
        String firm = text(row, R.id.brandname);
        row.findViewById(R.id.togglefav).performClick();
        // May be null when the click opens no dialog; the wait below allows for that.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Rows are looked up again on each poll, since the clicked view may no longer be the row
        // showing this firm.
        idleUntil(() -> (progress == null || !progress.isShowing())
                && expected.equals(text(row(activity, list.getId(), firm), R.id.togglefav)));
    }

    /**
     * Reads the newest alert dialog's message; it throws if no alert dialog has been shown.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Waits for the row and then looks it up again, so the returned view is the row bound at that
     * moment.
     */
    private static View awaitRow(Activity activity, int listId, String text) {
        idleUntil(() -> row(activity, listId, text) != null);
        return row(activity, listId, text);
    }

    /** Lays the list out tall enough to bind every row and returns the row showing that line, or null. */
    private static View row(Activity activity, int listId, String text) {
        // A fixed 1080 by 40000 exact layout gives the list room to bind every row without
        // scrolling.
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Compares whole lines of the row's text, so "TMT Bars" does not match a line that
            // only contains it; the first matching child wins.
            if (Arrays.asList(AppHarness.texts(list.getChildAt(i)).split("\n")).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
