/*
 * Lists the user's access codes filtered by status, chosen with two buttons. Each button posts the
 * user id with status "1" for activated codes or "0" for available codes. The reply is routed
 * through Success by its identifier. It replaces accessModels and then either shows a no-records
 * message or binds a fresh adapter. Nothing is requested until a button is tapped.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.AccessCodeAdapter;
import com.teltetix.buildprosnew.Models.AccessCodeModel;
import com.teltetix.buildprosnew.Models.SpinnerDataModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.DialogProvider;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AccessCodeViewActivity extends AppCompatActivity implements ResponseCarrier,
        DialogProvider.OnListClick, AccessCodeAdapter.ListItemClick {

    TextView activity_name, txt_record_not;
    AppCompatImageView img_back;
    /**
     * There is only one request type, so every reply goes to ExtractAccessData; the value only has
     * to match the case in Success.
     */
    private final int AccessConstant = 1000;
    AppCompatButton btn_activated, btn_available;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    RecyclerView rcv_accessCodes;
    LinearLayoutManager layoutManager;
    String type = "", regions = "";
    /**
     * Replaced by each successful reply, so the list holds the codes for the status asked for
     * last.
     */
    ArrayList<AccessCodeModel> accessModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_view_generate);
        // initView must run before the listeners are attached below, because it looks up the two
        // buttons.
        initVariable();
        initView();
        btn_activated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Activated codes are requested with status "1".
                viewAccessCodes("1");
            }
        });
        btn_available.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Available codes are requested with status "0".
                viewAccessCodes("0");
            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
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
        activity_name.setText("Access Codes");
        rcv_accessCodes = findViewById(R.id.rcv_accessCodes);
        btn_activated = findViewById(R.id.btn_activated);
        btn_available = findViewById(R.id.btn_available);
    }

    /**
     * Each tap sends a new request with the current session's user id.
     */
    private void viewAccessCodes(String status) {

        JsonObject request = new JsonObject();
        request.addProperty("status", status);
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        networkCaller.viewAccessCode(RetroFetcher, AccessConstant, request);

    }

    @Override
    public void selectedSpinnerDataItem(SpinnerDataModel spinnerDataModel, String Type) {

    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {

        switch (Identifier) {
            case AccessConstant:
                ExtractAccessData(response);
                break;
        }

    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractAccessData(Response<ResponseBody> response) {
        JSONObject mainJson = null;
        try {
            mainJson = new JSONObject(response.body().string());
            // A non-success status, or a body that fails to parse, leaves the screen unchanged.
            if (mainJson.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(mainJson.optString("data"));
                accessModels = new Gson().fromJson(data.optString("records"), new TypeToken<ArrayList<AccessCodeModel>>() {
                }.getType());
                // An empty records array shows txt_record_not and hides the list; otherwise the
                // list is shown and the message hidden. After each successful reply exactly one of
                // the two is visible.
                if (accessModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    rcv_accessCodes.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    rcv_accessCodes.setVisibility(View.VISIBLE);
                    setNonEmptyDataToAccessList();
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new vertical layout manager and adapter on each reply, passing the current
     * accessModels and the session user id.
     */
    private void setNonEmptyDataToAccessList() {

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(AccessCodeViewActivity.this, RecyclerView.VERTICAL, false);
        rcv_accessCodes.setLayoutManager(layoutManager);
        AccessCodeAdapter accessCodeAdapter = new AccessCodeAdapter(AccessCodeViewActivity.this, accessModels, this, sessionManager.getUserData().getUserid());
        rcv_accessCodes.setAdapter(accessCodeAdapter);
    }

    @Override
    public void ClientListItemClick(AccessCodeModel accessCodeModel, Boolean tag) {

    }
}
