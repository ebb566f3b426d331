/*
 * Shows the service areas either for the signed-in user or for a transporter whose id comes in the
 * intent extra "transporter_id". onCreate reads the extra, binds the views, creates the network
 * helpers, and then sends one getAreas request with tag 1001. Success passes that reply to
 * ExtractAreaData, which shows an AreaAdapter list or, when there are no areas, the empty-state
 * text. The list is fetched only at creation.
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
import com.teltetix.buildprosnew.Adapter.AreaAdapter;
import com.teltetix.buildprosnew.Models.AreaModel;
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

public class ConfiguredAreaListActivity extends AppCompatActivity implements ResponseCarrier {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    AppCompatImageView img_back;
    TextView activity_name, txt_record_not;
    RecyclerView recycler_arealist;
    ArrayList<AreaModel> areaModels = new ArrayList<>();
    /**
     * "0" is a marker value that means "use the signed-in user's own id".
     */
    String transporter_id = "0";
    private final int AreaConstant = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configured_area_list);
        if (getIntent().getExtras() != null) {
            // The default "0" is replaced only when the intent carries extras.
            transporter_id = getIntent().getExtras().getString("transporter_id");
        }
        // The extra must be read before getAreas, which picks the user id from it. initVariable
        // must come before getAreas, which uses sessionManager and networkCaller.
        initView();
        initVariable();
        getAreas();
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
        activity_name.setText("Service Areas");
        txt_record_not = findViewById(R.id.txt_record_not);
        recycler_arealist = findViewById(R.id.recycler_arealist);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getAreas() {
        JsonObject request = new JsonObject();
        // Picks the id to send. For example, transporter_id "0" sends the session's userid, while
        // "57" sends userid "57". The comparison is against the exact string "0".
        if (transporter_id.equalsIgnoreCase("0")) {
            request.addProperty("userid", sessionManager.getUserData().getUserid());
        } else {
            request.addProperty("userid", transporter_id);
        }
        networkCaller.getAreas(RetroFetcher, AreaConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Only replies with the area tag are handled. Any other identifier is ignored.
        if (Identifier == AreaConstant) {
            ExtractAreaData(response);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractAreaData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // Replaces the field with the parsed "data" array.
                areaModels = new Gson().fromJson(object.optString("data"), new TypeToken<ArrayList<AreaModel>>() {
                }.getType());
                // An empty array hides the list and shows the no-record text. No adapter is
                // attached in that case.
                if (areaModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    recycler_arealist.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    recycler_arealist.setVisibility(View.VISIBLE);
                    recycler_arealist.setLayoutManager(new LinearLayoutManager(this));
                    recycler_arealist.setAdapter(new AreaAdapter(this, areaModels, this));
                }
            } else {
                // On a non-success status the server's message is toasted and the views are left
                // unchanged.
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            // Read and parse failures are only logged.
            e.printStackTrace();
        }
    }
}
