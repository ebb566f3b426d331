/*
 * Lets the user assign new size-difference values to the products in each of their segments and
 * save them. One configureSizeDiff call is used twice: with tag 1001 it loads the segment list,
 * and with tag 1002 it saves the checked products. Success sends each reply to its handler
 * according to the tag. sizeDiffListModels is shared state: the load reply replaces it, the
 * adapter shows it, item clicks flip its segment flags, and saveSizeDiff reads the child flags
 * from it. A successful save closes the screen.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.SizeDiffSegmentListAdapter;
import com.teltetix.buildprosnew.Models.SizeDetailsChildModel;
import com.teltetix.buildprosnew.Models.SizeDiffListModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ConfigureSizeDiffActivity extends AppCompatActivity implements ResponseCarrier, SizeDiffSegmentListAdapter.ListItemClick {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    AppCompatImageView img_back;
    TextView activity_name, txt_record_not;
    RecyclerView recycler_labList;
    AppCompatButton btn_save;
    SizeDiffSegmentListAdapter sizeDiffAdapter;
    ArrayList<SizeDiffListModel> sizeDiffListModels = new ArrayList<>();
    /**
     * Request tags. Both calls go to the same configureSizeDiff endpoint, so the tag handed to
     * networkCaller is the only thing that tells Success whether a reply is the list or the save
     * result.
     */
    private final int SizeDiffListConstant = 1001;
    private final int SizeDiffConstant = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_size_diff);
        // initView must run before any reply arrives, because the list handler writes to
        // txt_record_not and the RecyclerView. initVariable must run before getSizeDiff, which
        // reads sessionManager and networkCaller.
        initView();
        initVariable();
        // The list is requested only once, at creation. A save does not reload it.
        getSizeDiff();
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
        activity_name.setText("Configure Size Difference");
        txt_record_not = findViewById(R.id.txt_record_not);
        recycler_labList = findViewById(R.id.recycler_segmentlist);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSizeDiff();
            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getSizeDiff() {
        JsonObject request = new JsonObject();
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        networkCaller.configureSizeDiff(RetroFetcher, SizeDiffListConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Identifiers other than the two tags are ignored.
        switch (Identifier) {
            case SizeDiffListConstant:
                ExtractSizeDiffListData(response);
                break;
            case SizeDiffConstant:
                ExtractSizeDiffData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractSizeDiffListData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // This replaces the field, so the adapter built below and later saves both work on
                // these parsed objects, not on the initial empty list.
                sizeDiffListModels = new Gson().fromJson(object.optString("data"), new TypeToken<ArrayList<SizeDiffListModel>>() {
                }.getType());
                // Every segment and child starts unchecked, whatever the server sent. A save
                // therefore includes only the children marked "1" after this load.
                for (SizeDiffListModel model : sizeDiffListModels) {
                    model.setCheck("0");
                    model.setCheckAll("0");
                    for (SizeDetailsChildModel child : model.getChild()) {
                        child.setCheck("0");
                    }
                }
                // With an empty array the adapter is never created, and only the empty-state text
                // is shown.
                if (sizeDiffListModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                    recycler_labList.setVisibility(View.GONE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    recycler_labList.setVisibility(View.VISIBLE);
                    recycler_labList.setLayoutManager(new LinearLayoutManager(this));
                    sizeDiffAdapter = new SizeDiffSegmentListAdapter(this, sizeDiffListModels, this, "size_diff", "", "regional_rates");
                    recycler_labList.setAdapter(sizeDiffAdapter);
                }
            } else {
                // On a non-success status the server's message is shown and the views stay as they
                // were.
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            // Read and parse failures are only logged. The screen gets no visible change.
            e.printStackTrace();
        }
    }

    /**
     * Builds one entry for each checked child. For example, segment id 5 with children prodid 12
     * (check "1", new size 3) and prodid 13 (check "0") adds only {segid:5, prodid:12,
     * sizeDifference:3}.
     */
    private void saveSizeDiff() {
        JsonArray resultset = new JsonArray();
        for (SizeDiffListModel model : sizeDiffListModels) {
            for (SizeDetailsChildModel child : model.getChild()) {
                if (child.getCheck().equals("1")) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("segid", model.getId());
                    jsonObject.addProperty("prodid", child.getProdid());
                    jsonObject.addProperty("sizeDifference", child.getNewSize());
                    resultset.add(jsonObject);
                }
            }
        }
        // With nothing checked, a warning is shown and no request is sent. This check runs before
        // the network check, so the warning also appears when offline.
        if (resultset.size() == 0) {
            Toast.makeText(this, "Please Select Product", Toast.LENGTH_SHORT).show();
            return;
        }
        // When offline, the dialog opens and the selections are kept for another try.
        if (ConstantVariables.haveNetworkConnection(this)) {
            JsonObject request = new JsonObject();
            request.addProperty("userid", sessionManager.getUserData().getUserid());
            request.add("data", resultset);
            networkCaller.configureSizeDiff(RetroFetcher, SizeDiffConstant, request);
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void ExtractSizeDiffData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            // The message is shown whether or not the save succeeded. Only success closes the
            // activity, so after a failure the selections remain for a retry.
            Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            if (object.optString("status").equalsIgnoreCase("success")) {
                finish();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ClientListItemClick(int position, SizeDiffListModel model, boolean open) {
        // Flips the segment flag: "1" becomes "0", and any other value becomes "1". The open
        // argument is not used. Only the clicked row is re-bound.
        if (model.getCheck().equals("1")) model.setCheck("0");
        else model.setCheck("1");
        sizeDiffAdapter.notifyItemChanged(position);
    }

    @Override
    public void ClientListItemClick(int position, String clicktype) {

    }
}
