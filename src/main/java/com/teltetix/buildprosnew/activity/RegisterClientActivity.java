/*
 * Runs a screen that registers a new client or edits a stored one. On creation it requests client
 * types, pay types, states and segments; when the "editid" extra is not "0" it also loads that
 * client's saved values into the form. Every response comes back through Success, which uses the
 * request identifier to pick the parser that fills the matching lists and widgets. Picking a state
 * requests its districts, and picking a district requests its cities, so the ids are resolved one
 * level at a time. Submit checks the form, gathers the segment quantities and location ids, sends
 * them, and closes the screen when the server reports success.
 */
package com.teltetix.buildprosnew.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.ClientSegmentListAdapter;
import com.teltetix.buildprosnew.Adapter.SpinnerListAdapter;
import com.teltetix.buildprosnew.Models.SegmentListModel;
import com.teltetix.buildprosnew.Models.SpinnerDataModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.Connectivity;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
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

public class RegisterClientActivity extends AppCompatActivity implements SpinnerListAdapter.ListItemClick, View.OnClickListener,
        ResponseCarrier,
        ClientSegmentListAdapter.ListItemClick {
    /**
     * The two spinners map their shown names to ids through the parallel lists declared further
     * down.
     */
    AppCompatSpinner spinner_clientType;
    AppCompatSpinner spinner_paytype;
    AutoCompleteTextView et_city;
    AutoCompleteTextView et_state;
    AutoCompleteTextView et_dist;
    EditText edt_clientname;
    TextInputLayout credit_layout;
    EditText edt_contact;
    EditText edt_address;
    EditText edt_credit_days;
    AppCompatButton btn_submit;
    /**
     * These location ids start empty and stay empty until a dropdown pick, a focus fallback or the
     * edit data sets them. Each one is cleared when a level above it changes.
     */
    String CityId = "";
    String StateId = "";
    String DistrictId = "";
    String SegmentId = "";
    /**
     * The value "0" means a new registration. onCreate replaces it with the intent extra, and
     * validation sends it so the server can tell a new client from an edit.
     */
    String editid = "0";
    TextView activity_name;
    AppCompatImageView img_back;
    /**
     * Each name list is kept in step with its id list. Position i in the names matches position i
     * in the ids because each parser clears both lists and fills them in the same loop. A pick is
     * found by indexOf on the shown text, so if two entries share a name, the first one's id is
     * used.
     */
    private ArrayList<String> state = new ArrayList<>();
    private ArrayList<String> state_id = new ArrayList<>();
    private ArrayList<String> district = new ArrayList<>();
    private ArrayList<String> district_id = new ArrayList<>();
    private ArrayList<String> city = new ArrayList<>();
    private ArrayList<String> city_id = new ArrayList<>();
    /**
     * The city, state and district parsers each assign this list, so it holds whichever of the
     * three was parsed last.
     */
    ArrayList<SpinnerDataModel> CityList = new ArrayList<>();
    /**
     * ExtractListData replaces this list as a whole. The segment adapter is built on the same list
     * object, so quantities set on its models show once notifyDataSetChanged is called.
     */
    ArrayList<SegmentListModel> segmentListModels = new ArrayList<>();

    LinearLayoutManager layoutManager;
    RecyclerView recycler_labList;

    ProgressDialog progressBar;

    ClientSegmentListAdapter segmentListAdapter;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    APIInterface RetroFetcher;

    // Request identifiers passed to the network caller and returned in Success()
    private final int ClientTypeConstant = 1001, PayTypeConstant = 1002, CityConstant = 1003,
            StateConstant = 1004, DistrictConstant = 1005, SegmentConstant = 1006, RegisterConstant = 1007, EditClientConstant = 1008;
    /**
     * Index 0 of each type list is a placeholder with id "0", so spinner positions line up with
     * list positions. For pay types, a credit flag of "1" shows the credit-days field.
     */
    private ArrayList<String> client_type = new ArrayList<>();
    private ArrayList<String> client_type_id = new ArrayList<>();
    private ArrayList<String> paytype = new ArrayList<>();
    private ArrayList<String> paytype_id = new ArrayList<>();
    private ArrayList<String> paytype_credit = new ArrayList<>();
    /**
     * The value "0" here is the placeholder id, and validation refuses to submit while it is still
     * "0".
     */
    String client_typeId = "0";
    /**
     * This has no value until the paytype spinner reports a selection or the edit data assigns it.
     */
    String paytypeId;
    ArrayList<String> segmentid = new ArrayList<>();
    // The stored client's segment quantities, kept for a segment list that arrives after them.
    JSONArray editChild = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_client);
        // Views have to be bound before any request is sent, because every response handler writes
        // to them.
        init();
        initVariable();
        getClientType();
        getPayType();
        getStates();
        getClientSegments();

        // The edit lookup starts after the type, paytype, state and segment requests are sent. Its
        // response matches ids against client_type_id and paytype_id, so those lists must already
        // be filled by then. Nothing in this class enforces that order of arrival. Segment
        // quantities are also put on a segment list that arrives later.
        editid = getIntent().getStringExtra("editid");

        if (!editid.equals("0")) {
            getClientData();
        }


        // View keeps a single click listener, so this replaces the activity listener set in init.
        // Clicking the field opens the full list without any typing.
        et_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_state.showDropDown();
            }
        });


        et_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The text was just taken from the dropdown, so it matches an entry in state and
                // indexOf finds it.
                int index = state.indexOf(et_state.getText().toString());
                StateId = state_id.get(index);
                // District and city belong to the old state, so their ids and text are cleared
                // before the new district list is requested. For example, after a new state is
                // picked, DistrictId and CityId are both "" until new picks are made.
                DistrictId = CityId = "";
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


        et_dist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This fills in the district list when the state text was set without a dropdown
                // pick, for example by the edit prefill. That path leaves StateId empty only if
                // the server sent an empty id. Text that matches no state is left alone.
                if (StateId.equals("") && state.contains(et_state.getText().toString())) {
                    int index1 = state.indexOf(et_state.getText().toString());
                    StateId = state_id.get(index1);
                    getDistrict(StateId);
                }
            }
        });


        et_dist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This works like the state pick one level down: it resolves the district id,
                // clears the city, and requests the cities of that district.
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


        et_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This is the same fallback one level down. DistrictId is resolved from the
                // district text only while it is still empty and the text names a listed
                // district, and the city list is then requested.
                if (DistrictId.equals("") && district.contains(et_dist.getText().toString())) {
                    int index1 = district.indexOf(et_dist.getText().toString());
                    DistrictId = district_id.get(index1);
                    getCityData(DistrictId);
                }
            }
        });

        et_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A city is the last level, so this only records its id.
                int index = city.indexOf(et_city.getText().toString());
                CityId = city_id.get(index);
            }
        });



        // A spinner reports its first selection once its adapter is set. That selection is the
        // placeholder at index 0, so client_typeId starts as "0" again after each load.
        spinner_clientType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The id is found from the selected item's text rather than from the position i.
                // This gives the same entry as long as names are unique.
                int index = client_type.indexOf(spinner_clientType.getSelectedItem().toString());
                client_typeId = client_type_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_paytype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The credit flag at the same index decides whether credit days can be entered.
                // The placeholder's flag is "0", so the field is hidden until a pay type flagged
                // "1" is chosen. The credit-days text is still sent when the field is hidden.
                int index = paytype.indexOf(spinner_paytype.getSelectedItem().toString());
                paytypeId = paytype_id.get(index);
                String credit_status = paytype_credit.get(index);
                if (credit_status.equals("1")) {
                    credit_layout.setVisibility(View.VISIBLE);
                } else {
                    credit_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /**
     * Binds the views and wires the back button and the submit button. The click listeners set
     * here on the three location fields are later replaced in onCreate.
     */
    private void init() {
        spinner_clientType = findViewById(R.id.spinner_clientType);
        spinner_paytype = findViewById(R.id.spinner_paytype);
        et_city = findViewById(R.id.et_city);
        et_city.setOnClickListener(this);
        et_state = findViewById(R.id.et_state);
        et_state.setOnClickListener(this);
        et_dist = findViewById(R.id.et_dist);
        et_dist.setOnClickListener(this);
        recycler_labList = findViewById(R.id.recycler_segmentlist);
        edt_clientname = findViewById(R.id.edt_clientname);
        edt_contact = findViewById(R.id.edt_contact);
        edt_address = findViewById(R.id.edt_address);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        img_back = findViewById(R.id.img_back);

        activity_name = findViewById(R.id.activity_name);
        edt_credit_days = findViewById(R.id.edt_credit_days);
        credit_layout = findViewById(R.id.credit_layout);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterClientActivity.this.onBackPressed();
            }
        });
        activity_name.setText("Register Client ");
    }


    /**
     * The session supplies the user id for submit. The network caller sends every request through
     * the Retrofit interface built from APIClient.StringClient. The raw response bodies are parsed
     * by hand in the Extract methods.
     */
    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * Shows a dialog that the user can cancel, then asks for the stored client by its edit id.
     * ExtractEditData dismisses the dialog after it reads a response, whether the status is
     * success or not.
     */
    private void getClientData() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();//displays the progress bar
        JsonObject request = new JsonObject();
        request.addProperty("editid", editid);
        networkCaller.getClientData(RetroFetcher, EditClientConstant, request);

    }

    /**
     * The lookup requests for types, pay types, states and segments send empty JSON objects.
     */
    private void getClientType() {
        JsonObject request = new JsonObject();
        networkCaller.getClientType(RetroFetcher, ClientTypeConstant, request);

    }

    private void getPayType() {
        JsonObject request = new JsonObject();
        networkCaller.getPayType(RetroFetcher, PayTypeConstant, request);

    }

    private void getStates() {
        JsonObject request = new JsonObject();
        networkCaller.getStates(RetroFetcher, StateConstant, request);

    }

    /**
     * The request carries the StateId field. Both callers assign that field just before they call,
     * so it holds the same value as the argument.
     */
    private void getDistrict(String stateid) {
        JsonObject request = new JsonObject();
        request.addProperty("stateid", StateId);
        networkCaller.getDistrict(RetroFetcher, DistrictConstant, request);

    }

    /**
     * The district id goes under the key "district", along with an empty username.
     */
    private void getCityData(String DistrictId) {
        JsonObject request = new JsonObject();
        request.addProperty("username", "");
        request.addProperty("district", DistrictId);
        networkCaller.getCity(RetroFetcher, CityConstant, request);

    }

    private void getClientSegments() {
        JsonObject request = new JsonObject();
        networkCaller.getClientSegments(RetroFetcher, SegmentConstant, request);

    }

    /**
     * An identifier that matches no case is ignored.
     */
    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {
            case ClientTypeConstant:
                ExtractClientTypeData(Response);
                break;
            case PayTypeConstant:
                ExtractPaytypeData(Response);
                break;
            case CityConstant:
                ExtractCityData(Response);
                break;
            case StateConstant:
                ExtractStateData(Response);
                break;
            case DistrictConstant:
                ExtractDistrictData(Response);
                break;
            case SegmentConstant:
                ExtractListData(Response);
                break;
            case RegisterConstant:
                ExtractRegisterData(Response);
                break;
            case EditClientConstant:
                ExtractEditData(Response);
                break;
        }
    }

    /**
     * Fills the form from the "data" object of a successful edit lookup. The type and pay type
     * spinners are placed with indexOf on the id lists, so those lists need to be loaded by then.
     * A non-success status shows the server message and leaves the form unchanged.
     */
    private void ExtractEditData(Response<ResponseBody> response) {
        String name;
        String address;
        String contact;
        String sstate;
        String sdistrict;
        String scity;
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(object.optString("data"));
                name = data.getString("name");
                edt_clientname.setText(name);

                int index = client_type_id.indexOf(data.getString("type"));
                spinner_clientType.setSelection(index);
                // The id is assigned straight from the data, so it is correct even before the
                // spinner reports the new selection.
                client_typeId = data.getString("type");

                address = data.getString("address");
                edt_address.setText(address);

                contact = data.getString("contact");
                edt_contact.setText(contact);

                String credit = data.getString("credit_days");
                edt_credit_days.setText(credit);

                int index1 = paytype_id.indexOf(data.getString("paytype"));
                spinner_paytype.setSelection(index1);
                paytypeId = data.getString("paytype");


                // The ids are set from the server even when a name is empty, and the text is set
                // only for non-empty names. Because StateId and DistrictId are filled here, the
                // focus fallbacks in onCreate do not run. The district and city lists load once a
                // state or district is picked from its dropdown.
                StateId = data.getString("state");
                sstate = data.getString("state_name");
                if(!sstate.isEmpty()){
                  et_state.setText(sstate);
                }

                DistrictId = data.getString("district");
                sdistrict = data.getString("district_name");
                if(!sdistrict.isEmpty()){
                   et_dist.setText(sdistrict);
                }

                CityId = data.getString("city");
                scity = data.getString("city_name");
                if(!scity.isEmpty()){
                    et_city.setText(scity);
                }

                // Each saved segment quantity is copied onto the matching model, compared by id
                // case-insensitively. A segment id not present in segmentListModels is silently
                // ignored. If the segment response has not arrived yet, ExtractListData puts
                // the quantities kept in editChild on it.
                JSONArray child = data.getJSONArray("child");
                // The quantities are kept so that ExtractListData can apply them if the segment
                // list arrives after this response.
                editChild = child;
                for (int i = 0; i < child.length(); i++) {
                    JSONObject object1 = child.getJSONObject(i);
                    String segid = object1.getString("segmentid");
                    String segqty = object1.getString("qty");
                    for (SegmentListModel d : segmentListModels) {
                        if (segid.equalsIgnoreCase(d.getId())) {
                            d.setNewSegQty(segqty);
                            // This line runs only when segmentListModels is non-empty. That
                            // happens only after ExtractListData has built segmentListAdapter, so
                            // the adapter exists whenever this line runs.
                            segmentListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

            progressBar.dismiss();

        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * On success this closes the screen and shows the server message. On any other status it shows
     * the message and the form stays open for another attempt.
     */
    private void ExtractRegisterData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                finish();
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Parses the segment list from "data" into models and applies any quantities kept from the
     * edit data. Then it builds a new adapter. For a new registration editChild is empty, so no
     * quantity is set. In an edit, a kept entry with segmentid "5" and qty "2" sets "2" on the
     * model whose id is "5".
     */
    private void ExtractListData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                Log.e("ExtractSegListData: ", object.optString("data"));
                segmentListModels = new Gson().fromJson(object.optString("data"),
                        new TypeToken<ArrayList<SegmentListModel>>() {
                        }.getType());
                for (int i = 0; i < editChild.length(); i++) {
                    for (SegmentListModel d : segmentListModels) {
                        if (editChild.getJSONObject(i).getString("segmentid").equalsIgnoreCase(d.getId())) {
                            d.setNewSegQty(editChild.getJSONObject(i).getString("qty"));
                        }
                    }
                }
                setNonEmptyDataToList();

            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }


    /**
     * The adapter is given the same list object as segmentListModels, not a copy. So a quantity
     * the user types into a model is what validation later reads. Each call creates a new layout
     * manager and a new adapter.
     */
    private void setNonEmptyDataToList() {

        ArrayList<SegmentListModel> model = new ArrayList<>();
        model = segmentListModels;
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        recycler_labList.setHasFixedSize(true);
        segmentListAdapter = new ClientSegmentListAdapter(this, model, this);
        recycler_labList.setAdapter(segmentListAdapter);
    }

    /**
     * Here "data" is read as an array directly. The state and district responses nest their arrays
     * inside a "data" object. The array is parsed twice: once by Gson into CityList, and once by
     * hand into the parallel name and id lists.
     */
    private void ExtractCityData(Response<ResponseBody> response) {

        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                CityList = new Gson().fromJson(object.optString("data"),
                        new TypeToken<ArrayList<SpinnerDataModel>>() {
                        }.getType());

                city.clear();
                city_id.clear();
                JSONArray city_master = object.getJSONArray("data");
                for (int p = 0; p < city_master.length(); p++) {
                    JSONObject jsonObject = city_master.getJSONObject(p);
                    city.add(jsonObject.getString("name"));
                    city_id.add(jsonObject.getString("id"));
                }
                // AutoCompleteTextView treats a threshold below 1 as 1. So the full list appears
                // through the showDropDown calls in the click listeners, not through typing.
                et_city.setThreshold(0);
                ArrayAdapter codeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, city);
                et_city.setAdapter(codeAdapter);


            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * The "data" string is parsed as an object, and its "state" array fills state and state_id. A
     * new adapter on the state list is then attached to et_state.
     */
    private void ExtractStateData(Response<ResponseBody> response) {

        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(object.optString("data"));
                CityList = new Gson().fromJson(data.optString("state"),
                        new TypeToken<ArrayList<SpinnerDataModel>>() {
                        }.getType());

                state.clear();
                state_id.clear();
                JSONArray state_master = data.getJSONArray("state");
                for (int p = 0; p < state_master.length(); p++) {
                    JSONObject jsonObject = state_master.getJSONObject(p);
                    state.add(jsonObject.getString("name"));
                    state_id.add(jsonObject.getString("id"));
                }
                et_state.setThreshold(0);
                ArrayAdapter codeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, state);
                et_state.setAdapter(codeAdapter);


            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * This follows the same pattern as the state parser, reading the "district" array.
     */
    private void ExtractDistrictData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(object.optString("data"));
                CityList = new Gson().fromJson(data.optString("district"),
                        new TypeToken<ArrayList<SpinnerDataModel>>() {
                        }.getType());

                district.clear();
                district_id.clear();
                JSONArray district_master = data.getJSONArray("district");
                for (int p = 0; p < district_master.length(); p++) {
                    JSONObject jsonObject = district_master.getJSONObject(p);
                    district.add(jsonObject.getString("name"));
                    district_id.add(jsonObject.getString("id"));
                }
                et_dist.setThreshold(0);
                ArrayAdapter codeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, district);
                et_dist.setAdapter(codeAdapter);

            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * The placeholder is added first so that index 0 stays "Select Type" with id "0". Server
     * entries start at index 1.
     */
    private void ExtractClientTypeData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(object.optString("data"));
                client_type.clear();
                client_type_id.clear();
                client_type.add("Select Type");
                client_type_id.add("0");
                JSONArray clientTypeArray = data.getJSONArray("client_types");
                for (int p = 0; p < clientTypeArray.length(); p++) {
                    JSONObject jsonObject = clientTypeArray.getJSONObject(p);
                    client_type.add(jsonObject.getString("name"));
                    client_type_id.add(jsonObject.getString("id"));
                }

                setNonEmptyClientTypeList();

            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * The spinner reads client_type as its adapter list, so the positions it reports index the id
     * list directly.
     */
    private void setNonEmptyClientTypeList() {
        ArrayAdapter client_types = new ArrayAdapter(this, android.R.layout.simple_spinner_item, client_type);
        client_types.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_clientType.setAdapter(client_types);
    }

    /**
     * The three pay type lists are filled together and stay the same length. The credit flag is
     * read as a string, and only "1" shows the credit field.
     */
    private void ExtractPaytypeData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(object.optString("data"));
                paytype.clear();
                paytype_id.clear();
                paytype_credit.clear();
                paytype.add("Select Paytype");
                paytype_id.add("0");
                paytype_credit.add("0");
                JSONArray paytypeArray = data.getJSONArray("paytypes");
                for (int p = 0; p < paytypeArray.length(); p++) {
                    JSONObject jsonObject = paytypeArray.getJSONObject(p);
                    paytype.add(jsonObject.getString("name"));
                    paytype_id.add(jsonObject.getString("id"));
                    paytype_credit.add(jsonObject.getString("credit"));
                }

                setNonEmptyPaytypeList();

            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Attaching this adapter makes the spinner report its first selection, the placeholder. That
     * hides the credit field.
     */
    private void setNonEmptyPaytypeList() {

        ArrayAdapter paytypeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, paytype);
        paytypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_paytype.setAdapter(paytypeAdapter);

    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    /**
     * The checks run in order: name present, client type chosen, network available, connection
     * fast. A slow connection only shows a message. State, district, city and paytype are
     * sent as they are, even when empty or null.
     */
    private void validation() {
        if (TextUtils.isEmpty(edt_clientname.getText())) {
            edt_clientname.setError(ConstantValues.FieldCantBlank);
        } else {
            edt_clientname.setError(null);
            // client_typeId stays "0" until the type spinner fires its first selection or the edit
            // data arrives, so submitting earlier asks for a type.
            if (client_typeId.equals("0")) {
                Toast.makeText(this, "Please select client type", Toast.LENGTH_SHORT).show();
            } else {
                if (ConstantVariables.haveNetworkConnection(RegisterClientActivity.this)) {
                    boolean isFastConnection = Connectivity.isConnectedFast(RegisterClientActivity.this);
                    if (isFastConnection) {

                        // Quantities are read from the models that the adapter edits, so whatever
                        // the user has typed is what gets sent.
                        JsonArray resultset = new JsonArray();
                        for (int i = 0; i < segmentListModels.size(); i++) {
                            // Only segments with a quantity entered are sent; a lone "." counts as
                            // none. Values are sent as two-decimal strings in the default locale,
                            // for example 3 becomes "3.00".
                            if (!TextUtils.isEmpty(segmentListModels.get(i).getNewSegQty()) && !segmentListModels.get(i).getNewSegQty().equals(".")) {
                                Double qty = Double.parseDouble(segmentListModels.get(i).getNewSegQty());
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("segment", segmentListModels.get(i).getId());
                                jsonObject.addProperty("qty", String.format("%.2f", qty));

                                resultset.add(jsonObject);
                            }
                        }

                        // The date and time come from the device clock when submit is pressed. The
                        // time uses a 12-hour clock with its marker in upper case, for example
                        // "02:30 PM".
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = new Date();
                        String dateStr = formatter.format(date);
                        SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm a");
                        Date date1 = new Date();
                        String timeStr = formatter1.format(date1);
                        timeStr = timeStr.toUpperCase();
                        JsonObject request = new JsonObject();
                        // The user id comes from the session data stored by SessionManager.
                        request.addProperty("userid", sessionManager.getUserData().getUserid());
                        request.addProperty("name", edt_clientname.getText().toString());
                        request.addProperty("client_type", client_typeId);
                        request.addProperty("state", StateId);
                        request.addProperty("district", DistrictId);
                        request.addProperty("city", CityId);
                        request.addProperty("address", edt_address.getText().toString());
                        request.addProperty("contact", edt_contact.getText().toString());
                        request.addProperty("dateStr", dateStr);
                        request.addProperty("timeStr", timeStr);
                        request.addProperty("paytype", paytypeId);
                        request.addProperty("credit_days", edt_credit_days.getText().toString());
                        // The edit id is sent on every submit. It is "0" for a new client and the
                        // stored client's id otherwise, and the same register request carries both
                        // cases.
                        request.addProperty("editid", editid);
                        // The segment array goes under "data". An empty array means no quantities
                        // were entered.
                        request.add("data", resultset);
                        networkCaller.registerClient(RetroFetcher, RegisterConstant, request);

                    } else {
                        Toast.makeText(this, "Slow internet connection. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ConstantVariables.openDialog(RegisterClientActivity.this);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the submit button reaches this method, because the location fields had their click
        // listeners replaced in onCreate.
        switch (view.getId()) {
            case R.id.btn_submit:
                validation();
                break;
        }
    }

    @Override
    public void ClientListItemClick(int position, String Type) {

    }

    /**
     * A click on a segment row only redraws the list. Any change to the model has already happened
     * on the shared list object.
     */
    @Override
    public void ClientListItemClick(int position, SegmentListModel model, boolean isBooked) {
        segmentListAdapter.notifyDataSetChanged();
    }
}
