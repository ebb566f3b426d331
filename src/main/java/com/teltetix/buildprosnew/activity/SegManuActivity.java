/*
 * Lists the manufacturers in one segment. onCreate reads the segment id and name from the intent
 * and shows the name as the screen title. It then builds the network helpers and requests the
 * manufacturers using the segment id and the session's user id. The reply reaches Success and
 * ExtractListData, which either shows an empty-record layout or attaches the list adapter. Back
 * navigation works from both the custom back image and the action bar's up arrow.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.SegManuAdapter;
import com.teltetix.buildprosnew.Models.SegManuModel;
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

public class SegManuActivity extends AppCompatActivity implements ResponseCarrier, SegManuAdapter.ListItemClick {
    RegiatrationNetworkCaller networkCaller;
    RecyclerView recycler_labList;
    AppCompatImageView img_back;
    TextView activity_name;
    SegManuAdapter segManuAdapter;
    RelativeLayout lay_record;
    ArrayList<SegManuModel> segmanuModels = new ArrayList<>();
    APIInterface RetroFetcher;
    String manufacturer;
    SessionManager sessionManager;
    /**
     * Tag for the manufacturer request, matched in Success so other replies are ignored.
     */
    private final int SegManuConstant = 2004;
    LinearLayoutManager layoutManager;
    AppCompatTextView segtitle;
    private String SEGMENT_ID, SEGMENT_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seg_manu);

        // A theme without an action bar makes this null, so the up arrow is enabled only when the
        // bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // getIntentData must run before initView, which sets the title from SEGMENT_NAME.
        getIntentData();
        initView();
        initVariable();
        getSegmentsManu();

    }

    private void getIntentData() {
        // Without extras, SEGMENT_ID and SEGMENT_NAME stay null, so the title shows empty and the
        // request carries JSON null for segVariable.
        if (getIntent().getExtras() != null) {
            SEGMENT_ID = getIntent().getStringExtra("Seg_Id");
            SEGMENT_NAME = getIntent().getStringExtra("Seg_Name");
            manufacturer = getIntent().getStringExtra("Manu_Name");
            Log.e("ExtractSegVariable: ", "SEGMENT_ID" + SEGMENT_ID);
        }
    }

    private void getSegmentsManu() {
        JsonObject request=new JsonObject();
        request.addProperty("segVariable",SEGMENT_ID);
        // Must run after initVariable, which creates sessionManager and networkCaller.
        request.addProperty("visitorid", sessionManager.getUserData().getUserid());
        networkCaller.SegManufacturer(RetroFetcher,SegManuConstant,request);
    }
    private void initView(){
       img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        lay_record = findViewById(R.id.lay_record);
        activity_name = findViewById(R.id.activity_name);
        activity_name.setText(SEGMENT_NAME);
        recycler_labList = findViewById(R.id.recycler_segmentManulist);

    }
    /**
     * Called only for a non-empty list, so, unlike the other screens, an empty reply never
     * attaches an adapter here.
     */
    private void setNonEmptyDataToList() {
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        recycler_labList.setHasFixedSize(true);
        segManuAdapter = new SegManuAdapter(this, segmanuModels, this);
        recycler_labList.setAdapter(segManuAdapter);
    }
    private void initVariable(){
        sessionManager = new SessionManager<>(this);
        networkCaller=new RegiatrationNetworkCaller(this,this);
        RetroFetcher= APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == SegManuConstant) {
            ExtractListData(response);
        }
    }
    private void ExtractListData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Log.e("ExtractSegListData: ",jsonObject.optString("data") );
                // Here "data" itself is the array of manufacturers, not an object that holds it
                // under another key.
                segmanuModels = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<SegManuModel>>() {
                }.getType());
                // An empty array shows the empty-record layout and hides the recycler.
                if (segmanuModels.size() == 0) {
                    lay_record.setVisibility(View.VISIBLE);
                    recycler_labList.setVisibility(View.GONE);
                } else {
                    lay_record.setVisibility(View.GONE);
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
        // Failures are only logged, and the screen shows nothing new.
        Log.e("ExtractSegListerror: ", "error");
    }
    @Override
    public void ClientListItemClick(int position, String Type) {
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
