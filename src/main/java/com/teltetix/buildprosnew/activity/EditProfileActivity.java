/*
 * Lets a signed-in user edit the profile held by the session, then sends it to the server and
 * stores the returned user as the new session user. setData fills the form and the state, district
 * and city ID fields from the session user, so an unchanged profile can be saved without using the
 * dropdowns. Replies to the network caller come back to Success tagged with the request constant
 * that picks their parser, and the place parsers fill parallel name and ID lists behind the
 * dropdowns. A state pick clears district and city and reloads districts; a district pick clears
 * city and reloads cities.
 */
package com.teltetix.buildprosnew.activity;

import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.SpinnerListAdapter;
import com.teltetix.buildprosnew.Models.SpinnerDataModel;
import com.teltetix.buildprosnew.Models.UserDataModel;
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
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * this is the class which extends {@link AppCompatActivity} which lets the user edit their profile
 *
 */
public class EditProfileActivity extends AppCompatActivity implements SpinnerListAdapter.ListItemClick, View.OnClickListener, ResponseCarrier, DialogProvider.OnListClick, DatePickerDialog.OnDateSetListener {
    //Widgets for the activity.
    AppCompatImageView img_back;
    TextView activity_name;
    EditText edt_firmname, edt_name, et_gender, et_gst;

    /**
     * Dropdown fields for state, district and city. Each shows the uppercase names from its name
     * list, and picking an entry sets the matching ID field.
     */
    AutoCompleteTextView et_state, et_dist, et_city;
    Button btn_save;
    ImageView img_profiletype;
    AppCompatTextView txt_profile_type, txt_mobile, txt_sent_otp;

    //Varible for configuration of application
    SessionManager sessionManager;
    /**
     * Built in initVariable, together with networkCaller and sessionManager, so nothing that uses
     * them may run before onCreate has called it.
     */
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    ArrayList<SpinnerDataModel> CityList = new ArrayList<>();
    ArrayList<SpinnerDataModel> GenderData;
    ArrayList<SpinnerDataModel> LocalityList = new ArrayList<>();
    DialogProvider genderProvider;
    SimpleDateFormat simpleDateFormat;
    /**
     * Copied from the session user in setData and sent back unchanged with the update; nothing on
     * this screen changes them.
     */
    String latitude, longitude;
    private static final int REQUEST_LOCATION = 1;
    LocationManager locationManager;
    /**
     * Selected IDs sent with the update. An empty string means nothing is chosen, which validation
     * rejects for city, state and district. setData preloads them from the session user.
     */
    String GenderId = "";
    String CityId = "";
    String StateId = "";
    String DistrictId = "";
    String LocalityId = "";
    String OTP = "";
    /**
     * Parallel lists: state.get(i) is the uppercase display name whose server ID is
     * state_id.get(i). The district and city pairs follow the same rule, and each pair is cleared
     * and refilled together by its parser.
     */
    private ArrayList<String> state = new ArrayList<>();
    private ArrayList<String> state_id = new ArrayList<>();
    private ArrayList<String> district = new ArrayList<>();
    private ArrayList<String> district_id = new ArrayList<>();


    private ArrayList<String> city = new ArrayList<>();
    private ArrayList<String> city_id = new ArrayList<>();

    /**
     * Request identifiers passed to the network caller and handed back to Success, which uses them
     * to pick the parser for each reply.
     */
    private final int CityConstant = 1001;
    private final int LocalityConstant = 1002;
    private final int GetOPTConstant = 1003;
    private final int RegisterConstant = 1004;
    private final int StateConstant = 1005;
    private final int DistrictConstant = 1006;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // The order matters: setData reads sessionManager and writes into views, so it needs both
        // initView and initVariable to run first, and getStates needs networkCaller.
        initView();
        initVariable();
        setData();
        getStates();

    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        // The back arrow has its own listener, so a press goes straight to onBackPressed.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText(R.string.menu_edit_profilet);

