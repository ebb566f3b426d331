/*
 * Shows the signed-in user's subscriptions and lets one row at a time be marked or unmarked as a
 * favourite over the network. onCreate finds the views and builds the session, network caller and
 * Retrofit service. If a connection exists, it then requests the list. Each reply arrives in
 * Success, which routes it by request identifier to a parser. The list parser fills the
 * RecyclerView; the other two flip the fav flag on one row of favListModels and refresh the
 * adapter. favListModels and favListAdapter are shared by all three parsers, so the toggle parsers
 * rely on a list having been loaded first.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.FavListAdapter;
import com.teltetix.buildprosnew.Models.FavListModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FavSubscribtionsActivity extends AppCompatActivity implements ResponseCarrier, FavListAdapter.ListItemClick {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    AppCompatImageView img_back;
    TextView activity_name;
    RecyclerView recycler_labList;
    LinearLayoutManager layoutManager;
    ArrayList<FavListModel> favListModels = new ArrayList<>();
    /**
     * Request identifiers handed to networkCaller and matched again in Success; they must stay
     * distinct from each other or a reply would reach the wrong parser.
     */
    private final int FavListConstant = 2031, FavConstant = 2032, UnFavConstant = 2033;
    FavListAdapter favListAdapter;
    RelativeLayout lay_record;

    /**
     * Scratch fields written only by FavSave_Function to build the date and time of a fav request;
     * nothing reads them between calls.
     */
    int year;
    int month;
    int day;
    Calendar calendar;
    SimpleDateFormat simpleDateFormat;
    String time;
    String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_subscribtions);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Both init steps must run before getSubscriptions, which reads sessionManager and
        // networkCaller, and before any reply tries to touch the views.
        initView();
        initVariable();
        if (ConstantVariables.haveNetworkConnection(this)) {
            getSubscriptions();
        } else {
            // Without a connection only a dialog opens; no request is sent and the list stays
            // empty.
            ConstantVariables.openDialog(this);
        }
    }

    private void getSubscriptions() {
        JsonObject object = new JsonObject();
        // visitorid is the signed-in user's id read from the stored session data.
        object.addProperty("visitorid", sessionManager.getUserData().getUserid());
        object.addProperty("todays_market", "0");
        networkCaller.Favourites(RetroFetcher, FavListConstant, object);
    }

    private void initView() {
        lay_record = findViewById(R.id.lay_record);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavSubscribtionsActivity.this.onBackPressed();
            }
        });
        activity_name.setText("My Subscriptions");

        recycler_labList = findViewById(R.id.recycler_segmentManulist);
    }

    /**
     * Runs on each non-empty list reply and builds a fresh layout manager and adapter over the
     * current favListModels, rather than updating an existing adapter.
     */
    private void setNonEmptyDataToList() {
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        recycler_labList.setHasFixedSize(true);
        // This activity is passed twice, as the context and as the ListItemClick listener.
        favListAdapter = new FavListAdapter(this, favListModels, this, "0");
        recycler_labList.setAdapter(favListAdapter);
    }

    private void initVariable() {
        sessionManager = new SessionManager<String>(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // An identifier that matches none of the three constants is ignored.
        switch (Identifier) {
            case FavListConstant:
                ExtractListData(response);
                break;
            case FavConstant:
                ExtractFavData(response);
                break;
            case UnFavConstant:
                ExtractUnFavData(response);
                break;
        }
    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            // The body is read once into a string here; an OkHttp response body can only be
            // consumed once.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Gson gson = new Gson();
                // TypeToken keeps the generic ArrayList<FavListModel> type, which erasure would
                // otherwise lose, so Gson builds FavListModel elements.
                Type listType = new TypeToken<ArrayList<FavListModel>>() {
                }.getType();
                // The data field is parsed from its string form and replaces favListModels with a
                // new list.
                favListModels = gson.fromJson(jsonObject.optString("data"), listType);
                // An empty list only shows the no-record layout; no new adapter is attached.
                if (favListModels.size() == 0) {
                    lay_record.setVisibility(View.VISIBLE);
                } else {
                    lay_record.setVisibility(View.GONE);
                    setNonEmptyDataToList();
                }
            } else {
                // A non-success status shows the server's message as a toast and leaves the list
                // as it was.
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            // Unreadable bodies or malformed JSON are only logged, and the screen does not change.
            e.printStackTrace();
        }
    }

    private void ExtractFavData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // data arrives as a JSON object in string form, so it is parsed a second time.
                JSONObject jobjData = new JSONObject(jsonObject.optString("data"));
                // The row to update is taken from data.position in the reply, the same field
                // FavSave_Function put in its request; a position of 3, for example, flips
                // favListModels.get(3).
                Integer pos = Integer.parseInt(jobjData.optString("position"));

                favListModels.get(pos).setFav(true);
                // approved is copied from the reply as a string, together with the fav flag.
                favListModels.get(pos).setApproved(jobjData.optString("approved"));
                // notifyDataSetChanged redraws every row, not just the one that changed.
                favListAdapter.notifyDataSetChanged();

            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractUnFavData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject jobjData = new JSONObject(jsonObject.optString("data"));
                Integer pos = Integer.parseInt(jobjData.optString("position"));

                // Same parsing as ExtractFavData, but only the fav flag is cleared; approved keeps
                // its earlier value.
                favListModels.get(pos).setFav(false);
                favListAdapter.notifyDataSetChanged();

            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // A failure of any of the three requests only writes a fixed log line; the identifier is
        // not checked and the user sees nothing.
        Log.e("ExtractFavListerror: ", "error");
    }

    /**
     * Row clicks reported through the adapter interface are accepted but do nothing here.
     */
    @Override
    public void ClientListItemClick(int position, String Type) {
    }

    /**
     * Public and not called within this class; it sends a fav request for the row at pos, stamped
     * with the device's current local date and time.
     */
    public void FavSave_Function(int pos, String segid, String userid, String approved) {

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // hh:mm a gives 12-hour time with the locale's am/pm marker, which toUpperCase normalises;
        // 14:05, for example, becomes 02:05 PM.
        simpleDateFormat = new SimpleDateFormat("hh:mm a");
        time = simpleDateFormat.format(calendar.getTime());
        time = time.toUpperCase();

        // Calendar.MONTH counts from 0, so 1 is added; day and month are not zero-padded, so day 5
        // of the third month gives 5-3- followed by the year.
        date = day + "-" + (month + 1) + "-" + year;

        JsonObject request = new JsonObject();
        request.addProperty("segid", segid);
        request.addProperty("userid", userid);
        // ExtractFavData looks for this same position field in the reply to pick the row it
        // updates.
        request.addProperty("position", pos);
        request.addProperty("approved", approved);
        request.addProperty("date", date);
        request.addProperty("time", time);
        request.addProperty("visitorid", sessionManager.getUserData().getUserid());
        networkCaller.FavSave(RetroFetcher, FavConstant, request);
    }

    /**
     * Like FavSave_Function but without approved, date or time; the reply is handled by
     * ExtractUnFavData.
     */
    public void UnFavSave_Function(int pos, String segid, String userid) {
        JsonObject request = new JsonObject();
        request.addProperty("segid", segid);
        request.addProperty("userid", userid);
        request.addProperty("position", pos);
        request.addProperty("visitorid", sessionManager.getUserData().getUserid());
        networkCaller.UnFavSave(RetroFetcher, UnFavConstant, request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and is handled as a
            // back press.
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
