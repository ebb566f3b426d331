/*
 * Lists the users subscribed to the signed-in user and lets a subscription be approved. onCreate
 * reads an optional User_Id extra, sets up the views and network objects, and then loads the list.
 * Both the list request and the approve request check for a connection first. Success routes each
 * reply by identifier. List replies fill mySubscriberModels and the RecyclerView. Approve replies
 * show the server message and, on success, reload the whole list.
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
import com.teltetix.buildprosnew.Adapter.MySubscriberAdapter;
import com.teltetix.buildprosnew.Models.MySubscriberModel;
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

public class MySubscribersActivity extends AppCompatActivity implements ResponseCarrier, MySubscriberAdapter.ItemClick {

    TextView activity_name, txt_record_not;
    AppCompatImageView img_back;
    RecyclerView recycler_labList;
    LinearLayoutManager layoutManager;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ArrayList<MySubscriberModel> mySubscriberModels = new ArrayList<>();
    MySubscriberAdapter mySubscriberAdapter;
    /**
     * Request identifiers matched in Success; they must differ from each other.
     */
    private final int SubscriberConstant = 2040, ApproveConstant = 2041;
    /**
     * Starts as an empty string and keeps that value when the extra is absent; it is only handed
     * to the adapter and never sent in a request.
     */
    String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribers);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // hasExtra guards the read, so a missing key leaves the empty default in place.
        if (getIntent().hasExtra("User_Id")) {
            user_id = getIntent().getStringExtra("User_Id");
        }
        initView();
        initVariable();
        // No connection check is needed here because getSubscribers makes its own.
        getSubscribers();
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
        activity_name.setText("My Subscribers");
        txt_record_not = findViewById(R.id.txt_record_not);
        recycler_labList = findViewById(R.id.rv_list);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getSubscribers() {
        if (ConstantVariables.haveNetworkConnection(this)) {
            JsonObject request = new JsonObject();
            // The list is requested for the session user, not for user_id from the intent.
            request.addProperty("userid", sessionManager.getUserData().getUserid());
            networkCaller.viewMySubscribers(RetroFetcher, SubscriberConstant, request);
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    /**
     * Public and not called within this class; it sends an approve request for the subscription
     * with the given id.
     */
    public void Approve_Function(int position, String id) {
        if (ConstantVariables.haveNetworkConnection(this)) {
            JsonObject request = new JsonObject();
            request.addProperty("id", id);
            request.addProperty("userid", sessionManager.getUserData().getUserid());
            // position is sent, but the reply handler never reads it and reloads the list instead.
            request.addProperty("position", position);
            networkCaller.approveFav(RetroFetcher, ApproveConstant, request);
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void setNonEmptyDataToList() {
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        recycler_labList.setHasFixedSize(true);
        // A fresh adapter is built on each non-empty load, and user_id reaches the adapter here.
        mySubscriberAdapter = new MySubscriberAdapter(this, mySubscriberModels, this, user_id);
        recycler_labList.setAdapter(mySubscriberAdapter);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Identifiers other than the two constants are ignored.
        switch (Identifier) {
            case SubscriberConstant:
                ExtractListData(response);
                break;
            case ApproveConstant:
                ExtractApproveData(response);
                break;
        }
    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            // The body can be read into a string only once.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // TypeToken keeps the MySubscriberModel element type for Gson.
                mySubscriberModels = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<MySubscriberModel>>() {
                }.getType());
                // Both views are set in each branch, so after an approve reload the screen shows
                // whichever one the new reply calls for.
                if (mySubscriberModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    recycler_labList.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    recycler_labList.setVisibility(View.VISIBLE);
                    setNonEmptyDataToList();
                }
            } else {
                // A non-success reply shows the server message.
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractApproveData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            // The message is shown whatever the status, so failures are reported through the same
            // toast.
            Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // On success the whole list is reloaded, which checks the connection again and
                // rebuilds the adapter, rather than editing one row.
                getSubscribers();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // A failure of either request only logs a fixed line.
        Log.e("ExtractSubscribererror: ", "error");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts as back.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
