/*
 * Shows the detail records for one segment, user and date. The extras read in getIntentData supply
 * the title, the subtitle and the JSON body that getDateDetails sends through networkCaller. The
 * reply arrives later in Success, which passes it to ExtractListData. That method replaces
 * dateDetailsModel and then either shows "No Record Found" or attaches a new adapter. The region
 * button passes the same segment, user, names and date on to RegionListActivity.
 */
package com.teltetix.buildprosnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.teltetix.buildprosnew.Adapter.DateDetailsAdapter;
import com.teltetix.buildprosnew.Models.DateDetailsModel;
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

public class DateDetailsActivity extends AppCompatActivity implements ResponseCarrier, DateDetailsAdapter.ListItemClick {

    TextView activity_name;
    AppCompatTextView segtitle,subtitle;

    AppCompatImageView img_back;
    RecyclerView recycler_labList;
    APIInterface RetroFetcher;
    Button btn_region,history;


    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Request tag passed to networkCaller and compared in Success, so only the reply to this
     * screen's DateDetails call is parsed.
     */
    private final int DateDetailsConstant = 2012;
    /**
     * Starts empty and is replaced, not filled, by ExtractListData once the server answers.
     */
    ArrayList<DateDetailsModel> dateDetailsModel = new ArrayList<>();

    LinearLayoutManager layoutManager;
    DateDetailsAdapter dateDetailsAdapter;
    /**
     * Filled from the launching intent; each one stays null if the intent carries no extras.
     */
    private String SEGMENT_ID,USER_ID,SEGMENT_NAME,MANU_NAME,SDATE;

    /**
     * Order matters: the intent extras must be read before initView builds the title and subtitle
     * from them, and initVariable must create networkCaller and RetroFetcher before
     * getDateDetails uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_details);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        getIntentData();
        initView();
        initVariable();
        getDateDetails();
    }

    private void getIntentData()
    {
        // The fields are read only when the intent has an extras bundle; a missing key leaves just
        // that field null.
        if(getIntent().getExtras() !=null)
        {
            SEGMENT_ID = getIntent().getStringExtra("Seg_Id");
            USER_ID = getIntent().getStringExtra("User_Id");
            SDATE = getIntent().getStringExtra("Search_Date");
            SEGMENT_NAME = getIntent().getStringExtra("Seg_Name");
            MANU_NAME = getIntent().getStringExtra("Manu_Name");

            Log.e("ExtractSegVariable: ", "SEGMENT_ID" + SEGMENT_ID);
            Log.e("ExtractUserVariable: ", "USER_ID" + USER_ID);
            Log.e("ExtractDateVariable: ", "SDATE" + SDATE);
        }
    }

    /**
     * Sends segment, user and date as a JSON body; the reply arrives later through Success or
     * Error with DateDetailsConstant as the identifier.
     */
    private void getDateDetails() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("segid", SEGMENT_ID);
        jsonObject.addProperty("userid", USER_ID);
        jsonObject.addProperty("searchdate", SDATE);

        networkCaller.DateDetails(RetroFetcher, DateDetailsConstant, jsonObject);
    }

    private void initView() {
        btn_region = findViewById(R.id.btn_region);
        // Opens RegionListActivity with this screen's values, passing the date under the key
        // "search_date" and setting "view_product_rates" to "0".
        btn_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DateDetailsActivity.this, RegionListActivity.class);
                intent.putExtra("Seg_Id", SEGMENT_ID);
                intent.putExtra("User_Id", USER_ID);
                intent.putExtra("Seg_Name", SEGMENT_NAME);
                intent.putExtra("Manu_Name", MANU_NAME);
                intent.putExtra("search_date", SDATE);
                intent.putExtra("view_product_rates", "0");
                startActivity(intent);

            }
        });
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name = findViewById(R.id.activity_name);

        // Builds the text from the names read in getIntentData, so that method must already have
        // run; Java string concatenation writes a null name as "null".
        activity_name.setText(SEGMENT_NAME + " : " + MANU_NAME);
        setTitle(SEGMENT_NAME + " : " + MANU_NAME);
        subtitle = findViewById(R.id.subtitle);
        subtitle.setText("Date : " + SDATE);
        recycler_labList = findViewById(R.id.recycler_dateDetailslist);


    }
    /**
     * Builds a fresh adapter over the current list each time, because ExtractListData replaces
     * dateDetailsModel with a new list rather than filling the old one.
     */
    private void setNonEmptyDataToList() {
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        recycler_labList.setHasFixedSize(true);
        dateDetailsAdapter = new DateDetailsAdapter(this, dateDetailsModel, this );
        recycler_labList.setAdapter(dateDetailsAdapter);

    }

    private void initVariable()
    {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        Log.e("ExtractSuccess: ", "success" + DateDetailsConstant);
        // Replies carrying any tag other than DateDetailsConstant are ignored.
        if (Identifier == DateDetailsConstant) {
            ExtractListData(response);
        }
    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            // Reads the whole body as one string; an OkHttp ResponseBody can be consumed only
            // once.
            JSONObject jsonObject = new JSONObject(response.body().string());

            // The status comparison ignores case, so "Success" also counts; any other status,
            // including a missing one, shows the server's "message" in a toast instead.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                // The TypeToken gives Gson the full ArrayList<DateDetailsModel> type, which
                // erasure would otherwise lose.
                dateDetailsModel = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<DateDetailsModel>>() {
                }.getType());

                // For example, "data": [] gives size 0, so the recycler is hidden without ever
                // getting an adapter and the date subtitle is replaced.
                if (dateDetailsModel.size() == 0) {
                    subtitle.setText("No Record Found");
                    recycler_labList.setVisibility(View.GONE);
                } else {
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
        Log.e("ExtractSegListerror: ", "error");
    }

    @Override
    public void ClientListItemClick(int position, String Type) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home (up) button acts like back; other items get the default handling.
        switch ( item.getItemId() ){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected( item );
    }
}
