/*
 * Lets the user set up a search and then opens SegCompanyActivity with the chosen filters as
 * Intent extras. The user first picks manufacturer or wholesaler, which sets company, and then a
 * search mode, which sets searchby: segment plus state, district and city, or segment plus a
 * company name. Each server request is tagged with an int constant, and Success routes the reply
 * by that tag to an Extract method. That method rebuilds a pair of parallel name and id lists and
 * binds them to a spinner or the auto-complete field. Choosing a state loads districts, and
 * choosing a district loads cities. Each selection listener turns the shown name back into an id
 * by finding its index in the name list and reading the id list at that same index.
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

/**
 * Implements ResponseCarrier, so every request made through networkCaller reports back through
 * Success or Error with the identifier it was sent with.
 */
public class SearchActivity extends AppCompatActivity implements ResponseCarrier {
    AppCompatButton btn_search;
    /**
     * The ids hold "" until a spinner first reports a selection. company is "1" for manufacturer
     * and "2" for wholesaler, and searchby is "1" for region search and "2" for company search.
     */
    String StateId = "", DistrictId = "", SegmentId = "", company = "", searchby = "";
    AppCompatSpinner spinner_state, spinner_city, spinner_dist, spinner_seg;
    /**
     * Each Extract method except the company one reassigns this with the list it just parsed, so
     * it holds whichever list arrived last.
     */
    ArrayList<SpinnerDataModel> CityList = new ArrayList<>();
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * Success switches on these values, so each must differ from the others. They are constant
     * variables, which is what lets them serve as case labels.
     */
    private final int CityConstant = 1001;
    private final int StateConstant = 1005;
    private final int DistrictConstant = 1006;
    private final int SegmentConstant = 1007;
    private final int CompanyConstant = 1008;
    String CityId = "";
    AppCompatImageView img_back;
    TextView activity_name;
    LinearLayout lay_searchby;
    RadioButton rad_fact, rad_wholesale, rad_segregion, rad_company;
    TextView txt_segment, txt_partyname, txt_state, txt_city, txt_district;
    /**
     * Each pair is kept in step: the name at index i belongs to the id at index i. Index 0 is
     * always a placeholder whose id is "0".
     */
    private ArrayList<String> state = new ArrayList<>();
    private ArrayList<String> state_id = new ArrayList<>();
    private ArrayList<String> district = new ArrayList<>();
    private ArrayList<String> district_id = new ArrayList<>();
    private ArrayList<String> city = new ArrayList<>();
    private ArrayList<String> city_id = new ArrayList<>();
    private ArrayList<String> segment = new ArrayList<>();
    private ArrayList<String> segment_id = new ArrayList<>();
    private ArrayList<String> company_name = new ArrayList<>();
    private ArrayList<String> company_name_id = new ArrayList<>();
    AutoCompleteTextView auto_partyname;
    /**
     * "0" means no company has been picked. It matches the id of the placeholder row in
     * company_name_id.
     */
    String partyId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // init must run before any listener below is attached, since it finds the views.
        // initVariable must run before getStates, which uses networkCaller and RetroFetcher.
        init();
        initVariable();
        getStates();
        auto_partyname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes the filtered suggestion list, not company_name, so the picked
                // text is looked up in the full list instead. For names [placeholder, "A", "B"]
                // and ids ["0", "5", "9"], picking "B" gives index 2 and partyId "9".
                int index = company_name.indexOf(auto_partyname.getText().toString());
                partyId = company_name_id.get(index);
            }
        });
        rad_fact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choosing the user type unchecks both search modes and hides every filter and the
                // search button. The user must choose a mode again, so the company names, which
                // depend on company, get fetched for the new type.
                lay_searchby.setVisibility(View.VISIBLE);
                rad_wholesale.setChecked(false);
                company = "1";
                clearData();
                rad_segregion.setChecked(false);
                rad_company.setChecked(false);
                txt_segment.setVisibility(View.GONE);
                spinner_seg.setVisibility(View.GONE);
                txt_state.setVisibility(View.GONE);
                spinner_state.setVisibility(View.GONE);
                txt_district.setVisibility(View.GONE);
                spinner_dist.setVisibility(View.GONE);
                txt_city.setVisibility(View.GONE);
                spinner_city.setVisibility(View.GONE);
                txt_partyname.setVisibility(View.GONE);
                auto_partyname.setVisibility(View.GONE);
                btn_search.setVisibility(View.GONE);

            }
        });
        rad_wholesale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as the manufacturer branch, but it sets company to "2".
                lay_searchby.setVisibility(View.VISIBLE);
                rad_fact.setChecked(false);
                company = "2";
                clearData();
                rad_segregion.setChecked(false);
                rad_company.setChecked(false);
                txt_segment.setVisibility(View.GONE);
                spinner_seg.setVisibility(View.GONE);
                txt_state.setVisibility(View.GONE);
                spinner_state.setVisibility(View.GONE);
                txt_district.setVisibility(View.GONE);
                spinner_dist.setVisibility(View.GONE);
                txt_city.setVisibility(View.GONE);
                spinner_city.setVisibility(View.GONE);
                txt_partyname.setVisibility(View.GONE);
                auto_partyname.setVisibility(View.GONE);
                btn_search.setVisibility(View.GONE);
            }
        });

        rad_segregion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Region mode shows the segment and the three location spinners and hides the
                // company field. clearData resets partyId to "0", so the Intent's companyId is "0"
                // in this mode.
                txt_segment.setVisibility(View.VISIBLE);
                spinner_seg.setVisibility(View.VISIBLE);
                txt_state.setVisibility(View.VISIBLE);
                spinner_state.setVisibility(View.VISIBLE);
                txt_district.setVisibility(View.VISIBLE);
                spinner_dist.setVisibility(View.VISIBLE);
                txt_city.setVisibility(View.VISIBLE);
                spinner_city.setVisibility(View.VISIBLE);
                txt_partyname.setVisibility(View.GONE);
                auto_partyname.setVisibility(View.GONE);
                rad_company.setChecked(false);
                searchby = "1";
                clearData();
                btn_search.setVisibility(View.VISIBLE);
            }
        });
        rad_company.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // clearData runs before the fetch, so a name left over from the previous type
                // cannot pass the search check. StateId, DistrictId and CityId keep their last
                // values and still go into the Intent.
                clearData();
                getCompanyNames();
                txt_segment.setVisibility(View.VISIBLE);
                spinner_seg.setVisibility(View.VISIBLE);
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
            }
        });
        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting a new adapter makes the spinner report its first entry, so each state
                // load selects "All" with id "0". That requests districts for "0", and the
                // district reply in turn requests cities, so the three spinners refresh as a
                // chain.
                int index = state.indexOf(spinner_state.getSelectedItem().toString());
                StateId = state_id.get(index);
                getDistrict(StateId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a district reloads the city list. A city chosen earlier keeps its CityId
                // until the new list reports a selection.
                int index = district.indexOf(spinner_dist.getSelectedItem().toString());
                DistrictId = district_id.get(index);
                getCityData(DistrictId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The city is the last link in the chain, so only the id is stored.
                int index = city.indexOf(spinner_city.getSelectedItem().toString());
                CityId = city_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_seg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Segment id "0" is the "Select Segment" placeholder, which the search button
                // rejects.
                int index = segment.indexOf(spinner_seg.getSelectedItem().toString());
                SegmentId = segment_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Segments load once, in parallel with the state request made above. The two replies may
        // arrive in either order, since Success handles each by its own identifier.
        getSegmentsdata();
        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked first, so in company mode a missing segment is reported before a missing
                // company.
                if (SegmentId.equalsIgnoreCase("0"))
                {
                    Toast.makeText(SearchActivity.this, "Please Select Segment", Toast.LENGTH_SHORT).show();
                }
                // The picked company must still be the name shown; text edited after the pick
                // counts as no company entered.
                else if ((searchby.equalsIgnoreCase("2")) && (partyId.equals("0")
                        || company_name.indexOf(auto_partyname.getText().toString()) != company_name_id.indexOf(partyId)))
                {
                    Toast.makeText(SearchActivity.this, "Please Enter Company", Toast.LENGTH_SHORT).show();
                }
                else {
                    // usertype is added only when company is "1" or "2"; any other value sends no
                    // usertype extra. All ids are sent as strings, with "0" meaning the All or
                    // none choice.
                    Intent intent = new Intent(SearchActivity.this, SegCompanyActivity.class);
                    if (company.equals("1"))
                    {
                        intent.putExtra("usertype", ConstantValues.MANUFACTURER);
                    }
                    else if (company.equals("2"))
                    {
                        intent.putExtra("usertype", ConstantValues.WHOLESELLER);
                    }
                    // The user id is read from the stored session at click time, not when the
                    // activity starts.
                    intent.putExtra("userid", sessionManager.getUserData().getUserid());
                    intent.putExtra("id", SegmentId);
                    intent.putExtra("state", StateId);
                    intent.putExtra("district", DistrictId);
                    intent.putExtra("city", CityId);
                    intent.putExtra("companyId", partyId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Clearing the text and the id together keeps them in step, so the search check fails until a
     * new suggestion is picked.
     */
    private void clearData() {
        auto_partyname.setText("");
        partyId = "0";
    }

    /**
     * The request carries the current user type. If company is neither "1" nor "2", the body is
     * sent empty. The reply arrives in Success under CompanyConstant.
     */
    private void getCompanyNames() {
        JsonObject jsonObject = new JsonObject();
        if (company.equals("1")) {
            jsonObject.addProperty("usertype", ConstantValues.MANUFACTURER);
        } else if (company.equals("2")) {
            jsonObject.addProperty("usertype", ConstantValues.WHOLESELLER);
        }
        networkCaller.getCompanyNames(RetroFetcher, CompanyConstant, jsonObject);
    }

    /**
     * Binds the views used by all the listeners. The back arrow acts like the system back button,
     * and the header reads "Search ".
     */
    private void init() {
        rad_fact = findViewById(R.id.rad_fact);
        rad_wholesale = findViewById(R.id.rad_wholesale);
        rad_segregion = findViewById(R.id.rad_segregion);
        rad_company = findViewById(R.id.rad_company);
        txt_segment = findViewById(R.id.txt_segment);
        txt_city = findViewById(R.id.txt_city);
        txt_state = findViewById(R.id.txt_state);
        txt_district = findViewById(R.id.txt_district);
        txt_partyname = findViewById(R.id.txt_partyname);
        btn_search = findViewById(R.id.btn_search);
        lay_searchby = findViewById(R.id.lay_searchby);
        spinner_state = findViewById(R.id.spinner_state);
        spinner_dist = findViewById(R.id.spinner_dist);
        spinner_city = findViewById(R.id.spinner_city);
        spinner_seg = findViewById(R.id.spinner_seg);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Search ");
        auto_partyname = findViewById(R.id.auto_partyname);
    }

    /**
     * The caller gets this activity twice: as its context and as the ResponseCarrier that receives
     * the results. RetroFetcher is the Retrofit service that every request passes to it.
     */
    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getStates() {
        JsonObject jsonObject = new JsonObject();
        networkCaller.getStates(RetroFetcher, StateConstant, jsonObject);
    }

    /**
     * The body uses the field StateId, not the parameter. At the only call site both hold the same
     * value.
     */
    private void getDistrict(String stateId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("stateid", StateId);
        networkCaller.getDistrict(RetroFetcher, DistrictConstant, jsonObject);
    }

    /**
     * Sends the district id with an empty "username". The reply is handled as CityConstant.
     */
    private void getCityData(String DistrictId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", "");
        jsonObject.addProperty("district", DistrictId);
        networkCaller.getCity(RetroFetcher, CityConstant, jsonObject);
    }

    /**
     * Requests the segment list with an empty JSON body.
     */
    private void getSegmentsdata() {
        JsonObject jsonObject = new JsonObject();
        networkCaller.bill_segments(RetroFetcher, SegmentConstant, jsonObject);
    }

    /**
     * Identifiers with no matching case are dropped without any action.
     */
    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {
            case StateConstant:
                ExtractStateData(Response);
                break;
            case DistrictConstant:
                ExtractDistrictData(Response);
                break;
            case CityConstant:
                ExtractCityData(Response);
                break;
            case SegmentConstant:
                ExtractSegmentData(Response);
                break;
            case CompanyConstant:
                ExtractCompanyData(Response);
                break;
        }
    }

    /**
     * The body is read into a string once, which consumes the stream. Unlike the state, district
     * and segment replies, "data" here is itself the array. For data [{"id":"7","name":"X"}], city
     * becomes ["All","X"] and city_id becomes ["0","7"]. A non-success status shows the server
     * message. A parse or read error is only printed, and the lists and spinner keep their old
     * contents.
     */
    private void ExtractCityData(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Gson gson = new Gson();
                CityList = gson.fromJson(jsonObject.optString("data"),
                        new TypeToken<ArrayList<SpinnerDataModel>>() {
                        }.getType());
                city.clear();
                city_id.clear();
                JSONArray city_master = jsonObject.getJSONArray("data");
                city.add("All");
                city_id.add("0");
                for (int p = 0; p < city_master.length(); p++) {
                    JSONObject c = city_master.getJSONObject(p);
                    city.add(c.getString("name"));
                    city_id.add(c.getString("id"));
                }
                setNonEmptyCityList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * "data" is an object that holds a "state" array. optString returns its JSON text, which is
     * parsed again. The lists are cleared before the loop, so a key missing from an entry throws
     * partway and leaves a partly rebuilt list that is never bound to the spinner.
     */
    private void ExtractStateData(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                Gson gson = new Gson();
                CityList = gson.fromJson(object.optString("state"),
                        new TypeToken<ArrayList<SpinnerDataModel>>() {
                        }.getType());
                state.clear();
                state_id.clear();
                JSONArray state_master = object.getJSONArray("state");
                state.add("All");
                state_id.add("0");
                for (int p = 0; p < state_master.length(); p++) {
                    JSONObject c = state_master.getJSONObject(p);
                    state.add(c.getString("name"));
                    state_id.add(c.getString("id"));
                }
                setNonEmptyStateList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the state reply, with the array under "district". The rebuilt list starts with
     * "All", which has id "0".
     */
    private void ExtractDistrictData(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                Gson gson = new Gson();
                CityList = gson.fromJson(object.optString("district"),
                        new TypeToken<ArrayList<SpinnerDataModel>>() {
                        }.getType());
                district.clear();
                district_id.clear();
                JSONArray district_master = object.getJSONArray("district");
                district.add("All");
                district_id.add("0");
                for (int p = 0; p < district_master.length(); p++) {
                    JSONObject c = district_master.getJSONObject(p);
                    district.add(c.getString("name"));
                    district_id.add(c.getString("id"));
                }
                setNonEmptyDistrictList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Segment names come from "seg_name", not "name". The placeholder is "Select Segment", which
     * has id "0", so nothing is selected by default.
     */
    private void ExtractSegmentData(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                Gson gson = new Gson();
                CityList = gson.fromJson(object.optString("segments"),
                        new TypeToken<ArrayList<SpinnerDataModel>>() {
                        }.getType());
                segment.clear();
                segment_id.clear();
                JSONArray segment_master = object.getJSONArray("segments");
                segment.add("Select Segment");
                segment_id.add("0");
                for (int p = 0; p < segment_master.length(); p++) {
                    JSONObject c = segment_master.getJSONObject(p);
                    segment.add(c.getString("seg_name"));
                    segment_id.add(c.getString("id"));
                }
                setNonEmptySegmentList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * ArrayAdapter shows the given list itself. Binding a new adapter resets the spinner to the
     * first entry, "All", which starts the district and city chain.
     */
    private void setNonEmptyStateList() {
        ArrayAdapter unitadapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, state);
        unitadapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinner_state.setAdapter(unitadapter);
    }

    /**
     * Binding a new district adapter selects "All" and so triggers a city reload for district "0".
     */
    private void setNonEmptyDistrictList() {
        ArrayAdapter unitadapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, district);
        unitadapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinner_dist.setAdapter(unitadapter);
    }

    /**
     * Replacing the city adapter resets the selection to "All", which sets CityId to "0".
     */
    private void setNonEmptyCityList() {
        ArrayAdapter unitadapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, city);
        unitadapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinner_city.setAdapter(unitadapter);
    }

    /**
     * After each load the selection falls back to the placeholder, so SegmentId returns to "0".
     */
    private void setNonEmptySegmentList() {
        ArrayAdapter unitadapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, segment);
        unitadapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinner_seg.setAdapter(unitadapter);
    }

    /**
     * company_name and company_name_id are cleared only on a success status, so a failed reply
     * keeps the previous type's names. The placeholder row has id "0", the same value partyId uses
     * for no company.
     */
    private void ExtractCompanyData(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                company_name.clear();
                company_name_id.clear();
                company_name.add("--Enter Item Name--");
                company_name_id.add("0");
                JSONArray company_master = object.getJSONArray("company");
                for (int p = 0; p < company_master.length(); p++) {
                    JSONObject c = company_master.getJSONObject(p);
                    company_name.add(c.getString("name"));
                    company_name_id.add(c.getString("id"));
                }
                setNonEmptyPartynameList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Suggestions appear only after two characters are typed. The placeholder is part of the list,
     * so it can be suggested and picked, which leaves partyId at "0".
     */
    private void setNonEmptyPartynameList() {
        auto_partyname.setThreshold(2);
        ArrayAdapter empAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, company_name);
        empAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        auto_partyname.setAdapter(empAdapter);
    }

    /**
     * A failed request changes nothing here: no message is shown and the lists stay as they were.
     */
    @Override
    public void Error(Throwable Response, int Identifier) {

    }
}
