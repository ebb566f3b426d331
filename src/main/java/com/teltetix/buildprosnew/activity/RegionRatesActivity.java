/*
 * Loads and lists product rates for one segment on one search date, optionally narrowed to a
 * region. The extras read in getIntentData feed both the header text and the request fields.
 * initVariable must run before getRegionRates because the request reads the visitor id from the
 * session. The request is tagged with ManuProductConstant, and Success passes only that reply to
 * ExtractListData, which swaps in a new list of ManuProductModel and builds the adapter. Row
 * clicks arrive through ClientListItemClick, which does nothing here.
 */
package com.teltetix.buildprosnew.activity;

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
import com.teltetix.buildprosnew.Adapter.ManuProductAdapter;
import com.teltetix.buildprosnew.Models.ManuProductModel;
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

public class RegionRatesActivity extends AppCompatActivity implements ResponseCarrier, ManuProductAdapter.ListItemClick {

    TextView activity_name, subtitle, txt_record_not;
    AppCompatImageView img_back;
    RecyclerView recycler_labList;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Ties the rates request to its reply in Success.
     */
    private final int ManuProductConstant = 2013;
    ArrayList<ManuProductModel> manuProductModels = new ArrayList<>();

    LinearLayoutManager layoutManager;
    ManuProductAdapter manuProductAdapter;
    /**
     * REGION_ID and REGION default to empty strings so the request and subtitle still work when no
     * region was chosen; the other fields stay null if their extras are missing.
     */
    private String SEGMENT_ID, USER_ID, SEGMENT_NAME, MANU_NAME, SDATE, REGION_ID = "", REGION = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_rates);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getIntentData();
        initView();
        initVariable();
        if (ConstantVariables.haveNetworkConnection(this)) {
            getRegionRates();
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
            SDATE = getIntent().getStringExtra("search_date");
            // Region extras are optional; region is read only when regionId is present.
            if (getIntent().hasExtra("regionId")) {
                REGION_ID = getIntent().getStringExtra("regionId");
                REGION = getIntent().getStringExtra("region");
            }

            Log.e("ExtractSegVariable: ", "SEGMENT_ID" + SEGMENT_ID);
            Log.e("ExtractDateVariable: ", "SDATE" + SDATE);
        }
    }

    private void getRegionRates() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("segid", SEGMENT_ID);
        jsonObject.addProperty("userid", USER_ID);
        jsonObject.addProperty("searchdate", SDATE);
        // regionId is always sent, as an empty string when no region was passed, so the key is
        // present in both cases.
        jsonObject.addProperty("regionId", REGION_ID);
        // getUserData() must return a user here, or this line throws before any request is sent.
        jsonObject.addProperty("visitorid", sessionManager.getUserData().getUserid());

        networkCaller.manupro(RetroFetcher, ManuProductConstant, jsonObject);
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
        String title = SEGMENT_NAME + " : " + MANU_NAME;
        activity_name.setText(title);
        // The same text goes to the custom header view and to the activity title.
        setTitle(title);

        subtitle = findViewById(R.id.subtitle);
        // REGION is also checked for null because the region extra can be missing even when
        // regionId exists; a non-empty region goes on a second line after the date.
        if (REGION != null && !REGION.isEmpty()) {
            subtitle.setText("Date : " + SDATE + "\n" + REGION);
        } else {
            subtitle.setText("Date : " + SDATE);
        }
        txt_record_not = findViewById(R.id.txt_record_not);
        recycler_labList = findViewById(R.id.recycler_manuProductlist);
    }

    private void setNonEmptyDataToList() {
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        recycler_labList.setHasFixedSize(true);
        // Passes the current list plus the date, segment, region and user ids to the adapter; a
        // new adapter is built for each reply.
        manuProductAdapter = new ManuProductAdapter(this, manuProductModels, this, SDATE, SEGMENT_ID, SEGMENT_NAME, REGION_ID, USER_ID);
        recycler_labList.setAdapter(manuProductAdapter);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Any other identifier is ignored.
        if (Identifier == ManuProductConstant) {
            ExtractListData(response);
        }
    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            // Reading or parsing the body can fail; both errors are only printed and the views
            // stay unchanged.
            JSONObject jsonObject = new JSONObject(response.body().string());

            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                manuProductModels = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<ManuProductModel>>() {
                }.getType());

                // Empty data shows the no-record text in place of the list.
                if (manuProductModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    recycler_labList.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    recycler_labList.setVisibility(View.VISIBLE);
                    setNonEmptyDataToList();
                }

            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Network failures are logged only; nothing is shown to the user.
        Log.e("ExtractRegionRateserror: ", "error");
    }

    @Override
    public void ClientListItemClick(int position, String status) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts like the back button; other items fall through to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
