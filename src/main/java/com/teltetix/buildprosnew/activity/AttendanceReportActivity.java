/*
 * Shows a monthly attendance report for the logged-in user or for a user passed in through the
 * intent. On creation it requests the month and year lists. Their replies arrive through Success,
 * keyed by the request constant, and fill parallel label and id lists that back the two spinners.
 * The current month and year are then preselected. Each spinner selection maps its label back to
 * an id in monthId or yearId, and the submit button sends those ids with a user id to fetch
 * attendance. The result is shown in a RecyclerView, or replaced by a no-records message when
 * empty.
 */
package com.teltetix.buildprosnew.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.AttendanceListAdapter;
import com.teltetix.buildprosnew.Models.AttendanceModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements ResponseCarrier so the network caller can return each reply through Success or Error,
 * together with the identifier the request was sent with.
 */
public class AttendanceReportActivity extends AppCompatActivity implements ResponseCarrier {

    RecyclerView rcv_attendanceList;
    LinearLayoutManager layoutManager;
    TextView txt_record_not;
    LinearLayout lay_user_name;
    TextView txtuser_name;
    AppCompatButton btn_submit;
    Spinner month, year;
    AppCompatImageView img_back;
    TextView activity_name;
    /**
     * onCreate overwrites utype, user_id and user_name from the intent extras. A value of "0" in
     * user_id or user_name means the report is for the session user rather than a chosen one.
     */
    String utype = "0", regions = "", user_id = "0", user_name = "0";
    ArrayList<AttendanceModel> attendanceModels = new ArrayList<>();
    RegiatrationNetworkCaller networkCaller;
    ProgressDialog progressBar;
    SessionManager sessionManager;
    APIInterface RetroFetcher;
    String UserId;
    /**
     * Each name list is parallel to its id list: entry i of month_name has its id at entry i of
     * month_id. Entry 0 is always a placeholder whose id is "0".
     */
    private ArrayList<String> month_name = new ArrayList<>();
    private ArrayList<String> month_id = new ArrayList<>();
    private ArrayList<String> year_name = new ArrayList<>();
    private ArrayList<String> year_id = new ArrayList<>();
    /**
     * These stay null until a spinner fires onItemSelected, which needs an adapter set from a
     * successful list reply.
     */
    String monthId, yearId;
    /**
     * Each request is sent with one of these identifiers, and Success switches on it to route the
     * reply to the matching parser.
     */
    private final int GetmonthConstant = 1001;
    private final int GetyearConstant = 1002;
    private final int GetAttendanceConstant = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_list);
        initVariable();
        initView();

        // The extras are read after initView, because the branches below need lay_user_name and
        // txtuser_name already bound.
        user_id = getIntent().getStringExtra("user_id");
        user_name = getIntent().getStringExtra("user_name");
        utype = getIntent().getStringExtra("utype");

        // A user_name of "0" hides the name row. Otherwise the prefix depends on utype, and a
        // utype matching neither RSM nor ASO leaves the row visible with no text set.
        if (user_name.equalsIgnoreCase("0")) {
            lay_user_name.setVisibility(View.GONE);
        } else {
            lay_user_name.setVisibility(View.VISIBLE);

            if (utype.equalsIgnoreCase(ConstantValues.RSM)) {
                txtuser_name.setText("RSM : " + user_name);
            } else if (utype.equalsIgnoreCase(ConstantValues.ASO)) {
                txtuser_name.setText("ASO : " + user_name);
            }
        }

        // Both requests are sent back to back. Only getYear opens the progress dialog, and
        // ExtractYearData closes it after a success reply.
        getMonth();
        getYear();

        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the shown label back to its id through the parallel lists. If labels
                // repeat, indexOf resolves to the first match, and choosing the placeholder gives
                // the id "0".
                int index = month_name.indexOf(month.getSelectedItem().toString());
                monthId = month_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same label-to-id lookup as the month spinner, against the year lists.
                int index = year_name.indexOf(year.getSelectedItem().toString());
                yearId = year_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAttendanceList();
            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        // The activity is passed both as the context and as the ResponseCarrier that receives
        // replies.
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void initView() {
        txt_record_not = findViewById(R.id.txt_record_not);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity_name.setText("Attendance Report");

        rcv_attendanceList = findViewById(R.id.rcv_attendanceList);
        btn_submit = findViewById(R.id.btn_submit);
        month = findViewById(R.id.spinner_month);
        year = findViewById(R.id.spinner_year);

        txtuser_name = findViewById(R.id.txtuser_name);
        lay_user_name = findViewById(R.id.lay_user_name);
    }

    private void getMonth() {
        JsonObject jsonObject = new JsonObject();
        networkCaller.getMonth(RetroFetcher, GetmonthConstant, jsonObject);
    }

    private void getYear() {
        // The dialog is cancelable, so the user can close it if the year reply never arrives.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject jsonObject = new JsonObject();
        networkCaller.getYear(RetroFetcher, GetyearConstant, jsonObject);
    }

    private void getAttendanceList() {
        JsonObject jsonObject = new JsonObject();
        // When no user was passed in, the id is taken from the session's stored user data.
        // Otherwise the report is fetched for the passed user_id.
        if (user_id.equalsIgnoreCase("0")) {
            jsonObject.addProperty("userid", sessionManager.getUserData().getUserid());
        } else {
            jsonObject.addProperty("userid", user_id);
        }

        jsonObject.addProperty("month", monthId);
        jsonObject.addProperty("year", yearId);

        networkCaller.getAttendanceList(RetroFetcher, GetAttendanceConstant, jsonObject);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Identifiers other than the three constants are ignored.
        switch (Identifier) {
            case GetmonthConstant:
                ExtractMothData(Response);
                break;
            case GetyearConstant:
                ExtractYearData(Response);
                break;
            case GetAttendanceConstant:
                ExtractAttendanceData(Response);
                break;
        }
    }

    private void ExtractAttendanceData(Response<ResponseBody> response) {
        JSONObject jsonObject;
        try {
            // The body can be read as a string only once, so it is read here and parsed in one
            // step.
            jsonObject = new JSONObject(response.body().string());
            // A status other than success leaves the list and its views exactly as they were, with
            // no message shown.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<AttendanceModel>>() {
                }.getType();
                // "data" is a JSON array string, parsed into AttendanceModel objects. The result
                // replaces the whole field rather than adding to it.
                attendanceModels = gson.fromJson(jsonObject.optString("data"), listType);
                Log.e("ExtractSegListData: ", String.valueOf(attendanceModels));
                // An empty list swaps the RecyclerView for the no-records text, so an earlier
                // result is hidden instead of left on screen.
                if (attendanceModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    rcv_attendanceList.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    rcv_attendanceList.setVisibility(View.VISIBLE);
                    setNonEmptyData();
                }

            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyData() {
        // Each submit builds a new layout manager and adapter. The adapter always gets the session
        // user's id, even when another user's report is shown.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_attendanceList.setLayoutManager(layoutManager);
        AttendanceListAdapter attendanceListAdapter = new AttendanceListAdapter(this, attendanceModels, this, sessionManager.getUserData().getUserid());
        rcv_attendanceList.setAdapter(attendanceListAdapter);
    }


    public void ExtractMothData(Response<ResponseBody> response) {
        JSONObject jsonObject;
        JSONObject resultObj;
        try {
            jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                // "data" holds an object with a "month" array, and each entry supplies a "month"
                // label and an "id".
                resultObj = new JSONObject(jsonObject.optString("data"));
                // The lists are cleared and the placeholder is re-added, so a repeated reply does
                // not duplicate entries.
                month_name.clear();
                month_id.clear();
                JSONObject typeJsonObj;
                month_name.add("--Select--");
                month_id.add("0");

                JSONArray months = resultObj.getJSONArray("month");
                for (int p = 0; p < months.length(); p++) {
                    typeJsonObj = months.getJSONObject(p);
                    month_name.add(typeJsonObj.getString("month"));
                    month_id.add(typeJsonObj.getString("id"));
                }
                setNonEmptymonthList();
            } else {
                // On a non-success status, the server's "message" is shown as a toast and the
                // spinner stays empty.
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptymonthList() {
        ArrayAdapter monthlist = new ArrayAdapter(this, android.R.layout.simple_spinner_item, month_name);
        monthlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(monthlist);

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so in March it is 2 and the selection becomes position
        // 3. That lands on March only if the server lists months in calendar order starting with
        // January.
        int monthNumber = cal.get(Calendar.MONTH);
        // Position 0 is the "--Select--" placeholder, so months are shifted by one
        month.setSelection(monthNumber+1);
        int index = month_name.indexOf(String.valueOf(monthNumber));
        Log.d("index", String.valueOf(monthNumber));
        Log.d("index", Arrays.toString(new ArrayList[]{month_name}));
    }

    public void ExtractYearData(Response<ResponseBody> response) {
        JSONObject jsonObject;
        JSONObject resultObj;
        try {
            jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                // The year reply has the same shape as the month reply, with a "year" array of
                // objects carrying "year" and "id".
                resultObj = new JSONObject(jsonObject.optString("data"));
                // The dialog is closed as soon as a success reply arrives, before the list is
                // rebuilt.
                progressBar.dismiss();
                year_name.clear();
                year_id.clear();
                JSONObject typeJsonObj;
                year_name.add("--Select year--");
                year_id.add("0");

                JSONArray years = resultObj.getJSONArray("year");
                for (int p = 0; p < years.length(); p++) {
                    typeJsonObj = years.getJSONObject(p);
                    year_name.add(typeJsonObj.getString("year"));
                    year_id.add(typeJsonObj.getString("id"));
                }

                setNonEmptyyearList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            return;
        }
    }

    private void setNonEmptyyearList() {
        ArrayAdapter yearlist = new ArrayAdapter(this, android.R.layout.simple_spinner_item, year_name);
        yearlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(yearlist);

        Calendar cal = Calendar.getInstance();
        int yearNumber = cal.get(Calendar.YEAR);
        // The current year is turned into text and matched against the server's labels, so
        // preselection depends on the labels being plain four-digit years.
        int index = year_name.indexOf(String.valueOf(yearNumber));
        year.setSelection(index);
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }


}