        img_profiletype = findViewById(R.id.img_profiletype);
        txt_mobile = findViewById(R.id.txt_mobile);
        edt_name = findViewById(R.id.edt_name);
        edt_firmname = findViewById(R.id.edt_firmname);
        et_gst = findViewById(R.id.et_gst);
        et_state = findViewById(R.id.et_state);
        et_state.setOnClickListener(this);
        et_dist = findViewById(R.id.et_dist);
        et_dist.setOnClickListener(this);
        et_gender = findViewById(R.id.et_gender);
        et_gender.setOnClickListener(this);
        et_city = findViewById(R.id.et_city);
        et_city.setOnClickListener(this);
        txt_profile_type = findViewById(R.id.txt_profile_type);
        txt_sent_otp = findViewById(R.id.txt_sent_otp);
        // The mobile number is shown from the session user and sent unchanged with the update, so
        // the label marks it as already verified.
        txt_sent_otp.setText("Verified Number");
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        // The picked text is one of the adapter entries, which are the state list itself, so
        // indexOf returns its position and the ID is read from the same position in state_id.
        // Because the district and city IDs are emptied, pressing save straight after a state pick
        // stops at the empty city ID.
        et_state.setOnItemClickListener((parent, view, position, id) -> {
            StateId = state_id.get(state.indexOf(et_state.getText().toString()));
            DistrictId = CityId = "";
            et_dist.setText("");
            et_city.setText("");
            getDistrict(StateId);
        });
        // Same lookup against the district pair. Only the city is cleared, since the chosen state
        // is still valid.
        et_dist.setOnItemClickListener((parent, view, position, id) -> {
            DistrictId = district_id.get(district.indexOf(et_dist.getText().toString()));
            CityId = "";
            et_city.setText("");
            getCityData(DistrictId);
        });
        // A city pick only records the matching ID; nothing further is loaded.
        et_city.setOnItemClickListener((parent, view, position, id) -> CityId = city_id.get(city.indexOf(et_city.getText().toString())));


    }

    private void initVariable() {
        sessionManager = new SessionManager<>(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    //accessing the sates
    private void getStates() {
        // The state request carries no fields. Its reply is parsed by ExtractStateData under
        // StateConstant.
        JsonObject request = new JsonObject();
        networkCaller.getStates(RetroFetcher, StateConstant, request);
    }

    //accessing the district
    private void getDistrict(String stateId) {
        JsonObject request = new JsonObject();
        // The value sent is read from the StateId field. Each caller sets that field just before
        // the call, so it holds the stored or newly chosen state ID.
        request.addProperty("stateid", StateId);
        networkCaller.getDistrict(RetroFetcher, DistrictConstant, request);
    }

    //implementing the profile data to the disian element
    private void setData() {
        // Every value here comes from the session user. A stored user with its type, state,
        // district and city objects present is a precondition, since each chained getter is called
        // on the result of the one before.
        txt_profile_type.setText(sessionManager.getUserData().getUtypeModel().getUsertype());
        txt_mobile.setText(sessionManager.getUserData().getMobileno());
        edt_name.setText(sessionManager.getUserData().getName());
        edt_firmname.setText(sessionManager.getUserData().getFirmname());
        et_gst.setText(sessionManager.getUserData().getGst_number());
        // et_gender holds the stored email address. Validation checks it against the email pattern
        // and registerUser sends it as "email", while GenderId carries the gender separately.
        et_gender.setText(sessionManager.getUserData().getEmail());
        GenderId = sessionManager.getUserData().getGender();
        et_state.setText(sessionManager.getUserData().getState().getName());
        StateId = sessionManager.getUserData().getState().getId();
        et_dist.setText(sessionManager.getUserData().getDistrict().getDistrict());
        DistrictId = sessionManager.getUserData().getDistrict().getId();
        // Loads the district list for the stored state, so the user can pick another district
        // without first picking the state again.
        getDistrict(StateId);

        et_city.setText(sessionManager.getUserData().getCity().getName());
        // The stored city ID stays in place until a new state or district is picked, which empties
        // it.
        CityId = sessionManager.getUserData().getCity().getId();
        // The city request sends only the stored DistrictId.
        getCityData(DistrictId);
        latitude = sessionManager.getUserData().getLatitude();
        longitude = sessionManager.getUserData().getLongitude();
        // Picks the badge image by user type ID. If none of the four constants matches, the
        // layout's own image stays.
        if (sessionManager.getUserData().getUtypeModel().getId().equals(ConstantValues.MANUFACTURER)) {
            img_profiletype.setImageDrawable(getResources().getDrawable(R.drawable.manufacturer_gradient));

        }
        if (sessionManager.getUserData().getUtypeModel().getId().equals(ConstantValues.WHOLESELLER)) {
            img_profiletype.setImageDrawable(getResources().getDrawable(R.drawable.wholesaler_gradient));

        }
        if (sessionManager.getUserData().getUtypeModel().getId().equals(ConstantValues.RETAILER)) {
            img_profiletype.setImageDrawable(getResources().getDrawable(R.drawable.retailer_gradient));

        }
        if (sessionManager.getUserData().getUtypeModel().getId().equals(ConstantValues.TRANSPORTER)) {
            img_profiletype.setImageDrawable(getResources().getDrawable(R.drawable.transporter_gradient));

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the three dropdown fields open their suggestion list straight away.
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.et_dob:
                showDate(1990, 0 , 1, R.style.NumberPickerStyle);
                break;
            case R.id.btn_save:
                validation();
                break;
            case R.id.et_state:
            case R.id.et_dist:
            case R.id.et_city:
                ((AutoCompleteTextView) v).showDropDown();
                break;
        }

    }

    /**
     * Builds the three gender options and opens them in a selection dialog. The pick returns
     * through selectedSpinnerDataItem with type GENDER.
     */
    private void setGenderData() {
        GenderData = new ArrayList<>();
        GenderData.add(new SpinnerDataModel("male", "Male"));
        GenderData.add(new SpinnerDataModel("female", "Female"));
        GenderData.add(new SpinnerDataModel("other", "Other"));
        genderProvider = new DialogProvider(EditProfileActivity.this, "Select Gender", GenderData, ConstantValues.GENDER, this);
        genderProvider.DropDownListDialog();
    }

    //for selecting the date
    void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
        // Opens a spinner-style date picker at the given date and reports the chosen date to
        // onDateSet on this activity.
        new SpinnerDatePickerDialogBuilder()
                .context(EditProfileActivity.this)
                .callback(this)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, monthOfYear, dayOfMonth)
                .build()
                .show();
    }

    //listener for  set date
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);


    }

    @Override
    public void ClientListItemClick(int position, String Type) {


    }

    //Validation of required data
    private void validation() {
        final String emailPattern = "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$";
        // GST rule: 15 characters, made of two digits, five capital letters, four digits, a
        // capital letter, a digit 1-9 or a capital letter, a literal Z, and then one digit or
        // capital letter. For example, "27ABCDE1234F1Z5" passes, and any lowercase letter makes it
        // fail.
        String regex = "^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}$";

        // Checks run in this order and stop at the first failure, so only one field shows an error
        // each time save is pressed.
        if (TextUtils.isEmpty(edt_firmname.getText())) {
            edt_firmname.setError(ConstantValues.FieldCantBlank);
            return;
        }
        if (TextUtils.isEmpty(edt_name.getText())) {
            edt_name.setError(ConstantValues.FieldCantBlank);
            return;
        }
        if (TextUtils.isEmpty(et_gender.getText())) {
            et_gender.setError(ConstantValues.FieldCantBlank);
            return;
        }
        if (!et_gender.getText().toString().matches(emailPattern)) {
            et_gender.setError("Enter Valid Email Id");
            return;
        }
        // GST number is optional, but must be valid when given
        if (TextUtils.isEmpty(et_gst.getText())) {

        } else if (!et_gst.getText().toString().matches(regex)) {
            et_gst.setError("Enter Valid GST Number");
            return;
        }

        // City is checked before state and district. After a state change with nothing else
        // picked, the error therefore appears on the city field.
        if (CityId.equalsIgnoreCase("")) {
            et_city.setError(ConstantValues.FieldCantBlank);
            return;
        }
        if (StateId.equalsIgnoreCase("")) {
            et_state.setError(ConstantValues.FieldCantBlank);
            return;
        }
        if (DistrictId.equalsIgnoreCase("")) {
            et_dist.setError(ConstantValues.FieldCantBlank);
            return;
        } else {

            // With no connection at all, a dialog from ConstantVariables is shown and nothing is
            // sent.
            if (ConstantVariables.haveNetworkConnection(this)) {
                // If the connection is judged slow, no request is sent and a message says so.
                boolean isFastConnection = Connectivity.isConnectedFast(this);
                if (isFastConnection) {
                    registerUser();
                } else {
                    Toast.makeText(this, "Slow internet connection. Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                ConstantVariables.openDialog(this);
            }


        }
    }

    //accessing the city
    private void getCityData(String DistrictId) {
        // Sends an empty "username" along with the district ID. The reply is handled by
        // ExtractCityData under CityConstant.
        JsonObject request = new JsonObject();
        request.addProperty("username", "");
        request.addProperty("district", DistrictId);
        networkCaller.getCity(RetroFetcher, CityConstant, request);
    }

    //accessing the localits data
    private void getLocalityData() {
        // Localities need a chosen city. With an empty CityId, only a message is shown and no
        // request is sent.
        if (CityId.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select City First", Toast.LENGTH_SHORT).show();
        } else {
            JsonObject request = new JsonObject();
            request.addProperty("city", CityId);
            networkCaller.getLocality(RetroFetcher, LocalityConstant, request);
        }
    }

    //sending the updated profile data
    private void registerUser() {


        // Account fields the form does not edit are copied from the session user and sent
        // unchanged: user ID, segments, products, company, user type, FCM token, coordinates and
        // mobile number. They go next to the edited name, firm name, email, GST and place IDs.
        JsonObject request = new JsonObject();
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        request.addProperty("segments", sessionManager.getUserData().getSegments());
        request.addProperty("products", sessionManager.getUserData().getProducts());
        request.addProperty("company", sessionManager.getUserData().getCompany());
        request.addProperty("fcm_token", sessionManager.getFcmToken());
        request.addProperty("utype", sessionManager.getUserData().getUtypeModel().getId());
        request.addProperty("firmname", edt_firmname.getText().toString());
        request.addProperty("name", edt_name.getText().toString());
        request.addProperty("mobileno", txt_mobile.getText().toString());
        request.addProperty("city", CityId);
        request.addProperty("district", DistrictId);
        request.addProperty("state", StateId);
        request.addProperty("latitude", latitude);
        request.addProperty("longitude", longitude);
        request.addProperty("gender", GenderId);
        request.addProperty("email", et_gender.getText().toString());
        request.addProperty("gst", et_gst.getText().toString());
        networkCaller.registerUser(RetroFetcher, RegisterConstant, request);
    }

    //Accessing the data if method is success full or not and support the method accordingly
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Identifiers with no case here are ignored.
        switch (Identifier) {
            case CityConstant:
                ExtractCityData(response);
                break;
            case LocalityConstant:
                ExtractLocalityData(response);
                break;
            case RegisterConstant:

                ExtractRegisterData(response);
                break;
            case StateConstant:
                ExtractStateData(response);
                break;
            case DistrictConstant:
                ExtractDistrictData(response);
                break;
        }

    }

    //extracting the city data if the response is success full
    private void ExtractCityData(Response<ResponseBody> response) {
        try {
            // The body is read once into a JSON object. A reply whose "status" is not "success"
            // only shows its "message".
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                Gson gson = new Gson();
                CityList = gson.fromJson(object.optString("data"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                // Both lists are cleared before refilling so they stay the same length and
                // index-aligned. If a JSON error stops the loop midway, the lists keep only the
                // entries read so far and the adapter is not replaced.
                city.clear();
                city_id.clear();
                JSONArray state_master = object.getJSONArray("data");

                for (int p = 0; p < state_master.length(); p++) {
                    JSONObject jsonObject = state_master.getJSONObject(p);
                    // Names are uppercased here, so the text in et_city after a pick is the
                    // uppercase form, and the item listener looks that form up in this same list.
                    city.add(jsonObject.getString("name").toUpperCase());
                    city_id.add(jsonObject.getString("id"));
                }
                et_city.setThreshold(0);
                et_city.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, city));


            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    //extracting the sates  if the response is success full
    private void ExtractStateData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // Here "data" is an object whose "state" key holds the entry array. In the city
                // reply, "data" is the array itself.
                JSONObject data_master = new JSONObject(object.optString("data"));
                Gson gson = new Gson();
                CityList = gson.fromJson(data_master.optString("state"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                state.clear();
                state_id.clear();
                JSONArray state_master = data_master.getJSONArray("state");

                for (int p = 0; p < state_master.length(); p++) {
                    JSONObject jsonObject = state_master.getJSONObject(p);
                    state.add(jsonObject.getString("name").toUpperCase());
                    state_id.add(jsonObject.getString("id"));
                }
                et_state.setThreshold(0);
                et_state.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, state));

            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    //extracting the district  if the response is success full
    private void ExtractDistrictData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject data_master = new JSONObject(object.optString("data"));
                Gson gson = new Gson();
                CityList = gson.fromJson(data_master.optString("district"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                district.clear();
                district_id.clear();
                // The entries come from the "district" array, but each display name is read from
                // the entry's "name" key.
                JSONArray state_master = data_master.getJSONArray("district");

                for (int p = 0; p < state_master.length(); p++) {
                    JSONObject jsonObject = state_master.getJSONObject(p);
                    district.add(jsonObject.getString("name").toUpperCase());
                    district_id.add(jsonObject.getString("id"));
                }
                et_dist.setThreshold(0);
                et_dist.setAdapter(new ArrayAdapter<String>(EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, district));
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    //extracting the locality data if teh data response is success full
    private void ExtractLocalityData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            // The locality reply opens a selection dialog with its entries instead of filling a
            // dropdown. The returned message is shown even on success.
            if (object.optString("status").equalsIgnoreCase("success")) {
                Gson gson = new Gson();
                LocalityList = gson.fromJson(object.optString("data"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                genderProvider = new DialogProvider(EditProfileActivity.this, "Select Locality", LocalityList, ConstantValues.LOCALITY, this);
                genderProvider.DropDownListDialog();
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    //saving the returned user data if the update is success full
    private void ExtractRegisterData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // On success the returned "data" replaces the session user, so setData shows the
                // saved values the next time this screen opens. finish only schedules the
                // activity's end, so the toast that follows still appears.
                UserDataModel users = new Gson().fromJson(object.getString("data"), UserDataModel.class);
                sessionManager.setUserData(users);
                finish();
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    //supporting the actions for the the list items spinner data
    @Override
    public void selectedSpinnerDataItem(SpinnerDataModel spinnerDataModel, String Type) {
        // The Type string decides which field and ID to update. Any type other than these four
        // leaves the form unchanged.
        if (Type.equalsIgnoreCase(ConstantValues.GENDER)) {
            et_gender.setText(spinnerDataModel.getName());
            GenderId = spinnerDataModel.getId();
        }


        if (Type.equalsIgnoreCase(ConstantValues.CITY)) {
            et_city.setText(spinnerDataModel.getName());
            CityId = spinnerDataModel.getId();
        }
        if (Type.equalsIgnoreCase(ConstantValues.STATE)) {
            et_state.setText(spinnerDataModel.getName());
            StateId = spinnerDataModel.getId();
        }
        if (Type.equalsIgnoreCase(ConstantValues.DISTRICT)) {
            et_dist.setText(spinnerDataModel.getName());
            DistrictId = spinnerDataModel.getId();
        }


    }
}
