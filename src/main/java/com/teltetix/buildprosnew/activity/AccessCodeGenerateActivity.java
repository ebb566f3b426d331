/*
 * Lets a user pick regions and request a number of access codes for them, then lists the codes the
 * server returns. onCreate loads the user's configured regions, and the reply fills the region
 * list. Tapping generate checks the quantity, joins the ids of checked child regions with commas
 * and, on a fast connection, posts the request. Both replies arrive through Success, which routes
 * on the integer identifier sent with each call. The same configuredRegionModels list is passed to
 * the region adapter, changed by the region click handler and read by validation.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.teltetix.buildprosnew.Adapter.AccessCodeAdapter;
import com.teltetix.buildprosnew.Adapter.SelectRegionListAdapter;
import com.teltetix.buildprosnew.Models.AccessCodeModel;
import com.teltetix.buildprosnew.Models.ConfiguredRegionModel;
import com.teltetix.buildprosnew.Models.SpinnerDataModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.Connectivity;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.DialogProvider;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the network callback, the click listener and the item listener for both adapters. Only
 * the generate button, the region click and the two network replies do any work here; the other
 * listener methods have empty bodies.
 */
public class AccessCodeGenerateActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier,
        DialogProvider.OnListClick, AccessCodeAdapter.ListItemClick, SelectRegionListAdapter.ListItemClick{

    TextView activity_name,txt_access;
    AppCompatImageView img_back;
    /**
     * Request identifiers sent with each network call and handed back to Success so the reply can
     * be routed. They are both case labels in one switch, so the two values must stay distinct.
     */
    private final int AccessConstant=1000;
    private final int RegionConstant=1002;
    EditText edt_quantity;
    AppCompatButton btn_generate;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    RecyclerView recycler_labList,rcv_accessCodes;
    LinearLayoutManager layoutManager;
    /**
     * Holds the region tree from the last region reply. It starts empty, so a generate tap before
     * that reply arrives finds no checked region.
     */
    ArrayList<ConfiguredRegionModel> configuredRegionModels =new ArrayList<>();
    SelectRegionListAdapter regionListAdapter;
    /**
     * type is passed unchanged to the region adapter; regions is rebuilt on every generate tap.
     */
    String type="",regions="",regionId;
    /**
     * Replaced by each successful access-code reply.
     */
    ArrayList<AccessCodeModel>accessModels=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_code_generate);
        // initVariable must run first because getConfiguredRegions uses sessionManager and
        // networkCaller. initView must run before any reply arrives, since the reply handlers
        // write to the views it looks up.
        initVariable();
        initView();
        getConfiguredRegions();
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        // Built once here and reused by every request this screen sends.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    private void initView() {
        txt_access=findViewById(R.id.txt_access);
        edt_quantity=findViewById(R.id.edt_quantity);
        btn_generate=findViewById(R.id.btn_generate);
        btn_generate.setOnClickListener(this);
        img_back=findViewById(R.id.img_back);
        activity_name=findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity_name.setText("Generate Access Code");
        recycler_labList=findViewById(R.id.recycler_regionlist);
        rcv_accessCodes=findViewById(R.id.rcv_accessCodes);
    }
    private void getConfiguredRegions() {

        JsonObject request = new JsonObject();
        // Manufacturers are sent as manf_id and all other user types as aso_id. Both carry the
        // same user id; only the key differs.
        if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.MANUFACTURER)) {
            request.addProperty("manf_id", sessionManager.getUserData().getUserid());
        } else {
            request.addProperty("aso_id", sessionManager.getUserData().getUserid());
        }
        // The reply comes back to Success tagged with RegionConstant.
        networkCaller.getConfiguredRegions(RetroFetcher, RegionConstant, request);

    }

    @Override
    public void selectedSpinnerDataItem(SpinnerDataModel spinnerDataModel, String Type) {

    }

    @Override
    public void onClick(View view) {

            // Only the generate button registers this listener; the back icon has its own
            // anonymous listener.
            switch (view.getId()) {

                case R.id.btn_generate:
                    validation();
                    break;
            }


    }

    private void validation() {

        // Checks run in the order quantity, regions, network, and each failure returns before
        // anything is sent. Emptiness is the only check made here on the quantity text.
        if (TextUtils.isEmpty(edt_quantity.getText()))
        {
            edt_quantity.setError(ConstantValues.FieldCantBlank);
            return;
        }
        else
        {
            edt_quantity.setError(null);
        }

        // Reset first so ids from an earlier tap are not carried over.
        regions="";
        // Walks every child of every configured region and joins, with commas and no trailing
        // comma, the ids of children whose check is "1". For example, checked children 7 and 9
        // give "7,9".
        for (int i =0;i<configuredRegionModels.size();i++){
            for (int ii =0;ii<configuredRegionModels.get(i).getChild().size();ii++){
                if (configuredRegionModels.get(i).getChild().get(ii).getCheck().equals("1"))
                {
                    if (!regions.isEmpty()) regions = regions + "," + configuredRegionModels.get(i).getChild().get(ii).getChildId();
                    else  regions = configuredRegionModels.get(i).getChild().get(ii).getChildId();
                }
            }
        }

        // Stops here with a toast when no child is checked, which includes the case where the
        // region reply has not arrived yet.
        if (regions.isEmpty()){
            Toast.makeText(this, "Please Select Region", Toast.LENGTH_SHORT).show();
            return;
        }


        // With no network at all a dialog opens, instead of the toast used for a slow link.
        if (ConstantVariables.haveNetworkConnection(this)){

            boolean isFastConnection=Connectivity.isConnectedFast(this);

            // When a network is present but the connection is not fast, nothing is sent and a
            // message says so.
            if (isFastConnection) {

                // The day and the time are formatted separately with the device's default time
                // zone, as a yyyy-MM-dd string and a 24-hour HH:mm:ss string.
                String dateStr = "";
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                dateStr = formatter.format(date);

                String timeStr = "";
                SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
                date = new Date();
                timeStr = formatter1.format(date);

                JsonObject request = new JsonObject();
                request.addProperty("userid", sessionManager.getUserData().getUserid());
                request.addProperty("orgId", sessionManager.getUserData().getOrgId());
                request.addProperty("accessNumber", edt_quantity.getText().toString());
                request.addProperty("dateStr",dateStr);
                request.addProperty("timeStr",timeStr);
                request.addProperty("regions",regions);

                // The reply returns through Success with AccessConstant and is parsed by
                // ExtractAccessData.
                networkCaller.getAccessCode(RetroFetcher, AccessConstant, request);

            } else {
                Toast.makeText(this, "Slow internet connection. Please try again.", Toast.LENGTH_SHORT).show();
            }

        }else {
            ConstantVariables.openDialog(this);
        }

    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {

        // Identifiers not listed here are ignored.
        switch (Identifier){
            case RegionConstant:
            ExtractListData(response);
            break;
            case AccessConstant:
                ExtractAccessData(response);
                break;
        }

    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Every failure shows the same toast, whichever request it was; nothing is retried.
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    /**
     * Expects a JSON body with status, message and a data object holding a records array. On
     * success the code list is rebuilt, the quantity field is cleared and the server message is
     * shown. Any other status only shows the message. Parse or read failures are only printed, so
     * the screen stays as it was.
     */
    private void ExtractAccessData(Response<ResponseBody> response) {
        JSONObject mainJson = null;
        try {
            mainJson = new JSONObject(response.body().string());
            if (mainJson.optString("status").equalsIgnoreCase("success")) {
                // data arrives as a string and is parsed a second time as its own object.
                JSONObject data = new JSONObject(mainJson.optString("data"));
                // If "records" is missing, Gson returns null here, which counts as no codes.
                accessModels=new Gson().fromJson(data.optString("records"), new TypeToken<ArrayList<AccessCodeModel>>(){}.getType());
                if (accessModels == null || accessModels.size()==0)
                {
                    rcv_accessCodes.setVisibility(View.GONE);
                }
                else
                {
                    txt_access.setVisibility(View.VISIBLE);
                    rcv_accessCodes.setVisibility(View.VISIBLE);
                    setNonEmptyDataToAccessList();
                }
                // Cleared only after a successful reply, so a failed request keeps the entered
                // quantity for another try.
                edt_quantity.setText("");
                edt_quantity.clearFocus();
                Toast.makeText(this, mainJson.optString("message"), Toast.LENGTH_SHORT).show();
            }
            else
            {

                Toast.makeText(this, mainJson.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a new vertical layout manager and adapter on each reply instead of updating the old
     * adapter. The adapter gets the current accessModels list and the session user id.
     */
    private void setNonEmptyDataToAccessList() {

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(AccessCodeGenerateActivity.this, RecyclerView.VERTICAL, false);
        rcv_accessCodes.setLayoutManager(layoutManager);
        AccessCodeAdapter accessCodeAdapter = new AccessCodeAdapter(AccessCodeGenerateActivity.this,accessModels,this,sessionManager.getUserData().getUserid());
        rcv_accessCodes.setAdapter(accessCodeAdapter);
    }

    /**
     * Replaces configuredRegionModels with the data array from the reply and rebinds the list. A
     * non-success status only shows the message and keeps the previous regions.
     */
    private void ExtractListData(Response<ResponseBody> response) {

        {
            JSONObject mainJson = null;
            try {
                mainJson = new JSONObject(response.body().string());
                if (mainJson.optString("status").equalsIgnoreCase("success")) {

                    configuredRegionModels=new Gson().fromJson(mainJson.optString("data"), new TypeToken<ArrayList<ConfiguredRegionModel>>(){}.getType());
                    setNonEmptyDataToList();

                }else {

                    Toast.makeText(this, mainJson.optString("message"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();


            }
        }
    }

    /**
     * Binds a new adapter that gets configuredRegionModels together with the session's segments
     * and products.
     */
    private void setNonEmptyDataToList() {

                Log.e("setoLabList: ",String.valueOf(configuredRegionModels));
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // relayout of the list view itself.
        recycler_labList.setHasFixedSize(true);
        regionListAdapter = new SelectRegionListAdapter(this,configuredRegionModels,this,type,sessionManager.getUserData().getSegments(),sessionManager.getUserData().getProducts());
        recycler_labList.setAdapter(regionListAdapter);
    }

    @Override
    public void ClientListItemClick(int position, String whichCase) {

    }

    /**
     * Single selection over top-level regions. The clicked region's check flips between "1" and
     * "0", and every other region is set to "0". For example, with A checked, tapping B gives A
     * "0" and B "1", and tapping B again leaves none checked. Regions are matched by id, so
     * entries that share an id flip together.
     */
    @Override
    public void ClientListItemClick(int position, ConfiguredRegionModel cmodel, boolean viewOnly) {

        for (int i =0;i<configuredRegionModels.size();i++){

            if (configuredRegionModels.get(i).getId().equals(cmodel.getId())){
                if (configuredRegionModels.get(i).getCheck().equals("1")) configuredRegionModels.get(i).setCheck("0");
                else configuredRegionModels.get(i).setCheck("1");
            }else configuredRegionModels.get(i).setCheck("0");
        }
        // Redraws every row, since any row's check may have changed.
        regionListAdapter.notifyDataSetChanged();
    }

    @Override
    public void ClientListItemClick(AccessCodeModel accessCodeModel, Boolean tag) {

    }
}
