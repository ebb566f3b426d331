/*
 * Shows the user's subscription plans and starts a payment for the plan the user picks. onCreate
 * binds the views and builds the session and network caller. It then requests dashboard data with
 * identifier 1001 and records whether the user is subscribed as the "1"/"0" string the list
 * adapter receives. The dashboard reply sets the welcome text and plan list, or shows an admin
 * contact card when the list is empty. A plan click stores that plan's value and group type and
 * sends a pending payment record with identifier 1002. Its reply's order details, together with
 * those stored fields, are passed to RezorpayActivity.
 */
package com.teltetix.buildprosnew.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.SubbscriptionListAdapter;
import com.teltetix.buildprosnew.Models.SubscribtionItem;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SubscriptionPlanActivity extends AppCompatActivity implements SubbscriptionListAdapter.ListItemClick, ResponseCarrier {
    TextView txt_title, activity_name;
    TextView txt_description;
    TextView txt_admin;
    CardView card_admin;
    AppCompatImageView img_back;
    RecyclerView recycler_subscription;
    Button button_upgradesubscribe;
    LinearLayoutManager layoutManager;
    SubbscriptionListAdapter subbscriptionListAdapter;
    AppCompatButton button_admin;
    ArrayList<SubscribtionItem> subscribtionItems = new ArrayList<>();
    /**
     * Filled from the dashboard reply's "subscribtion" array and replaced on each successful
     * reply.
     */
    private ArrayList<SubscribtionItem> SubscribtionItem = new ArrayList<>();
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Identifiers routed back through Success to choose the parser. They must differ from each
     * other.
     */
    private final int UpdatePaymentConstant = 1002;
    private final int DashboardConstant = 1001;
    APIInterface RetroFetcher;
    LinearLayout lay_subscribed;
    /**
     * These hold the last clicked plan's value and group type across the asynchronous payment
     * request, so they can be added to the payment intent. A second click before the reply arrives
     * overwrites them.
     */
    String value = "", grouptype = "";
    private static final int RAZERPAY_REQUEST_CODE = 111;
    /**
     * Passed to the adapter as "1" when the session reports a subscription, otherwise "0".
     */
    String issubscribed = "0";
    /**
     * adminPhone is kept as a field, so the dial listener reads the value stored by the latest
     * dashboard reply.
     */
    String adminStr = "", adminPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_plan);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // intitView must run first so the view fields exist. initVeriable must run before
        // getDashboardData, which uses the session and network caller.
        intitView();
        initVeriable();
        getDashboardData();
        // Both branches show the plan list. Only the lay_subscribed section and the flag differ.
        if (sessionManager.isSubscribed()) {
            lay_subscribed.setVisibility(View.VISIBLE);
            recycler_subscription.setVisibility(View.VISIBLE);
            issubscribed = "1";
        } else {
            lay_subscribed.setVisibility(View.GONE);
            recycler_subscription.setVisibility(View.VISIBLE);
            issubscribed = "0";
        }
        button_upgradesubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upgrade button hides itself and reveals the plan list.
                button_upgradesubscribe.setVisibility(View.GONE);
                recycler_subscription.setVisibility(View.VISIBLE);
            }
        });
    }


    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            subscribtionItems = (ArrayList<SubscribtionItem>) getIntent().getSerializableExtra("subcription_plan");
        }
    }

    private void getDashboardData() {
        JsonObject jsonObject = new JsonObject();
        // With no stored user, empty strings are sent for both the id and the user type.
        if (sessionManager.getUserData() != null) {
            jsonObject.addProperty("userid", sessionManager.getUserData().getUserid());
            jsonObject.addProperty("usertype", sessionManager.getUserData().getUtypeModel().getId());
        } else {
            jsonObject.addProperty("userid", "");
            jsonObject.addProperty("usertype", "");
        }
        networkCaller.getDashboardData(RetroFetcher, DashboardConstant, jsonObject);
    }

    private void intitView() {
        txt_title = findViewById(R.id.txt_title);
        txt_description = findViewById(R.id.txt_description);
        button_upgradesubscribe = findViewById(R.id.button_upgradesubscribe);
        lay_subscribed = findViewById(R.id.lay_subscribed);
        recycler_subscription = findViewById(R.id.recycler_subscription);
        txt_admin = findViewById(R.id.txt_admin);
        card_admin = findViewById(R.id.card_admin);
        button_admin = findViewById(R.id.button_admin);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText(R.string.menu_subscription_plan);
    }

    private void initVeriable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void setNonEmptyDataToList(ArrayList<SubscribtionItem> subscribtionItems) {
        layoutManager = new LinearLayoutManager(this);
        recycler_subscription.setLayoutManager(layoutManager);
        subbscriptionListAdapter = new SubbscriptionListAdapter(this, subscribtionItems, this, issubscribed);
        recycler_subscription.setAdapter(subbscriptionListAdapter);
    }


    @Override
    public void ClientListItemClick(SubscribtionItem subscribtionItem, String clickTxt) {
        // clickTxt is not used. Only the plan's fields drive the payment request.
        value = subscribtionItem.getValue();
        grouptype = subscribtionItem.getGrouptype();
        updatePayment(subscribtionItem.getId());
    }

    private void updatePayment(String id) {
        JsonObject jsonObject = new JsonObject();
        // The server is told about a new attempt with an empty order id, empty payment response
        // and status "0". The real order id comes back in the reply. With no stored user an empty
        // id is sent, as for the dashboard request.
        jsonObject.addProperty("userid", sessionManager.getUserData() != null ? sessionManager.getUserData().getUserid() : "");
        jsonObject.addProperty("orderid", "");
        jsonObject.addProperty("subscribe_id",id);
        jsonObject.addProperty("payment_response", "");
        jsonObject.addProperty("status", "0");
        networkCaller.UpdatePaymentApiCall(RetroFetcher, UpdatePaymentConstant, jsonObject);

    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {
            case DashboardConstant:
                ExtractDashboardtData(Response);
                break;
            // Any identifier other than these two is ignored.
            case UpdatePaymentConstant:
                ExtractPaymentData(Response);
                break;
        }
    }

    private void ExtractPaymentData(Response<ResponseBody> response) {
        try {
            // Parse errors or an unreadable body are only printed, and the user stays on this
            // screen.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // Each extra below is read with optString, so a key missing from "data" is passed
                // on as "".
                JSONObject jsondata = new JSONObject(jsonObject.optString("data"));
                Intent intent = new Intent(SubscriptionPlanActivity.this, RezorpayActivity.class);
                intent.putExtra("razorpay_api_Key", jsondata.optString("razorpay_api_Key"));
                intent.putExtra("subscribe_id", jsondata.optString("subscribe_id"));
                intent.putExtra("merchant_name", jsondata.optString("merchant_name"));
                intent.putExtra("description", jsondata.optString("description"));
                intent.putExtra("order_id", jsondata.optString("order_id"));
                intent.putExtra("currency", jsondata.optString("currency"));
                intent.putExtra("amount", jsondata.optString("amount"));
                intent.putExtra("value", value);
                // The stored value and group type come from the plan clicked in
                // ClientListItemClick, not from the server reply.
                intent.putExtra("grouptype", grouptype);
                startActivityForResult(intent, RAZERPAY_REQUEST_CODE);
                finish();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractDashboardtData(Response<ResponseBody> response) {
        try {
            // If "subscribed_plan" is not a JSON object string, the JSONException skips all of the
            // updates below, including the list.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                // Gson maps the JSON array text under "subscribtion" into a list of
                // SubscribtionItem through the TypeToken's generic type.
                SubscribtionItem = new Gson().fromJson(jsonObject1.optString("subscribtion"), new TypeToken<ArrayList<SubscribtionItem>>() {
                }.getType());
                JSONObject subscribed_plan = new JSONObject(jsonObject1.optString("subscribed_plan"));
                // An empty plan list shows the admin card with its message and call button.
                // Otherwise the card is hidden.
                if (SubscribtionItem.isEmpty()) {
                    card_admin.setVisibility(View.VISIBLE);
                    adminStr = jsonObject1.optString("adminStr");
                    adminPhone = jsonObject1.optString("adminPhone");
                    txt_admin.setText(adminStr);
                    // For an adminPhone of "12345", the button reads "Call Now: 12345".
                    button_admin.setText("Call Now: " + adminPhone);
                    button_admin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call itself.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + adminPhone + "\""));
                            startActivity(callIntent);
                        }
                    });
                } else {
                    card_admin.setVisibility(View.GONE);
                }
                // A plan object without a "name" key gives "Welcome, !".
                txt_title.setText("Welcome, " + subscribed_plan.optString("name") + "!");
                txt_description.setText(subscribed_plan.optString("newmessage"));
                // The adapter is rebuilt even when the list is empty. It is passed the current
                // issubscribed flag.
                setNonEmptyDataToList(SubscribtionItem);
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
