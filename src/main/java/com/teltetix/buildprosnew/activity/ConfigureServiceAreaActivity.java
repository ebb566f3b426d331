/*
 * Lets the user pick an origin and a destination, each as state, district and city, and submits
 * the pair with an on/off status. States load once at creation and fill both sides. Picking a
 * state requests its districts, picking a district requests its cities, and each pick clears the
 * levels below it. Every request goes through one network caller with an integer identifier, and
 * the response comes back to Success, which uses that identifier to choose a parser. The parser
 * refills parallel name and id lists and the dropdown adapter. Save checks the six ids in order,
 * then connectivity, then posts; a success reply opens a dialog that leads to the main screen.
 */
package com.teltetix.buildprosnew.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as its own click listener, network response carrier and spinner-pick callback, so all
 * shared selection state lives in the fields below.
 */
public class ConfigureServiceAreaActivity extends AppCompatActivity implements RegionAdapter.ListItemClick, DialogProvider.OnListClick, ResponseCarrier, View.OnClickListener {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;

    AppCompatButton btn_save;
    AppCompatButton btn_areas;
    AppCompatImageView img_back;
    TextView activity_name;
    AutoCompleteTextView et_city_from;
    AutoCompleteTextView et_city_to;
    AutoCompleteTextView et_dist_from;
    AutoCompleteTextView et_dist_to;
    AutoCompleteTextView et_state_from;
    AutoCompleteTextView et_state_to;
    SwitchCompat toggle_status;

    /**
     * Origin ids. An empty string means nothing is resolved yet, and validation rejects it. An id
     * is set only by a dropdown pick, a focus-time name lookup or selectedSpinnerDataItem, never
     * by typed text alone.
     */
    String CityId_From="", StateId_From="", DistrictId_From="";
    /**
     * Sent unchanged as the "status" field. It stays "1" until the switch reports a change.
     */
    String status="1";

    /**
     * The lists are parallel: the name at index i belongs to the id at index i. Lookups run
     * indexOf on the name list, so with duplicate names the first match wins.
     */
    private ArrayList<String> state_from = new ArrayList<>();
    private ArrayList<String> state_id_from =new ArrayList<>();
    private ArrayList<String> district_from =new ArrayList<>();
    private ArrayList<String> district_id_from =new ArrayList<>();
    private ArrayList<String> city_from =new ArrayList<>();
    private ArrayList<String> city_id_from =new ArrayList<>();
    ArrayList<SpinnerDataModel> CityList_From =new ArrayList<>();

    /**
     * Destination ids, with the same empty-string meaning as the origin ids.
     */
    String CityId_To="", StateId_To="", DistrictId_To="";

    private ArrayList<String> state_to = new ArrayList<>();
    private ArrayList<String> state_id_to =new ArrayList<>();
    private ArrayList<String> district_to =new ArrayList<>();
    private ArrayList<String> district_id_to =new ArrayList<>();
    private ArrayList<String> city_to =new ArrayList<>();
    private ArrayList<String> city_id_to =new ArrayList<>();
    ArrayList<SpinnerDataModel> CityList_To =new ArrayList<>();

