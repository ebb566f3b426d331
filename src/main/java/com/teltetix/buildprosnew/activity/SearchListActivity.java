/*
 * Loads a list of segments filtered by the user type, segment, state, district and city passed in
 * the launching intent, and shows them in a two-column grid. onCreate reads the extras, binds the
 * views, creates the network helpers and then sends the request. The reply arrives later through
 * Success, which passes it to ExtractListData for parsing and then to setNonEmptyDataToList, which
 * shows either the grid or the empty-record layout. Tapping a grid item opens SegCompanyActivity
 * for that segment's id.
 */
package com.teltetix.buildprosnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.SeachlistsegmentAdapter;
import com.teltetix.buildprosnew.Models.SearchSegmentModel;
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

public class SearchListActivity extends AppCompatActivity implements ResponseCarrier, SeachlistsegmentAdapter.ItemClick {

    /**
     * Tag sent with the segment request and checked in Success, so only the reply to that request
     * is parsed here.
     */
    private final int SegmentConstant = 1007;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    SeachlistsegmentAdapter segmentListAdapter;
    RecyclerView recycler_labList;
    AppCompatImageView img_back;
    TextView activity_name;
    RelativeLayout lay_record;
    APIInterface RetroFetcher;
    ArrayList<SearchSegmentModel> segmentListModels = new ArrayList<>();
    String usertype = "", userid = "",  segment = "", state = "", district = "", city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);

        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and Gson's addProperty then stores JSON
        // null for that filter in the request.
        usertype = intent.getStringExtra("usertype");
        userid = intent.getStringExtra("userid");
        segment = intent.getStringExtra("segment");
        state = intent.getStringExtra("state");
        district = intent.getStringExtra("district");
        city = intent.getStringExtra("city");

        // Order matters: getSegmentsdata needs sessionManager and networkCaller from initvariable,
        // and the reply handling touches the views bound in initView.
        initView();
        initvariable();
        getSegmentsdata();

    }

    private void initView(){
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Segment List");

        recycler_labList = findViewById(R.id.recycler_segmentlist);
        lay_record = findViewById(R.id.lay_record);
    }
    private void initvariable(){
        sessionManager = new SessionManager<>(this);
        networkCaller = new RegiatrationNetworkCaller(this, SearchListActivity.this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getSegmentsdata(){
        JsonObject request = new JsonObject();
        // The user id comes from the stored session, not from the userid extra.
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        request.addProperty("usertype", usertype);
        request.addProperty("segment", segment);
        request.addProperty("state", state);
        request.addProperty("district", district);
        request.addProperty("city", city);
        networkCaller.bill_getSegments(RetroFetcher, SegmentConstant,request);
    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            // The body is read in full as a string, and a body can be consumed only once.
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // "data" is read as text and parsed again, so it must hold a JSON object; if the
                // key is absent, optString gives an empty string and the JSONObject constructor
                // throws a JSONException, which is caught below and only printed.
                JSONObject jsobject = new JSONObject(object.optString("data"));

                // A missing "segments" key makes optString return an empty string, and Gson then
                // returns null, which counts as an empty list.
                segmentListModels = new Gson().fromJson(jsobject.optString("segments"), new TypeToken<ArrayList<SearchSegmentModel>>() {
                }.getType());
                if (segmentListModels == null)
                    segmentListModels = new ArrayList<>();
                Log.d("segmentlismodeldata", String.valueOf(segmentListModels));
                setNonEmptyDataToList();
            } else {
                // A non-success reply shows the server's "message" and leaves the list as it was.
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for empty lists too: with no items the empty-record layout is shown and the recycler
     * hidden, but an adapter is still attached.
     */
    private void setNonEmptyDataToList() {

        if (segmentListModels.size() == 0) {
            lay_record.setVisibility(View.VISIBLE);
            recycler_labList.setVisibility(View.GONE);
        } else {
            lay_record.setVisibility(View.GONE);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this,2,RecyclerView.VERTICAL,false);
        recycler_labList.setLayoutManager(layoutManager);
        // Tells RecyclerView that its own size does not change with the adapter contents, so it
        // can skip relayout when items change.
        recycler_labList.setHasFixedSize(true);
        segmentListAdapter = new SeachlistsegmentAdapter(this,segmentListModels,this);
        recycler_labList.setAdapter(segmentListAdapter);

        }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == SegmentConstant) {
            ExtractListData(response);

        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    @Override
    public void ItemClick(String id) {
        // Only the tapped id is forwarded; SegCompanyActivity sends it as "segment", and its other
        // extras such as usertype and state come back null because they are not put here.
        Intent intent = new Intent(this, SegCompanyActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }
}
