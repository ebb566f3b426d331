/*
 * Lists the rate entries of one product segment for a given date and region, and opens a detail
 * screen for a tapped entry. Segment, user, date and region come in as intent extras. They feed
 * both the title bar and the single request sent from onCreate. Success passes the reply to a
 * parser that pulls the product_rate array out of the data object into productRateModels, then
 * shows either the list or a no-records text. Tapping a row starts ViewProductRatesActivity with
 * that row's date and time plus this screen's segment, region and user.
 */
package com.teltetix.buildprosnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.ProductRateListAdapter;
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

public class ListProductRateActivity extends AppCompatActivity implements ResponseCarrier, ProductRateListAdapter.LeadListItemClick {

    TextView activity_name, subtitle, txt_record_not;
    AppCompatImageView img_back;
    RecyclerView recycler_labList;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    /**
     * The only request identifier used here; Success ignores any other.
     */
    private final int ProductRateConstant = 2015;
    ArrayList<ProductRateModel> productRateModels = new ArrayList<>();

    LinearLayoutManager layoutManager;
    ProductRateListAdapter productRateListAdapter;
    /**
     * Filled from intent extras by getIntentData; each stays null when there are no extras or its
     * key is absent.
     */
    private String SEGMENT_ID, USER_ID, SEGMENT_NAME, MANU_NAME, SDATE, REGION_ID, REGION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_product_rate);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // getIntentData must run before initView, which builds the title and subtitle from these
        // fields. initVariable must run before getProductRateList, which reads sessionManager.
        getIntentData();
        initView();
        initVariable();
        if (ConstantVariables.haveNetworkConnection(this)) {
            getProductRateList();
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            SEGMENT_ID = getIntent().getStringExtra("Seg_Id");
            USER_ID = getIntent().getStringExtra("User_Id");
            SEGMENT_NAME = getIntent().getStringExtra("Seg_Name");
            MANU_NAME = getIntent().getStringExtra("Manu_Name");
            SDATE = getIntent().getStringExtra("date");
            REGION_ID = getIntent().getStringExtra("regionId");
            REGION = getIntent().getStringExtra("region");
        }
    }

    private void getProductRateList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("segid", SEGMENT_ID);
        jsonObject.addProperty("userid", USER_ID);
        jsonObject.addProperty("date", SDATE);
        jsonObject.addProperty("regionId", REGION_ID);
        // visitorid is the signed-in user from the session, separate from userid, which comes from
        // the intent.
        jsonObject.addProperty("visitorid", sessionManager.getUserData().getUserid());

        networkCaller.getProductRateList(RetroFetcher, ProductRateConstant, jsonObject);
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
        activity_name.setText(SEGMENT_NAME + " : " + MANU_NAME);
        subtitle = findViewById(R.id.subtitle);
        // A region adds a second subtitle line under the date; without one, only the date line is
        // shown.
        if (REGION != null) {
            subtitle.setText("Date : " + SDATE + "\n" + REGION);
        } else {
            subtitle.setText("Date : " + SDATE);
        }
        txt_record_not = findViewById(R.id.txt_record_not);
        recycler_labList = findViewById(R.id.rv_list);
    }

    /**
     * Builds a fresh layout manager and adapter over the current productRateModels on each
     * non-empty reply.
     */
    private void setNonEmptyDataToList() {
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        recycler_labList.setHasFixedSize(true);
        // This activity is passed both as the context and as the row-click listener that receives
        // LeadItemClick.
        productRateListAdapter = new ProductRateListAdapter(this, productRateModels, this);
        recycler_labList.setAdapter(productRateListAdapter);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == ProductRateConstant) {
            ExtractListData(response);
        }
    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            // The body can be read into a string only once.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // Unlike a plain list reply, data here is an object, and the rows sit under its
                // product_rate key as an array in string form.
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                // TypeToken keeps the ArrayList<ProductRateModel> element type for Gson.
                productRateModels = new Gson().fromJson(data.optString("product_rate"), new TypeToken<ArrayList<ProductRateModel>>() {
                }.getType());

                // Both views are set in each branch, so the visible one always matches the latest
                // reply.
                if (productRateModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    recycler_labList.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    recycler_labList.setVisibility(View.VISIBLE);
                    setNonEmptyDataToList();
                }
            } else {
                // A non-success reply shows the server message and leaves the views unchanged.
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            // Read or parse failures are only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // A failure only logs a fixed line, and no list is shown.
        Log.e("ExtractRateListerror: ", "error");
    }

    @Override
    public void LeadItemClick(ProductRateModel data) {
        Intent intent = new Intent(this, ViewProductRatesActivity.class);
        intent.putExtra("date", data.getDate());
        intent.putExtra("time", data.getTime());
        intent.putExtra("segments", SEGMENT_ID);
        intent.putExtra("segments_name", SEGMENT_NAME);
        intent.putExtra("regionId", REGION_ID);
        intent.putExtra("userId", USER_ID);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
