/*
 * Shows a team list for a given rsm_id fetched from the server. onCreate reads the cardclick and
 * rsm_id extras and titles the screen from cardclick. It then posts the session user id with
 * rsm_id. A successful reply fills the RecyclerView with the parsed entries, or shows a no-record
 * message when there are none.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.AsoAdapter;
import com.teltetix.buildprosnew.Models.AsoModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ViewAsoActivity extends AppCompatActivity implements ResponseCarrier {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    AppCompatImageView img_back;
    TextView activity_name, txt_record_not;
    RecyclerView rcv_aso;
    ArrayList<AsoModel> asoModels = new ArrayList<>();
    /**
     * Defaults used when the activity starts with no extras: the "My Team" title and rsm_id "0" in
     * the request.
     */
    String cardclick = "0", rsm_id = "0";
    /**
     * Identifier sent with the request and checked in Success; only replies carrying it are
     * parsed.
     */
    private final int AsoConstant = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_aso);
        // Extras must be read before initView, which picks the title from cardclick.
        if (getIntent().getExtras() != null) {
            cardclick = getIntent().getExtras().getString("cardclick");
            rsm_id = getIntent().getExtras().getString("rsm_id");
        }
        initView();
        // initVariable must run before getAsoList, which needs the session manager and network
        // caller it creates.
        initVariable();
        getAsoList();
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
        // cardclick "1" gives the title "Team"; any other value gives "My Team".
        if (cardclick.equals("1")) activity_name.setText("Team");
        else activity_name.setText("My Team");
        txt_record_not = findViewById(R.id.txt_record_not);
        rcv_aso = findViewById(R.id.rcv_aso);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getAsoList() {
        JsonObject request = new JsonObject();
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        request.addProperty("rsm_id", rsm_id);
        networkCaller.getAsoList(RetroFetcher, AsoConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == AsoConstant) {
            ExtractAsoData(response);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractAsoData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            // Any status other than "success", ignoring case, shows the server message and leaves
            // the list as it was.
            if (object.optString("status").equalsIgnoreCase("success")) {
                asoModels = new Gson().fromJson(object.optString("data"), new TypeToken<ArrayList<AsoModel>>() {
                }.getType());
                // Empty data hides the list and shows the no-record text instead.
                if (asoModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    rcv_aso.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    rcv_aso.setVisibility(View.VISIBLE);
                    rcv_aso.setLayoutManager(new LinearLayoutManager(this));
                    // Each successful reply sets a new layout manager and adapter, replacing
                    // whatever was shown before.
                    rcv_aso.setAdapter(new AsoAdapter(this, asoModels, this));
                }
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            // Read and parse errors are only printed to the log.
            e.printStackTrace();
        }
    }
}
