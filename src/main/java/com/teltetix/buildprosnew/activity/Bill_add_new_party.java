/*
 * Collects a new party's name, contact number, billing address, email, GST type and state, sends
 * them to the server, and hands the new party back to the caller as an activity result. onCreate
 * wires the views, sets up a two-tab pager and sends two lookup requests whose replies fill the
 * GST type and state spinners. Every reply arrives through Success, which routes it by its request
 * constant to an Extract method. Spinner listeners keep gstId and stateId in step with the
 * selected label, using matching positions in parallel label and id lists. Save runs ValidateData,
 * which sends the add-party request only once every check passes.
 */
package com.teltetix.buildprosnew.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Adapter.Bill_add_new_partyAdapter;
import com.teltetix.buildprosnew.Database.DatabaseHelper;
import com.teltetix.buildprosnew.Fragment.Bill_AddressFragment;
import com.teltetix.buildprosnew.Fragment.Bill_OpeningbalanceFragment;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the ResponseCarrier handed to the network caller, so replies and failures come back to
 * Success and Error along with the constant each request was sent with.
 */
public class Bill_add_new_party extends AppCompatActivity implements ResponseCarrier {

    AppCompatImageView img_back;
    TextView activity_name;
    TabLayout tablayout;
    ViewPager viewpager;
    LinearLayout lay_tablay;
    EditText edt_partyname,edt_contactnum;
    EditText edt_address,edt_email;
    AppCompatSpinner spinner_gsttype,spinner_state;
    ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Parallel lists where index i of the labels matches index i of the ids; after a successful
     * reply, index 0 holds the "--Select--" placeholder with id "0".
     */
    private ArrayList<String> gst_type = new ArrayList<>();
    private ArrayList<String> gst_type_id = new ArrayList<>();


    /**
     * Same pairing as the GST lists, with "--Select State--" and id "0" at index 0 after a
     * successful reply.
     */
    private ArrayList<String> state_type = new ArrayList<>();
    private ArrayList<String> state_type_id = new ArrayList<>();
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    private DatabaseHelper db;
    AppCompatButton btn_newprod,btn_save;
    /**
     * Ids sent with the add-party request; they start at "0", the id the placeholder entries also
     * carry, until a spinner selection changes them.
     */
    String gstId="0",stateId = "0";

