/*
 * Loads states, each with a child list of cities, and lets the user pick the cities they supply;
 * it then saves the choice and opens MainActivity. onCreate binds the views, creates the helpers
 * and requests the state and city data. Success routes that reply by StateCityConstant to
 * ExtractListData, which fills stateModels and builds the adapter. Tapping a state toggles its
 * check and clears every other state's check. The submit button reads the child check flags in
 * stateModels, builds comma-separated state and city id strings and sends them. The save reply,
 * tagged SelectStateConstant, replaces the session user data before MainActivity opens and this
 * screen finishes. stateModels is the one list shared by the adapter, the click callback and the
 * submit handler.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.SelectStateListAdapter;
import com.teltetix.buildprosnew.Models.StateModel;
import com.teltetix.buildprosnew.Models.UserDataModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.Connectivity;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SelectCityActivity extends AppCompatActivity implements ResponseCarrier, SelectStateListAdapter.ListItemClick {

    AppCompatImageView img_back;
    TextView activity_name;
    AppCompatButton btn_submit;
    /**
     * StateCityConstant tags the state/city load and SelectStateConstant tags the save.
     */
    private final int StateCityConstant = 2000,SelectStateConstant=1001;
    RecyclerView recycler_labList;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    LinearLayoutManager layoutManager;
    RegiatrationNetworkCaller networkCaller;

    /**
     * type is never assigned here, so the adapter always gets ""; states and city are rebuilt on
     * each submit.
     */
    String type = "", value = "", states="", city="";
    /**
     * Number of distinct states added during a submit.
     */
    int checkcount=0;
    SelectStateListAdapter selectStateListAdapter;
    ArrayList<StateModel> stateModels = new ArrayList<>();
    /**
     * Ids of states already added to states, so a state with several checked cities is listed
     * once.
     */
    ArrayList<String> stateid = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initView();
        initVariable();
        getStatesAndCities();

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset first so a second submit does not append to the previous result.
                states = "";
                city = "";
                checkcount=0;
                stateid.clear();
                // Collect comma-separated ids of checked cities and of their states
                for(int i=0;i<stateModels.size();i++){
                    for(int ii=0;ii<stateModels.get(i).getChild().size();ii++){
                        // getCheck() must be non-null, or equals throws.
                        if(stateModels.get(i).getChild().get(ii).getCheck().equals("1")) {
                            // For example, state 5 with checked cities 11 and 12 plus state 7 with
                            // checked city 20 yields ",5,7" and ",11,12,20".
                            if(!stateid.contains(stateModels.get(i).getId())) {
                                stateid.add(stateModels.get(i).getId());
                                states += "," + stateModels.get(i).getId();
                                checkcount++;
                            }
                            city += "," + stateModels.get(i).getChild().get(ii).getId();
                        }
                    }
                }
                // Drops the leading comma, giving "5,7" and "11,12,20" in that example; with
                // nothing checked both stay "" and are still sent.
                states = states.replaceFirst(",", "");
                city = city.replaceFirst(",", "");

                // Offline shows a dialog; online but slow sends nothing and shows nothing, so the
                // tap has no visible effect.
                if (ConstantVariables.haveNetworkConnection(SelectCityActivity.this)){
                    boolean isFastConnection = Connectivity.isConnectedFast(SelectCityActivity.this);
                    if (isFastConnection){
                        JsonObject request = new JsonObject();

                        request.addProperty("supplystate", states);
                        request.addProperty("supplycity",city);
                        request.addProperty("userid", sessionManager.getUserData().getUserid());
                        // The reply comes back through Success tagged SelectStateConstant.
                        networkCaller.updateSupplyState(RetroFetcher, SelectStateConstant, request);
                    }
                }else {
                    ConstantVariables.openDialog(SelectCityActivity.this);
                }


                Log.d("aaaaaaaaaaa",states);
                Log.d("aaaaaaaaaaa1",city);
            }
        });

    }

    private void getStatesAndCities() {
        JsonObject request = new JsonObject();

        networkCaller.getStatenCity(RetroFetcher, StateCityConstant, request);
    }


    private void initView() {

        btn_submit = findViewById(R.id.btn_submit);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Select State");

        recycler_labList = findViewById(R.id.recycler_segmentlist);

    }

    private void setNonEmptyDataToList() {

        // Single-column list of states.
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        recycler_labList.setHasFixedSize(true);
        // Builds a new adapter over the current stateModels, with the session user's segments and
        // products and the empty type.
        selectStateListAdapter = new SelectStateListAdapter(this, stateModels, this, type,sessionManager.getUserData().getSegments(),sessionManager.getUserData().getProducts());
        recycler_labList.setAdapter(selectStateListAdapter);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Replies with any other identifier are ignored.
        if (Identifier == StateCityConstant)
            ExtractListData(response);
        else if(Identifier==SelectStateConstant)
            ExtractSupplyStateData(response);

    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Both requests only log on failure, so neither the list nor the save takes effect.
        Log.e("ExtractSegListerror: ", "error");
    }

    private void ExtractSupplyStateData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // getString, unlike optString, throws when data is absent; that lands in the catch
                // and leaves the session untouched.
                UserDataModel userData = new Gson().fromJson(object.getString("data"), UserDataModel.class);

                // The server's returned profile replaces the stored user before MainActivity is
                // started.
                sessionManager.setUserData(userData);
                startActivity(new Intent(this, MainActivity.class));
                // Finishing removes this screen from the back stack.
                finish();
                Toast.makeText(SelectCityActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(SelectCityActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                Log.e("ExtractSegListData: ", object.optString("data"));
                // Replaces stateModels, so any checks made before a reload are lost; an empty
                // array still builds an adapter, as there is no empty-state view.
                stateModels = new Gson().fromJson(object.optString("data"), new TypeToken<ArrayList<StateModel>>() {
                }.getType());

                setNonEmptyDataToList();
            } else
                Toast.makeText(SelectCityActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void ClientListItemClick(int position, String Type) {

    }

    @Override
    public void ClientListItemClick(int position,StateModel getStatedata, boolean open) {

        // Toggle the clicked state and collapse all others
        for (int i = 0; i < stateModels.size(); i++) {
            if (stateModels.get(i).getId().equals(getStatedata.getId())) {
                if (stateModels.get(i).getCheck().equals("1")) {
                    stateModels.get(i).setCheck("0");
                } else {
                    stateModels.get(i).setCheck("1");
                }
            }else{
                stateModels.get(i).setCheck("0");
            }
        }

        // Refreshes every row after the checks change.
        selectStateListAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
