/*
 * Lets the user pick one or more companies from a list fetched from the server, then saves the
 * picks back to the user's profile. onCreate reads the type and grouptype extras, builds the views
 * and reads the saved comma-separated company ids from the session before requesting the list. The
 * reply marks which entries are already chosen and fills the RecyclerView. The save button joins
 * the checked ids and posts them; that reply replaces the session user data and closes the screen.
 * Both requests share one network caller, and Success tells their replies apart by the two request
 * constants.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.view.View;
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
import com.teltetix.buildprosnew.Adapter.SelectRetailerAdapter;
import com.teltetix.buildprosnew.Models.ProfileModel;
import com.teltetix.buildprosnew.Models.UserDataModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SelectSubscriptionActivity extends AppCompatActivity implements ResponseCarrier, SelectRetailerAdapter.ListItemClick {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    AppCompatImageView img_back;
    TextView activity_name, txt_record_not;
    RecyclerView recycler_companylist;
    AppCompatButton btn_save;
    /**
     * Parsed entries shown by the adapter; their check flags hold the current selection and are
     * scanned again when saving.
     */
    ArrayList<ProfileModel> profileModels = new ArrayList<>();
    /**
     * Server ids of the entries in profileModels, kept in the same order so that index i of both
     * lists refers to the same entry.
     */
    private ArrayList<String> company_id = new ArrayList<>();
    /**
     * company holds the user's saved selection as comma-separated ids, such as "3,7".
     */
    String type = "", grouptype = "", company = "";
    private final int RetailerConstant = 1001;
    private final int UpdateCompanyConstant = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subscription);
        // Extras are read first because both the list request and the later save request send type
        // and grouptype.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type");
            grouptype = getIntent().getExtras().getString("grouptype");
        }
        initView();
        initVariable();
        getRetailers();
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity_name.setText("Select Company");
        txt_record_not = findViewById(R.id.txt_record_not);
        recycler_companylist = findViewById(R.id.recycler_companylist);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCompany();
            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        // The saved selection is loaded before getRetailers runs, since the reply's entries are
        // matched against it.
        if (sessionManager.getUserData().getCompany() != null)
            company = sessionManager.getUserData().getCompany();
    }

    private void getRetailers() {
        JsonObject request = new JsonObject();
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        request.addProperty("type", type);
        request.addProperty("grouptype", grouptype);
        networkCaller.getRetailers(RetroFetcher, RetailerConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier) {
            case RetailerConstant:
                ExtractRetailerData(response);
                break;
            case UpdateCompanyConstant:
                ExtractUpdateData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractRetailerData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            // Any status other than "success", compared ignoring case, shows the server message
            // and leaves the list untouched.
            if (object.optString("status").equalsIgnoreCase("success")) {
                profileModels = new Gson().fromJson(object.optString("data"), new TypeToken<ArrayList<ProfileModel>>() {
                }.getType());
                // Cleared first so a repeated reply does not append ids behind stale ones and
                // break the index pairing with profileModels.
                company_id.clear();
                JSONArray data = object.getJSONArray("data");
                // Ids are read from the raw JSON array in the same order Gson used, so data
                // [{id:"3"},{id:"5"},{id:"7"}] gives company_id ["3","5","7"].
                for (int p = 0; p < data.length(); p++) {
                    company_id.add(data.getJSONObject(p).getString("id"));
                }
                // An entry is checked ("1") when its id appears in the saved list: with company
                // "3,7" and the ids above, the flags become "1","0","1". Matching compares whole
                // strings, so "3" does not match "13".
                List<String> selected = Arrays.asList(company.split(","));
                for (int i = 0; i < profileModels.size(); i++) {
                    profileModels.get(i).setCheck(selected.contains(company_id.get(i)) ? "1" : "0");
                }
                if (profileModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    recycler_companylist.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    recycler_companylist.setVisibility(View.VISIBLE);
                    recycler_companylist.setLayoutManager(new LinearLayoutManager(this));
                    // The adapter receives the same profileModels instance that updateCompany
                    // later scans for checked entries.
                    recycler_companylist.setAdapter(new SelectRetailerAdapter(this, profileModels, this, type, "", ""));
                }
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            // Read and parse failures are only printed, and the screen stays as it was.
            e.printStackTrace();
        }
    }

    private void updateCompany() {
        String companyList = "";
        // Each checked id is added with a leading comma, which is stripped afterwards: checked ids
        // "3" and "7" give ",3,7", then "3,7".
        for (int i = 0; i < profileModels.size(); i++) {
            if (profileModels.get(i).getCheck().equals("1"))
                companyList = companyList + "," + company_id.get(i);
        }
        companyList = companyList.replaceFirst(",", "");
        // With nothing checked the string stays empty, so the user is asked to choose and no
        // request is sent.
        if (companyList.isEmpty()) {
            Toast.makeText(this, "Please Select Company", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a connection a dialog is shown and the selection is not sent.
        if (ConstantVariables.haveNetworkConnection(this)) {
            JsonObject request = new JsonObject();
            request.addProperty("userid", sessionManager.getUserData().getUserid());
            request.addProperty("company", companyList);
            request.addProperty("type", type);
            request.addProperty("grouptype", grouptype);
            networkCaller.UpdateUserCompany(RetroFetcher, UpdateCompanyConstant, request);
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void ExtractUpdateData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // The reply's data is a full user record; storing it in the session means later
                // reads of the user data, including initVariable here, see the new company list.
                UserDataModel userDataModel = new Gson().fromJson(object.getString("data"), UserDataModel.class);
                sessionManager.setUserData(userDataModel);
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
                // The screen closes only after a successful save; on failure it stays open with
                // the server message shown.
                finish();
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ClientListItemClick(int position, String from) {

    }
}
