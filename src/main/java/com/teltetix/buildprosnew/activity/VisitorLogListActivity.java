/*
 * Shows a list of visit records filtered by a chosen status and date, for either the signed-in
 * user or a user passed in the launching intent. On create it binds views and asks the server for
 * the status list. That reply fills two parallel name and id lists, with a placeholder at index 0,
 * which back the spinner. Submit sends the selected status id, a user id and the shown date text
 * to the visit-list endpoint. Both replies return through Success, which picks a parser by the
 * integer identifier sent with the request.
 */
package com.teltetix.buildprosnew.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.VisitorListAdapter;
import com.teltetix.buildprosnew.Models.SpinnerDataModel;
import com.teltetix.buildprosnew.Models.VisitorModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.DialogProvider;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implementing ResponseCarrier lets the network caller hand results back to Success and Error; the
 * callbacks of the other two interfaces do nothing here.
 */
public class VisitorLogListActivity extends AppCompatActivity implements ResponseCarrier, DialogProvider.OnListClick, VisitorListAdapter.ListItemClick {

    // Session Manager Class
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    RecyclerView rcv_visits;
    /**
     * These identifiers go out with each request and come back in Success to choose the parser, so
     * they must stay distinct.
     */
    private final int VisitListConstant = 1000;
    private final int StatusConstant = 1001;
    TextView txt_record_not,txt_datepick,txtuser_name,activity_name;
    LinearLayout lay_user_name;
    AppCompatSpinner spinner_status;
    AppCompatButton btn_submit;
    AppCompatImageView img_back;
    ArrayList<VisitorModel> visitorModels = new ArrayList<>();
    /**
     * Parallel to status_type_id: the name at index i belongs to the id at index i, and index 0
     * holds the placeholder pair "Select Status" / "0".
     */
    private ArrayList<String> status_type = new ArrayList<>();
    private ArrayList<String> status_type_id = new ArrayList<>();
    LinearLayoutManager layoutManager;
    String StatusId = "0";
    DatePickerDialog datePickerDialog;
    /**
     * Set in onCreate; datepicker declares locals with the same names and does not touch these.
     */
    int year,month;
    /**
     * onCreate replaces these with intent extras. A user_id of "0" means the session user's visits
     * are fetched, and a user_name of "0" hides the header row.
     */
    String user_id="0",user_name="0",utype="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_visitor_list);
        // initVariable must run before getStatus, which needs networkCaller and RetroFetcher.
        // initView must run before any listener is attached to the views.
        initVariable();
        initView();
        // The reply is asynchronous and reaches Success with StatusConstant later; until then the
        // spinner has no adapter.
        getStatus();
        user_id=getIntent().getStringExtra("user_id");
        user_name=getIntent().getStringExtra("user_name");
        utype=getIntent().getStringExtra("utype");


        // A utype that matches neither constant leaves the header row visible with its text
        // unchanged.
        if (user_name.equalsIgnoreCase("0"))
        {
            lay_user_name.setVisibility(View.GONE);
        }else {
            lay_user_name.setVisibility(View.VISIBLE);

            if (utype.equalsIgnoreCase(ConstantValues.RSM))
            {
                txtuser_name.setText("RSM : "+user_name);
            }else if (utype.equalsIgnoreCase(ConstantValues.ASO))
            {
                txtuser_name.setText("ASO : "+user_name);
            }

        }


