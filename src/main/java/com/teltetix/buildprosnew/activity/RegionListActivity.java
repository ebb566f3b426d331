/*
 * Shows the regions configured for one manufacturer and lets the user mark at most one of them.
 * onCreate reads the segment, manufacturer and date extras, binds the header views and builds the
 * network objects. It then posts a request whose reply Success accepts only under RegionConstant.
 * ExtractListData parses that reply into configuredRegionModels, which the adapter renders and
 * which ClientListItemClick edits in place as the holder of each row's checked flag. The extras
 * gathered at start are forwarded into the adapter along with the list.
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
import com.teltetix.buildprosnew.Adapter.SelectRegionListAdapter;
import com.teltetix.buildprosnew.Models.ConfiguredRegionModel;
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

/**
 * The same instance is handed to the network caller as the result receiver and to the adapter as
 * the row click callback.
 */
public class RegionListActivity extends AppCompatActivity implements ResponseCarrier, SelectRegionListAdapter.ListItemClick {

    TextView activity_name, subtitle, txt_record_not;
    AppCompatImageView img_back;
    SessionManager sessionManager;
    /**
     * Tags the configured-regions request; Success acts only on replies carrying this value.
     */
    private final int RegionConstant = 2014;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    RecyclerView recycler_labList;
    LinearLayoutManager layoutManager;
    ArrayList<ConfiguredRegionModel> configuredRegionModels = new ArrayList<>();
    SelectRegionListAdapter regionListAdapter;
    /**
     * type is never reassigned and reaches the adapter as an empty string; navigate becomes
     * "view_product_rates" only when the launching intent asks for it.
     */
    String type = "", navigate = "";
    private String SEGMENT_ID, USER_ID, SEGMENT_NAME, MANU_NAME, SDATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getIntentData();
        initView();
        initVariable();
        // Without a connection no request is sent and the dialog is shown instead, so the list
        // stays empty.
        if (ConstantVariables.haveNetworkConnection(this)) {
            getRegions();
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
            // Only the exact string "1" switches the mode; a missing or different value leaves
            // navigate empty.
            if ("1".equals(getIntent().getStringExtra("view_product_rates"))) {
                navigate = "view_product_rates";
            }
        }
    }

    private void getRegions() {
        JsonObject request = new JsonObject();
        // The manufacturer is the User_Id extra sent as manf_id; if that extra was absent, Gson
        // writes the property as JSON null.
        request.addProperty("manf_id", USER_ID);
        networkCaller.getConfiguredRegions(RetroFetcher, RegionConstant, request);
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs after getIntentData so the header uses the extras; a missing extra appears as the
        // word null through string concatenation.
        activity_name.setText(SEGMENT_NAME + " : " + MANU_NAME);
        subtitle = findViewById(R.id.subtitle);
        subtitle.setText("Date : " + SDATE);
        txt_record_not = findViewById(R.id.txt_record_not);
        recycler_labList = findViewById(R.id.recycler_regionlist);
    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            // The body is read once as text; a failed read or parse is only printed, and the views
            // are left as they were.
            JSONObject mainJson = new JSONObject(response.body().string());
            if (mainJson.optString("status").equalsIgnoreCase("success")) {

                // The whole list is replaced, not appended to, so the adapter built below wraps
                // the latest reply.
                configuredRegionModels = new Gson().fromJson(mainJson.optString("data"), new TypeToken<ArrayList<ConfiguredRegionModel>>() {
                }.getType());
                // An empty array, e.g. data "[]", shows the no-record text and hides the list.
                if (configuredRegionModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    recycler_labList.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    recycler_labList.setVisibility(View.VISIBLE);
                    setNonEmptyDataToList();
                }

            } else {
                // A non-success status only shows the server message; list and no-record
                // visibility are not changed.
                Toast.makeText(this, mainJson.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyDataToList() {
        for (ConfiguredRegionModel d : configuredRegionModels) {
            // Every row starts unchecked as the string "0"; the click handler compares these
            // values with equals, so each must be set before the adapter sees the list.
            d.setCheck("0");
        }
        // A new layout manager and adapter are created on each reply, so the adapter always holds
        // the current configuredRegionModels instance.
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        recycler_labList.setHasFixedSize(true);
        // This activity is passed both as context and as the ListItemClick callback, together with
        // the header extras and the fixed string "region_dates".
        regionListAdapter = new SelectRegionListAdapter(this, configuredRegionModels, this, type, SEGMENT_ID, "region_dates", USER_ID, SEGMENT_ID, SEGMENT_NAME, SDATE, MANU_NAME, navigate);
        recycler_labList.setAdapter(regionListAdapter);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Replies with any other identifier are ignored.
        switch (Identifier) {
            case RegionConstant:
                ExtractListData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Failures are only logged; the user sees no message and the list is untouched.
        Log.e("ExtractRegionListerror: ", "error");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void ClientListItemClick(int position, String from) {

    }

    @Override
    public void ClientListItemClick(int position, ConfiguredRegionModel cmodel, boolean open) {
        // Keeps at most one region checked: the tapped region, matched by id, flips between "1"
        // and "0", and every other row is forced to "0". With A checked, tapping C leaves A "0"
        // and C "1"; tapping C again leaves all rows "0".
        for (int i = 0; i < configuredRegionModels.size(); i++) {
            if (configuredRegionModels.get(i).getId().equals(cmodel.getId())) {
                if (configuredRegionModels.get(i).getCheck().equals("1")) configuredRegionModels.get(i).setCheck("0");
                else configuredRegionModels.get(i).setCheck("1");
            } else configuredRegionModels.get(i).setCheck("0");
        }
        // A full refresh is needed because the loop may change rows other than the tapped one.
        regionListAdapter.notifyDataSetChanged();
    }
}
