/*
 * Runs a form for configuring a region: the user picks a state, then a district, then a city from
 * cascading dropdowns, enters a difference value and sets a status switch, then saves. onCreate
 * requests the state list. Picking a state requests its districts, and picking a district requests
 * its cities. Each reply comes back through Success, which dispatches on the request constant and
 * fills parallel name/id lists that back the dropdown adapters. The chosen ids are kept in
 * StateId, DistrictId and CityId; validation needs all three plus the difference before
 * registerRegion posts them with editId, and a success reply opens a dialog leading to
 * MainActivity.
 */
package com.teltetix.buildprosnew.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.RegionAdapter;
import com.teltetix.buildprosnew.Models.RegionModel;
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
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Success and Error receive the identifier given to each networkCaller request, so one callback
 * pair serves the state, district, city and save requests.
 */
public class ConfigureRegionActivity extends AppCompatActivity implements RegionAdapter.ListItemClick, DialogProvider.OnListClick,
        ResponseCarrier, View.OnClickListener {

    ArrayList<RegionModel> regionModels = new ArrayList<>();
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    APIInterface RetroFetcher;
    /**
     * An empty string means no item is resolved for that level; validation tests for "", and
     * choosing a new parent resets the child ids back to "".
     */
    String CityId = "";
    String StateId = "";
    String DistrictId = "";
    /**
     * Starts at "1" whatever the switch shows; it only changes when the switch fires, to "1" when
     * checked and "0" otherwise.
     */
    String status = "1";
    /**
     * Taken from the "edit" intent extra in onCreate and sent unchanged as "editid" when saving.
     */
    String editId = "";
    /**
     * Request identifiers that Success switches on; they must stay distinct compile-time constants
     * for the case labels to compile and dispatch correctly.
     */
    private final int CityConstant = 1001;
    private final int StateConstant = 1005;
    private final int DistrictConstant = 1006;
    private final int RegisterConstant = 1004;


    /**
     * Parallel lists: state.get(i) is the name shown and state_id.get(i) is its id, so both are
     * cleared and refilled together. The district and city pairs below follow the same rule.
     */
    private ArrayList<String> state = new ArrayList<String>();
    private ArrayList<String> state_id = new ArrayList<String>();

    private ArrayList<String> district = new ArrayList<String>();
    private ArrayList<String> district_id = new ArrayList<String>();

    private ArrayList<String> city = new ArrayList<String>();
    private ArrayList<String> city_id = new ArrayList<String>();

    ArrayList<SpinnerDataModel> CityList = new ArrayList<>();


    //View
    AppCompatButton btn_save, btn_regions;
    AppCompatImageView img_back;
    TextView activity_name;
    AutoCompleteTextView et_state, et_dist, et_city;
    EditText et_diff;
    SwitchCompat toggle_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_region);
        initview();
        initVariable();
        getStates();
        // Read after the state request has been issued; the value is only used later when
        // registerRegion builds the save body.
        editId = getIntent().getExtras().getString("edit");
    }

    private void initview() {
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        et_state = findViewById(R.id.et_state);
        et_state.setOnClickListener(this);
        et_dist = findViewById(R.id.et_dist);
        et_dist.setOnClickListener(this);
        et_city = findViewById(R.id.et_city);
        et_city.setOnClickListener(this);
        et_diff = findViewById(R.id.et_difference);
        toggle_status = findViewById(R.id.toggle_status);
        btn_regions = findViewById(R.id.btn_regions);
        btn_regions.setOnClickListener(this);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Configure Region ");
        // A view keeps one click listener, so this replaces the activity listener set a few lines
        // above, and tapping the field opens the full dropdown.
        et_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_state.showDropDown();
            }
        });
        et_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is found by the selected text rather than by position, because position
                // counts rows in the filtered dropdown. For example, with state ["A","B"] and
                // state_id ["10","20"], picking "B" gives index 1 and StateId "20". With duplicate
                // names, indexOf returns the first match.
                int index = state.indexOf(et_state.getText().toString());
                StateId = state_id.get(index);
                // District and city belong to the old state, so their ids and text are cleared
                // before the new district list is fetched.
                DistrictId = "";
                CityId = "";
                et_dist.setText("");
                et_city.setText("");
                getDistrict(StateId);
            }
        });
        et_dist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_dist.showDropDown();
            }
        });
        //Resolve the state id from typed text when no state item was picked
        et_dist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Covers text typed into the state field without picking a row. The listener runs
                // on both gaining and losing focus, but it only acts while StateId is still empty.
                // Text not in the list gives -1 and returns, so StateId stays empty and validation
                // flags the state field.
                if (StateId.equals("") && !et_state.getText().toString().isEmpty()) {
                    int index = state.indexOf(et_state.getText().toString());
                    if (index < 0) {
                        return;
                    }
                    StateId = state_id.get(index);
                    getDistrict(StateId);
                }
            }
        });
        et_dist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same text-to-index lookup as for states; the city id and text are reset because
                // cities depend on the district.
                int index = district.indexOf(et_dist.getText().toString());
                DistrictId = district_id.get(index);
                CityId = "";
                et_city.setText("");
                getCityData(DistrictId);
            }
        });
        et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_city.showDropDown();
            }
        });
        //Resolve the district id from typed text when no district item was picked
        et_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same fallback as the district field, one level down: typed district text is
                // resolved when the city field's focus changes, and unknown text leaves DistrictId
                // empty.
                if (DistrictId.equals("") && !et_dist.getText().toString().isEmpty()) {
                    int index = district.indexOf(et_dist.getText().toString());
                    if (index < 0) {
                        return;
                    }
                    DistrictId = district_id.get(index);
                    getCityData(DistrictId);
                }
            }
        });
        et_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No children to reset at the city level; only CityId is set.
                int index = city.indexOf(et_city.getText().toString());
                CityId = city_id.get(index);
            }
        });
        toggle_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    status = "1";
                } else {
                    status = "0";
                }
            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        // Shared by every request below; the networkCaller takes it on each call.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getStates() {
        JsonObject user = new JsonObject();
        networkCaller.getStates(RetroFetcher, StateConstant, user);
    }

    /**
     * The body's "stateid" comes from the StateId field, and every caller sets that field just
     * before calling.
     */
    private void getDistrict(String stateId) {
        JsonObject user = new JsonObject();
        user.addProperty("stateid", StateId);
        networkCaller.getDistrict(RetroFetcher, DistrictConstant, user);
    }

    private void getCityData(String districtId) {
        JsonObject user = new JsonObject();
        // The city request sends an empty username together with the district id.
        user.addProperty("username", "");
        user.addProperty("district", districtId);
        networkCaller.getCity(RetroFetcher, CityConstant, user);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Identifiers that match no case are ignored.
        switch (Identifier) {
            case CityConstant:
                ExtractCityData(Response);
                break;
            case StateConstant:
                ExtractStateData(Response);
                break;
            case DistrictConstant:
                ExtractDistrictData(Response);
                break;
            case RegisterConstant:
                ExtractRegisterData(Response);
                break;
        }
    }

    /**
     * A "status" of "success" in any letter case shows the success dialog and the server message.
     * Any other status only shows the message, and parse or read failures are just logged.
     */
    private void ExtractRegisterData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            String Status = jsonObject.optString("status");
            if (Status.equalsIgnoreCase("success")) {
                openDialog();
                Toast.makeText(ConfigureRegionActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ConfigureRegionActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    //extract city data from city api calling and adjust that to city adapter
    private void ExtractCityData(Response<ResponseBody> response) {
        try {
            // Unlike the state and district replies, the city "data" field is itself the array of
            // {name, id} entries.
            JSONObject jsonObject = new JSONObject(response.body().string());
            String Status = jsonObject.optString("status");
            if (Status.equalsIgnoreCase("success")) {
                CityList = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                // Both lists are emptied before refilling so indexes stay aligned with the new
                // district's cities, and the new adapter is built over the same city list that the
                // id lookup uses.
                city.clear();
                city_id.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject innerObject = jsonArray.getJSONObject(i);
                    city.add(innerObject.getString("name"));
                    city_id.add(innerObject.getString("id"));
                }
                et_city.setThreshold(0);
                //Creating the instance of ArrayAdapter containing list of city names
                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                        (this, android.R.layout.simple_spinner_dropdown_item, city);
                et_city.setAdapter(adapter);

            } else {
                Toast.makeText(ConfigureRegionActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    //extract state data from state api calling and adjust that to state adapter
    private void ExtractStateData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            String Status = jsonObject.optString("status");
            if (Status.equalsIgnoreCase("success")) {
                // The state reply nests its array as data.state, so "data" is parsed as an object
                // first.
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                CityList = new Gson().fromJson(object.optString("state"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                state.clear();
                state_id.clear();

                JSONArray jsonArray = object.getJSONArray("state");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject innerObject = jsonArray.getJSONObject(i);
                    state.add(innerObject.getString("name"));
                    state_id.add(innerObject.getString("id"));
                }
                et_state.setThreshold(0);
                //Creating the instance of ArrayAdapter containing list of state names
                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                        (this, android.R.layout.simple_spinner_dropdown_item, state);
                et_state.setAdapter(adapter);

            } else {
                Toast.makeText(ConfigureRegionActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    //extract district data from district api calling and adjust that to district adapter
    private void ExtractDistrictData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            String Status = jsonObject.optString("status");
            if (Status.equalsIgnoreCase("success")) {
                // The district reply nests its array as data.district.
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                CityList = new Gson().fromJson(object.optString("district"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                district.clear();
                district_id.clear();

                JSONArray jsonArray = object.getJSONArray("district");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject innerObject = jsonArray.getJSONObject(i);
                    district.add(innerObject.getString("name"));
                    district_id.add(innerObject.getString("id"));
                }
                et_dist.setThreshold(0);
                //Creating the instance of ArrayAdapter containing list of district names
                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                        (this, android.R.layout.simple_spinner_dropdown_item, district);
                et_dist.setAdapter(adapter);

            } else {
                Toast.makeText(ConfigureRegionActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // The identifier is ignored, so a failed state, district, city or save request shows the
        // same generic message.
        Toast.makeText(ConfigureRegionActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons reach this handler, because the three text fields had their click
        // listeners replaced in initview.
        switch (v.getId()) {
            case R.id.btn_regions:
                Intent i = new Intent(this, ConfiguredRegionListActivity.class);
                startActivity(i);
                break;
            case R.id.btn_save:
                validation();
                break;
        }
    }

    /**
     * Checks state, district, city and then difference in that order, stopping at the first gap.
     * Error marks on fields that passed are cleared. For example, with StateId "20" and DistrictId
     * "", the state error is removed, the district field shows FieldCantBlank, and the city and
     * difference are not checked.
     */
    private void validation() {
        if (StateId.equalsIgnoreCase("")) {
            et_state.setError(ConstantValues.FieldCantBlank);
            return;
        } else {
            et_state.setError(null);
        }
        if (DistrictId.equalsIgnoreCase("")) {
            et_dist.setError(ConstantValues.FieldCantBlank);
            return;
        } else {
            et_dist.setError(null);
        }
        if (CityId.equalsIgnoreCase("")) {
            et_city.setError(ConstantValues.FieldCantBlank);
            return;
        } else {
            et_city.setError(null);
        }
        if (TextUtils.isEmpty(et_diff.getText())) {
            et_diff.setError(ConstantValues.FieldCantBlank);
            return;
        } else {
            et_diff.setError(null);
        }

        // With a connection that is not fast, no request is sent and a message says so.
        if (ConstantVariables.haveNetworkConnection(this)) {
            boolean isFastInternet = Connectivity.isConnectedFast(this);
            if (isFastInternet) {
                registerRegion();
            } else {
                Toast.makeText(ConfigureRegionActivity.this, "Slow internet connection. Please try again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // With no network connection at all, ConstantVariables shows its own dialog instead of
            // sending.
            ConstantVariables.openDialog(this);
        }
    }


    /**
     * The user id comes from the stored session. Ids are sent, not the displayed names, and the
     * difference is sent as the raw text of the field.
     */
    private void registerRegion() {
        JsonObject user = new JsonObject();
        user.addProperty("userid", sessionManager.getUserData().getUserid());
        user.addProperty("city", CityId);
        user.addProperty("district", DistrictId);
        user.addProperty("state", StateId);
        user.addProperty("difference", et_diff.getText().toString());
        user.addProperty("status", status);
        user.addProperty("editid", editId);

        networkCaller.registerRegion(RetroFetcher, RegisterConstant, user);
    }

    @Override
    public void ClientListItemClick(RegionModel position, Boolean isChecked) {

    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out. It dismisses the dialog,
     * opens MainActivity and finishes this screen. The layout params are copied from the dialog
     * window, widened to full width, and applied after show().
     */
    public void openDialog() {
        final Dialog dialog = new Dialog(ConfigureRegionActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView txtMsg = dialog.findViewById(R.id.txt_msg);
        Button btn_dashboard = dialog.findViewById(R.id.btn_dashboard);
        btn_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(ConfigureRegionActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void selectedSpinnerDataItem(SpinnerDataModel spinnerDataModel, String FromWhere) {
        if (FromWhere.equalsIgnoreCase(ConstantValues.CITY)) {
            et_city.setText(spinnerDataModel.getName());
            CityId = spinnerDataModel.getId();
        }
        if (FromWhere.equalsIgnoreCase(ConstantValues.STATE)) {
            et_state.setText(spinnerDataModel.getName());
            StateId = spinnerDataModel.getId();
        }
        if (FromWhere.equalsIgnoreCase(ConstantValues.DISTRICT)) {
            et_dist.setText(spinnerDataModel.getName());
            DistrictId = spinnerDataModel.getId();
        }
    }

    public interface ListItemClick {}
}