    ArrayList<RegionModel> regionModels =new ArrayList<>();
    /**
     * Each request carries one of these identifiers, and Success switches on the same value to
     * pick a parser, so the values must stay distinct.
     */
    private final int CityFromConstant =1001;
    private final int StateConstant =1005;
    private final int DistrictFromConstant =1006;
    private final int CityToConstant =1007;
    private final int DistrictToConstant =1008;
    private final int RegisterConstant =1004;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_area);
        initview();
        initVariable();
        getStates();
    }

    private void initview() {
        btn_save=findViewById(R.id.btn_save);
        // Only btn_save and btn_areas keep this listener. Each text field below receives its own
        // anonymous click listener later, which replaces this one because a view holds a single
        // click listener.
        btn_save.setOnClickListener(this);

        img_back=findViewById(R.id.img_back);
        activity_name=findViewById(R.id.activity_name);
        et_state_from=findViewById(R.id.et_state_from);
        et_state_from.setOnClickListener(this);
        et_dist_from=findViewById(R.id.et_dist_from);
        et_dist_from.setOnClickListener(this);
        et_city_from=findViewById(R.id.et_city_from);
        et_city_from.setOnClickListener(this);
        et_state_to=findViewById(R.id.et_state_to);
        et_state_to.setOnClickListener(this);
        et_dist_to=findViewById(R.id.et_dist_to);
        et_dist_to.setOnClickListener(this);
        et_city_to=findViewById(R.id.et_city_to);
        et_city_to.setOnClickListener(this);
        btn_areas=findViewById(R.id.btn_areas);
        btn_areas.setOnClickListener(this);
        toggle_status=findViewById(R.id.toggle_status);


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity_name.setText("Configure Service Area");

        et_state_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list on tap. This works with no typed text because each parser
                // sets the threshold to 0.
                et_state_from.showDropDown();
            }
        });
        et_state_from.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the shown name back to its id. For example, with state_from ["A","B"] and
                // state_id_from ["10","20"], choosing "B" gives pos 1 and id "20".
                int pos = state_from.indexOf(et_state_from.getText().toString());
                StateId_From=state_id_from.get(pos);
                // Clears the lower levels so a district or city id left over from the previous
                // state cannot be saved with the new one.
                DistrictId_From="";
                CityId_From="";
                et_dist_from.setText("");
                et_city_from.setText("");
                getDistrict_From(StateId_From);

            }
        });


        et_dist_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_dist_from.showDropDown();
            }
        });
        // Resolves a typed state that was not picked from the dropdown
        et_dist_from.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The flag b is ignored, so this runs on both gaining and losing focus. The
                // empty-id check stops a repeat request once the state is resolved. A name with no
                // exact match gives -1 and leaves the id empty.
                if (StateId_From.equals("") && !et_state_from.getText().toString().isEmpty()) {
                    int pos = state_from.indexOf(et_state_from.getText().toString());
                    if (pos != -1) {
                        StateId_From = state_id_from.get(pos);
                        getDistrict_From(StateId_From);
                    }
                }
            }
        });

        et_dist_from.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int pos = district_from.indexOf(et_dist_from.getText().toString());
                // Resolves the district id the same way as the state, then clears the city and
                // requests cities for this district.
                DistrictId_From=district_id_from.get(pos);
                CityId_From="";
                et_city_from.setText("");
                getCityData_From(DistrictId_From);

            }
        });


        et_city_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_city_from.showDropDown();
            }
        });
        // Resolves a typed district that was not picked from the dropdown
        et_city_from.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Same lookup one level down: a typed district that matches a loaded name exactly
                // gets its id, and its cities are fetched.
                if (DistrictId_From.equals("") && !et_dist_from.getText().toString().isEmpty()) {
                    int pos = district_from.indexOf(et_dist_from.getText().toString());
                    if (pos != -1) {
                        DistrictId_From = district_id_from.get(pos);
                        getCityData_From(DistrictId_From);
                    }
                }
            }
        });


        et_city_from.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int pos = city_from.indexOf(et_city_from.getText().toString());
                // The city is the last level, so no request follows; this only records the id that
                // validation and registerServiceArea need.
                CityId_From=city_id_from.get(pos);
            }
        });






        et_state_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_state_to.showDropDown();
            }
        });
        et_state_to.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Destination side, the same flow as the origin state: resolve the id, clear
                // district and city, and fetch districts under DistrictToConstant.
                int pos = state_to.indexOf(et_state_to.getText().toString());
                StateId_To=state_id_to.get(pos);
                DistrictId_To="";
                CityId_To="";
                et_dist_to.setText("");
                et_city_to.setText("");
                getDistrict_To(StateId_To);

            }
        });


        et_dist_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_dist_to.showDropDown();
            }
        });
        et_dist_to.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Destination copy of the typed-state lookup. It reads state_to, which
                // ExtractStateData fills from the same data as state_from.
                if (StateId_To.equals("") && !et_state_to.getText().toString().isEmpty()) {
                    int pos = state_to.indexOf(et_state_to.getText().toString());
                    if (pos != -1) {
                        StateId_To = state_id_to.get(pos);
                        getDistrict_To(StateId_To);
                    }
                }
            }
        });

        et_dist_to.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int pos = district_to.indexOf(et_dist_to.getText().toString());
                // Destination district pick. It clears the city and requests cities tagged
                // CityToConstant, so ExtractCityToData fills the destination lists.
                DistrictId_To=district_id_to.get(pos);
                CityId_To="";
                et_city_to.setText("");
                getCityData_To(DistrictId_To);
            }
        });


        et_city_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_city_to.showDropDown();
            }
        });
        et_city_to.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Destination copy of the typed-district lookup, which fetches cities only when
                // the district id is still empty.
                if (DistrictId_To.equals("") && !et_dist_to.getText().toString().isEmpty()) {
                    int pos = district_to.indexOf(et_dist_to.getText().toString());
                    if (pos != -1) {
                        DistrictId_To = district_id_to.get(pos);
                        getCityData_To(DistrictId_To);
                    }
                }
            }
        });


        et_city_to.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int pos = city_to.indexOf(et_city_to.getText().toString());
                // Records the destination city id, the last of the six ids validation requires.
                CityId_To=city_id_to.get(pos);
            }
        });

        toggle_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Maps the switch to the string form the request expects: checked gives "1",
                // unchecked gives "0".
                if(isChecked) {
                    status = "1";
                }else{
                    status = "0";
                }
            }
        });
    }

