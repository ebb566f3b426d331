/*
 * Fetches the signed-in user's client list from the server and shows it in a vertical
 * RecyclerView, or a no-records message when the list comes back empty. onCreate prepares the
 * network caller and views, then sends the single request. The reply returns through Success,
 * which hands it to ExtractClientData; that method parses the "data" field into ClientModel
 * objects with Gson and chooses which view to show.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.ClientListAdapter;
import com.teltetix.buildprosnew.Models.ClientModel;
import com.teltetix.buildprosnew.Models.SpinnerDataModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.DialogProvider;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements ResponseCarrier so the network caller can deliver the client-list reply to Success,
 * tagged with ClientConstant.
 */
public class ClientListActivity extends AppCompatActivity implements ResponseCarrier , DialogProvider.OnListClick, ClientListAdapter.ListItemClick {

    TextView txt_record_not,activity_name;
    AppCompatImageView img_back;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    LinearLayoutManager layoutManager;
    RecyclerView rcv_clientList;
    private final int ClientConstant = 1000;
    String  type ="", regions ="" ;
    /**
     * Replaced as a whole by each parsed reply, and the adapter is built on the current list.
     */
    ArrayList<ClientModel> clientModels=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_client_list);
        initVariable();
        initView();

        // Needs sessionManager and networkCaller from initVariable, and the reply handler needs
        // the views from initView, so both must run first.
        getClientList();
    }


    private void initVariable(){

        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }
    private void initView(){
        txt_record_not = findViewById(R.id.txt_record_not);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Client List");
        rcv_clientList = findViewById(R.id.rcv_clientList);
    }



    private void getClientList(){
        JsonObject jsonObject = new JsonObject();
        // The request carries only the user id from the stored session.
        jsonObject.addProperty("userid",sessionManager.getUserData().getUserid());
        networkCaller.getClientList(RetroFetcher,ClientConstant,jsonObject);
    }
    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        if(Identifier == ClientConstant){
            ExtractClientData(Response);
        }
    }

    /**
     * A status other than "success" changes nothing on screen; read and parse failures are caught
     * and printed.
     */
    private void ExtractClientData(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if(jsonObject.optString("status").equalsIgnoreCase("success")){
                // Gson gives null when "data" is missing or empty, which shows as no records.
                clientModels = (new Gson()).fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<ClientModel>>() {}.getType());
                Log.e("ExtractSegListData: ", String.valueOf(clientModels));
                // Both a null result and an empty list count as no records: the message is shown
                // and the list hidden.
                if (clientModels == null || clientModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    rcv_clientList.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    rcv_clientList.setVisibility(View.VISIBLE);
                    setNonEmptyData();
                }
            }
        }  catch (JSONException | IOException e) {
            e.printStackTrace();
        }


    }



    /**
     * A failed request leaves the screen as it is.
     */
    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    @Override
    public void selectedSpinnerDataItem(SpinnerDataModel spinnerDataModel, String Type) {

    }

    /**
     * Builds a fresh layout manager and adapter on each call; the adapter gets the list, this
     * activity as its item-click listener and the user id.
     */
    private void setNonEmptyData(){

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_clientList.setLayoutManager(layoutManager);
        ClientListAdapter mlistAdapter = new ClientListAdapter(this, clientModels, this,sessionManager.getUserData().getUserid());
        rcv_clientList.setAdapter(mlistAdapter);

    }



    @Override
    public void ClientListItemClick(ClientModel clientModel, Boolean isChecked) {

    }
}
