/*
 * Runs a home dashboard whose cards depend on the user's role, with an image slider and a
 * subscription banner filled from a server call. Views are bound and click handling is wired once
 * per view creation. Every resume re-applies card visibility for the stored user type and requests
 * fresh dashboard data. The network caller reports back through Success with request tag 1002, and
 * the parser refreshes the slider, plan list, access codes and the subscription flag that later
 * taps read. Taps pass a chain of checks (logged in, network present, connection fast, sometimes
 * an active subscription) that can redirect to login, a connection dialog or the plan screen.
 */
package com.teltetix.buildprosnew.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.SliderAdapterExample;
import com.teltetix.buildprosnew.Models.SliderItem;
import com.teltetix.buildprosnew.Models.SubscribtionItem;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.Connectivity;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.teltetix.buildprosnew.activity.AccessCodeGenerateActivity;
import com.teltetix.buildprosnew.activity.AccessCodeViewActivity;
import com.teltetix.buildprosnew.activity.AddBulkProductRatesActivity;
import com.teltetix.buildprosnew.activity.Bill_EstimationActivity;
import com.teltetix.buildprosnew.activity.Bill_ProductActivity;
import com.teltetix.buildprosnew.activity.ClientListActivity;
import com.teltetix.buildprosnew.activity.ExpenseLogActivity;
import com.teltetix.buildprosnew.activity.FavActivity;
import com.teltetix.buildprosnew.activity.FavSubscribtionsActivity;
import com.teltetix.buildprosnew.activity.FindTransporterActivity;
import com.teltetix.buildprosnew.activity.LoginNewActivity;
import com.teltetix.buildprosnew.activity.OrdersListActivity;
import com.teltetix.buildprosnew.activity.ProfileActivity;
import com.teltetix.buildprosnew.activity.RegisterAsoActivity;
import com.teltetix.buildprosnew.activity.RegisterClientActivity;
import com.teltetix.buildprosnew.activity.ScheduleVisitActivity;
import com.teltetix.buildprosnew.activity.SearchActivity;
import com.teltetix.buildprosnew.activity.SearchListActivity;
import com.teltetix.buildprosnew.activity.SegmentsActivity;
import com.teltetix.buildprosnew.activity.SelectSegmentActivity;
import com.teltetix.buildprosnew.activity.SubscriptionPlanActivity;
import com.teltetix.buildprosnew.activity.ViewAsoActivity;
import com.teltetix.buildprosnew.activity.VisitorLogListActivity;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Serves as the one click listener for most cards and both banner buttons, and as the
 * ResponseCarrier the network caller reports into, so taps and server replies both land on this
 * instance.
 */
public class HomeFragment extends Fragment implements View.OnClickListener , ResponseCarrier {

    /**
     * Root view kept from onCreateView; sliderView and initView find their children through it, so
     * neither can run before onCreateView has set it.
     */
    View view;
    /**
     * Dashboard cards bound in initView, shown or hidden per user type in UpdateUI, and routed by
     * view id to onClick once this fragment is registered as their listener.
     */
    CardView cardView_todays_market, cardView_fav_todays_market, cardView_search,
            cardView_subscription, cardView_AddbulkPrice, cardView_registerASO, cardView_bill_product,
            cardView_generate_quote, cardView_my_orders, cardView_searchlist, cardView_add_product_rates;
    /**
     * Access-code, ASO list and rate-viewing cards, handled the same way as the cards above.
     */
    CardView cardView_generate_accessCode, cardView_view_accessCode, cardView_ASOlist, cardView_view_product_rates;
    /**
     * Field-work cards for attendance, expenses, clients and visits, which UpdateUI shows for the
     * RSM and ASO types.
     */
    CardView cardView_attendance, cardView_expenselog, cardView_registerClient, cardView_viewClientList, cardView_scheduleVisit,
            cardView_visitor_log;
    /**
     * Subscription and transporter cards; the two bound here are wired in initView like the
     * others.
     */
    CardView cardView_fav_my_subscriptions, cardView_findTransporter, cardView_ShowQR, cardView_ScanQR;
    /**
     * button_pay and button_subscribe change visibility only in ExtractDashboardtData, from the
     * plan's payment status; button_select_segment gets its own listener in initView.
     */
    Button button_select_segment, button_pay, button_subscribe;
    CardView card_subscribe_plan;
    /**
     * Banner title and description, filled from the subscribed_plan object of the dashboard reply
     * with a Welcome prefix on the name.
     */
    AppCompatTextView txt_title , txt_description;
    AppCompatImageView img_main;
    /**
     * Retrofit service created in initVariable and handed to the network caller for each dashboard
     * request.
     */
    APIInterface RetroFetcher;
    SliderAdapterExample adapter;
    /**
     * Created in initVariable; read for login state and stored user data, and written with the
     * subscribed flag by the dashboard parser.
     */
    SessionManager sessionManager;
    /**
     * Sends the dashboard request and calls back into this fragment, which it receives as its
     * ResponseCarrier.
     */
    RegiatrationNetworkCaller networkCaller;
    /**
     * Slider items; each successful dashboard reply assigns a new list here rather than filling
     * this one, so sliderView must run again to show them.
     */
    private ArrayList<SliderItem> mSliderItems = new ArrayList<>();
    /**
     * Plan list from the dashboard reply, passed as the subcription_plan extra whenever a tap is
     * sent to SubscriptionPlanActivity; it stays empty until the first reply arrives.
     */
    private ArrayList<SubscribtionItem> SubscribtionItem = new ArrayList<>();

