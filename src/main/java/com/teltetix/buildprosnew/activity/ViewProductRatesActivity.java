/*
 * Shows product rates for one segment at a chosen date and time, as a table built in code. The
 * intent supplies the date, time, segment id and name, region id and user id. These feed the
 * title, the subtitle and the request, which also sends the signed-in user's id as visitorid. The
 * reply's data object holds a product_rate array, and each entry becomes one table row under a
 * fixed header; the table is cleared before each rebuild. Without a connection a dialog is shown
 * and no request is sent.
 */
package com.teltetix.buildprosnew.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Models.ProductRateModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ViewProductRatesActivity extends AppCompatActivity implements ResponseCarrier {

    TextView activity_name, subtitle, txt_record_not;
    AppCompatImageView img_back;
    TableLayout tableLayout;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Identifier sent with the rate request and checked in Success before parsing.
     */
    private final int RateConstant = 2016;
    ArrayList<ProductRateModel> productRateModels = new ArrayList<>();
    /**
     * Set only in getIntentData; initView and getRates both read them.
     */
    private String SDATE, TIME, SEGMENT_ID, SEGMENT_NAME, REGION_ID, USER_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_product_rates);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Order matters: the intent is read before initView shows the segment name and date, and
        // initVariable runs before getRates needs the session manager and network caller.
        getIntentData();
        initView();
        initVariable();
        if (ConstantVariables.haveNetworkConnection(this)) {
            getRates();
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            SDATE = getIntent().getStringExtra("date");
            TIME = getIntent().getStringExtra("time");
            SEGMENT_ID = getIntent().getStringExtra("segments");
            SEGMENT_NAME = getIntent().getStringExtra("segments_name");
            REGION_ID = getIntent().getStringExtra("regionId");
            USER_ID = getIntent().getStringExtra("userId");
        }
    }

    private void getRates() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("date", SDATE);
        jsonObject.addProperty("time", TIME);
        jsonObject.addProperty("segid", SEGMENT_ID);
        jsonObject.addProperty("regionId", REGION_ID);
        jsonObject.addProperty("userid", USER_ID);
        // userid comes from the intent, while visitorid is taken from the session.
        jsonObject.addProperty("visitorid", sessionManager.getUserData().getUserid());

        networkCaller.getRateByDateTime(RetroFetcher, RateConstant, jsonObject);
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Product Rates : " + SEGMENT_NAME);
        subtitle = findViewById(R.id.subtitle);
        subtitle.setText("Date : " + SDATE + "  " + TIME);
        txt_record_not = findViewById(R.id.txt_record_not);
        tableLayout = findViewById(R.id.tableLayout);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == RateConstant) {
            ExtractRatesData(response);
        }
    }

    private void ExtractRatesData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // data arrives as a string holding a JSON object, so it is parsed a second time
                // before product_rate is read from it.
                JSONObject data = new JSONObject(object.optString("data"));
                productRateModels = new Gson().fromJson(data.optString("product_rate"), new TypeToken<ArrayList<ProductRateModel>>() {
                }.getType());

                // Existing rows, header included, are removed first so a repeated reply replaces
                // the table instead of adding a second header and duplicate rows.
                int count = tableLayout.getChildCount();
                if (count > 0)
                    tableLayout.removeViews(0, count);

                // An empty product_rate list hides the table and shows the no-record text.
                if (productRateModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    tableLayout.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    tableLayout.setVisibility(View.VISIBLE);
                    getTableData();
                }
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one header row, then one row per model, so three models give four rows. Each cell has
     * weight 10, so the four columns split the row width equally.
     */
    private void getTableData() {
        TableRow tr1 = new TableRow(this);
        tr1.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 10.0f));
        tr1.setPadding(5, 8, 5, 8);
        tr1.setBackgroundResource(R.drawable.editboxdesignround2);
        // The header order must match the getters used below: name, basic price, examt under "Size
        // Difference" and totalamt under "Rate/Ton".
        tr1.addView(getTextViewHeader("Product Name"));
        tr1.addView(getTextViewHeader("Basic Price"));
        tr1.addView(getTextViewHeader("Size Difference"));
        tr1.addView(getTextViewHeader("Rate/Ton"));
        tableLayout.addView(tr1);

        for (int j = 0; j < productRateModels.size(); j++) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 10.0f));
            tr.addView(getTextView(productRateModels.get(j).getProd_name()));
            tr.addView(getTextView(productRateModels.get(j).getBasicprice()));
            tr.addView(getTextView(productRateModels.get(j).getExamt()));
            tr.addView(getTextView(productRateModels.get(j).getTotalamt()));
            tableLayout.addView(tr);
        }
    }

    /**
     * Header cells are bold, centred, 14sp text in a fixed color, with padding given in pixels.
     */
    private TextView getTextViewHeader(String title) {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 10.0f));
        tv.setText(title);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setPadding(5, 10, 5, 10);
        tv.setTextColor(Color.parseColor("#791338"));
        return tv;
    }

    /**
     * Body cells use the same weight and centring as the headers, with default text size, tighter
     * padding and their own text color.
     */
    private TextView getTextView(String title) {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 10.0f));
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(2, 8, 2, 8);
        tv.setTextColor(Color.parseColor("#FF020202"));
        return tv;
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Failures only log a fixed message; the table keeps its current contents.
        Log.e("ExtractRateserror: ", "error");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
