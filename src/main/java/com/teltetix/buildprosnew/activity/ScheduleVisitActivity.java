/*
 * Screen for creating a client visit, or editing one when the "editid" extra is not "0". onCreate
 * requests the client names and the status options; in edit mode it also requests the stored
 * visit. All replies come back through Success, which uses the identifier to choose an Extract
 * method. Two pairs of parallel lists link each visible label to a server id by shared index:
 * client with client_id, and status_type with status_type_id. The selection listeners copy the
 * matching id into ClientId or StatusId, and those fields, the date text and editid are what
 * validation posts. After a successful save the app goes to MainActivity.
 */
package com.teltetix.buildprosnew.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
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
import com.teltetix.buildprosnew.Utils.Connectivity;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the click listener for the submit button and as the ResponseCarrier for every request it
 * starts.
 */
public class ScheduleVisitActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier {
    AppCompatButton btn_submit;
    AutoCompleteTextView edt_clientname;
    AppCompatSpinner spinner_status;
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Kept index-aligned with client_id. Both are cleared and refilled together in
     * ExtractClientNames.
     */
    private ArrayList<String> client = new ArrayList<>();
    private final int ClientNameConstant = 1001;
    /**
     * Index 0 holds the "Select Status" entry with id "0". The rest are kept index-aligned with
     * status_type_id.
     */
    private ArrayList<String> status_type = new ArrayList<>();
    private ArrayList<String> status_type_id = new ArrayList<>();
    private ArrayList<String> client_id = new ArrayList<>();
    TextView activity_name;

    AppCompatImageView img_back, img_add;
    private final int StatusConstant = 1002;
    /**
     * "0" means no status is chosen yet, which validation rejects. This also matches the id of the
     * placeholder entry.
     */
    String StatusId = "0";
    ArrayList<SpinnerDataModel> CityList = new ArrayList<>();
    TextView txt_datepick;
    DatePickerDialog datePickerDialog;
    int year;
    int month;
    private final int ScheduleVisitConstant = 1003;
    /**
     * Stays empty until a client is picked from the dropdown or loaded in edit mode. validation
     * uses an empty value to reject the form.
     */
    String ClientId = "";