    /**
     * Subscription gate read by onClick. It is "1" only after a reply with payment_status 1 and
     * "0" otherwise, including before any reply, so gated cards open the plan screen until then.
     */
    String subscription="0";
    /**
     * Access codes from the dashboard reply, passed to SegmentsActivity when the today's market
     * card is tapped; empty before the first reply.
     */
    ArrayList<String> accessCode = new ArrayList<>();


    /**
     * Creates the fragment with no arguments; everything it shows comes from the session and the
     * dashboard call.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the root is also kept in the field for later lookups.
        view = inflater.inflate( R.layout.fragment_home, container, false );
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // sliderView needs only the root view and the activity, so it can run first. initVariable
        // runs last but still before onResume, so sessionManager and networkCaller exist when
        // UpdateUI and getDashboardData first use them.
        sliderView();
        initView();
        initVariable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both steps run on every resume, so coming back from login, payment or any other screen
        // re-applies card visibility for the current session and fetches the subscription state
        // again.
        UpdateUI();
        getDashboardData();

    }

    /**
     * Binds the dashboard cards and banner views from the root view and registers this fragment as
     * their click listener, so onClick's switch decides where each tap goes.
     */
    private void initView() {
        cardView_search = view.findViewById( R.id.cardView_search );
        cardView_todays_market = view.findViewById( R.id.cardView_todays_market );
        cardView_fav_todays_market = view.findViewById( R.id.cardView_fav_todays_market );
        cardView_subscription = view.findViewById( R.id.cardView_subscription );
        cardView_AddbulkPrice = view.findViewById( R.id.cardView_AddbulkPrice );
        cardView_add_product_rates = view.findViewById( R.id.cardView_add_product_rates );
        cardView_view_product_rates = view.findViewById( R.id.cardView_view_product_rates );

        // Registering a listener only sets which object receives taps, and nothing can be tapped
        // before this method returns, so the order of these calls has no effect.
        cardView_add_product_rates.setOnClickListener(this);
        cardView_view_product_rates.setOnClickListener(this);
        cardView_registerASO = view.findViewById( R.id.cardView_registerASO );
        cardView_bill_product = view.findViewById( R.id.cardView_bill_product );
        cardView_generate_quote = view.findViewById( R.id.cardView_generate_quote );
        cardView_my_orders = view.findViewById( R.id.cardView_my_orders );
        cardView_searchlist = view.findViewById( R.id.cardView_searchlist );

        cardView_generate_accessCode = view.findViewById( R.id.cardView_generate_accessCode );
        cardView_view_accessCode = view.findViewById( R.id.cardView_view_accessCode );
        cardView_ASOlist = view.findViewById( R.id.cardView_ASOlist );
        cardView_attendance = view.findViewById( R.id.cardView_attendance );
        cardView_expenselog = view.findViewById( R.id.cardView_expenselog );
        cardView_registerClient = view.findViewById( R.id.cardView_registerClient );
        cardView_viewClientList = view.findViewById( R.id.cardView_viewClientList );
        cardView_scheduleVisit = view.findViewById( R.id.cardView_scheduleVisit );
        cardView_visitor_log = view.findViewById( R.id.cardView_visitor_log );
        cardView_fav_my_subscriptions = view.findViewById( R.id.cardView_fav_my_subscriptions );
        cardView_findTransporter = view.findViewById( R.id.cardView_findTransporter );

        // Unlike the cards, this button is not routed through onClick; it receives its own
        // listener at the end of this method.
        button_select_segment = view.findViewById( R.id.button_select_segment );

        // My Subscription -----------------------------------------
        card_subscribe_plan = view.findViewById( R.id.card_subscribe_plan );
        txt_title = view.findViewById( R.id.txt_title );
        txt_description = view.findViewById( R.id.txt_description );
        img_main = view.findViewById( R.id.img_main );

        button_pay = view.findViewById( R.id.button_pay );
        button_subscribe = view.findViewById( R.id.button_subscribe );
        button_pay.setOnClickListener(this);
        button_subscribe.setOnClickListener(this);
        // ---------------------------------------------------------
        cardView_ASOlist.setOnClickListener(this);
        // From here every remaining card is handed to the shared onClick, which tells them apart
        // by view id.
        cardView_generate_quote.setOnClickListener(this);
        cardView_view_accessCode.setOnClickListener(this);
        cardView_generate_accessCode.setOnClickListener(this);
        cardView_searchlist.setOnClickListener(this);
        cardView_my_orders.setOnClickListener(this);
        cardView_bill_product.setOnClickListener(this);
        cardView_registerASO.setOnClickListener(this);
        cardView_AddbulkPrice.setOnClickListener(this);

        cardView_attendance.setOnClickListener(this);
        cardView_expenselog.setOnClickListener(this);
        cardView_registerClient.setOnClickListener(this);
        cardView_viewClientList.setOnClickListener(this);
        cardView_scheduleVisit.setOnClickListener(this);
        cardView_visitor_log.setOnClickListener(this);
        cardView_fav_my_subscriptions.setOnClickListener(this);
        cardView_findTransporter.setOnClickListener(this);
        cardView_search.setOnClickListener(this);
        cardView_todays_market.setOnClickListener(this);
        cardView_fav_todays_market.setOnClickListener(this);
        cardView_subscription.setOnClickListener(this);

        // Opens segment selection directly, with no extras and no login, network or subscription
        // check.
        button_select_segment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                Intent intent = new Intent( getContext(), SelectSegmentActivity.class );
                startActivity( intent );
            }
        } );
    }

    /**
     * Creates the session, network caller and Retrofit service. It has to run before onResume,
     * because UpdateUI and getDashboardData dereference these fields.
     */
    private void initVariable() {
        sessionManager = new SessionManager( getActivity() );
        networkCaller = new RegiatrationNetworkCaller( getActivity(), this );
        // The service is created once per view and reused for every dashboard request sent from
        // this fragment.
        RetroFetcher = APIClient.StringClient().create( APIInterface.class );

    }

    /**
     * Shows or hides cards by the stored user type. Each role branch sets the cards it names
     * explicitly, and any card a branch does not name keeps the visibility it had from the layout
     * or from an earlier call.
     */
    private void UpdateUI() {
        if (sessionManager.isLoggedIn()){
            // A logged-in session with no stored user data matches no branch, so every card keeps
            // its current visibility.
            if (sessionManager.getUserData() != null){
                // The type id is compared case-insensitively with constants, one after another. A
                // manufacturer gets rate entry, rate viewing, ASO registration and the ASO list;
                // market, search, access-code, quote, client, visit, order and transporter cards
                // are hidden.
                if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.MANUFACTURER)){
                    cardView_todays_market.setVisibility( View.GONE );
                    cardView_fav_todays_market.setVisibility( View.GONE );
                    cardView_add_product_rates.setVisibility( View.VISIBLE );
                    cardView_AddbulkPrice.setVisibility( View.GONE );
                    cardView_view_product_rates.setVisibility( View.VISIBLE );
                    cardView_registerASO.setVisibility( View.VISIBLE );
                    cardView_search.setVisibility( View.GONE );
                    cardView_generate_accessCode.setVisibility( View.GONE );
                    cardView_view_accessCode.setVisibility( View.GONE );
                    cardView_ASOlist.setVisibility( View.VISIBLE );
                    cardView_generate_quote.setVisibility( View.GONE );
                    cardView_registerClient.setVisibility( View.GONE );
                    cardView_viewClientList.setVisibility( View.GONE );
                    cardView_scheduleVisit.setVisibility( View.GONE );
                    cardView_visitor_log.setVisibility( View.GONE );
                    cardView_fav_my_subscriptions.setVisibility( View.GONE );
                    cardView_my_orders.setVisibility( View.GONE );
                    cardView_findTransporter.setVisibility( View.GONE );

                }
                else if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.RSM)){
                    cardView_todays_market.setVisibility( View.GONE );
                    cardView_fav_todays_market.setVisibility( View.GONE );
                    cardView_add_product_rates.setVisibility( View.GONE );
                    cardView_AddbulkPrice.setVisibility( View.GONE );
                    cardView_view_product_rates.setVisibility( View.VISIBLE );
                    cardView_registerASO.setVisibility( View.GONE );
                    cardView_search.setVisibility( View.GONE );
                    cardView_searchlist.setVisibility( View.GONE );
                    cardView_generate_quote.setVisibility( View.GONE );
                    cardView_ASOlist.setVisibility( View.GONE );
                    cardView_attendance.setVisibility( View.VISIBLE );
                    cardView_expenselog.setVisibility( View.VISIBLE );
                    cardView_registerClient.setVisibility( View.VISIBLE );
                    cardView_viewClientList.setVisibility( View.VISIBLE );
                    cardView_scheduleVisit.setVisibility( View.VISIBLE );
                    cardView_visitor_log.setVisibility( View.VISIBLE );
                    cardView_fav_my_subscriptions.setVisibility( View.GONE );
                    cardView_generate_accessCode.setVisibility( View.GONE );
                    cardView_view_accessCode.setVisibility( View.GONE );
                    cardView_my_orders.setVisibility( View.GONE );
                    cardView_findTransporter.setVisibility( View.GONE );

                }
                else if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.ASO)){
                    cardView_todays_market.setVisibility( View.GONE );
                    cardView_fav_todays_market.setVisibility( View.GONE );
                    cardView_add_product_rates.setVisibility( View.GONE );
                    cardView_AddbulkPrice.setVisibility( View.GONE );
                    cardView_view_product_rates.setVisibility( View.VISIBLE );
                    cardView_registerASO.setVisibility( View.GONE );
                    cardView_search.setVisibility( View.GONE );
                    cardView_searchlist.setVisibility( View.GONE );
                    cardView_generate_quote.setVisibility( View.GONE );
                    cardView_ASOlist.setVisibility( View.GONE );
                    cardView_attendance.setVisibility( View.VISIBLE );
                    cardView_expenselog.setVisibility( View.VISIBLE );
                    cardView_registerClient.setVisibility( View.VISIBLE );
                    cardView_viewClientList.setVisibility( View.VISIBLE );
                    cardView_scheduleVisit.setVisibility( View.VISIBLE );
                    cardView_visitor_log.setVisibility( View.VISIBLE );
                    cardView_fav_my_subscriptions.setVisibility( View.GONE );
                    cardView_generate_accessCode.setVisibility( View.GONE );
                    cardView_view_accessCode.setVisibility( View.GONE );
                    cardView_my_orders.setVisibility( View.GONE );
                    cardView_findTransporter.setVisibility( View.GONE );

                }
                else if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.WHOLESELLER)) {
                    cardView_fav_todays_market.setVisibility( View.VISIBLE );
                    cardView_add_product_rates.setVisibility( View.VISIBLE );
                    cardView_AddbulkPrice.setVisibility( View.VISIBLE );
                    cardView_view_product_rates.setVisibility(View.VISIBLE);
                    cardView_search.setVisibility( View.VISIBLE );
                    cardView_generate_accessCode.setVisibility( View.GONE );
                    cardView_view_accessCode.setVisibility( View.GONE );
                    cardView_ASOlist.setVisibility( View.GONE );
                    cardView_generate_quote.setVisibility( View.GONE );
                    cardView_registerClient.setVisibility( View.GONE );
                    cardView_viewClientList.setVisibility( View.GONE );
                    cardView_scheduleVisit.setVisibility( View.GONE );
                    cardView_visitor_log.setVisibility( View.GONE );
                    cardView_fav_my_subscriptions.setVisibility( View.GONE );
                    cardView_my_orders.setVisibility( View.GONE );
                    cardView_findTransporter.setVisibility( View.GONE );

                } else if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase( ConstantValues.TRANSPORTER )) {
                    cardView_fav_todays_market.setVisibility(View.GONE);
                    cardView_add_product_rates.setVisibility( View.GONE );
                    cardView_AddbulkPrice.setVisibility(View.GONE);
                    cardView_view_product_rates.setVisibility(View.GONE);
                    cardView_search.setVisibility(View.GONE);
                    cardView_generate_accessCode.setVisibility(View.GONE);
                    cardView_view_accessCode.setVisibility(View.GONE);
                    cardView_ASOlist.setVisibility(View.GONE);
                    cardView_generate_quote.setVisibility(View.GONE);
                    cardView_registerASO.setVisibility( View.GONE );
                    cardView_registerClient.setVisibility(View.GONE);
                    cardView_viewClientList.setVisibility(View.GONE);
                    cardView_scheduleVisit.setVisibility(View.GONE);
                    cardView_visitor_log.setVisibility(View.GONE);
                    cardView_fav_my_subscriptions.setVisibility(View.GONE);
                    cardView_my_orders.setVisibility(View.GONE);
                    cardView_findTransporter.setVisibility(View.GONE);

                }
                else {
                    // Any type not matched above gets favourite market, search and
                    // my-subscriptions shown; rate entry, bulk price, rate viewing, access codes,
                    // ASO management, quote, client, visit and order cards are hidden.
                    cardView_fav_todays_market.setVisibility( View.VISIBLE );
                    cardView_add_product_rates.setVisibility( View.GONE );
                    cardView_AddbulkPrice.setVisibility( View.GONE );
                    cardView_view_product_rates.setVisibility(View.GONE);
                    cardView_search.setVisibility( View.VISIBLE );
                    cardView_generate_accessCode.setVisibility( View.GONE );
                    cardView_view_accessCode.setVisibility( View.GONE );
                    cardView_ASOlist.setVisibility( View.GONE );
                    cardView_generate_quote.setVisibility( View.GONE );
                    cardView_registerASO.setVisibility( View.GONE );
                    cardView_registerClient.setVisibility( View.GONE );
                    cardView_viewClientList.setVisibility( View.GONE );
                    cardView_scheduleVisit.setVisibility( View.GONE );
                    cardView_visitor_log.setVisibility( View.GONE );
                    cardView_fav_my_subscriptions.setVisibility( View.VISIBLE );
                    cardView_my_orders.setVisibility( View.GONE );
                }
            }

        }
        else {
            // Logged-out users see favourite market and search, but onClick's login check sends
            // either tap to the login screen first.
            cardView_fav_todays_market.setVisibility(View.VISIBLE);
            cardView_fav_my_subscriptions.setVisibility(View.GONE);
            cardView_add_product_rates.setVisibility( View.GONE );
            cardView_AddbulkPrice.setVisibility( View.GONE );
            cardView_view_product_rates.setVisibility(View.GONE);
            cardView_generate_accessCode.setVisibility(View.GONE);
            cardView_view_accessCode.setVisibility(View.GONE);
            cardView_ASOlist.setVisibility(View.GONE);
            cardView_generate_quote.setVisibility(View.GONE);
            cardView_registerASO.setVisibility( View.GONE );
            cardView_search.setVisibility( View.VISIBLE );
            cardView_scheduleVisit.setVisibility(View.GONE);
            cardView_visitor_log.setVisibility(View.GONE);
            cardView_my_orders.setVisibility(View.GONE);
            cardView_findTransporter.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the request from the stored user id and type id, or from empty strings when no user
     * data is stored. It is sent tagged with DashboardConstant so Success can recognise the reply.
     */
    private void getDashboardData() {

        JsonObject request = new JsonObject();
        if (sessionManager.getUserData() != null) {
            request.addProperty( "userid", sessionManager.getUserData().getUserid());
            request.addProperty( "usertype", sessionManager.getUserData().getUtypeModel().getId());
        } else {
            request.addProperty( "userid", "" );
            request.addProperty( "usertype", "" );
        }
        networkCaller.getDashboardData( RetroFetcher, DashboardConstant, request );
    }

    /**
     * Request tag for the dashboard call: getDashboardData sends it and Success handles only
     * replies that carry it. As a final instance field it is set at construction, even though it
     * is declared below its first use.
     */
    private final int DashboardConstant = 1002;

    /**
     * Builds the image slider from mSliderItems. It runs once at start with the empty list and
     * again after each successful dashboard response while the fragment is shown.
     */
    void sliderView(){

        // Looked up on every call; the slider view stays the same and only its adapter is
        // replaced.
        SliderView sliderView = view.findViewById(R.id.imageSlider);
        // A new adapter is made each time because ExtractDashboardtData assigns a new list to
        // mSliderItems instead of filling the old one, so the current list must be handed over
        // again.
        adapter = new SliderAdapterExample(getActivity());

        adapter.renewItems(mSliderItems);
        sliderView.setSliderAdapter(adapter);

        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        // Back-and-forth cycling turns around at each end instead of wrapping. With the 4-second
        // delay, three items show in the order 1, 2, 3, 2, 1, changing every 4 seconds.
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(4); //set scroll delay in seconds :
        // Called on every rebuild, so cycling resumes with the newly set adapter.
        sliderView.startAutoCycle();
    }

    @Override
    public void onClick(View v) {

        // Most cases follow one chain. Not logged in opens login; no network opens the connection
        // dialog. A connection Connectivity does not rate as fast leaves the tap without effect;
        // otherwise the target opens. Gated cases open SubscriptionPlanActivity with the plan list
        // unless subscription is "1".
        switch (v.getId()) {

            // Bulk price entry is gated by subscription. With subscription "0", for example before
            // the first dashboard reply, the tap opens the plan screen with whatever plan list is
            // held.
            case R.id.cardView_AddbulkPrice:

                if (sessionManager.isLoggedIn()){
                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        // Speed is checked only once haveNetworkConnection has passed, so the
                        // dialog appears for a missing connection and never for a slow one.
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {

                            if (subscription.equals("1")){
                                Intent intent = new Intent(getActivity(), AddBulkProductRatesActivity.class);
                                startActivity(intent);
                            }else{
                                startActivity( new Intent(getActivity(), SubscriptionPlanActivity.class).putExtra("subcription_plan",SubscribtionItem) );
                            }
                        }
                    } else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }


                break;

            // Opens SegmentsActivity in product_segment mode for rate entry. The same screen
            // serves rate viewing and today's market, told apart by the type extra.
            case R.id.cardView_add_product_rates:


                if (sessionManager.isLoggedIn()){
                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            if (subscription.equals("1")) {
                                Intent intent = new Intent(getActivity(), SegmentsActivity.class);
                                intent.putExtra("type", "product_segment");
                                intent.putExtra("todaysMarket","0");
                                startActivity(intent);
                            }else{
                                startActivity(new Intent(getActivity(), SubscriptionPlanActivity.class).putExtra("subcription_plan",SubscribtionItem));
                            }
                        }
                    }else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }

                break;

            // Same gates as rate entry, but the type extra is view_product.
            case R.id.cardView_view_product_rates:

                if (sessionManager.isLoggedIn()){
                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            if (subscription.equals("1")) {
                                Intent intent = new Intent(getActivity(), SegmentsActivity.class);
                                intent.putExtra("type", "view_product");
                                intent.putExtra("todaysMarket","0");
                                startActivity(intent);
                            }else{
                                startActivity(new Intent(getActivity(), SubscriptionPlanActivity.class).putExtra("subcription_plan",SubscribtionItem));
                            }
                        }
                    }else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }

                break;

            // Today's market opens SegmentsActivity with type first_segment and also passes the
            // access codes held from the last dashboard reply.
            case R.id.cardView_todays_market:

                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {

                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {

                            if (subscription.equals("1")){
                                Intent intent = new Intent(getActivity(), SegmentsActivity.class);
                                intent.putExtra("type","first_segment");
                                intent.putExtra("todaysMarket","0");
                                intent.putExtra("accessCode",accessCode);
                                startActivity(intent);
                            }else{
                                startActivity( new Intent(getActivity(), SubscriptionPlanActivity.class).putExtra("subcription_plan",SubscribtionItem) );
                            }
                        }
                    } else{
                        ConstantVariables.openDialog(getActivity());
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
                break;
            case R.id.button_select_segment:

                break;
            // Favourite market needs login, network, a fast connection and subscription "1";
            // otherwise it leads to login, the dialog or the plan screen.
            case R.id.cardView_fav_todays_market:

                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            if (subscription.equals("1")){
                                Intent intent = new Intent(getActivity(), FavActivity.class);
                                startActivity(intent);
                            }
                            else{
                                startActivity(new Intent(getActivity(), SubscriptionPlanActivity.class).putExtra("subcription_plan",SubscribtionItem));
                            }
                        }
                    } else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }


                break;

            // Search is not gated by subscription; login and a fast connection are enough.
            case R.id.cardView_search:

                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), SearchActivity.class);
                            startActivity(intent);
                        }
                    } else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
                break;
            case R.id.cardView_subscription:

                break;

            // ASO registration is gated by subscription in the same way as rate entry.
            case R.id.cardView_registerASO:

                if (sessionManager.isLoggedIn()){
                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            if (subscription.equals("1")) {
                                Intent intent = new Intent(getActivity(), RegisterAsoActivity.class);
                                startActivity(intent);
                            }else{
                                startActivity(new Intent(getActivity(), SubscriptionPlanActivity.class).putExtra("subcription_plan",SubscribtionItem));
                            }
                        }
                    }else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }

                break;
            // The generate and view access-code screens need login and a fast connection but no
            // subscription.
            case R.id.cardView_generate_accessCode:
                if (sessionManager.isLoggedIn()){
                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), AccessCodeGenerateActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }else{
                    startActivity( new Intent(getActivity(), LoginNewActivity.class));
                }
                break;

            case R.id.cardView_view_accessCode:
                if (sessionManager.isLoggedIn()){
                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), AccessCodeViewActivity.class);
                            startActivity(intent);
                        }
                    }
                    else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }

                break;

            // The ASO list is gated by subscription and opened with cardclick and rsm_id both set
            // to the string "0" for the receiving screen to read.
            case R.id.cardView_ASOlist:
                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {

                            if (subscription.equals("1")){
                                Intent intent = new Intent(getActivity(), ViewAsoActivity.class);
                                intent.putExtra("cardclick","0");
                                intent.putExtra("rsm_id","0");
                                startActivity(intent);
                            }
                            else {
                                startActivity(new Intent(getActivity(), SubscriptionPlanActivity.class).putExtra("subcription_plan",SubscribtionItem)) ;
                            }
                        }
                    }
                    else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }
                else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
                break;
            // Quote, bill, orders and search-list screens check login and connection only, never
            // the subscription flag.
            case R.id.cardView_generate_quote:
                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), Bill_EstimationActivity.class);
                            startActivity(intent);
                        }
                    } else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }else {
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
                break;

            case R.id.cardView_bill_product:

                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), Bill_ProductActivity.class);
                            startActivity(intent);
                        }
                    }
                    else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }
                else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }

                break;

            case R.id.cardView_my_orders:

                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), OrdersListActivity.class);
                            startActivity(intent);
                        }
                    }
                    else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
                break;
            case R.id.cardView_searchlist:

                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), SearchListActivity.class);
                            startActivity(intent);
                        }
                    } else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }else {
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
                break;

            // The attendance card opens ProfileActivity.
            case R.id.cardView_attendance:

                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), ProfileActivity.class);
                            startActivity(intent);
                        }
                    }
                    else{
                        ConstantVariables.openDialog(getActivity());
                    }

                }
                else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }

                break;

            case R.id.cardView_expenselog:

                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), ExpenseLogActivity.class);
                            startActivity(intent);
                        }
                    }
                    else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }

                else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }

                break;

            // Client registration passes editid as the string "0", the same value the
            // schedule-visit case passes below.
            case R.id.cardView_registerClient:
                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), RegisterClientActivity.class);
                            intent.putExtra("editid","0");
                            startActivity(intent);
                        }
                    } else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }
                else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }

                break;

            case R.id.cardView_viewClientList:
                if (sessionManager.isLoggedIn()) {
                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), ClientListActivity.class);
                            startActivity(intent);
                        }
                    }
                    else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }
                else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }

                break;

            case R.id.cardView_scheduleVisit:
                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), ScheduleVisitActivity.class);
                            intent.putExtra("editid","0");
                            startActivity(intent);
                        }
                    }
                    else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }
                else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }

                break;

            // The visitor log is opened with user_id and user_name both passed as the string "0".
            case R.id.cardView_visitor_log:
                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), VisitorLogListActivity.class);
                            intent.putExtra("user_id","0");
                            intent.putExtra("user_name","0");
                            startActivity(intent);
                        }
                    }
                    else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }
                else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }

                break;
            // My subscriptions needs subscription "1"; without it the tap opens the plan list
            // instead.
            case R.id.cardView_fav_my_subscriptions:

                if (sessionManager.isLoggedIn()) {

                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {

                            if (subscription.equals("1")){
                                startActivity( new Intent(getActivity(), FavSubscribtionsActivity.class) );
                            }
                            else
                            {
                                startActivity( new Intent(getActivity(), SubscriptionPlanActivity.class).putExtra("subcription_plan",SubscribtionItem) );
                            }

                        }
                    } else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
                break;

            // Transporter search needs login and a fast connection but no subscription.
            case R.id.cardView_findTransporter:
                if (sessionManager.isLoggedIn()){
                    if (ConstantVariables.haveNetworkConnection(getActivity())) {
                        boolean isFastInternet = Connectivity.isConnectedFast(getActivity());
                        if (isFastInternet) {
                            Intent intent = new Intent(getActivity(), FindTransporterActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        ConstantVariables.openDialog(getActivity());
                    }
                }else{
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
                break;


            // Both banner buttons skip the network and speed checks. For a logged-in user they
            // open the plan screen with the list held from the last dashboard reply.
            case R.id.button_subscribe:

                if (sessionManager.isLoggedIn()){

                    startActivity( new Intent(getActivity(), SubscriptionPlanActivity.class).putExtra("subcription_plan",SubscribtionItem) );
                }
                else
                {
                    startActivity( new Intent(getActivity(), LoginNewActivity.class) );
                }

                break;

            // button_pay is visible for payment_status 2 and for any unrecognised status, and
            // leads to the same plan screen as button_subscribe.
            case R.id.button_pay:

                if (sessionManager.isLoggedIn()){

                    startActivity( new Intent(getActivity(), SubscriptionPlanActivity.class).putExtra("subcription_plan",SubscribtionItem) );
                }
                else
                {
                    startActivity( new Intent(getActivity(), LoginNewActivity.class) );
                }

                break;
        }

    }

    // Extract Dashboard Data

    @Override
    public void Success( Response<ResponseBody> Response, int Identifier ) {

        // Only the dashboard tag is handled; a reply carrying any other identifier is ignored.
        if (Identifier == DashboardConstant){

            ExtractDashboardtData(Response);

        }

    }

    @Override
    public void Error( Throwable Response, int Identifier ) {

    }

    /**
     * Applies the reply in order: slider, plan list, access codes, then the banner and
     * subscription flag. An exception stops it where it occurs and leaves earlier steps applied.
     * For example, a reply lacking subscribed_plan still refreshes the slider and lists, but
     * parsing the empty optString result throws and the banner and flag stay as they were.
     */
    private void ExtractDashboardtData( Response<ResponseBody> Response ) {

        JSONObject object = null;
        try {
            // An OkHttp body can be read only once, so the whole string is parsed here and every
            // later field comes from this object.
            object = new JSONObject( Response.body().string() );
            // Any status other than success (compared case-insensitively) skips all updates and
            // shows the server's message in a toast.
            if (object.optString( "status" ).equalsIgnoreCase( "success" )){

                // data is read as a string and parsed again. This works whether the server sends a
                // nested object or a JSON-encoded string, because optString returns an object's
                // JSON text.
                JSONObject data = new JSONObject( object.optString( "data" ) );
                Log.e( "ExtractListData: ", object.optString( "data"));

                // Gson builds a fresh list from the slider array's text; the TypeToken keeps the
                // SliderItem element type that a plain class literal would lose.
                mSliderItems = new Gson().fromJson(data.optString("slider"), new TypeToken<ArrayList<SliderItem>>(){}.getType() );

                // This rebuilds the slider adapter and restarts auto-cycling with the items just
                // parsed, while the fragment is still shown.
                if (isAdded()) sliderView();

                // The plan list is replaced, and later taps that open SubscriptionPlanActivity
                // pass whichever list is current at that moment.
                SubscribtionItem = new Gson().fromJson(data.optString("subscribtion"), new TypeToken<ArrayList<SubscribtionItem>>(){}.getType() );

                // Access codes are parsed as plain strings for the today's market card.
                accessCode = new Gson().fromJson(data.optString("accessCode"), new TypeToken<ArrayList<String>>(){}.getType() );

                // The subscribed plan object drives the banner; its payment_status selects one of
                // four states below.
                JSONObject subscribed_plan = new JSONObject( data.optString( "subscribed_plan" ) );

                // Status "0" shows the subscribe button, hides pay and keeps gated cards locked.
                if( subscribed_plan.optString( "payment_status" ).equalsIgnoreCase( "0" )) {
                    button_subscribe.setVisibility( View.VISIBLE );
                    button_pay.setVisibility( View.GONE );
                    subscription ="0";

                    // The session flag is set to match the subscription field in every branch.
                    sessionManager.setIsSubscribed(false);

                    // Glide.with(this) needs an attached fragment, so the image load is skipped
                    // once the fragment has left its activity; the text views are set either way.
                    if (isAdded()) Glide.with( this ).load( subscribed_plan.optString( "image" ) ).into( img_main );
                    txt_title.setText( "Welcome, "+subscribed_plan.optString( "name" ) );
                    txt_description.setText( subscribed_plan.optString( "message" ) );

                }
                else if( subscribed_plan.optString( "payment_status" ).equalsIgnoreCase( "1" )){

                    // Status "1" is the only state that unlocks gated cards: both buttons are
                    // hidden and subscription becomes "1".
                    button_subscribe.setVisibility( View.GONE );
                    button_pay.setVisibility( View.GONE );
                    subscription ="1";

                    sessionManager.setIsSubscribed(true);

                    if (isAdded()) Glide.with( this ).load( subscribed_plan.optString( "image" ) ).into( img_main );
                    txt_title.setText( "Welcome, "+subscribed_plan.optString( "name" ) );
                    txt_description.setText( subscribed_plan.optString( "message" ) );

                }
                else if( subscribed_plan.optString( "payment_status" ).equalsIgnoreCase( "2" )) {

                    // Status "2" shows only the pay button with its layout label, and gated cards
                    // stay locked.
                    button_subscribe.setVisibility( View.GONE );
                    button_pay.setVisibility( View.VISIBLE );
                    subscription ="0";

                    sessionManager.setIsSubscribed(false);

                    if (isAdded()) Glide.with( this ).load( subscribed_plan.optString( "image" ) ).into( img_main );
                    txt_title.setText( "Welcome, "+subscribed_plan.optString( "name" ) );
                    txt_description.setText( subscribed_plan.optString( "message" ) );

                }
                else {

                    // Any other status, for example "3", also shows the pay button but relabels it
                    // Purchase Subscription.
                    button_subscribe.setVisibility( View.GONE );
                    button_pay.setVisibility( View.VISIBLE );
                    button_pay.setText("Purchase Subscription");
                    subscription ="0";

                    sessionManager.setIsSubscribed(false);

                    if (isAdded()) Glide.with( this ).load( subscribed_plan.optString( "image" ) ).into( img_main );
                    txt_title.setText( "Welcome, "+subscribed_plan.optString( "name" ) );
                    txt_description.setText( subscribed_plan.optString( "message" ) );

                }

            }
            else{

                // getActivity() returns null once the fragment is detached, so the toast is shown
                // only while attached.
                if (isAdded()) Toast.makeText( getActivity(), object.optString( "message" ), Toast.LENGTH_SHORT ).show();
            }
        } catch (JSONException e) {
            // Read and parse failures are only printed; the screen keeps its previous state, apart
            // from any steps applied before the failure.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------- Show QR -------------------------------------------------------

    public void ShowQRDialog() {
        // Shows the current user's id as a QR code in a full-width dialog. It reads getUserData()
        // directly, so it should be called only when the session holds user data.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.show_qr_dialog);
        // The attributes are copied from the window and widened to full width, but they take
        // effect only at setAttributes, which runs after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        ImageView cancel_action = dialog.findViewById( R.id.cancel_action );
        // The close icon dismisses the dialog.
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        });

        ImageView qrImage = dialog.findViewById( R.id.qrImage );
        String inputValue = sessionManager.getUserData().getUserid();
      // Encodes the user id as text into a 200-pixel square bitmap, black modules on white, which
      // Glide then loads into the image view.
      QRGEncoder qrgEncoder = new QRGEncoder(inputValue, null, "TEXT_TYPE", 200);
        qrgEncoder.setColorBlack( Color.BLACK );
        qrgEncoder.setColorWhite( Color.WHITE );
        Glide.with(this).load(qrgEncoder.getBitmap()).into(qrImage);

        // Cancelable, so the back key also closes the dialog, besides the close icon.
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    private void ScanQRDialog() {
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------

}
