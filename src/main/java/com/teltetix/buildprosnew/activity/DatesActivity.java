/*
 * Lists the dates available for one segment and user. getIntentData reads the ids and names.
 * initView then builds a shortened title and attaches an adapter over the still-empty list.
 * getDates posts the segment, the user and the logged-in visitor id through networkCaller. When
 * Success receives the reply tagged DateConstant, ExtractListData swaps in the parsed list and
 * builds a new adapter over it.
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
import com.teltetix.buildprosnew.Adapter.DateListAdapter;
import com.teltetix.buildprosnew.Models.DateListModel;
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

public class DatesActivity extends AppCompatActivity implements ResponseCarrier, DateListAdapter.ListItemClick {

    TextView activity_name;
    AppCompatImageView img_back;
    RecyclerView recycler_labList;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Tag for the Dates request; Success parses a reply only when its Identifier matches this
     * value.
     */
    private final int DateConstant = 2010;
    /**
     * Begins empty so that the first adapter in initView has a list; ExtractListData later points
     * the field at a new list.
     */
    ArrayList<DateListModel> dateListModels = new ArrayList<>();

    LinearLayoutManager layoutManager;
    DateListAdapter dateListAdapter;
    private String SEGMENT_ID,USER_ID,SEGMENT_NAME,MANU_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dates);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        // getIntentData must run before initView, which builds the title from the names, and
        // initVariable must run before getDates, which uses sessionManager and networkCaller.
        getIntentData();
        initView();
        initVariable();
        getDates();
    }

    private void getIntentData()
    {
        if(getIntent().getExtras() !=null)
        {
            SEGMENT_ID = getIntent().getStringExtra("Seg_Id");
            USER_ID = getIntent().getStringExtra("User_Id");
            SEGMENT_NAME = getIntent().getStringExtra("Seg_Name");
            MANU_NAME = getIntent().getStringExtra("Manu_Name");

            Log.e("ExtractSegVariable: ", "SEGMENT_ID" + SEGMENT_ID);
            Log.e("ExtractUserVariable: ", "USER_ID" + USER_ID);
        }
    }

    private void getDates() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("segid", SEGMENT_ID);
        jsonObject.addProperty("userid", USER_ID);
        // Unlike the other two values, the visitor id comes from the session's stored user rather
        // than from the intent.
        jsonObject.addProperty("visitorid", sessionManager.getUserData().getUserid());

        networkCaller.Dates(RetroFetcher, DateConstant, jsonObject);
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
        // Shorten long titles so they fit the toolbar
        String title= SEGMENT_NAME + " : " + MANU_NAME;
        // A 30-character title keeps its first 25 characters and gains "....", and a title of
        // exactly 25 keeps all 25 characters and still gains "....".
        if(title.length()>24){
            title= title.substring(0,25) + "....";
        }
        activity_name.setText(title);
        setTitle(title);

        recycler_labList = findViewById(R.id.recycler_datelist);
        // Attaches an adapter to the empty list at once, so the recycler has one before any data
        // arrives.
        setNonEmptyDataToList();

    }
    private void setNonEmptyDataToList() {
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        recycler_labList.setHasFixedSize(true);
        dateListAdapter = new DateListAdapter(this, dateListModels, this , "date" );
        recycler_labList.setAdapter(dateListAdapter);

    }

    private void initVariable()
    {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == DateConstant) {
            ExtractListData(response);
        }
    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());

            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                // Logs the length of the raw "data" JSON text, not the number of dates.
                Log.e("ExtractDateListData: ", String.valueOf(jsonObject.optString("data").length()));
                dateListModels = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<DateListModel>>() {
                }.getType());

                // No empty check is made here, so an empty "data" array just gives an adapter with
                // no rows.
                setNonEmptyDataToList();

            } else {
                // Any status other than "success" (case ignored) shows the server's "message" in a
                // short toast and leaves the current list in place.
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
        // The action bar's home (up) button acts like back.
        switch ( item.getItemId() ){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected( item );
    }
}
