/*
 * Shows the regions attached to one access code; the starting intent supplies them along with the
 * code and who activated it. onCreate reads the intent, fills the header texts, builds the network
 * objects and requests details for the comma-separated region string. The reply fills a list in
 * which every entry starts unchecked, and tapping a region keeps at most one checked. The up arrow
 * and the back icon both return to the previous screen.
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
import androidx.appcompat.widget.AppCompatTextView;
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
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AccessCodeRegions extends AppCompatActivity implements ResponseCarrier, SelectRegionListAdapter.ListItemClick{

    TextView activity_name,txt_act,txt_code;
    AppCompatImageView img_back;
    AppCompatTextView subtitle;
    SessionManager sessionManager;
    /**
     * Identifier echoed back to Success; it is the only one this screen uses.
     */
    private final int AccessConstant=2010;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    RecyclerView recycler_labList;
    LinearLayoutManager layoutManager;
    ArrayList<ConfiguredRegionModel> configuredRegionModels =new ArrayList<>();
    SelectRegionListAdapter regionListAdapter;
    /**
     * regions, code and activatedBy come from the intent. type stays empty and is passed to the
     * adapter.
     */
    String type="",regions="",regionId,code,activatedBy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_region_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Intent data is read before initView, which puts code and activatedBy into their text
        // views. initVariable runs before getAccessRegions, which needs networkCaller.
        getIntentData();
        initView();
        initVariable();
        getAccessRegions();
    }

    private void getIntentData() {
        // Without extras all three keep their defaults: regions stays empty, and code and
        // activatedBy stay null.
        if (getIntent().getExtras() != null) {
            regions = getIntent().getStringExtra("regions");
            activatedBy = getIntent().getStringExtra("activatedBy");
            code = getIntent().getStringExtra("code");
        }

    }

    private void getAccessRegions() {

        JsonObject request = new JsonObject();
        // Sends the region string exactly as it was received.
        request.addProperty("regions",regions);
        networkCaller.viewAccessRegions(RetroFetcher, AccessConstant, request);
    }

    private void initView() {

        txt_code=findViewById(R.id.txt_code);
        txt_act=findViewById(R.id.txt_act);
        img_back=findViewById(R.id.img_back);
        activity_name=findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity_name.setText("Regions");
        recycler_labList=findViewById(R.id.recycler_regionlist);
        subtitle=findViewById(R.id.subtitle);
        txt_code.setText(code);
        txt_act.setText(activatedBy);
    }

    /**
     * Expects data to be a JSON object in string form holding a records array. The generate
     * screen's region reply differs: its data is the array itself.
     */
    private void ExtractListData(Response<ResponseBody> response) {

        {
            JSONObject mainJson = null;
            try {
                mainJson = new JSONObject(response.body().string());
                if (mainJson.optString("status").equalsIgnoreCase("success")) {

                 JSONObject data = new JSONObject(mainJson.optString("data"));

                    configuredRegionModels = new Gson().fromJson(data.optString("records"), new TypeToken<ArrayList<ConfiguredRegionModel>>() {
                    }.getType());
                    setNonEmptyDataToList();

                } else {

                    // Any status other than success only shows the server message and leaves the
                    // list as before, which is empty on first load.
                    Toast.makeText(this, mainJson.optString("message"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();


            }
        }

    }
    /**
     * Every loaded region is reset to unchecked so the list opens with nothing selected. The
     * adapter gets the same, now reset, objects.
     */
    private void setNonEmptyDataToList() {

        for (ConfiguredRegionModel d : configuredRegionModels){
            d.setCheck("0");
        }

        Log.e("setoLabList: ",String.valueOf(configuredRegionModels));
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        recycler_labList.setHasFixedSize(true);
        // Uses the longer adapter constructor: after the segments come the fixed label
        // "region_dates" and six empty strings.
        regionListAdapter = new SelectRegionListAdapter(this,configuredRegionModels,this,type,sessionManager.getUserData().getSegments(),"region_dates","","","","","","");
        recycler_labList.setAdapter(regionListAdapter);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier){
            case AccessConstant:
           ExtractListData(response);
            break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Failures are only logged, and the list stays as it was.
        Log.e("ExtractSegListerror: ","error");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            // Handles the up arrow, enabled in onCreate, the same way as the back icon.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void ClientListItemClick(int position, String whichCase) {

    }

    /**
     * Same single-selection toggle as the generate screen: the tapped region flips between "1" and
     * "0", and every other region becomes "0".
     */
    @Override
    public void ClientListItemClick(int position, ConfiguredRegionModel cmodel, boolean viewOnly) {

        for (int i =0;i<configuredRegionModels.size();i++){

            if (configuredRegionModels.get(i).getId().equals(cmodel.getId())){
                if (configuredRegionModels.get(i).getCheck().equals("1")) configuredRegionModels.get(i).setCheck("0");
                else configuredRegionModels.get(i).setCheck("1");
            }else configuredRegionModels.get(i).setCheck("0");
        }
        regionListAdapter.notifyDataSetChanged();
    }
}
