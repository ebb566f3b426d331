/*
 * Lists the regions configured for the signed-in user. It fetches them again on every onResume, so
 * returning to this screen rebuilds the list from a fresh server reply. Success chooses a handler
 * by tag: tag 1001 carries the region list, which fills a RegionAdapter or shows the empty-state
 * text, and tag 2020 carries a status reply, whose message is simply toasted. Region clicks
 * delivered to ClientListItemClick have no effect here.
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
import com.teltetix.buildprosnew.Adapter.RegionAdapter;
import com.teltetix.buildprosnew.Models.RegionModel;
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

public class ConfiguredRegionListActivity extends AppCompatActivity implements ResponseCarrier, RegionAdapter.ListItemClick {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    AppCompatImageView img_back;
    TextView activity_name, txt_record_not;
    RecyclerView recycler_regionlist;
    ArrayList<RegionModel> regionModels = new ArrayList<>();
    /**
     * Reply tags for Success. Replies with tag 2020 are only shown as a message and do not trigger
     * a reload.
     */
    private final int RegionListConstant = 1001;
    private final int RegionStatusConstant = 2020;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configured_region_list);
        // Views and helpers are set up here, once. onResume runs after onCreate, so they exist
        // before the first getRegions call.
        initView();
        initVariable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs at first start and again each time the activity returns to the foreground,
        // so every visit sends a new request and then builds a new adapter.
        getRegions();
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
        activity_name.setText("Configured Regions");
        txt_record_not = findViewById(R.id.txt_record_not);
        recycler_regionlist = findViewById(R.id.recycler_regionlist);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getRegions() {
        JsonObject request = new JsonObject();
        // Always sends the signed-in user's id. This screen has no transporter override.
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        networkCaller.getRegions(RetroFetcher, RegionListConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Identifiers other than the two tags are ignored.
        switch (Identifier) {
            case RegionListConstant:
                ExtractRegionListData(response);
                break;
            case RegionStatusConstant:
                ExtractStatusData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractRegionListData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // Replaces the field with the parsed "data" array from the latest reply.
                regionModels = new Gson().fromJson(object.optString("data"), new TypeToken<ArrayList<RegionModel>>() {
                }.getType());
                // An empty array hides the list and shows the no-record text. The adapter from an
                // earlier refresh stays attached but is hidden.
                if (regionModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    recycler_regionlist.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    recycler_regionlist.setVisibility(View.VISIBLE);
                    recycler_regionlist.setLayoutManager(new LinearLayoutManager(this));
                    // Each successful refresh attaches a new adapter built on the new list,
                    // instead of updating the old one.
                    recycler_regionlist.setAdapter(new RegionAdapter(this, regionModels, this));
                }
            } else {
                // On a non-success status the server's message is shown and the current list stays
                // on screen.
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractStatusData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            // The message is toasted whatever the status is. The list is not reloaded here; the
            // next onResume will reload it.
            Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ClientListItemClick(RegionModel position, Boolean isClick) {

    }
}
