/*
 * Loads the logged-in user's favourites and shows them in a vertical RecyclerView under the title
 * Today's Market. onCreate binds the views, creates the session and network objects, and sends one
 * request carrying the session user id. The reply comes back to Success, which passes it to
 * ExtractListData when the identifier is FavConstant. A success status is parsed by Gson into
 * FavListModel items, which either fill the list or, when there are none, show the no-record
 * layout. Back navigation works from both the header image and the action bar home button.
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
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the ResponseCarrier for its network caller and as the adapter's click listener; that
 * click callback has an empty body.
 */
public class FavActivity extends AppCompatActivity implements ResponseCarrier, FavListAdapter.ListItemClick {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    AppCompatImageView img_back;
    TextView activity_name;
    RecyclerView recycler_labList;
    LinearLayoutManager layoutManager;
    ArrayList<FavListModel> favListModels = new ArrayList<>();
    /**
     * Identifier sent with the request and checked in Success; replies carrying any other value
     * are ignored.
     */
    private final int FavConstant = 2030;
    FavListAdapter favListAdapter;
    RelativeLayout lay_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // initView runs before initVariable, but getFavourites needs sessionManager and
        // networkCaller. So both init calls must come before getFavourites.
        initView();
        initVariable();
        getFavourites();
    }

    private void getFavourites() {
        JsonObject object = new JsonObject();
        // The user id comes from the saved session, so the list always belongs to whoever is
        // logged in.
        object.addProperty("visitorid", sessionManager.getUserData().getUserid());
        // The "1" value is sent as given with every request. The adapter also receives "1" in
        // setNonEmptyDataToList.
        object.addProperty("todays_market", "1");
        networkCaller.Favourites(RetroFetcher, FavConstant, object);
    }

    private void initView() {
        lay_record = findViewById(R.id.lay_record);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavActivity.this.onBackPressed();
            }
        });
        activity_name.setText("Today's Market");

        recycler_labList = findViewById(R.id.recycler_segmentManulist);
    }

    private void setNonEmptyDataToList() {
        // A new layout manager and adapter replace the old ones each time data arrives.
        // setHasFixedSize tells the RecyclerView that changes to its items do not resize it.
        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        recycler_labList.setHasFixedSize(true);
        favListAdapter = new FavListAdapter(this, favListModels, this, "1");
        recycler_labList.setAdapter(favListAdapter);
    }


    private void initVariable() {
        sessionManager = new SessionManager<String>(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == FavConstant) {
            ExtractListData(response);
        }
    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Log.e("ExtractSegListData: ", jsonObject.optString("data"));
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<FavListModel>>() {
                }.getType();
                // Unlike the expense reply, data holds the array directly, with no records wrapper
                // around it.
                favListModels = gson.fromJson(jsonObject.optString("data"), listType);
                // An empty array shows lay_record. The RecyclerView itself is not hidden here, so
                // in that case it keeps whatever it showed before.
                if (favListModels.size() == 0) {
                    lay_record.setVisibility(View.VISIBLE);
                } else {
                    lay_record.setVisibility(View.GONE);
                    setNonEmptyDataToList();
                }
            } else {
                // A non-success status shows the server's message text.
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // Failures are only logged; the user sees no message and the list stays as it was.
        Log.e("ExtractSegListerror: ", "error");
    }

    @Override
    public void ClientListItemClick(int position, String Type) {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow enabled in onCreate acts as back; any other item goes to the
            // default handler.
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