        final Calendar cal = Calendar.getInstance();
        year = cal.get (Calendar.YEAR);
        month = cal.get (Calendar.MONTH);
        int day = cal.get (Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, hence the +1, and nothing is zero-padded: day 5 with MONTH
        // 2 gives "5-3-" followed by the year. This text is later sent as search_date.
        txt_datepick.setText(day+"-"+(month+1)+"-"+year);

        txt_datepick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datepicker();
            }
        });




        spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the shown name back to its id. If two statuses share a name, indexOf
                // returns the first one, so the earlier id is used.
                int index = status_type.indexOf(spinner_status.getSelectedItem().toString());
                StatusId=status_type_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This button is the only path that calls getVisitList.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StatusId stays "0" until the spinner adapter is set and a status is selected.
                // The "0" id belongs to the "Select Status" placeholder.
                if (StatusId.equals("0")){
                    Toast.makeText(VisitorLogListActivity.this, "Please select status", Toast.LENGTH_SHORT).show();
                } else {
                    getVisitList();
                }
            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void initView() {
        txt_record_not = findViewById(R.id.txt_record_not);
        btn_submit = findViewById(R.id.btn_submit);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        spinner_status = findViewById(R.id.spinner_status);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Visitor Logs");
        rcv_visits = findViewById(R.id.rcv_visits);
        txtuser_name = findViewById(R.id.txtuser_name);
        lay_user_name = findViewById(R.id.lay_user_name);
        txt_datepick = findViewById(R.id.txt_datepick);
    }

    /**
     * The dialog always opens on today's date, not the last one picked, and writes the picked date
     * in the same d-m-yyyy form that onCreate uses.
     */
    public void datepicker()
    {

        final Calendar cal = Calendar.getInstance();
        int year = cal.get (Calendar.YEAR);
        int month = cal.get (Calendar.MONTH);
        int day = cal.get (Calendar.DAY_OF_MONTH);



        // date picker dialog
        datePickerDialog = new DatePickerDialog(this,R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener(){

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // set day of month , month and year value in the text view
                        txt_datepick.setText(day + "-" + (month + 1) + "-" + year );

                    }
                }, year, month,day);


        datePickerDialog.show();

    }

    private void getStatus()
    {
        // The status list is requested with an empty JSON body.
        JsonObject request = new JsonObject();
        networkCaller.getStatus(RetroFetcher,StatusConstant,request);
    }

    private void getVisitList()
    {
        JsonObject request = new JsonObject();
        request.addProperty("status", StatusId);
        // A "0" user id falls back to the session user's id; any other value is the id passed in
        // the intent.
        if (user_id.equalsIgnoreCase("0"))
        {
            request.addProperty("userid", sessionManager.getUserData().getUserid());
        }else {
            request.addProperty("userid", user_id);
        }

        // The date is sent exactly as displayed, for example "5-3-" plus the year, with no zero
        // padding.
        request.addProperty("search_date",txt_datepick.getText().toString());
        networkCaller.getVisitList(RetroFetcher,VisitListConstant,request);
    }


    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {

        // Identifiers other than the two constants are ignored.
        switch (Identifier) {
            case VisitListConstant:
                ExtractVisitData(Response);
                break;
            case StatusConstant:
                ExtractStatusData(Response);
                break;

        }

    }

    private void ExtractStatusData(Response<ResponseBody> Response) {
        try {
            // The body string is read once. A read failure or malformed JSON is only printed, and
            // the spinner stays as it was.
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                // "data" is read as a string and parsed again as an object. If it has no "status"
                // array, getJSONArray throws, the catch below runs, and setNonEmptyStatusList is
                // skipped.
                JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                status_type.clear();
                status_type_id.clear();
                // The placeholder keeps names and ids aligned: two server statuses A and B give
                // names [Select Status, A, B] and ids ["0", idA, idB].
                status_type.add("Select Status");
                status_type_id.add("0");


                JSONArray jsonArrayStatus = dataObject.getJSONArray("status");

                for (int p=0;p<jsonArrayStatus.length();p++)
                {
                    JSONObject jsonObjectName = jsonArrayStatus.getJSONObject(p);
                    status_type.add(jsonObjectName.getString("name"));
                    status_type_id.add(jsonObjectName.getString("id"));
                }

                setNonEmptyStatusList();

            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyStatusList() {
        // The spinner adapter is built directly over the status_type list.
        ArrayAdapter statusAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, status_type);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_status.setAdapter(statusAdapter);
    }

    private void ExtractVisitData(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            // When the status is not success, nothing on screen changes, so any earlier list and
            // visibility remain.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                // "data" is expected to be a JSON array of visitor objects; Gson maps each one by
                // field name into a VisitorModel.
                visitorModels = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<VisitorModel>>() {}.getType());
                if (visitorModels == null) {
                    visitorModels = new ArrayList<>();
                }

                Log.e( "ExtractSegListData: ", String.valueOf(visitorModels.size()));

                // An empty array shows the no-records message and hides the list, as does a "data"
                // field that is missing or null, for which Gson returns null.
                if (visitorModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    rcv_visits.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    rcv_visits.setVisibility(View.VISIBLE);
                    setNonEmptyData();
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    private void setNonEmptyData() {
        // Each successful fetch builds a new layout manager and adapter, replacing the previous
        // ones. This local shadows the layoutManager field.
        LinearLayoutManager layoutManager = new LinearLayoutManager(VisitorLogListActivity.this, LinearLayoutManager.VERTICAL, false);
        rcv_visits.setLayoutManager(layoutManager);

        // The adapter receives this activity as its item-click listener, along with the session
        // user's id.
        VisitorListAdapter adapter = new VisitorListAdapter(VisitorLogListActivity.this, visitorModels, this, sessionManager.getUserData().getUserid());
        rcv_visits.setAdapter(adapter);

    }

    /**
     * Network failures reach this method and are ignored, so no message is shown.
     */
    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    @Override
    public void selectedSpinnerDataItem(SpinnerDataModel spinnerDataModel, String Type) {

    }

    @Override
    public void ClientListItemClick(VisitorModel position, Boolean isChecked) {

    }


}
