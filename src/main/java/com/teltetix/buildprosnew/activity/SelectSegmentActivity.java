/*
 * Lets the signed-in user pick which segments, and which products inside them, they deal in, and
 * saves the choice. The user's current segment and product ids come from the session as
 * comma-separated strings and pre-check the list fetched under SegmentConstant. The adapter shows
 * and edits the check flags on those same SegmentListModel objects. Saving builds new
 * comma-separated strings from the flags and sends them under SelectSegmentConstant; a success
 * reply replaces the stored user data and closes the screen.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.util.Log;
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
import com.teltetix.buildprosnew.Adapter.SelectSegmentListAdapter;
import com.teltetix.buildprosnew.Models.DateDetailsChildModel;
import com.teltetix.buildprosnew.Models.SegmentListModel;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SelectSegmentActivity extends AppCompatActivity implements ResponseCarrier, SelectSegmentListAdapter.ListItemClick {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    AppCompatImageView img_back;
    TextView activity_name;
    RecyclerView recycler_labList;
    AppCompatButton btn_save;
    SelectSegmentListAdapter segmentListAdapter;
    ArrayList<SegmentListModel> segmentListModels = new ArrayList<>();
    /**
     * Comma-separated ids from the session, kept as empty strings when the session value is null
     * so split below always has a string.
     */
    String segments = "", products = "";
    /**
     * Identifiers for the list request and the save request; Success routes replies by them.
     */
    private final int SegmentConstant = 2000;
    private final int SelectSegmentConstant = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_segment);
        initView();
        initVariable();
        getSegments();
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
        activity_name.setText("Select Segments");
        recycler_labList = findViewById(R.id.recycler_segmentlist);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSegments();
            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        // getUserData() is read without a null check, so a user must be stored in the session
        // before this screen opens.
        if (sessionManager.getUserData().getSegments() != null)
            segments = sessionManager.getUserData().getSegments();
        if (sessionManager.getUserData().getProducts() != null)
            products = sessionManager.getUserData().getProducts();
    }

    private void getSegments() {
        JsonObject jsonObject = new JsonObject();
        // The list request sends a fixed userid of "0" rather than the session user's id.
        jsonObject.addProperty("userid", "0");
        networkCaller.Segments(RetroFetcher, SegmentConstant, jsonObject);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier) {
            case SegmentConstant:
                ExtractListData(response);
                break;
            case SelectSegmentConstant:
                ExtractAddSegmentData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractListData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Log.e("ExtractSegListData: ", jsonObject.optString("data"));
                segmentListModels = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<SegmentListModel>>() {
                }.getType());
                // Splitting gives exact matching: "3,12" becomes ["3","12"], so id "1" does not
                // match "12". An empty string splits to one empty entry, which matches only an
                // empty id.
                List<String> segmentIds = Arrays.asList(segments.split(","));
                List<String> productIds = Arrays.asList(products.split(","));
                for (SegmentListModel model : segmentListModels) {
                    model.setCheck(segmentIds.contains(model.getId()) ? "1" : "0");
                    // Every segment starts with its check-all flag at "0", whatever its children's
                    // state.
                    model.setCheckAll("0");
                    // Each model's child list must be non-null, since it is iterated without a
                    // check; products are matched by prodid against the saved product ids.
                    for (DateDetailsChildModel child : model.getChild()) {
                        child.setCheck(productIds.contains(child.getProdid()) ? "1" : "0");
                    }
                }
                // The adapter also receives the raw segments and products strings.
                setNonEmptyDataToList();
            } else {
                Toast.makeText(SelectSegmentActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyDataToList() {
        recycler_labList.setLayoutManager(new LinearLayoutManager(this));
        segmentListAdapter = new SelectSegmentListAdapter(this, segmentListModels, this, "segment", segments, products);
        recycler_labList.setAdapter(segmentListAdapter);
    }

    private void updateSegments() {
        String segmentList = "";
        String productIdList = "";
        // Only products under checked segments are collected, so a checked product inside an
        // unchecked segment is left out of the save.
        for (int i = 0; i < segmentListModels.size(); i++) {
            if (segmentListModels.get(i).getCheck().equals("1")) {
                // Each id is appended after a comma and the first comma is removed after the loop:
                // segments 4 and 7 build ",4,7", which becomes "4,7".
                segmentList = segmentList + "," + segmentListModels.get(i).getId();
                for (int j = 0; j < segmentListModels.get(i).getChild().size(); j++) {
                    if (segmentListModels.get(i).getChild().get(j).getCheck().equals("1"))
                        productIdList = productIdList + "," + segmentListModels.get(i).getChild().get(j).getProdid();
                }
            }
        }
        segmentList = segmentList.replaceFirst(",", "");
        productIdList = productIdList.replaceFirst(",", "");
        // At least one segment is required; the product list may be empty.
        if (segmentList.isEmpty()) {
            Toast.makeText(this, "Please Select Segment", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ConstantVariables.haveNetworkConnection(this)) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("segments", segmentList);
            jsonObject.addProperty("products", productIdList);
            // Unlike the list request, the save sends the session user's id.
            jsonObject.addProperty("userid", sessionManager.getUserData().getUserid());
            networkCaller.updateUserSegment(RetroFetcher, SelectSegmentConstant, jsonObject);
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void ExtractAddSegmentData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // getString throws when data is missing, which lands in the catch and keeps the
                // screen open.
                UserDataModel userDataModel = new Gson().fromJson(jsonObject.getString("data"), UserDataModel.class);
                // Storing the returned user refreshes the session, so later reads of segments and
                // products see the saved values before finish closes the screen.
                sessionManager.setUserData(userDataModel);
                Toast.makeText(SelectSegmentActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(SelectSegmentActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ClientListItemClick(int position, SegmentListModel listModel, boolean open) {
        // Flips the tapped segment between "1" and "0" directly on the list object and refreshes
        // only that row; other segments are untouched, so several can be checked at once.
        if (listModel.getCheck().equals("1")) listModel.setCheck("0");
        else listModel.setCheck("1");
        segmentListAdapter.notifyItemChanged(position);
    }

    @Override
    public void ClientListItemClick(int position, String from) {

    }
}