    SessionManager sessionManager;
    private final int EditVisitConstant = 1004;
    /**
     * "0" stands for a new visit. Any other value loads that visit and is sent back with addVisit.
     */
    String editid="0";
    ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_visit);
        initVariable();
        initView();
        getClientNames();
        getStatus();

        // Read after the two list requests have been sent. editid must be present in the intent,
        // because equals is called on it.
        editid = getIntent().getStringExtra("editid");


        if (!editid.equals("0")) {
            getVisitData();

        }

        // This replaces the listener that initView set on the same view, so a tap opens the full
        // dropdown instead of reaching onClick.
        edt_clientname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_clientname.showDropDown();
            }
        });

        edt_clientname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int selectionPosition, long selectionId) {
                // The id is found by looking up the chosen text in client. If two clients share a
                // name, the id of the first one is used.
                int idx = client.indexOf(edt_clientname.getText().toString());
                ClientId = client_id.get(idx);

            }
        });


        Calendar cal = Calendar.getInstance();

        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, so month index 2 is shown as 3. The text uses the
        // day-month-year order without padding, for example "5-3-" followed by the year.
        txt_datepick.setText(date + "-" + (month + 1) + "-" + year);
        txt_datepick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datepicker();

            }
        });

        spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the selected label back to its id by index. Choosing "Select Status" sets
                // StatusId back to "0".
                int idx = status_type.indexOf(spinner_status.getSelectedItem().toString());
                StatusId = status_type_id.get(idx);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    private void initView() {
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Opens client registration in create mode, with editid "0".
        img_add = findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ScheduleVisitActivity.this, RegisterClientActivity.class);
                intent.putExtra("editid", "0");
                startActivity(intent);
            }
        });
        activity_name.setText("Schedule Visit");
        txt_datepick = findViewById(R.id.txt_datepick);
        edt_clientname = findViewById(R.id.edt_clientname);
        edt_clientname.setOnClickListener(this);
        spinner_status = findViewById(R.id.spinner_status);
    }

    private void getStatus() {
        JsonObject jsonObject = new JsonObject();
        // An empty body is sent. ExtractStatusData handles the reply.
        networkCaller.getStatus(RetroFetcher, StatusConstant, jsonObject);
    }


    private void getClientNames() {
        JsonObject jsonObject = new JsonObject();
        networkCaller.getClientNames(RetroFetcher, ClientNameConstant, jsonObject);
    }


    private void getVisitData() {
        // The spinner dialog is dismissed in ExtractEditVisitData once the visit reply has been
        // parsed. Because it can be cancelled, the user can also dismiss it with back.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("editid",editid);
        networkCaller.getVisitData(RetroFetcher, EditVisitConstant, jsonObject);

    }


    /**
     * The picker always opens on today's date, not on the date currently shown. The chosen date is
     * written in the same day-month-year format as onCreate, with the month shifted from
     * zero-based.
     */
    public void datepicker() {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year

        int mMonth = c.get(Calendar.MONTH); // current month

        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

//             date picker dialog
        datePickerDialog = new DatePickerDialog(this,R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override

                    public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                        txt_datepick.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }

                }, mYear, mMonth, mDay);

        datePickerDialog.show();

    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {
            case ClientNameConstant:
                ExtractClientNames(Response);
                break;
            case ScheduleVisitConstant:
                ExtractVisitData(Response);
                break;
            case StatusConstant:
                ExtractStatusData(Response);
                break;
            case EditVisitConstant:
                ExtractEditVisitData(Response);
                break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }
    /**
     * Fills the form from a stored visit and locks the client field so the client cannot change
     * during an edit.
     */
    private void ExtractEditVisitData(Response<ResponseBody> Response) {

        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());

            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object=new JSONObject(jsonObject.optString("data"));
                String name=object.getString("name");

                edt_clientname.setText(name);
                ClientId=object.getString("client_id");
                edt_clientname.setEnabled(false);
                edt_clientname.setTextColor(getResources().getColor(R.color.black));
                // The position comes from the id's index in status_type_id, so it matches the
                // right label only after ExtractStatusData has filled that list.
                int idx=status_type_id.indexOf(object.getString("status"));
                spinner_status.setSelection(idx);
                // StatusId is set directly from the reply as well, so submitting keeps the stored
                // status even if the spinner selection does not match it.
                StatusId=object.getString("status");
                txt_datepick.setText(object.getString("schedule_date"));


            } else {
                Toast.makeText(ScheduleVisitActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
            // Reached for both success and non-success replies, but not when parsing throws.
            progressBar.dismiss();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    private void ExtractVisitData(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // MainActivity is started on success, and the server message is shown in both
                // branches.
                Intent intent = new Intent(ScheduleVisitActivity.this, MainActivity.class);
                startActivity(intent);
                Toast.makeText(ScheduleVisitActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ScheduleVisitActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractClientNames(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());

            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject dataobj = new JSONObject(jsonObject.optString("data"));
                // The "state" array is parsed into CityList in the same reply as the clients.
                CityList = new Gson().fromJson(dataobj.optString("state"), new TypeToken<ArrayList<SpinnerDataModel>>() {
                }.getType());

                client.clear();
                client_id.clear();
                // getJSONArray throws if "clients" is missing. The lists were already cleared, so
                // the dropdown keeps its old adapter over the emptied list.
                JSONArray clientList = dataobj.getJSONArray("clients");

                for (int i = 0; i < clientList.length(); i++) {
                    JSONObject jsonObject1 = clientList.getJSONObject(i);

                    client.add(jsonObject1.getString("name"));
                    client_id.add(jsonObject1.getString("id"));


                }


                edt_clientname.setThreshold(0);
                // The adapter wraps the client list itself, and the item-click handler looks names
                // up in that same list.
                edt_clientname.setAdapter(new ArrayAdapter<String>(ScheduleVisitActivity.this, android.R.layout.simple_spinner_dropdown_item, client));

            } else {
                Toast.makeText(ScheduleVisitActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractStatusData(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject dataobj = new JSONObject(jsonObject.optString("data"));

                status_type.clear();
                status_type_id.clear();

                // The placeholder is inserted before the server entries, so server statuses start
                // at index 1 in both lists.
                status_type.add("Select Status");
                status_type_id.add("0");

                JSONArray statusList = dataobj.getJSONArray("status");

                for (int i = 0; i < statusList.length(); i++) {
                    JSONObject jsonObject1 = statusList.getJSONObject(i);

                    status_type.add(jsonObject1.getString("name"));
                    status_type_id.add(jsonObject1.getString("id"));

                }
                setNonEmptyStatusList();
            } else {
                Toast.makeText(ScheduleVisitActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyStatusList() {
        // Setting the adapter selects position 0, which fires onItemSelected and sets StatusId to
        // the placeholder's "0".
        ArrayAdapter statusAdapter = new ArrayAdapter(ScheduleVisitActivity.this, android.R.layout.simple_spinner_item, status_type);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_status.setAdapter(statusAdapter);
    }

    private void validation() {
        // Checks run in order: client, then status, then network. Only the first failure is
        // reported.
        if (ClientId.equalsIgnoreCase("")) {
            edt_clientname.setError(ConstantValues.FieldCantBlank);
        } else if (StatusId.equals("0")) {
            Toast.makeText(this, "Please select status", Toast.LENGTH_SHORT).show();
        } else {
            if (ConstantVariables.haveNetworkConnection(this)) {
                // A connection that exists but is not fast is refused with a toast instead of
                // sending the request.
                boolean isFastConnection = Connectivity.isConnectedFast(this);
                if (isFastConnection) {

                    // dateStr and timeStr record the moment of submission, in yyyy-MM-dd and
                    // 12-hour "hh:mm a" form with the AM/PM marker uppercased. The visit date
                    // itself is the picker text sent as schedule_date.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String dateStr = formatter.format(date);

                    SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm a");
                    Date date1 = new Date();
                    String timeStr = formatter1.format(date1);
                    timeStr = timeStr.toUpperCase();

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("userid", sessionManager.getUserData().getUserid());
                    jsonObject.addProperty("client_id", ClientId);
                    // The date is sent in the d-M-yyyy text form in which it is displayed.
                    jsonObject.addProperty("schedule_date", txt_datepick.getText().toString());
                    jsonObject.addProperty("status", StatusId);
                    jsonObject.addProperty("dateStr", dateStr);
                    jsonObject.addProperty("timeStr", timeStr);
                    jsonObject.addProperty("editid", editid);
                    networkCaller.addVisit(RetroFetcher, ScheduleVisitConstant, jsonObject);

                } else {
                    Toast.makeText(this, "Slow internet connection. Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                ConstantVariables.openDialog(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled here; other views that share this listener are
        // ignored.
        if (v.getId() == R.id.btn_submit) {
            validation();
        }
    }
}
