/*
 * Shows one order, chosen by the "order_id" extra, and lets a manufacturer move it to a new
 * status. onCreate starts three requests through the shared network caller, each tagged with its
 * own constant, and Success routes every reply to the matching Extract method by that tag. The
 * order reply fills the header, totals, product list and address; the status list reply fills the
 * spinner; the status log reply fills the timeline. A status update sends the picked id with the
 * current date and time and, on success, requests the log again so the timeline shows the change.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.ExampleTimeLineAdapter;
import com.teltetix.buildprosnew.Adapter.OrderProductsListAdapter;
import com.teltetix.buildprosnew.Models.DateDetailsChildModel;
import com.teltetix.buildprosnew.Models.TimeLineModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Passed as the ResponseCarrier to the network caller in initVariable; replies are handled in
 * Success and Error.
 */
public class OrderDetailActivity extends AppCompatActivity implements ResponseCarrier {

    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    AppCompatImageView img_back;
    TextView activity_name;
    TextView txt_manf, txt_date, txt_orderNo, txt_subtotal, txt_gst, txt_total, txt_paytype;
    TextView txt_address_name, txt_address_house, txt_address_city, txt_address_mobile;
    NestedScrollView scrollView;
    LinearLayoutManager layoutManager;
    CardView card_address;
    RecyclerView recycler_labList, recycler_status;
    LinearLayout linear_subtotal, linear_gst, linear_total, linear_status_update;
    /**
     * The four request tags must stay distinct, since Success tells replies apart only by this
     * number.
     */
    private final int OrderConstant = 1000;
    private final int StatusConstant = 1001;
    private final int UpdateConstant = 1002;
    private final int StatusLogConstant = 1003;
    /**
     * Starts empty; onCreate replaces it with the "order_id" extra, which is null if extras exist
     * but lack that key.
     */
    String order_id = "";
    /**
     * Items of the order, replaced as a whole by the Gson parse in ExtractOrderData.
     */
    ArrayList<DateDetailsChildModel> prodModels = new ArrayList<>();
    Spinner spinner_status;
    /**
     * status_types and status_types_id are parallel lists: index i of one names the status whose
     * id sits at index i of the other, with the placeholder at index 0.
     */
    private ArrayList<String> status_types = new ArrayList<>();
    private ArrayList<String> status_types_id = new ArrayList<>();
    AppCompatButton btn_update;
    /**
     * Timeline entries from the status log, cleared and refilled on each successful log reply
     * before a new adapter is built.
     */
    ArrayList<TimeLineModel> mDataList = new ArrayList<>();
    String StatusId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        if (getIntent().getExtras() != null) {
            order_id = getIntent().getExtras().getString("order_id");
        }
        // Views and network helpers have to exist before the requests below, since the helpers
        // send them and the replies write into the views.
        initView();
        initVariable();
        // The three requests are started back to back without waiting; nothing here orders their
        // replies, and each reply fills its own views.
        getOrderDetails();
        getOrderStatus();
        getOrderStatusLog();
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the status list has loaded the spinner has no item to read.
                if (spinner_status.getSelectedItem() == null) {
                    Toast.makeText(OrderDetailActivity.this, "Select Status", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Maps the shown name back to its id through the parallel lists; with the
                // placeholder selected this gives index 0 and id "0", which the check below turns
                // into a prompt. If two statuses share a name, indexOf returns the first one's
                // position.
                int position = status_types.indexOf(spinner_status.getSelectedItem().toString());
                StatusId = status_types_id.get(position);
                if (spinner_status.getSelectedItem().toString().equals("--Select Status--")) {
                    Toast.makeText(OrderDetailActivity.this, "Select Status", Toast.LENGTH_SHORT).show();
                } else {
                    UpdateStatus(StatusId);
                }
            }
        });
    }

    private void initView() {
        img_back = this.findViewById(R.id.img_back);
        activity_name = this.findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity_name.setText("Order Details");
        txt_manf = this.findViewById(R.id.txt_manf);
        txt_date = this.findViewById(R.id.txt_date);
        txt_orderNo = this.findViewById(R.id.txt_orderNo);
        scrollView = this.findViewById(R.id.scrollView);
        txt_subtotal = this.findViewById(R.id.txt_subtotal);
        txt_gst = this.findViewById(R.id.txt_gst);
        card_address = this.findViewById(R.id.card_address);
        txt_total = this.findViewById(R.id.txt_total);
        linear_subtotal = this.findViewById(R.id.linear_subtotal);
        linear_gst = this.findViewById(R.id.linear_gst);
        linear_total = this.findViewById(R.id.linear_total);
        txt_address_name = this.findViewById(R.id.txt_address_name);
        txt_address_house = this.findViewById(R.id.txt_address_house);
        txt_address_city = this.findViewById(R.id.txt_address_city);
        txt_address_mobile = this.findViewById(R.id.txt_address_mobile);
        txt_paytype = this.findViewById(R.id.txt_paytype);
        recycler_labList = this.findViewById(R.id.recycler_finalproducts);
        spinner_status = this.findViewById(R.id.spinner_status);
        btn_update = this.findViewById(R.id.btn_update);
        recycler_status = this.findViewById(R.id.recycler_status);
        linear_status_update = this.findViewById(R.id.linear_status_update);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getOrderDetails() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("usertype", sessionManager.getUserData().getUtypeModel().getId());
        jsonObject.addProperty("order_id", order_id);
        networkCaller.getOrderDetails(RetroFetcher, OrderConstant, jsonObject);
    }

    private void getOrderStatus() {
        JsonObject jsonObject = new JsonObject();
        networkCaller.getOrderStatus(RetroFetcher, StatusConstant, jsonObject);
    }

    private void getOrderStatusLog() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("order_id", order_id);
        networkCaller.getOrderStatusLog(RetroFetcher, StatusLogConstant, jsonObject);
    }

    /**
     * Sends the picked status with the device's current date as yyyy-MM-dd and the time as 24-hour
     * HH:mm:ss, both in the default time zone, as separate fields.
     */
    private void UpdateStatus(String StatusId) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date();
        String dateStr = formatter.format(date);

        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");

        Date date1 = new Date();
        String timeStr = formatter1.format(date1);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("order_id", order_id);
        jsonObject.addProperty("status_id", StatusId);
        jsonObject.addProperty("dateStr", dateStr);
        jsonObject.addProperty("timeStr", timeStr);
        networkCaller.updateOrderStatus(RetroFetcher, UpdateConstant, jsonObject);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Picks the handler by the tag given when the request was made; any other tag is ignored.
        switch (Identifier) {
            case OrderConstant:
                ExtractOrderData(response);
                break;
            case StatusConstant:
                ExtractStatusMasterData(response);
                break;
            case UpdateConstant:
                ExtractUpdateData(response);
                break;
            case StatusLogConstant:
                ExtractStatusLogData(response);
                break;
        }
    }

    /**
     * On success the log is fetched again so the timeline includes the new status; in both
     * branches the server's message is shown.
     */
    private void ExtractUpdateData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                getOrderStatusLog();
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty, so a failed request leaves the screen as it was and shows no message.
     */
    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    private void ExtractStatusMasterData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // Clearing both lists before refilling keeps them aligned and stops a second reply
                // from adding duplicates. Example: data [{"name":"Shipped","id":"4"}] gives names
                // ["--Select Status--","Shipped"] and ids ["0","4"].
                status_types.clear();
                status_types_id.clear();
                status_types.add("--Select Status--");
                status_types_id.add("0");
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int p = 0; p < jsonArray.length(); p++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(p);
                    status_types.add(jsonObject1.getString("name"));
                    status_types_id.add(jsonObject1.getString("id"));
                }

                setNonEmptyStatusList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyStatusList() {
        // The adapter is built over status_types, so spinner position i shows status_types.get(i).
        ArrayAdapter statusAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, status_types);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_status.setAdapter(statusAdapter);
    }

    private void ExtractStatusLogData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                mDataList.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int p = 0;p < jsonArray.length(); p++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(p);
                    // Each log entry becomes a TimeLineModel of message, date and name; a missing
                    // key throws JSONException, which leaves the list partly filled and skips
                    // building the adapter.
                    mDataList.add(new TimeLineModel(jsonObject1.getString("message"), jsonObject1.getString("date"), jsonObject1.getString("name")));
                }

                initRecyclerView();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerView() {
        // Reverse layout draws the first list entry at the bottom, so the last entry of the log
        // appears at the top.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        recycler_status.setLayoutManager(layoutManager);
        ExampleTimeLineAdapter mTimeLineAdapter = new ExampleTimeLineAdapter(this, mDataList, this);
        recycler_status.setAdapter(mTimeLineAdapter);
    }

    private void ExtractOrderData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // "data" is read as text and parsed again, which works whether the server sends it
                // as a nested object or as a JSON string.
                JSONObject orderData = new JSONObject(jsonObject.optString("data"));
                txt_orderNo.setText(orderData.optString("id"));
                // Retailers see the brand name and no status controls; manufacturers see the
                // ordering user and the controls; any other user type leaves both as the layout
                // set them.
                if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.RETAILER)) {
                    txt_manf.setText(orderData.optString("brandname"));
                    linear_status_update.setVisibility(View.GONE);
                }
                if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.MANUFACTURER)) {
                    txt_manf.setText(orderData.optString("username"));
                    linear_status_update.setVisibility(View.VISIBLE);
                }
                txt_date.setText(orderData.optString("orderdate"));
                // Only the subtotal is reformatted to two decimals, so "1234.5" shows as "1234.50"
                // after the R.string.Rs text; gst and amount are shown as sent.
                Double d = Double.valueOf(orderData.optString("subtotal"));
                txt_subtotal.setText(getApplicationContext().getResources().getString(R.string.Rs) + String.format("%.2f", d));
                txt_gst.setText(getApplicationContext().getResources().getString(R.string.Rs) + orderData.optString("gst"));
                txt_total.setText(getApplicationContext().getResources().getString(R.string.Rs) + orderData.optString("amount"));
                txt_paytype.setText(orderData.optString("paytype"));

                // Gson maps the "items" JSON array into DateDetailsChildModel objects, replacing
                // the list rather than adding to it.
                prodModels = new Gson().fromJson(orderData.optString("items"), new TypeToken<ArrayList<DateDetailsChildModel>>() {
                }.getType());
                setNonEmptyDataToList();

                // The address is parsed again from text like "data"; house and locality share one
                // line, and city, pincode and state another, each joined by a space.
                JSONObject address = new JSONObject(orderData.optString("address"));
                txt_address_name.setText(address.optString("name"));
                txt_address_house.setText(address.optString("house") + " " + address.optString("locality"));
                txt_address_city.setText(address.optString("city") + " " + address.optString("pincode") + " " + address.optString("state"));
                txt_address_mobile.setText(address.optString("mobile"));
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyDataToList() {
        // The layoutManager field is reused by initRecyclerView, so it holds whichever manager was
        // made last; each RecyclerView keeps its own.
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        OrderProductsListAdapter productsAdapter = new OrderProductsListAdapter(this, prodModels, this, "", sessionManager.getUserData().getSegments(), "regional_rates");
        recycler_labList.setAdapter(productsAdapter);
    }

}
