/*
 * Shows the companies of one segment in a vertical list and lets the user mark or unmark them as
 * favourites. onCreate binds the views, creates the network helpers, reads the segment id and
 * filters from the intent, and then requests the list. Every reply comes through Success, which
 * picks a parser by the integer tag sent with the request. FavSave_Function and UnFavSave_Function
 * send the row position with their request, and the position the server echoes back is used as an
 * index into segCompanyModels. Favourite replies therefore only make sense after the list has
 * loaded and while that same list is shown.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.SegCompanyAdapter;
import com.teltetix.buildprosnew.Models.SegCompanyModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SegCompanyActivity extends AppCompatActivity implements ResponseCarrier, SegCompanyAdapter.ItemClick {

    /**
     * Tags sent with the three kinds of request and matched in Success; because they are final and
     * set to constants they can serve as switch case labels, and they must stay distinct.
     */
    private final int SegCompanyConstant = 1003, FavConstant= 1002, UnFavConstant= 1001;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    SegCompanyAdapter segCompanyAdapter;
    RecyclerView recycler_companylist;
    AppCompatImageView img_back;
    TextView activity_name;
    RelativeLayout lay_record;
    APIInterface RetroFetcher;
    /**
     * Replaced as a whole by each list reply; the favourite parsers change entries in place by
     * index.
     */
    ArrayList<SegCompanyModel> segCompanyModels = new ArrayList<>();
    String id="", usertype="", state="", district="", city="", companyId= "";

    /**
     * Scratch fields that FavSave_Function fills each time it runs.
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
        setContentView(R.layout.activity_seg_company);
        initView();
        initVariable();
        // Extras are read after the helpers are built; only getSegCompany, which runs last,
        // depends on them.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        usertype = intent.getStringExtra("usertype");
        state = intent.getStringExtra("state");
        district = intent.getStringExtra("district");
        city = intent.getStringExtra("city");
        companyId = intent.getStringExtra("companyId");
        getSegCompany();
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
        activity_name.setText("Company List");

        recycler_companylist = findViewById(R.id.recycler_companylist);
        lay_record = findViewById(R.id.lay_record);
    }
    private void initVariable(){
        sessionManager = new SessionManager<>(this);
        networkCaller = new RegiatrationNetworkCaller(this, SegCompanyActivity.this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getSegCompany(){
        JsonObject request = new JsonObject();
        // The segment id tapped on the previous screen is sent under the key "segment", and the
        // session's user id goes out as "visitorid".
        request.addProperty("segment", id);
        request.addProperty("usertype", usertype);
        request.addProperty("visitorid", sessionManager.getUserData().getUserid());
        request.addProperty("state", state);
        request.addProperty("district", district);
        request.addProperty("city", city);
        request.addProperty("companyId", companyId);
        networkCaller.bill_getSegCompany(RetroFetcher, SegCompanyConstant,request);
    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // "data" must be a JSON object given as text; a missing key makes the JSONObject
                // constructor throw a JSONException, which is only printed.
                JSONObject jsobject = new JSONObject(object.optString("data"));

                segCompanyModels = new Gson().fromJson(jsobject.optString("segments"), new TypeToken<ArrayList<SegCompanyModel>>() {
                }.getType());
                Log.d("segmentlismodeldata", String.valueOf(segCompanyModels));
                setNonEmptyDataToList();
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for empty lists too, showing the empty-record layout and hiding the recycler while
     * still attaching an adapter.
     */
    private void setNonEmptyDataToList() {

        if (segCompanyModels.size() == 0) {
            lay_record.setVisibility(View.VISIBLE);
            recycler_companylist.setVisibility(View.GONE);
        } else {
            lay_record.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recycler_companylist.setLayoutManager(layoutManager);
        recycler_companylist.setHasFixedSize(true);
        segCompanyAdapter = new SegCompanyAdapter(this,segCompanyModels,this);
        recycler_companylist.setAdapter(segCompanyAdapter);

    }

    @Override
    public void ItemClick(String id) {
        // A tap only logs the company id, and only when a network connection is present.
        if (ConstantVariables.haveNetworkConnection(this)){
            Log.v("item_main",id);
        }
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Tags not listed here are ignored.
        switch (Identifier) {
            case SegCompanyConstant:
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

    private void ExtractFavData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject jobjData = new JSONObject(jsonObject.optString("data"));
                String str_position = jobjData.optString("position");
                String str_approved = jobjData.optString("approved");
                // The position comes back from the server as text and is parsed into an index. For
                // example, FavSave_Function(3, ...) sends position 3, and a reply whose data holds
                // position "3" marks the fourth row as a favourite and stores its approval value.
                Integer pos = Integer.parseInt(str_position);

                segCompanyModels.get(pos).setFavourite(true);
                segCompanyModels.get(pos).setFav_approved(str_approved);
                // Redraws all rows so the changed favourite state appears.
                segCompanyAdapter.notifyDataSetChanged();

            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractUnFavData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject jobjData = new JSONObject(jsonObject.optString("data"));
                String str_position = jobjData.optString("position");
                Integer pos = Integer.parseInt(str_position);

                // Only the favourite flag is cleared; the stored approval value is left as it was.
                segCompanyModels.get(pos).setFavourite(false);
                segCompanyAdapter.notifyDataSetChanged();

            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }
    /**
     * Stamps the request with the tap time. The date is built by hand as day-month-year without
     * zero padding, and one is added to the month because Calendar.MONTH counts from zero, so
     * month index 2 is sent as 3.
     */
    public void FavSave_Function(int pos, String segid, String userid, String approved){

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Twelve-hour time with an AM/PM marker in the default locale, so 14:05 becomes 02:05 PM;
        // upper-casing makes the marker upper case even where the locale writes it in lower case.
        simpleDateFormat = new SimpleDateFormat("hh:mm a");
        time = simpleDateFormat.format(calendar.getTime());
        time = time.toUpperCase();

        date = day+"-"+(month+1)+"-"+year;

        JsonObject request = new JsonObject();
        request.addProperty("segid", segid);
        request.addProperty("userid", userid);
        // Sent so the reply can say which row to update; ExtractFavData reads it back.
        request.addProperty("position", pos);
        request.addProperty("approved", approved);
        request.addProperty("date", date);
        request.addProperty("time", time);
        request.addProperty("visitorid", sessionManager.getUserData().getUserid());
        networkCaller.FavSave(RetroFetcher, FavConstant,request);
    }
    /**
     * Same request shape as FavSave_Function but without approval, date and time; ExtractUnFavData
     * handles the reply and follows the same position rule.
     */
    public void UnFavSave_Function(int pos, String segid, String userid){
        Log.v("main_user_id",String.valueOf(pos));
        JsonObject request = new JsonObject();
        request.addProperty("segid", segid);
        request.addProperty("userid", userid);
        request.addProperty("position", pos);
        request.addProperty("visitorid", sessionManager.getUserData().getUserid());
        networkCaller.UnFavSave(RetroFetcher, UnFavConstant,request);

    }
}
