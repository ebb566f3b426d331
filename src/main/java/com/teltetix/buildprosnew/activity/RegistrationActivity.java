/*
 * Collects a new account's details for the profile type and mobile number passed in, checks them,
 * and hands them to OtpActivity. Location is picked in three dependent steps: states load on
 * start, choosing a state requests its districts, and choosing a district requests its cities,
 * each reply reaching Success under its own identifier. Each step keeps two parallel lists, the
 * parsed models and their display names, and the chosen ids live in StateId, DistrictId and
 * CityId. Gender comes from a dialog built on demand. validation runs its checks in order and
 * stops at the first failure, and only a full pass with a connection reaches openOtp.
 */
package com.teltetix.buildprosnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.teltetix.buildprosnew.Models.SpinnerDataModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.DialogProvider;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, DialogProvider.OnListClick {
    AppCompatImageView img_back;
    TextView activity_name;
    ImageView img_profiletype;
    AppCompatTextView txt_profile_type, txt_mobile;
    EditText edt_firmname, edt_name, edt_password, edt_cmf_password, et_gender, edt_email, et_gst;
    AutoCompleteTextView et_state, et_dist, et_city;
    Button btn_next;

    SessionManager sessionManager;
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    DialogProvider genderProvider;
    ArrayList<SpinnerDataModel> GenderData;
    /**
     * StateList, DistrictList and CityList hold the parsed items; state, district and city hold
     * their names in the same order, so a name's index in one list finds the item in the other.
     */
    ArrayList<SpinnerDataModel> StateList = new ArrayList<>();
    ArrayList<SpinnerDataModel> DistrictList = new ArrayList<>();
    ArrayList<SpinnerDataModel> CityList = new ArrayList<>();
    private ArrayList<String> state = new ArrayList<>();
    private ArrayList<String> district = new ArrayList<>();
    private ArrayList<String> city = new ArrayList<>();

    /**
     * Filled from the launching extras; they stay empty strings if no extras were sent.
     */
    String mobileno = "", profileType = "", profileId = "";
    /**
     * Selected ids stay empty until the user picks an item, and validation treats an empty id as
     * nothing chosen.
     */
    String GenderId = "";
    String StateId = "";
    String DistrictId = "";
    String CityId = "";

    /**
     * Identifiers that tell Success which reply arrived; each must differ from the others in this
     * activity.
     */
    private final int CityConstant = 1001;
    private final int StateConstant = 1005;
    private final int DistrictConstant = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // The mobile number, profile label and profile id are shown by setData and forwarded by
        // openOtp.
        if (getIntent().getExtras() != null) {
            mobileno = getIntent().getExtras().getString(ConstantValues.MobileNumber);
            profileType = getIntent().getExtras().getString(ConstantValues.PROFILE_TYPE);
            profileId = getIntent().getExtras().getString(ConstantValues.PROFILE_ID);
        }
        initView();
        initVariable();
        setData();
        // States are requested at once so the state dropdown has data before it is tapped;
        // districts and cities wait for a selection.
        getStates();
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
        activity_name.setText(R.string.menu_registration);

        img_profiletype = findViewById(R.id.img_profiletype);
        txt_profile_type = findViewById(R.id.txt_profile_type);
        txt_mobile = findViewById(R.id.txt_mobile);
        edt_firmname = findViewById(R.id.edt_firmname);
        edt_name = findViewById(R.id.edt_name);
        edt_password = findViewById(R.id.edt_password);
        edt_cmf_password = findViewById(R.id.edt_cmf_password);
        et_gender = findViewById(R.id.et_gender);
        et_gender.setOnClickListener(this);
        edt_email = findViewById(R.id.edt_email);
        et_gst = findViewById(R.id.et_gst);
        et_state = findViewById(R.id.et_state);
        et_dist = findViewById(R.id.et_dist);
        et_city = findViewById(R.id.et_city);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        // A tap opens the suggestion list without the user typing first.
        et_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_state.showDropDown();
            }
        });
        et_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i is not used, since the dropdown can be filtered; the chosen text
                // is looked up in state, whose order matches StateList. With duplicate names,
                // indexOf returns the first match.
                StateId = StateList.get(state.indexOf(et_state.getText().toString())).getId();
                // Changing the state clears the district and city ids and texts, so a district
                // from another state cannot reach validation, then loads the new state's
                // districts.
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
        et_dist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same name-to-index lookup as for states; picking a district clears the city and
                // loads that district's cities.
                DistrictId = DistrictList.get(district.indexOf(et_dist.getText().toString())).getId();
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
        et_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // City is the last level, so only its id is recorded.
                CityId = CityList.get(city.indexOf(et_city.getText().toString())).getId();
            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager<>(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void setData() {
        txt_profile_type.setText(profileType);
        txt_mobile.setText(mobileno);
        // Each constant is compared with the constant first, so a null profileId matches none;
        // when none match, the image keeps its layout default.
        if (ConstantValues.MANUFACTURER.equals(profileId)) {
            img_profiletype.setImageDrawable(getResources().getDrawable(R.drawable.manufacturer_gradient));
        }
        if (ConstantValues.WHOLESELLER.equals(profileId)) {
            img_profiletype.setImageDrawable(getResources().getDrawable(R.drawable.wholesaler_gradient));
        }
        if (ConstantValues.RETAILER.equals(profileId)) {
            img_profiletype.setImageDrawable(getResources().getDrawable(R.drawable.retailer_gradient));
        }
        if (ConstantValues.TRANSPORTER.equals(profileId)) {
            img_profiletype.setImageDrawable(getResources().getDrawable(R.drawable.transporter_gradient));
        }
    }

    private void getStates() {
        JsonObject request = new JsonObject();
        // The states request has an empty body.
        networkCaller.getStates(RetroFetcher, StateConstant, request);
    }

    private void getDistrict(String stateId) {
        JsonObject request = new JsonObject();
        request.addProperty("stateid", stateId);
        networkCaller.getDistrict(RetroFetcher, DistrictConstant, request);
    }

    private void getCityData(String districtId) {
        JsonObject request = new JsonObject();
        // The city request sends an empty username along with the district id.
        request.addProperty("username", "");
        request.addProperty("district", districtId);
        networkCaller.getCity(RetroFetcher, CityConstant, request);
    }

    private void setGenderData() {
        GenderData = new ArrayList<>();
        GenderData.add(new SpinnerDataModel("male", "Male"));
        GenderData.add(new SpinnerDataModel("female", "Female"));
        GenderData.add(new SpinnerDataModel("other", "Other"));
        // A new list and dialog are built on each tap; the handler below accepts only results
        // whose type equals ConstantValues.GENDER.
        genderProvider = new DialogProvider(RegistrationActivity.this, "Select Gender", GenderData, ConstantValues.GENDER, this);
        genderProvider.DropDownListDialog();
    }

    @Override
    public void onClick(View v) {
        // One listener serves the gender field and the next button, chosen by view id.
        switch (v.getId()) {
            case R.id.et_gender:
                setGenderData();
                break;
            case R.id.btn_next:
                validation();
                break;
        }
    }

    @Override
    public void selectedSpinnerDataItem(SpinnerDataModel spinnerDataModel, String Type) {
        if (Type.equalsIgnoreCase(ConstantValues.GENDER)) {
            et_gender.setText(spinnerDataModel.getName());
            // Clears any earlier blank-field error once a gender is picked.
            et_gender.setError(null);
            // GenderId keeps the lowercase id such as "male", not the shown name.
            GenderId = spinnerDataModel.getId();
        }
    }

    /**
     * Checks run top to bottom and return at the first failure, so only one field shows an error
     * at a time. Required are firm name, name, password, a matching confirmation, gender, a
     * well-formed email, state, district and city; GST is optional but must fit its pattern when
     * filled.
     */
    private void validation() {
        // Needs word characters, hyphens or plus signs before the @, a domain, and a final dot
        // followed by at least two lowercase letters.
        final String emailPattern = "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$";
        // A filled GST value must be exactly 15 characters: two digits, five capital letters, four
        // digits, one capital letter, one character 1-9 or A-Z, a literal Z, then one digit or
        // capital letter.
        String regex = "^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}$";

        if (TextUtils.isEmpty(edt_firmname.getText())) {
            edt_firmname.setError(ConstantValues.FieldCantBlank);
            return;
        }
        if (TextUtils.isEmpty(edt_name.getText())) {
            edt_name.setError(ConstantValues.FieldCantBlank);
            return;
        }
        if (TextUtils.isEmpty(edt_password.getText())) {
            edt_password.setError(ConstantValues.FieldCantBlank);
            return;
        }
        // Exact string comparison; an empty confirmation fails here, since the password is already
        // known to be non-empty.
        if (!edt_password.getText().toString().equals(edt_cmf_password.getText().toString())) {
            edt_cmf_password.setError(ConstantValues.PasswordDoesMatch);
            return;
        }
        // Gender, state, district and city are checked by their stored ids rather than the field
        // text, so typed text never picked from a list does not count.
        if (GenderId.equalsIgnoreCase("")) {
            et_gender.setError(ConstantValues.FieldCantBlank);
            return;
        }
        if (TextUtils.isEmpty(edt_email.getText())) {
            edt_email.setError(ConstantValues.FieldCantBlank);
            return;
        }
        if (!edt_email.getText().toString().matches(emailPattern)) {
            edt_email.setError(ConstantValues.EmailFormat);
            return;
        }
        if (!TextUtils.isEmpty(et_gst.getText()) && !et_gst.getText().toString().matches(regex)) {
            et_gst.setError("Enter Valid GST Number");
            return;
        }
        if (StateId.equalsIgnoreCase("")) {
            et_state.setError(ConstantValues.FieldCantBlank);
            return;
        }
        if (DistrictId.equalsIgnoreCase("")) {
            et_dist.setError(ConstantValues.FieldCantBlank);
            return;
        }
        if (CityId.equalsIgnoreCase("")) {
            et_city.setError(ConstantValues.FieldCantBlank);
            return;
        }
        // The network is checked only after every field passes; without it the dialog shows and
        // nothing is sent on.
        if (ConstantVariables.haveNetworkConnection(this)) {
            openOtp();
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void openOtp() {
        Intent intent = new Intent(RegistrationActivity.this, OtpActivity.class);
        // These keys are what OtpActivity is launched with; renaming one changes what that screen
        // receives. Latitude and longitude are sent as the fixed string "0".
        intent.putExtra("fcm_token", sessionManager.getFcmToken());
        // utype carries the profile id, not the shown profile label.
        intent.putExtra("utype", profileId);
        intent.putExtra("firmname", edt_firmname.getText().toString());
        intent.putExtra("name", edt_name.getText().toString());
        intent.putExtra("password", edt_password.getText().toString());
        intent.putExtra("mobileno", mobileno);
        intent.putExtra("city", CityId);
        intent.putExtra("district", DistrictId);
        intent.putExtra("state", StateId);
        intent.putExtra("latitude", "0");
        intent.putExtra("longitude", "0");
        intent.putExtra("gender", GenderId);
        intent.putExtra("email", edt_email.getText().toString());
        intent.putExtra("gst", et_gst.getText().toString());
        startActivity(intent);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Routes each reply by the identifier given with its request; unknown identifiers are
        // ignored.
        switch (Identifier) {
            case StateConstant:
                ExtractStateData(response);
                break;
            case DistrictConstant:
                ExtractDistrictData(response);
                break;
            case CityConstant:
                ExtractCityData(response);
                break;
        }
    }

    /**
     * Failures are ignored, so a failed state, district or city request leaves that dropdown as it
     * was.
     */
    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractStateData(Response<ResponseBody> response) {
        try {
            // The body is read once; read or parse errors are printed and the dropdown stays
            // unchanged.
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // States sit one level deeper than cities: data is itself a JSON object whose
                // state field holds the array.
                JSONObject data_master = new JSONObject(object.optString("data"));
                StateList = new Gson().fromJson(data_master.optString("state"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                // The name list is cleared and refilled from StateList so both stay index-aligned
                // for the item listener.
                state.clear();
                for (SpinnerDataModel model : StateList) {
                    state.add(model.getName());
                }
                // A new adapter is attached on each reply, replacing any earlier names.
                et_state.setThreshold(0);
                et_state.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, state));
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractDistrictData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // Like states, districts are nested under a district field inside data.
                JSONObject data_master = new JSONObject(object.optString("data"));
                DistrictList = new Gson().fromJson(data_master.optString("district"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                // Refilled in DistrictList's order so the district lookup by name stays valid.
                district.clear();
                for (SpinnerDataModel model : DistrictList) {
                    district.add(model.getName());
                }
                et_dist.setThreshold(0);
                et_dist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, district));
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractCityData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // Unlike states and districts, data here is the city array itself.
                CityList = new Gson().fromJson(object.optString("data"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                // Refilled in CityList's order so the city lookup by name stays valid.
                city.clear();
                for (SpinnerDataModel model : CityList) {
                    city.add(model.getName());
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
}
