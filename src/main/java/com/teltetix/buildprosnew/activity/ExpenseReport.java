/*
 * Shows a user's expense history for a chosen month and year. On start it reads the target user
 * from the intent and sends two requests, one for months and one for years, through a shared
 * network caller. Every reply comes back to Success, which routes it by its request constant to
 * the month, year or expense parser. The month and year replies fill parallel name and id lists
 * that back two spinners, and spinner selections map the chosen name back to an id in monthId and
 * yearId. Pressing submit sends the user, month and year ids, and that reply either fills the
 * expense list or shows the no-records text.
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
import com.teltetix.buildprosnew.Adapter.AccessCodeAdapter;
import com.teltetix.buildprosnew.Adapter.ExpenseAdapter;
import com.teltetix.buildprosnew.Models.AccessCodeModel;
import com.teltetix.buildprosnew.Models.ExpenseModel;
import com.teltetix.buildprosnew.Models.SpinnerDataModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.DialogProvider;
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
 * Acts as the ResponseCarrier for its own network caller, so each reply lands in Success or Error
 * on this activity; the two list-click callbacks are implemented with empty bodies.
 */
public class ExpenseReport extends AppCompatActivity implements ResponseCarrier, DialogProvider.OnListClick, AccessCodeAdapter.ListItemClick {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    AppCompatImageView img_back;
    TextView activity_name, txt_record_not;
    RecyclerView rcv_expenses;
    /**
     * Each request passes an identifier that comes back in Success, so these values must stay
     * distinct: 1000 for the expense log, 1001 for months and 1002 for years. If two matched, one
     * reply would be parsed by the wrong method.
     */
    private final int ExpenseConstant = 1000;
    LinearLayoutManager layoutManager;
    ArrayList<ExpenseModel> expenseModels = new ArrayList<>();
    /**
     * user_id, user_name and utype are overwritten from the intent in onCreate. A user_id of "0"
     * means the logged-in user, and a user_name of "0" hides the name row. monthId and yearId stay
     * null until a spinner item is selected.
     */
    String user_id = "0", user_name = "0", utype = "0", monthId, yearId;
    TextView txtuser_name;
    LinearLayout lay_user_name;
    ProgressDialog progressBar;
    Spinner month, year;
    /**
     * Parallel lists: month_name holds the spinner labels and month_id holds the id at the same
     * index, with the placeholder at index 0 in both; year_name and year_id follow the same
     * layout.
     */
    private ArrayList<String> month_name = new ArrayList<>();
    private ArrayList<String> month_id = new ArrayList<>();
    private ArrayList<String> year_name = new ArrayList<>();
    private ArrayList<String> year_id = new ArrayList<>();
    private final int GetmonthConstant = 1001, GetyearConstant = 1002;
    AppCompatButton btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_report);

        initVariable();
        initView();

        // The caller is expected to pass all three extras, since the checks below call
        // equalsIgnoreCase on them directly.
        user_id = getIntent().getStringExtra("user_id");
        user_name = getIntent().getStringExtra("user_name");
        utype = getIntent().getStringExtra("utype");

        if (user_name.equalsIgnoreCase("0")) {
            lay_user_name.setVisibility(View.GONE);
        } else {
            lay_user_name.setVisibility(View.VISIBLE);
            // Only the RSM and ASO types get a prefixed label; for any other utype the row is
            // shown but its text is left unchanged.
            if (utype.equalsIgnoreCase(ConstantValues.RSM)) {
                txtuser_name.setText("RSM : " + user_name);
            } else if (utype.equalsIgnoreCase(ConstantValues.ASO)) {
                txtuser_name.setText("ASO : " + user_name);
            }
        }

        // Both requests run at once, and either reply may arrive first. Only getYear shows the
        // progress dialog; a successful year reply or a failed request dismisses it.
        getMonth();
        getYear();


        // Converts the chosen label back to its id by looking it up in month_name. For example,
        // picking the label at position 3 gives monthId = month_id.get(3), and picking the
        // placeholder gives "0".
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int index = month_name.indexOf(month.getSelectedItem().toString());
                monthId = month_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same lookup for years: the label's index in year_name selects the id, and the
        // placeholder maps yearId to "0".
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int index = year_name.indexOf(year.getSelectedItem().toString());
                yearId = year_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each click sends a fresh request using whatever monthId and yearId hold at that moment;
        // the list is replaced when the reply arrives.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewExpenseLog();
            }
        });

    }

    private void initVariable() {
        // All three requests in this activity go through this network caller and this Retrofit
        // service.
        sessionManager = new SessionManager<String>(this);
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
        activity_name.setText("Expenses History");
        rcv_expenses = findViewById(R.id.rcv_expenses);
        txtuser_name = findViewById(R.id.txtuser_name);
        lay_user_name = findViewById(R.id.lay_user_name);
        btn_submit = findViewById(R.id.btn_submit);
        month = findViewById(R.id.spinner_month);
        year = findViewById(R.id.spinner_year);
    }

    /**
     * Sends an empty JSON body; the reply is routed by GetmonthConstant to ExtractMothData.
     */
    private void getMonth() {
        JsonObject object = new JsonObject();
        networkCaller.getMonth(RetroFetcher, GetmonthConstant, object);
    }

    private void getYear() {
        // A new dialog is built on each call and stored in progressBar, which Error and
        // ExtractYearData dismiss. It is cancelable, so the user can close it before any reply
        // arrives.
        progressBar = new ProgressDialog(ExpenseReport.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject object = new JsonObject();
        networkCaller.getYear(RetroFetcher, GetyearConstant, object);
    }

    private void viewExpenseLog() {
        JsonObject object = new JsonObject();
        // A user_id of "0" means no user was passed, so the session's own user id is sent; any
        // other value requests that user's expenses instead.
        if (user_id.equalsIgnoreCase("0")) {
            object.addProperty("userid", sessionManager.getUserData().getUserid());
        } else {
            object.addProperty("userid", user_id);
        }
        object.addProperty("month", monthId);
        object.addProperty("year", yearId);
        networkCaller.viewExpenseLog(RetroFetcher, ExpenseConstant, object);
    }

    private void ExtractExpenseData(Response<ResponseBody> response) {
        try {
            // Expected reply shape: a status field, plus a data string that itself parses as an
            // object holding a records array, which Gson maps to ExpenseModel items.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                Gson gson = new Gson();
                Type expenseListType = new TypeToken<ArrayList<ExpenseModel>>() {
                }.getType();
                // The list is replaced rather than appended, so each submit shows only the latest
                // month and year.
                expenseModels = gson.fromJson(jsonObject1.optString("records"), expenseListType);
                // An empty array shows the no-records text and hides the list; a non-success
                // status leaves both views as they were.
                if (expenseModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    rcv_expenses.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    rcv_expenses.setVisibility(View.VISIBLE);
                    setNonEmptyDataToExpenseList();
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyDataToExpenseList() {
        // A local layout manager and a new adapter are built on every load. The adapter receives
        // the session user id, not the viewed user_id.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_expenses.setLayoutManager(layoutManager);
        ExpenseAdapter expenseAdapter = new ExpenseAdapter(this, expenseModels, this,sessionManager.getUserData().getUserid());
        rcv_expenses.setAdapter(expenseAdapter);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Identifiers not listed here are ignored.
        switch (Identifier) {
            case ExpenseConstant:
                ExtractExpenseData(response);
                break;
            case GetmonthConstant:
                ExtractMothData(response);
                break;
            case GetyearConstant:
                ExtractYearData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // Dismisses the dialog whichever request failed, including the month and expense requests
        // that never showed it.
        progressBar.dismiss();
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void selectedSpinnerDataItem(SpinnerDataModel spinnerDataModel, String type) {

    }

    public void ExtractMothData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                // Clearing first lets a repeated reply rebuild the lists instead of appending to
                // them. The placeholder pair is added before the others so labels and ids stay
                // aligned by index.
                month_name.clear();
                month_id.clear();
                month_name.add("--Select--");
                month_id.add("0");
                // A missing month array, or an entry without a month or id field, throws
                // JSONException, which is caught and only printed.
                JSONArray jsonArray = jsonObject1.getJSONArray("month");
                for (int p = 0; p < jsonArray.length(); p++) {
                    JSONObject object = jsonArray.getJSONObject(p);
                    month_name.add(object.getString("month"));
                    month_id.add(object.getString("id"));
                }
                setNonEmptymonthList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptymonthList() {
        // The adapter is backed by month_name itself, so the spinner shows exactly the list built
        // above.
        ArrayAdapter<String> monthlist = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, month_name);

        monthlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(monthlist);
        Calendar cal = Calendar.getInstance();
        int monthNumber = cal.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based and position 0 holds the "--Select--" entry
        month.setSelection(monthNumber+1);
        int index = month_name.indexOf(String.valueOf(monthNumber));
        Log.d("index", String.valueOf(monthNumber));
        Log.d("index", Arrays.toString(new ArrayList[]{month_name}));
    }


    @Override
    public void ClientListItemClick(AccessCodeModel accessCodeModel, Boolean isChecked) {

    }

    /**
     * Same shape as the month reply. The dialog is dismissed on the success path. On a
     * non-success status or a parse error, it stays up.
     */
    public void ExtractYearData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                // The dialog is dismissed as soon as data parses, before the year array is read,
                // so a later parse error still leaves it closed.
                progressBar.dismiss();
                year_name.clear();
                year_id.clear();
                year_name.add("--Select year--");
                year_id.add("0");
                JSONArray jsonArray = jsonObject1.getJSONArray("year");
                for (int p = 0; p < jsonArray.length(); p++) {
                    JSONObject object = jsonArray.getJSONObject(p);
                    year_name.add(object.getString("year"));
                    year_id.add(object.getString("id"));
                }
                setNonEmptyyearList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
        }
    }

    private void setNonEmptyyearList() {
        ArrayAdapter<String> yearlist = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, year_name);
        yearlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(yearlist);
        Calendar cal = Calendar.getInstance();
        int yearNumber = cal.get(Calendar.YEAR);
        // The year from Calendar is turned into text and must exactly match one of the returned
        // labels for that entry to be preselected.
        int index = year_name.indexOf(String.valueOf(yearNumber));
        year.setSelection(index);

    }
}
