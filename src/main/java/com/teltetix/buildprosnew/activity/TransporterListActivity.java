/*
 * Lists transporters that match filters passed in the starting intent. onCreate binds the views
 * and builds the session and network caller. It then reads the usertype, state, district, city and
 * companyId extras and requests the list with identifier 1003, adding the user's id as visitorid.
 * The reply is parsed into TransporterModels and bound to a new adapter, and an empty list shows
 * the no-record layout instead. Item clicks from the adapter only log the item, and only while a
 * connection exists.
 */
package com.teltetix.buildprosnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.TransporterAdapter;
import com.teltetix.buildprosnew.Models.TransporterModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class TransporterListActivity extends AppCompatActivity implements ResponseCarrier, TransporterAdapter.ItemClick {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    AppCompatImageView img_back;
    TextView activity_name;
    RecyclerView recycler_companylist;
    /**
     * Only TransporterConstant is sent here and checked in Success.
     */
    private final int TransporterConstant = 1003;
    private final int FavConstant = 1002;
    private final int UnFavConstant = 1001;
    APIInterface RetroFetcher;
    RelativeLayout lay_record;

    int year, month, day;
    String date, time;
    Calendar calendar;
    SimpleDateFormat simpleDateFormat;

    ArrayList<TransporterModel> TransporterModels = new ArrayList<>();
    /**
     * getStringExtra returns null for an absent extra. Gson's addProperty then writes a JSON null
     * for that filter.
     */
    String usertype = "", state = "", district = "", city = "", companyId = "";
    TransporterAdapter TransporterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seg_company);
        initView();
        // initVariable must run before getTransporters, which reads sessionManager, networkCaller
        // and RetroFetcher.
        initVariable();
        Intent intent = getIntent();
        usertype = intent.getStringExtra("usertype");
        state = intent.getStringExtra("state");
        district = intent.getStringExtra("district");
        city = intent.getStringExtra("city");
        companyId = intent.getStringExtra("companyId");
        getTransporters();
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
        activity_name.setText("Transporter List");
        recycler_companylist = findViewById(R.id.recycler_companylist);
        lay_record = findViewById(R.id.lay_record);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getTransporters() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("usertype", usertype);
        // The logged-in user's id is sent as "visitorid", alongside the filters from the intent.
        jsonObject.addProperty("visitorid", sessionManager.getUserData().getUserid());
        jsonObject.addProperty("state", state);
        jsonObject.addProperty("district", district);
        jsonObject.addProperty("city", city);
        jsonObject.addProperty("companyId", companyId);
        networkCaller.getTransporterList(RetroFetcher, TransporterConstant, jsonObject);
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Replies with any other identifier are ignored.
        if (Identifier == TransporterConstant) {
            ExtractListData(Response);
        }
    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            // An unreadable body or invalid JSON is only printed, so the screen keeps whatever it
            // showed before.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                // Gson turns the "list" array text into TransporterModel objects and replaces the
                // whole field list.
                TransporterModels = new Gson().fromJson(jsonObject1.optString("list"), new TypeToken<ArrayList<TransporterModel>>() {
                }.getType());
                Log.d("segmentlismodeldata", String.valueOf(TransporterModels));
                setNonEmptyDataToList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyDataToList() {
        // With zero transporters, the no-record layout is shown and the list is hidden. With one
        // or more, only the no-record layout is hidden.
        if (TransporterModels.size() == 0) {
            lay_record.setVisibility(View.VISIBLE);
            recycler_companylist.setVisibility(View.GONE);
        } else {
            lay_record.setVisibility(View.GONE);
        }
        RecyclerView.LayoutManager ll = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_companylist.setLayoutManager(ll);
        // setHasFixedSize tells RecyclerView that content changes will not change its own size,
        // which spares it a full layout pass on updates.
        recycler_companylist.setHasFixedSize(true);
        // A new adapter is built on each call, with the current list and this activity as the
        // click receiver.
        TransporterAdapter = new TransporterAdapter(this, TransporterModels, this);
        recycler_companylist.setAdapter(TransporterAdapter);
    }

    @Override
    public void ItemClick(String item) {
        // Without a connection the click is ignored. With one, only the item string is logged.
        if (ConstantVariables.haveNetworkConnection(TransporterListActivity.this)) {
            Log.v("item_main", item);
        }
    }
}
