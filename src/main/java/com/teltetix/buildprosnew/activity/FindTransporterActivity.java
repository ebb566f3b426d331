/*
 * Lets the user set search criteria for transporters and then opens the transporter list with the
 * chosen ids. The user searches either by region, through three chained spinners for state,
 * district and city, or by company, through an autocomplete field. Each server request goes
 * through the network caller with a numeric identifier. Success routes the reply by that
 * identifier to a parser, which refills the matching name and id lists and sets a new adapter.
 * Choosing a state requests its districts and choosing a district requests its cities, so the
 * lists fill in that order. The two radio buttons switch which inputs are visible and set
 * searchby, which the search button checks before launching.
 */
package com.teltetix.buildprosnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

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
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FindTransporterActivity extends AppCompatActivity implements ResponseCarrier {
    AppCompatSpinner spinner_state, spinner_dist, spinner_city;
    AppCompatButton btn_search;
    APIInterface RetroFetcher;
    AppCompatImageView img_back;
    TextView activity_name, txt_partyname;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    RadioButton rad_segregion, rad_company;
    TextView txt_state, txt_district, txt_city;
    LinearLayout lay_searchby;
    /**
     * Selected ids start empty, and the spinner listeners overwrite them with the id at the picked
     * position. All three ids and partyId go into the search intent whichever mode is chosen.
     */
    String CityId = "", StateId = "", DistrictId = "", company = "", searchby = "";
    /**
     * Request identifiers passed to the network caller and matched again in Success; they must
     * stay distinct or a reply would reach the wrong parser.
     */
    private final int CityConstant = 1001;
    private final int StateConstant = 1005;
    private final int DistrictConstant = 1006;
    private final int CompanyConstant = 1008;
    ArrayList<SpinnerDataModel> CityList = new ArrayList<>();
    /**
     * Name and id lists are kept in parallel, so the name at index i belongs to the id at index i.
     * Each parser puts an "All" entry with id "0" at index 0.
     */
    private ArrayList<String> state = new ArrayList<>();
    private ArrayList<String> state_id = new ArrayList<>();
    private ArrayList<String> district = new ArrayList<>();
    private ArrayList<String> district_id = new ArrayList<>();
    private ArrayList<String> city = new ArrayList<>();
    private ArrayList<String> city_id = new ArrayList<>();
    AutoCompleteTextView auto_partyname;
    /**
     * Parallel company lists; index 0 holds a placeholder name with id "0".
     */
    private ArrayList<String> company_name = new ArrayList<>();
    private ArrayList<String> company_name_id = new ArrayList<>();
    /**
     * Id of the picked company; "0" means none is chosen, which the search button rejects in
     * company mode.
     */
    String partyId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transporter);
        // init and initVariable must run before getStates, because the request needs networkCaller
        // and RetroFetcher and its reply fills spinner_state.
        init();
        initVariable();
        getStates();
        auto_partyname.setOnItemClickListener((parent, view, position, id) -> {
            // The chosen text is looked up by name rather than by position, because position
            // counts only the filtered suggestions. indexOf returns the first match, so two
            // companies with the same name resolve to the first one's id.
            int company_position = company_name.indexOf(auto_partyname.getText().toString());
            partyId = company_name_id.get(company_position);
        });

        rad_segregion.setOnClickListener(v -> {
            txt_state.setVisibility(View.VISIBLE);
            spinner_state.setVisibility(View.VISIBLE);
            txt_district.setVisibility(View.VISIBLE);
            spinner_dist.setVisibility(View.VISIBLE);
            txt_city.setVisibility(View.VISIBLE);
            spinner_city.setVisibility(View.VISIBLE);
            txt_partyname.setVisibility(View.GONE);
            auto_partyname.setVisibility(View.GONE);
            rad_company.setChecked(false);
            // searchby "1" marks region search; the search button validates only company mode
            // ("2").
            searchby = "1";
            // Clearing the company field resets partyId to "0", so a company picked earlier is not
            // sent with a region search.
            clearData();
            btn_search.setVisibility(View.VISIBLE);
        });
        rad_company.setOnClickListener(v -> {
            // Because the field is cleared first, partyId stays "0" until a suggestion is picked
            // again. The company list is fetched afresh on every tap of this button.
            clearData();
            getCompanyNames();
            txt_state.setVisibility(View.GONE);
            spinner_state.setVisibility(View.GONE);
            txt_district.setVisibility(View.GONE);
            spinner_dist.setVisibility(View.GONE);
            txt_city.setVisibility(View.GONE);
            spinner_city.setVisibility(View.GONE);
            txt_partyname.setVisibility(View.VISIBLE);
            auto_partyname.setVisibility(View.VISIBLE);
            rad_segregion.setChecked(false);
            searchby = "2";
            btn_search.setVisibility(View.VISIBLE);
        });

        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id is found by matching the selected name in state, which works because the
                // adapter shows that same list. Picking "All" gives StateId "0", and districts are
                // then requested for that id.
                int state_position = state.indexOf(spinner_state.getSelectedItem().toString());
                StateId = state_id.get(state_position);
                getDistrict(StateId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same name-to-id lookup for districts; the chosen id drives the city request.
                int dist_position = district.indexOf(spinner_dist.getSelectedItem().toString());
                DistrictId = district_id.get(dist_position);
                getCityData(DistrictId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // City is the last level, so this only records CityId and sends no request.
                int city_position = city.indexOf(spinner_city.getSelectedItem().toString());
                CityId = city_id.get(city_position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_search.setOnClickListener(v -> {
            // Company mode needs a picked suggestion, since typed text never chosen from the list
            // leaves partyId at "0". Region mode has no check, so "All" ids ("0"), or empty
            // strings before any list has loaded, are passed on as they are.
            if (searchby.equalsIgnoreCase("2") && partyId.equals("0")) {
                Toast.makeText(this, "Please Enter Company", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(FindTransporterActivity.this, TransporterListActivity.class);
                // The list screen gets every criterion at once; in company mode the region ids
                // still hold whatever the spinners last set.
                intent.putExtra("usertype", ConstantValues.TRANSPORTER);
                intent.putExtra("userid", sessionManager.getUserData().getUserid());
                intent.putExtra("state", StateId);
                intent.putExtra("district", DistrictId);
                intent.putExtra("city", CityId);
                intent.putExtra("companyId", partyId);
                startActivity(intent);
            }
        });
    }

    private void clearData() {
        // The text and the id are reset together so the field and partyId cannot disagree.
        auto_partyname.setText("");
        partyId = "0";
    }

    private void getCompanyNames(){
        final JsonObject request = new JsonObject();
        // Company names are requested for the transporter user type, and the reply comes back
        // under CompanyConstant.
        request.addProperty("usertype", ConstantValues.TRANSPORTER);
        networkCaller.getCompanyNames(RetroFetcher, CompanyConstant, request);
    }

    private void init() {
        rad_segregion = findViewById(R.id.rad_segregion);
        rad_company = findViewById(R.id.rad_company);
        txt_city = findViewById(R.id.txt_city);
        txt_state = findViewById(R.id.txt_state);
        txt_district = findViewById(R.id.txt_district);
        txt_partyname = findViewById(R.id.txt_partyname);
        btn_search = findViewById(R.id.btn_search);
        lay_searchby = findViewById(R.id.lay_searchby);
        spinner_state = findViewById(R.id.spinner_state);
        spinner_dist = findViewById(R.id.spinner_dist);
        spinner_city = findViewById(R.id.spinner_city);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(v -> onBackPressed());
        activity_name.setText("Find Transporter");
        auto_partyname = findViewById(R.id.auto_partyname);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        // One Retrofit interface is created here and reused for every request of this screen.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getStates() {
        final JsonObject request = new JsonObject();
        networkCaller.getStates(RetroFetcher, StateConstant, request);
    }

    private void getDistrict(String stateid) {
        final JsonObject request = new JsonObject();
        // The body takes the StateId field, which the state listener sets just before calling, so
        // it carries the same value as stateid.
        request.addProperty("stateid", StateId);
        networkCaller.getDistrict(RetroFetcher, DistrictConstant, request);
    }

    private void getCityData(String DistrictId) {
        final JsonObject request = new JsonObject();
        // The city request sends an empty username together with the district id.
        request.addProperty("username", "");
        request.addProperty("district", DistrictId);
        networkCaller.getCity(RetroFetcher, CityConstant, request);
    }

    private void ExtractCityData(Response<ResponseBody> response) {
        try {
            // The whole body is read once as a string. Only a status of "success", in any letter
            // case, is parsed; any other status shows the server's message.
            JSONObject cityJson = new JSONObject(response.body().string());
            if (cityJson.optString("status").equalsIgnoreCase("success")) {
                CityList = new Gson().fromJson(cityJson.optString("data"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                city.clear();
                city_id.clear();
                // Cities come as an array directly under data, unlike states and districts, which
                // sit inside a data object under their own key.
                JSONArray city_master = cityJson.getJSONArray("data");
                // The "All" entry goes first with id "0", so a reply with cities A and B gives
                // [All, A, B] and [0, idA, idB].
                city.add("All");
                city_id.add("0");
                for (int i = 0; i < city_master.length(); i++) {
                    JSONObject explrObject = city_master.getJSONObject(i);
                    city.add(explrObject.getString("name"));
                    city_id.add(explrObject.getString("id"));
                }
                // The adapter is set only after both lists are rebuilt, so spinner positions line
                // up with city and city_id.
                setNonEmptyCityList();
            } else {
                Toast.makeText(this, cityJson.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractStateData(Response<ResponseBody> response) {
        try {
            JSONObject stateJson = new JSONObject(response.body().string());
            if (stateJson.optString("status").equalsIgnoreCase("success")) {
                // Here data holds a JSON object whose state array lists the states.
                JSONObject jsonObject = new JSONObject(stateJson.optString("data"));
                CityList = new Gson().fromJson(jsonObject.optString("state"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                state.clear();
                state_id.clear();
                // States get the same "All"/"0" head before the server entries.
                JSONArray state_master = jsonObject.getJSONArray("state");
                state.add("All");
                state_id.add("0");
                for (int i = 0; i < state_master.length(); i++) {
                    JSONObject explrObject = state_master.getJSONObject(i);
                    state.add(explrObject.getString("name"));
                    state_id.add(explrObject.getString("id"));
                }
                setNonEmptyStateList();
            } else {
                Toast.makeText(this, stateJson.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractDistrictData(Response<ResponseBody> response) {
        try {
            JSONObject districtJson = new JSONObject(response.body().string());
            if (districtJson.optString("status").equalsIgnoreCase("success")) {
                // data is parsed as an object whose district array carries the districts, again
                // behind an "All"/"0" head.
                JSONObject jsonObject = new JSONObject(districtJson.optString("data"));
                CityList = new Gson().fromJson(jsonObject.optString("district"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());
                district.clear();
                district_id.clear();
                JSONArray district_master = jsonObject.getJSONArray("district");
                district.add("All");
                district_id.add("0");
                for (int i = 0; i < district_master.length(); i++) {
                    JSONObject explrObject = district_master.getJSONObject(i);
                    district.add(explrObject.getString("name"));
                    district_id.add(explrObject.getString("id"));
                }
                setNonEmptyDistrictList();
            } else {
                Toast.makeText(this, districtJson.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyStateList() {
        // A new adapter resets the spinner to its first item, which is "All" for these lists.
        ArrayAdapter unitadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, state);
        unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_state.setAdapter(unitadapter);
    }

    private void setNonEmptyDistrictList() {
        ArrayAdapter unitadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, district);
        unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_dist.setAdapter(unitadapter);
    }

    private void setNonEmptyCityList() {
        ArrayAdapter unitadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, city);
        unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_city.setAdapter(unitadapter);
    }

    private void ExtractCompanyData(Response<ResponseBody> response) {
        try {
            JSONObject companyJson = new JSONObject(response.body().string());
            if (companyJson.optString("status").equalsIgnoreCase("success")) {
                // Companies sit in the company array of the data object. Picking the placeholder
                // at index 0 keeps partyId "0", so the search is refused.
                JSONObject jsonObject = new JSONObject(companyJson.optString("data"));
                company_name.clear();
                company_name_id.clear();
                company_name.add("--Enter Item Name--");
                company_name_id.add("0");
                JSONArray company_master = jsonObject.getJSONArray("company");
                for (int i = 0; i < company_master.length(); i++) {
                    JSONObject explrObject = company_master.getJSONObject(i);
                    company_name.add(explrObject.getString("name"));
                    company_name_id.add(explrObject.getString("id"));
                }
                setNonEmptyPartynameList();
            } else {
                Toast.makeText(this, companyJson.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyPartynameList() {
        auto_partyname.setThreshold(2);//suggestions start from the second character
        // The suggestion adapter is bound to company_name itself, so a picked name can be mapped
        // back to its id through that list.
        ArrayAdapter empAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, company_name);
        empAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        auto_partyname.setAdapter(empAdapter);//setting the adapter data into the AutoCompleteTextView
    }

    @Override
    public void Success(Response<ResponseBody> successResponse, int Identifier) {
        // Each identifier sends the body to its parser; an identifier not listed here is ignored.
        switch (Identifier) {
            case CityConstant:
                ExtractCityData(successResponse);
                break;

            case StateConstant:
                ExtractStateData(successResponse);
                break;
            case CompanyConstant:
                ExtractCompanyData(successResponse);
                break;
            case DistrictConstant:
                ExtractDistrictData(successResponse);
                break;
        }
    }

    @Override
    public void Error(Throwable failureResponse, int Identifier) {

    }
}
