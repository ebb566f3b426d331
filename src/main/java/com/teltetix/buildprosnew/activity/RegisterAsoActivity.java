/*
 * Runs a registration form that creates an RSM or ASO profile under the logged-in user. onCreate
 * builds the views, fills the profile spinner and asks for the configured regions. Every network
 * reply comes back through Success, which routes it by the identifier passed with the request into
 * the region list, the RSM spinner or the registration result. Spinner selections and the session
 * fill profileId, orgId and rsmId. On verify, validation checks the fields, joins the checked
 * child regions into one comma-separated string and sends the registration, and a successful reply
 * closes the screen.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class RegisterAsoActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, DialogProvider.OnListClick, SelectRegionListAdapter.ListItemClick {
    /**
     * Request identifiers that come back unchanged in Success and pick the parser for each reply,
     * so the three values must stay distinct.
     */
    private final int RegisterConstant = 1004;
    private final int RegionConstant = 1006;
    private final int RSMConstant = 1008;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    EditText edt_name, edt_mobile, edt_password, edt_confirm_password, edt_firmname;
    Button btn_verify;
    AppCompatImageView img_back;
    TextView activity_name;
    RecyclerView recycler_labList;
    LinearLayoutManager layoutManager;
    /**
     * Region tree shown by the list; ExtractListData replaces it wholesale, and validation reads
     * the child check flags from it.
     */
    ArrayList<ConfiguredRegionModel> configuredRegionModels = new ArrayList<>();
    /**
     * type stays empty here and is only handed to the adapter; regions is rebuilt from scratch on
     * every validation.
     */
    String type = "", regions = "";
    SelectRegionListAdapter regionListAdapter;
    Spinner spinner_profiletype,spinner_rsm;
    /**
     * Parallel lists: the label at an index pairs with the id at the same index, and index 0 is a
     * placeholder whose id is "0".
     */
    private ArrayList<String> profile_types = new ArrayList<>();
    private ArrayList<String> profile_types_id = new ArrayList<>();
    /**
     * "0" means no profile chosen yet, and validation refuses to go on while it holds.
     */
    String profileId = "0";
    String regionId,orgId;
    AppCompatTextView txt_aso;
    /**
     * Parallel RSM name and id lists, rebuilt by ExtractRSMData with a "0" placeholder first.
     */
    private ArrayList<String> rsm = new ArrayList<>();
    private ArrayList<String> rsm_id = new ArrayList<>();
    /**
     * Stays "0" when an RSM profile is being created, because that profile has no RSM above it.
     */
    String rsmId="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_aso_activity);
        initVariable();
        initView();

        // Needs the spinner that initView looks up, so it must come after initView.
        setProfileTypeSpinner();

        // Asynchronous, so the region list fills only when Success receives the RegionConstant
        // reply.
        getConfiguredRegions();

        // An RSM user can only create ASOs, so the profile is fixed to ASO, the org is the RSM's
        // own org and the RSM id is the user's own id.
        if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.RSM)){
            spinner_profiletype.setVisibility(View.GONE);
            txt_aso.setVisibility(View.VISIBLE);

            profileId=ConstantValues.ASO;
            orgId=sessionManager.getUserData().getOrgId();
            rsmId=sessionManager.getUserData().getUserid();
        }
        else {
            spinner_profiletype.setVisibility(View.VISIBLE);
            txt_aso.setVisibility(View.GONE);
        }

        // Hide the verify button while scrolling down, show it again when scrolling up
        recycler_labList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView v, int dx, int dy) {
                super.onScrolled(v, dx, dy);
                if (dy > 0) {
                    if (btn_verify.getVisibility() == View.VISIBLE) {
                        btn_verify.setVisibility(View.GONE);
                    }
                } else if (dy < 0) {
                    if (btn_verify.getVisibility() != View.VISIBLE) {
                        btn_verify.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        spinner_profiletype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the selected label back to its id through the parallel lists; the
                // placeholder gives "0", which matches neither branch and leaves orgId and rsmId
                // as they were.
                int pos = profile_types.indexOf(spinner_profiletype.getSelectedItem().toString());
                profileId = profile_types_id.get(pos);
                // An RSM is filed under the current user as org, so any RSM chosen earlier is
                // cleared back to "0".
                if (profileId.equalsIgnoreCase(ConstantValues.RSM)) {
                    orgId=sessionManager.getUserData().getUserid();
                    rsmId="0";
                    spinner_rsm.setVisibility(View.GONE);
                } else if (profileId.equalsIgnoreCase(ConstantValues.ASO)){
                    orgId=sessionManager.getUserData().getUserid();
                   spinner_rsm.setVisibility(View.VISIBLE);
                   getRsmList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_rsm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same label-to-id lookup; picking the "--Select RSM--" placeholder gives "0".
                int pos = rsm.indexOf(spinner_rsm.getSelectedItem().toString());
                rsmId = rsm_id.get(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        // One Retrofit service shared by all three requests this screen sends.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void initView() {
        edt_name = findViewById(R.id.edt_name);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_firmname = findViewById(R.id.edt_firmname);
        edt_password = findViewById(R.id.edt_password);
        edt_confirm_password = findViewById(R.id.edt_confirm_password);
        btn_verify = findViewById(R.id.btn_verify);
        btn_verify.setOnClickListener(this);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText(R.string.menu_registration);
        recycler_labList = findViewById(R.id.recycler_regionlist);

        // The firm name is prefilled from the logged-in user's session data.
        edt_firmname.setText(sessionManager.getUserData().getFirmname());

        spinner_profiletype = findViewById(R.id.spinner_profiletype);
        spinner_rsm = findViewById(R.id.spinner_rsm);
        txt_aso = findViewById(R.id.txt_aso);
    }

    /**
     * Clearing first keeps labels and ids aligned if this runs again; for example, picking "ASO"
     * at position 2 gives profile_types_id.get(2), which is ConstantValues.ASO.
     */
    private void setProfileTypeSpinner() {
        profile_types.clear();
        profile_types_id.clear();
        profile_types.add("--Select Profile--");
        profile_types_id.add("0");

        profile_types.add("RSM");
        profile_types_id.add(ConstantValues.RSM);
        
        profile_types.add("ASO");
        profile_types_id.add(ConstantValues.ASO);

        ArrayAdapter<String> profileTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, profile_types);
        profileTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_profiletype.setAdapter(profileTypeAdapter);
    }

    /**
     * Regions are read per org: an RSM user sends the org id, any other user sends their own user
     * id.
     */
    private void getConfiguredRegions() {
        JsonObject request = new JsonObject();

        if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.RSM)){
            request.addProperty("userid", sessionManager.getUserData().getOrgId());
        }else {
            request.addProperty("userid", sessionManager.getUserData().getUserid());
        }
        networkCaller.getConfiguredRegions(RetroFetcher, RegionConstant, request);
    }

    /**
     * Asks for the RSMs under the current user; the reply arrives in Success as RSMConstant.
     */
    public void getRsmList() {
        JsonObject request = new JsonObject();
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        networkCaller.getRsmList(RetroFetcher, RSMConstant, request);
    }

    @Override
    public void selectedSpinnerDataItem(SpinnerDataModel spinnerDataModel, String Type) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_verify) {
            validation();
        }
    }


    private void validation() {
        // The profile check runs before the field checks; for an RSM user profileId is already ASO
        // here, so it always passes.
        if (profileId.equalsIgnoreCase("0")) {
            Toast.makeText(RegisterAsoActivity.this, "Select Profile Type", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.v("aaa_utype", profileId);
        Log.v("aaa_orgId", orgId);
        Log.v("aaa_rsmId", rsmId);
        // Fields are checked in screen order, and the first empty one gets an error and ends the
        // check, clearing errors left from an earlier attempt as each field passes.
        if (TextUtils.isEmpty(edt_name.getText())) {
            edt_name.setError(ConstantValues.FieldCantBlank);
            return;
        } else {
            edt_name.setError(null);
        }

        if (TextUtils.isEmpty(edt_mobile.getText())) {
            edt_mobile.setError(ConstantValues.FieldCantBlank);
            return;
        } else {
            edt_mobile.setError(null);
        }

        if (TextUtils.isEmpty(edt_password.getText())) {
            edt_password.setError(ConstantValues.FieldCantBlank);
            return;
        } else {
            edt_password.setError(null);
        }
        if (TextUtils.isEmpty(edt_confirm_password.getText())) {
            edt_confirm_password.setError(ConstantValues.FieldCantBlank);
            return;
        } else {
            edt_confirm_password.setError(null);
        }

        String password = edt_password.getText().toString();
        String cpassword = edt_confirm_password.getText().toString();
        // An exact, case-sensitive comparison of the two entries.
        if (!password.equals(cpassword)) {
            Toast.makeText(this, "Password and Confirm Password do not match", Toast.LENGTH_SHORT).show();
            return;
        }

        // With no network a dialog opens; with a network that Connectivity does not rate as fast,
        // nothing is sent and nothing is shown.
        if (ConstantVariables.haveNetworkConnection(RegisterAsoActivity.this)) {
            boolean isFastConnection = Connectivity.isConnectedFast(RegisterAsoActivity.this);
            if (isFastConnection) {
                regions = "";

                // Only child entries are read, and their ids are joined in list order; for
                // example, checked children with ids 5 and 9 give "5,9".
                for (int i = 0; i < configuredRegionModels.size(); i++) {
                    for (int ii = 0; ii < configuredRegionModels.get(i).getChild().size(); ii++) {
                        if (configuredRegionModels.get(i).getChild().get(ii).getCheck().equals("1")) {
                            if (!regions.isEmpty()) {
                                regions = regions + "," + configuredRegionModels.get(i).getChild().get(ii).getChildId();
                            } else {
                                regions = configuredRegionModels.get(i).getChild().get(ii).getChildId();
                            }
                        }
                    }
                }
                if (regions.isEmpty()) {
                    Toast.makeText(this, "Please select region", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Date and time come from the device clock in its default time zone, and are sent
                // as separate strings.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String dateStr = formatter.format(date);
                SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
                Date date1 = new Date();
                String timeStr = formatter1.format(date1);
                JsonObject request = new JsonObject();

                // The role and hierarchy ids come from the spinner listeners or, for RSM users,
                // from onCreate.
                request.addProperty("utype", profileId);
                request.addProperty("orgId", orgId);
                request.addProperty("rsmId", rsmId);
                request.addProperty("regionId", regionId);

                request.addProperty("firmname", edt_firmname.getText().toString());
                request.addProperty("name", edt_name.getText().toString());
                request.addProperty("password", edt_password.getText().toString());
                request.addProperty("mobileno", edt_mobile.getText().toString());
                request.addProperty("dateStr", dateStr);
                request.addProperty("timeStr", timeStr);
                request.addProperty("regions", regions);

                // The reply comes back through Success with RegisterConstant and is read by
                // ExtractRegisterData.
                networkCaller.registerUser(RetroFetcher, RegisterConstant, request);
            }
        } else {
            ConstantVariables.openDialog(RegisterAsoActivity.this);
        }
    }


    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Routes by the identifier each request was sent with; an unknown identifier is ignored.
        if (Identifier == RegisterConstant) {
            ExtractRegisterData(Response);
        } else if (Identifier == RegionConstant) {
            ExtractListData(Response);
        } else if (Identifier == RSMConstant) {
            ExtractRSMData(Response);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }


    private void ExtractRegisterData(Response<ResponseBody> response) {
        try {
            // The body stream is read once into a string; a parse or read failure is only printed,
            // and the screen stays as it is.
            JSONObject object = new JSONObject(response.body().string());
            String status = object.optString("status");
            // On success the screen closes and the server's message is shown; on failure only the
            // message is shown and the form stays filled.
            if (status.equalsIgnoreCase("success")) {
                finish();
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractRSMData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            String status = object.optString("status");
            if (status.equalsIgnoreCase("success")) {
                // Both lists are cleared and get their placeholder at index 0 together so that
                // indexes keep matching.
                rsm.clear();
                rsm_id.clear();
                rsm.add("--Select RSM--");
                rsm_id.add("0");

                JSONArray jsonArray = object.getJSONArray("data");
                for (int p = 0; p < jsonArray.length(); p++) {
                    JSONObject object_rsm = jsonArray.getJSONObject(p);
                    // A missing "name" or "id" throws a JSONException, which skips
                    // setNonEmptyRSMList and leaves the spinner on its old adapter.
                    rsm.add(object_rsm.getString("name"));
                    rsm_id.add(object_rsm.getString("id"));
                }
                setNonEmptyRSMList();
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyRSMList() {
        ArrayAdapter<String> rsmAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, rsm);
        rsmAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_rsm.setAdapter(rsmAdapter);
    }


    private void ExtractListData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            String status = object.optString("status");
            if (status.equalsIgnoreCase("success")) {
                Gson gson = new Gson();
                // Replaces the list reference, so the adapter must be rebuilt next, so that the
                // adapter and the click handler work on the same objects.
                configuredRegionModels = gson.fromJson(object.optString("data"), new TypeToken<ArrayList<ConfiguredRegionModel>>() {
                }.getType());

                setNonEmptyDataToList();
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyDataToList() {
        ArrayList<ConfiguredRegionModel> list = configuredRegionModels;
        Log.e("setoLabList: ", String.valueOf(list));
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        // The adapter gets this same list instance, so check flags changed in ClientListItemClick
        // show up after notifyDataSetChanged.
        regionListAdapter = new SelectRegionListAdapter(this, list, this, type, sessionManager.getUserData().getSegments(), sessionManager.getUserData().getProducts());
        recycler_labList.setAdapter(regionListAdapter);
    }

    @Override
    public void ClientListItemClick(int Position, String Type) {

    }

    @Override
    public void ClientListItemClick(int Position, ConfiguredRegionModel configuredRegionModel, boolean hold) {
        // Makes region choice single-select with toggling: the clicked region flips between "1"
        // and "0" and every other region is set to "0". For example, with A checked, clicking B
        // gives A "0" and B "1", and clicking B again gives B "0".
        for (int i = 0; i < configuredRegionModels.size(); i++) {
            if (configuredRegionModels.get(i).getId().equals(configuredRegionModel.getId())) {
                if (configuredRegionModels.get(i).getCheck().equals("1")) {
                    configuredRegionModels.get(i).setCheck("0");
                } else {
                    configuredRegionModels.get(i).setCheck("1");
                }
            } else {
                configuredRegionModels.get(i).setCheck("0");
            }
        }

        // A full refresh, because one click can change the flags of several rows.
        regionListAdapter.notifyDataSetChanged();
    }

}
