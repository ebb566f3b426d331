/*
 * Loads a list of segments from the server and shows them as a two-column grid, or a no-records
 * layout when the list is empty. onCreate reads the intent extras, binds the views, creates the
 * session and network helpers and then sends the request. initVariable has to run before
 * getSegments, because getSegments reads sessionManager and networkCaller. The request body
 * depends on the logged-in user's type and on the todaysMarket extra. The reply comes back later
 * through Success, which routes it by SegmentConstant to ExtractListData; that method parses the
 * data array and either shows the empty layout or builds the adapter.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.SegmentListAdapter;
import com.teltetix.buildprosnew.Models.SegmentListModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SegmentsActivity extends AppCompatActivity implements ResponseCarrier, SegmentListAdapter.ListItemClick {

    AppCompatImageView img_back;
    TextView activity_name;

    RelativeLayout lay_record;

    /**
     * Tag sent with the segments request and checked in Success, so only replies to that request
     * are parsed here.
     */
    private final int SegmentConstant = 2000;
    RecyclerView recycler_labList;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    LinearLayoutManager layoutManager;
    RegiatrationNetworkCaller networkCaller;

    /**
     * Bundle.getString returns null for an absent key, so type, manufacturername and userid become
     * null when extras exist but lack them; only todaysMarket is read with a default.
     */
    String type = "", manufacturername = "", userid = "", todaysMarket = "";
    SegmentListAdapter segmentListAdapter;
    /**
     * Replaced, not appended to, each time a successful reply is parsed.
     */
    ArrayList<SegmentListModel> segmentListModels = new ArrayList<>();
    ArrayList<String> accessCode = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segments);
        // The up arrow shown here is handled in onOptionsItemSelected as a back press.
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Without extras the fields keep their defaults; extras missing the todaysMarket key
        // leave it "" too, so the todaysMarket check below cannot throw.
        if (getIntent().getExtras()!=null) {
            type=getIntent().getExtras().getString("type");
            manufacturername=getIntent().getExtras().getString("Manu_Name");
            userid=getIntent().getExtras().getString("userid");
            accessCode=getIntent().getExtras().getStringArrayList("accessCode");
            todaysMarket=getIntent().getExtras().getString("todaysMarket", "");
        }
        // initView comes first because setNonEmptyDataToList uses the recycler view bound there,
        // and initVariable must precede getSegments, which dereferences sessionManager and
        // networkCaller.
        initView();
        initVariable();
        getSegments();
    }

    private void getSegments() {
        JsonObject request = new JsonObject();
        // The user id sent depends on the logged-in user's type
        if ((sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.MANUFACTURER)) ||
                (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.WHOLESELLER))) {
            // Manufacturer and WHOLESELLER users ask for the segments tied to their own user id.
            request.addProperty("userid", sessionManager.getUserData().getUserid());
        } else if(sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.RETAILER)) {
            // A retailer sends the userid extra as the user being viewed, its own id as visitorid,
            // and retailerVisitor set to "1".
            request.addProperty("userid", userid);
            request.addProperty("visitorid", sessionManager.getUserData().getUserid());
            request.addProperty("retailerVisitor", "1");
        } else if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.RSM) || sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.ASO)) {
            // RSM and ASO users send their getOrgId value instead of their own id; every other
            // user type sends "0".
            request.addProperty("userid", sessionManager.getUserData().getOrgId());
        } else
            request.addProperty("userid","0");

        // The key is sent only when the extra equals "1", ignoring case; any other value,
        // including the default "", leaves it out.
        if (todaysMarket.equalsIgnoreCase("1"))
            request.addProperty("todaysMarket", todaysMarket);

        // The reply arrives later through Success with SegmentConstant as its identifier.
        networkCaller.Segments(RetroFetcher, SegmentConstant, request);
    }


    private void initView() {
        img_back = findViewById(R.id.img_back);
        lay_record = findViewById(R.id.lay_record);
        activity_name = findViewById(R.id.activity_name);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity_name.setText("Select Segment");

        recycler_labList = findViewById(R.id.recycler_segmentlist);

    }

    private void setNonEmptyDataToList() {
        // Two columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recycler_labList.setLayoutManager(manager);
        recycler_labList.setHasFixedSize(true);
        // A new adapter is built on every successful load, over the freshly parsed list, the
        // session user's segments and the type, manufacturer name and userid extras.
        segmentListAdapter = new SegmentListAdapter(this, segmentListModels, this, type,sessionManager.getUserData().getSegments(),manufacturername,userid);
        recycler_labList.setAdapter(segmentListAdapter);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }


    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Replies with any other identifier are ignored.
        if (Identifier == SegmentConstant)
            ExtractListData(response);
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Failures are only logged; the screen keeps what it showed before, which on first load is
        // an empty list.
        Log.e("ExtractSegListerror: ", "error");
    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            // A status other than "success" (case-insensitive) shows the server's message as a
            // toast and leaves the list untouched.
            if (object.optString("status").equalsIgnoreCase("success")) {
                Log.e("ExtractSegListData: ", object.optString("data"));
                // The data field is read as a string and parsed by Gson into the model list,
                // replacing the previous one.
                segmentListModels = new Gson().fromJson(object.optString("data"), new TypeToken<ArrayList<SegmentListModel>>() {
                }.getType());
                // An empty array shows lay_record and hides the grid instead of building an
                // adapter.
                if (segmentListModels.size() == 0) {
                    lay_record.setVisibility(View.VISIBLE);
                    recycler_labList.setVisibility(View.GONE);
                } else {
                    lay_record.setVisibility(View.GONE);
                    setNonEmptyDataToList();
                }
            } else
                Toast.makeText(SegmentsActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException | IOException e) {
            // JSON or read errors are only printed; nothing changes on screen.
            e.printStackTrace();
        }
    }


    @Override
    public void ClientListItemClick(int position, String Type) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