    /**
     * Each request gets its own constant so Success and Error can tell which reply they are
     * handling.
     */
    private final int GetgsttypeConstant = 1001;
    private final int GetstateConstant = 1002;
    private final int GetaddpartyConstant = 1003;
    ProgressDialog progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_add_new_party);
        initView();
        initVariable();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        activity_name.setText("Add New Party");
        // The order of this list sets the tab order, so tab 0 is the address page and tab 1 the
        // opening-balance page.
        fragments.add(new Bill_AddressFragment());
        fragments.add(new Bill_OpeningbalanceFragment());
        Bill_add_new_partyAdapter bill_add_new_partyAdapter = new Bill_add_new_partyAdapter(getSupportFragmentManager(),getApplicationContext(), fragments);
        viewpager.setAdapter(bill_add_new_partyAdapter);
        tablayout.setupWithViewPager(viewpager);
        // setupWithViewPager builds the tabs from the adapter, so the titles must be set after it;
        // getTabAt(0) and getTabAt(1) rely on the adapter holding these two fragments.
        tablayout.getTabAt(0).setText("Addresses");
        tablayout.getTabAt(1).setText("GST");

        edt_partyname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The tab area appears on the first edit of the party name; nothing here hides it
                // again, so it stays visible after that.
                lay_tablay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        spinner_gsttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Finds the id by the label's position, e.g. labels ["--Select--","A","B"] with
                // ids ["0","7","9"]: picking "B" gives index 2 and gstId "9"; with duplicate
                // labels indexOf returns the first match's id.
                int index = gst_type.indexOf(spinner_gsttype.getSelectedItem().toString());
                gstId = gst_type_id.get(index);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  // state id

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same lookup as the GST spinner, by position in state_type, so the state id
                // always comes from the matching index in state_type_id.
                int index = state_type.indexOf(spinner_state.getSelectedItem().toString());
                stateId = state_type_id.get(index);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both lookups are sent together, and the spinners stay empty until their replies arrive,
        // in whichever order they come.
        getGstType();
        getState();

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidateData();
            }
        });

    }

    private void initView(){
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        btn_save = findViewById(R.id.btn_save);
        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);
        lay_tablay = findViewById(R.id.lay_tablay);
        edt_partyname = findViewById(R.id.edt_partyname);
        edt_contactnum = findViewById(R.id.edt_contactnum);
        edt_address = findViewById(R.id.edt_address);
        edt_email = findViewById(R.id.edt_email);
        spinner_gsttype = findViewById(R.id.spinner_gsttype);
        spinner_state = findViewById(R.id.spinner_state);
    }

    private void initVariable(){
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        db = new DatabaseHelper(this);

    }

    /**
     * Selection 0 is the placeholder in each spinner, so clearing returns both to their "--Select"
     * entries.
     */
    private void ClearData(){
        edt_partyname.setText("");
        edt_email.setText("");
        edt_address.setText("");
        edt_contactnum.setText("");
        spinner_state.setSelection(0);
        spinner_gsttype.setSelection(0);
    }

    /**
     * Checks run top to bottom and stop at the first failure, so only one error or toast shows per
     * tap; the request is sent only when all checks pass.
     */
    private void ValidateData(){
        if(TextUtils.isEmpty(edt_partyname.getText().toString())){
            edt_partyname.setError("Enter Party Name");
        }else if(TextUtils.isEmpty(edt_contactnum.getText().toString())){
            edt_contactnum.setError("Enter Contact Number");
        }else if(TextUtils.isEmpty(edt_address.getText().toString())){
            edt_address.setError("Enter Billing Address.");
        }else if(TextUtils.isEmpty(edt_email.getText().toString())){
            edt_email.setError("Enter email address");
        }else if(spinner_gsttype.getSelectedItem() == null || spinner_gsttype.getSelectedItem().equals("--Select--")){
            Toast.makeText(this, "Select GST type", Toast.LENGTH_SHORT).show();
        }else if(spinner_state.getSelectedItem() == null || spinner_state.getSelectedItem().equals("--Select State--")){
            Toast.makeText(this, "Select State", Toast.LENGTH_SHORT).show();
        }else {
            // The result is set and the activity finishes once the add-party reply has arrived.
            addParty();
        }
    }

    private void getGstType(){
        JsonObject jsonObject = new JsonObject();
        // The lookup request carries an empty JSON body.
        networkCaller.bill_getGsttype(RetroFetcher,GetgsttypeConstant,jsonObject);
    }

    private void getState(){
        JsonObject jsonObject = new JsonObject();
        networkCaller.bill_getStates(RetroFetcher,GetstateConstant,jsonObject);
    }

    /**
     * Field values are read at send time, the ids come from the latest spinner selections, and
     * userid comes from the stored session.
     */
    private void addParty(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name",edt_partyname.getText().toString());
        jsonObject.addProperty("contact",edt_contactnum.getText().toString());
        jsonObject.addProperty("address",edt_address.getText().toString());
        jsonObject.addProperty("email",edt_email.getText().toString());
        jsonObject.addProperty("gsttype",gstId);
        jsonObject.addProperty("state",stateId);
        jsonObject.addProperty("userid",sessionManager.getUserData().getUserid());
        networkCaller.bill_add_party(RetroFetcher,GetaddpartyConstant,jsonObject);
    }

    /**
     * Handles the add-party reply. On success it shows the server message, hands the party's name,
     * id and contact number back, clears the form and finishes. A status other than "success"
     * shows the message only.
     */
    private void ExtractAddPartyData(Response<ResponseBody> response){
        try {
            // The response body is read once as a string and parsed; a parse or read failure is
            // caught below and only printed.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if(jsonObject.optString("status").equalsIgnoreCase("success")){
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                Intent returnIntent = new Intent();
                // Name and contact come from the form, not the reply, so these puts must run
                // before ClearData empties the fields; only the id is taken from the reply's
                // "data" object.
                returnIntent.putExtra("partyname",edt_partyname.getText().toString());
                returnIntent.putExtra("id",new JSONObject(jsonObject.optString("data")).optString("id"));
                returnIntent.putExtra("contact",edt_contactnum.getText().toString());
                setResult(RESULT_OK, returnIntent);
                ClearData();
                // The caller receives RESULT_OK with the extras above as this screen closes.
                finish();
            }else{
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects "data" to hold a JSON object string with a "gsttype" array of entries with "type"
     * and "id"; a missing key throws JSONException, which is caught and printed, leaving the
     * spinner unchanged.
     */
    public void ExtractGSTTypeData(Response<ResponseBody> responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject responseObject = new JSONObject(jsonObject.optString("data"));

                // Clearing before re-seeding makes a repeated reply replace the lists instead of
                // appending to them.
                gst_type.clear();
                gst_type_id.clear();

               gst_type.add("--Select--");
               gst_type_id.add("0");

                JSONArray gst_arraytype = responseObject.getJSONArray("gsttype");
                for (int i = 0; i < gst_arraytype.length(); i++) {
                    JSONObject gst_obj = gst_arraytype.getJSONObject(i);
                    gst_type.add(gst_obj.getString("type"));
                    gst_type_id.add(gst_obj.getString("id"));
                }
                // The adapter wraps gst_type directly, so spinner positions match indexes in
                // gst_type and gst_type_id.
                setNonEmptyGsttypeList();
            } else {
                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * States come from the "unitype" array inside "data", each entry giving "name" and "id", built
     * into lists the same way as GST types.
     */
    public void ExtractStateTypeData(Response<ResponseBody> responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject responseObject = new JSONObject(jsonObject.optString("data"));

                state_type.clear();
                state_type_id.clear();

                state_type.add("--Select State--");
                state_type_id.add("0");

                JSONArray states = responseObject.getJSONArray("unitype");
                for (int i = 0; i < states.length(); i++) {
                    JSONObject stateObject = states.getJSONObject(i);
                    state_type.add(stateObject.getString("name"));
                    state_type_id.add(stateObject.getString("id"));
                }
                setNonEmptystatetypeList();
            } else {
                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    private void setNonEmptyGsttypeList() {
        ArrayAdapter gstadapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, gst_type);
        gstadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_gsttype.setAdapter(gstadapter);
    }

    private void setNonEmptystatetypeList() {
        ArrayAdapter stateadapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, state_type);
        stateadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_state.setAdapter(stateadapter);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Identifiers not listed here are ignored.
        switch (Identifier) {

            case GetgsttypeConstant:
                ExtractGSTTypeData(Response);
                break;

            case GetstateConstant:
                ExtractStateTypeData(Response);
                break;

            case GetaddpartyConstant:
                ExtractAddPartyData(Response);
                break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Only a failed add-party request shows a message; a failed lookup leaves its spinner
        // empty without notice.
        if (Identifier == GetaddpartyConstant) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