private void initVariable() {
    sessionManager=new SessionManager(this);
    // The activity is passed as both arguments, and its Success and Error methods receive the
    // results of every call made through this caller.
    networkCaller =new RegiatrationNetworkCaller(this, this);
    RetroFetcher= APIClient.StringClient().create(APIInterface.class);
}



    private void getStates(){
    // The states request carries an empty JSON body. Its reply fills the state lists for both the
    // origin and the destination.
    JsonObject object=new JsonObject();
    networkCaller.getStates(RetroFetcher,StateConstant, object);
}

    private void getDistrict_From(String StateId_From){
        JsonObject object = new JsonObject();
        // The body is {"stateid": id}. The origin identifier routes the reply to
        // ExtractDistrictData.
        object.addProperty("stateid", StateId_From);
        networkCaller.getDistrict(RetroFetcher, DistrictFromConstant, object);
    }

    private void getCityData_From(String DistrictId_From){
        JsonObject jsonObject = new JsonObject();
        // An empty username is sent together with the district id. The reply is routed to
        // ExtractCityData.
        jsonObject.addProperty("username", "");
        jsonObject.addProperty("district", DistrictId_From);
        networkCaller.getCity(RetroFetcher, CityFromConstant, jsonObject);
    }
    private void getDistrict_To(String StateId_To){
        JsonObject object = new JsonObject();
        // Same request as getDistrict_From, but tagged DistrictToConstant so the reply fills only
        // the destination lists.
        object.addProperty("stateid", StateId_To);
        networkCaller.getDistrict(RetroFetcher, DistrictToConstant, object);
    }

    private void getCityData_To(String DistrictId_To){
        JsonObject jsonObject = new JsonObject();
        // Same body as the origin city request, tagged CityToConstant for the destination parser.
        jsonObject.addProperty("username", "");
        jsonObject.addProperty("district", DistrictId_To);
        networkCaller.getCity(RetroFetcher, CityToConstant, jsonObject);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Any identifier not listed here is silently ignored.
        switch (Identifier){
            case CityFromConstant:
                ExtractCityData(Response);
                break;
            case RegisterConstant:
                ExtractRegisterData(Response);
                break;
            case StateConstant:
                ExtractStateData(Response);
                break;
            case DistrictFromConstant:
                ExtractDistrictData(Response);
                break;
            case CityToConstant:
                ExtractCityToData(Response);
                break;
            case DistrictToConstant:
                ExtractDistrictToData(Response);
                break;
        }
    }

    private void ExtractRegisterData(Response<ResponseBody> response) {
        try {
            // The body is read once as a string. A parse or read failure is only printed, and the
            // user sees nothing.
            JSONObject serviceareaObject=new JSONObject(response.body().string());
            if(serviceareaObject.optString("status").equalsIgnoreCase("success")){
                // On success the dialog opens first and the server message shows as a toast on top
                // of it. On failure only the message is shown.
                openDialog();
                Toast.makeText(ConfigureServiceAreaActivity.this, serviceareaObject.optString("message"), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(ConfigureServiceAreaActivity.this, serviceareaObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractCityData(Response<ResponseBody> response) {
        try {
            // For cities, "data" is the array itself. For states and districts it is an object
            // that holds a named array.
            JSONObject cityObject=new JSONObject(response.body().string());
            if(cityObject.optString("status").equalsIgnoreCase("success")){
                CityList_From = new Gson().fromJson(cityObject.optString("data"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                // Both lists are cleared before the refill so their indexes stay aligned. Without
                // this, old cities would stay in the list and shift the name-to-id mapping.
                city_from.clear();
                city_id_from.clear();
                JSONArray jsonArray =  cityObject.getJSONArray("data");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject json_data = jsonArray.getJSONObject(i);
                    city_from.add(json_data.getString("name"));
                    city_id_from.add(json_data.getString("id"));
                }
                // A fresh adapter is bound each time so the dropdown shows only the cities of the
                // current district.
                et_city_from.setThreshold(0);
                et_city_from.setAdapter(new ArrayAdapter<>(ConfigureServiceAreaActivity.this, android.R.layout.simple_spinner_dropdown_item, city_from));
            }else {
                Toast.makeText(ConfigureServiceAreaActivity.this, cityObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractStateData(Response<ResponseBody> response) {
        try {
            JSONObject stateObject = new JSONObject(response.body().string());
            if (stateObject.optString("status").equalsIgnoreCase("success")) {
                // "data" is read as text and parsed again into an object, then its "state" array
                // is walked.
                JSONObject jsonObject = new JSONObject(stateObject.optString("data"));
                CityList_From = new Gson().fromJson(jsonObject.optString("state"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                // Both sides are filled from one array, so the origin and destination offer the
                // same states in the same order.
                state_from.clear();
                state_id_from.clear();
                state_to.clear();
                state_id_to.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("state");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_data = jsonArray.getJSONObject(i);
                    state_from.add(json_data.getString("name"));
                    state_id_from.add(json_data.getString("id"));
                    state_to.add(json_data.getString("name"));
                    state_id_to.add(json_data.getString("id"));
                }
                // Threshold 0 lets a tap show every state without typing, which the click
                // listeners rely on.
                et_state_from.setThreshold(0);
                et_state_from.setAdapter(new ArrayAdapter<>(ConfigureServiceAreaActivity.this, android.R.layout.simple_spinner_dropdown_item, state_from));
                et_state_to.setThreshold(0);
                et_state_to.setAdapter(new ArrayAdapter<>(ConfigureServiceAreaActivity.this, android.R.layout.simple_spinner_dropdown_item, state_to));
            } else {
                Toast.makeText(ConfigureServiceAreaActivity.this, stateObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractDistrictData(Response<ResponseBody> response) {
        try {
            JSONObject dyObject = new JSONObject(response.body().string());
            if (dyObject.optString("status").equalsIgnoreCase("success")) {
                // Districts come nested as data.district. A missing key throws JSONException,
                // which is caught and printed.
                JSONObject jsonObject = new JSONObject(dyObject.optString("data"));
                CityList_From = new Gson().fromJson(jsonObject.optString("district"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                // Only the origin district lists are replaced; the destination lists are left as
                // they are.
                district_from.clear();
                district_id_from.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("district");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_data = jsonArray.getJSONObject(i);
                    district_from.add(json_data.getString("name"));
                    district_id_from.add(json_data.getString("id"));
                }
                et_dist_from.setThreshold(0);
                et_dist_from.setAdapter(new ArrayAdapter<>(ConfigureServiceAreaActivity.this, android.R.layout.simple_spinner_dropdown_item, district_from));
            } else {
                Toast.makeText(ConfigureServiceAreaActivity.this, dyObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    private void ExtractCityToData(Response<ResponseBody> response) {
        try {
            // Mirror of ExtractCityData that writes only to the destination city lists and
            // adapter.
            JSONObject cityObject=new JSONObject(response.body().string());
            if(cityObject.optString("status").equalsIgnoreCase("success")){
                CityList_To = new Gson().fromJson(cityObject.optString("data"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                city_to.clear();
                city_id_to.clear();
                JSONArray jsonArray =  cityObject.getJSONArray("data");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject json_data = jsonArray.getJSONObject(i);
                    city_to.add(json_data.getString("name"));
                    city_id_to.add(json_data.getString("id"));
                }
                et_city_to.setThreshold(0);
                et_city_to.setAdapter(new ArrayAdapter<>(ConfigureServiceAreaActivity.this, android.R.layout.simple_spinner_dropdown_item, city_to));
            }else {
                Toast.makeText(ConfigureServiceAreaActivity.this, cityObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractDistrictToData(Response<ResponseBody> response) {
        try {
            // Mirror of ExtractDistrictData for the destination, reading data.district into
            // district_to and district_id_to.
            JSONObject dyObject = new JSONObject(response.body().string());
            if (dyObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject jsonObject = new JSONObject(dyObject.optString("data"));
                CityList_To = new Gson().fromJson(jsonObject.optString("district"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                district_to.clear();
                district_id_to.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("district");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_data = jsonArray.getJSONObject(i);
                    district_to.add(json_data.getString("name"));
                    district_id_to.add(json_data.getString("id"));
                }
                et_dist_to.setThreshold(0);
                et_dist_to.setAdapter(new ArrayAdapter<>(ConfigureServiceAreaActivity.this, android.R.layout.simple_spinner_dropdown_item, district_to));
            } else {
                Toast.makeText(ConfigureServiceAreaActivity.this, dyObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void Error(Throwable Response, int Identifier) {
        // The identifier is not used, so every failed request shows the same generic toast and no
        // list changes.
        Toast.makeText(ConfigureServiceAreaActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View v) {
        // Only the save and area-list buttons reach this method, because the text fields have
        // their own listeners.
        switch (v.getId()){
            case  R.id.btn_save:
                validation();
                break;

            case R.id.btn_areas:
                Intent intent=new Intent(ConfigureServiceAreaActivity.this, ConfiguredAreaListActivity.class);
                // Opens the configured-area list with a fixed transporter_id of "0".
                intent.putExtra("transporter_id", "0");
                startActivity(intent);
                break;
        }
    }

    private void validation() {
        // The checks run origin state, district, city, then destination state, district, city. The
        // first empty id gets an error and stops the method, and each passed field has its error
        // cleared.
        if(StateId_From.equalsIgnoreCase("")){
            et_state_from.setError(ConstantValues.FieldCantBlank);
            return;
        }else {
            et_state_from.setError(null);
        }

        if(DistrictId_From.equalsIgnoreCase("")){
            et_dist_from.setError(ConstantValues.FieldCantBlank);
            return;
        }else {
            et_dist_from.setError(null);
        }
        if(CityId_From.equalsIgnoreCase("")){
            et_city_from.setError(ConstantValues.FieldCantBlank);
            return;
        }else {
            et_city_from.setError(null);
        }
        if(StateId_To.equalsIgnoreCase("")){
            et_state_to.setError(ConstantValues.FieldCantBlank);
            return;
        }else {
            et_state_to.setError(null);
        }
        if(DistrictId_To.equalsIgnoreCase("")){
            et_dist_to.setError(ConstantValues.FieldCantBlank);
            return;
        }else {
            et_dist_to.setError(null);
        }
        if(CityId_To.equalsIgnoreCase("")){
            et_city_to.setError(ConstantValues.FieldCantBlank);
            return;
        }else {
            et_city_to.setError(null);
        }
        // With a connection that is not fast, nothing is sent and a message says so; with no
        // connection a dialog opens.
        if (ConstantVariables.haveNetworkConnection(this)) {
            boolean isConnected = Connectivity.isConnectedFast(this);
            if (isConnected) {
                registerServiceArea();
            } else {
                Toast.makeText(ConfigureServiceAreaActivity.this, "Slow internet connection. Please try again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void registerServiceArea() {
        // Stamps the request with the device's current time, formatted with the device's default
        // locale and time zone.
        final Calendar calender = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(calender.getTime());
        JsonObject object=new JsonObject();
        // The user id comes from the stored session, so a user must be logged in before saving.
        object.addProperty("userid",sessionManager.getUserData().getUserid());
        object.addProperty("state_from",StateId_From);
        object.addProperty("district_from",DistrictId_From);
        object.addProperty("city_from",CityId_From);
        object.addProperty("state_to",StateId_To);
        object.addProperty("district_to",DistrictId_To);
        object.addProperty("city_to",CityId_To);
        object.addProperty("dateTime",currentTime);
        object.addProperty("status",status);
        // The reply is tagged RegisterConstant and handled by ExtractRegisterData.
        networkCaller.registerServiceArea(RetroFetcher,RegisterConstant,object);
    }

    @Override
    public void ClientListItemClick(RegionModel region, Boolean isSelected) {
    }

    @Override
    public void selectedSpinnerDataItem(SpinnerDataModel spinnerDataModel, String type) {
        // The three checks are independent and match the type case-insensitively. Only the origin
        // fields are filled, and lower levels are neither cleared nor refetched here.
        if (type.equalsIgnoreCase(ConstantValues.CITY)) {
            et_city_from.setText(spinnerDataModel.getName());
            CityId_From = spinnerDataModel.getId();
        }
        if (type.equalsIgnoreCase(ConstantValues.STATE)) {
            et_state_from.setText(spinnerDataModel.getName());
            StateId_From = spinnerDataModel.getId();
        }
        if (type.equalsIgnoreCase(ConstantValues.DISTRICT)) {
            et_dist_from.setText(spinnerDataModel.getName());
            DistrictId_From = spinnerDataModel.getId();
        }
    }

    public interface ListItemClick {
    }

    public void openDialog() {
        // The dialog cannot be cancelled, so the dashboard button is the only way out. That button
        // finishes this activity after starting MainActivity.
        final Dialog dialog= new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success);
        dialog.setCancelable(false);
        // Copies the window attributes, widens them to the full screen width and wrap-content
        // height, and applies them after show().
        WindowManager.LayoutParams lp= new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        TextView txtMsg=dialog.findViewById(R.id.txt_msg);
        Button btn_dashboard = dialog.findViewById(R.id.btn_dashboard);
        btn_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent inent = new Intent(ConfigureServiceAreaActivity.this, MainActivity.class);
                startActivity(inent);
                finish();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

}
