/*
 * Shows the logged-in user's saved addresses and lets them add, edit, remove or confirm one before
 * continuing to PlaceOrder. onCreate binds the views, creates the session and network helpers, and
 * requests the list. It then reads the Brand_Id and Manu_Name extras, which are forwarded to every
 * screen this one opens. Replies come back through Success: AddressConstant routes to
 * ExtractAddressData, which builds the adapter, and RemoveConstant routes to ExtractRemoveData,
 * which deletes the entry locally. Confirming checks the static ConstantValues.del_addressid
 * rather than any field here, so the chosen address must be stored there first. Each navigation
 * finishes this activity, so it does not stay on the back stack.
 */
package com.teltetix.buildprosnew.activity;

import android.content.Intent;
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
import com.teltetix.buildprosnew.Adapter.AddressAdapter;
import com.teltetix.buildprosnew.Models.AddressModel;
import com.teltetix.buildprosnew.Models.DateDetailsChildModel;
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

public class SelectAddressActivity extends AppCompatActivity implements ResponseCarrier, AddressAdapter.ListItemClick {

    AppCompatImageView img_back;
    AppCompatButton btn_new_address, btn_confirm;
    TextView activity_name;
    AddressAdapter adapter;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    APIInterface RetroFetcher;
    RecyclerView rcv_address;
    /**
     * Request tags: AddressConstant marks the list load and RemoveConstant a deletion; Success
     * uses them to pick the parser.
     */
    private final int AddressConstant = 1005, RemoveConstant = 1006;
    ArrayList<AddressModel> addressModels = new ArrayList<>();
    /**
     * Kept only to be passed on as extras to AddressActivity and PlaceOrder; both stay "" when no
     * extras arrive.
     */
    String Brand_Id = "", manufacturername = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        initView();
        initVariable();
        // The list request does not use Brand_Id or Manu_Name, so the extras can be read after it
        // is sent.
        getAddressList();

        if (getIntent().getExtras() != null) {
            Brand_Id = getIntent().getExtras().getString("Brand_Id");
            manufacturername = getIntent().getExtras().getString("Manu_Name");
        }

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty del_addressid means no address has been chosen, so the user is told to
                // pick one and stays on this screen.
                if (ConstantValues.del_addressid.isEmpty())
                    Toast.makeText(SelectAddressActivity.this, "Please select a delivery address", Toast.LENGTH_SHORT).show();
                else {
                    Intent intent = new Intent(SelectAddressActivity.this, PlaceOrder.class);

                    intent.putExtra("Brand_Id", Brand_Id);
                    intent.putExtra("Manu_Name", manufacturername);
                    // An empty child list is sent along with the fixed cart "2" and address "1"
                    // extras.
                    ArrayList<DateDetailsChildModel> childModels = new ArrayList<>();
                    intent.putExtra("childModels", childModels);
                    intent.putExtra("cart", "2");
                    intent.putExtra("address", "1");
                    // Finishing before starting the next screen drops this one from the back
                    // stack, so back from PlaceOrder skips it; the start still proceeds.
                    finish();
                    startActivity(intent);
                }

            }
        });
        btn_new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SelectAddressActivity.this, AddressActivity.class);
                // editid "0" opens AddressActivity for a new address, whereas editAddress passes a
                // real id.
                i.putExtra("editid", "0");
                i.putExtra("Brand_Id", Brand_Id);
                i.putExtra("Manu_Name", manufacturername);
                finish();
                startActivity(i);
            }
        });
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
        activity_name.setText("Select Address");

        rcv_address = findViewById(R.id.rcv_address);
        btn_new_address = findViewById(R.id.btn_new_address);
        btn_confirm = findViewById(R.id.btn_confirm);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }


    private void getAddressList() {
        JsonObject request = new JsonObject();
        // Only the logged-in user's id is sent, so the list holds that user's addresses.
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        networkCaller.getAddressList(RetroFetcher, AddressConstant, request);

    }

    /**
     * Public entry point for deleting an address; pos must index addressModels both now and when
     * the reply comes back, since the local removal uses that index.
     */
    public void removeAddress(String id, int pos) {
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        // The server echoes the position back so the item can be removed locally
        request.addProperty("position", pos);
        networkCaller.removeAddress(RetroFetcher, RemoveConstant, request);
    }

    /**
     * Opens AddressActivity on an existing address id, carrying the brand and manufacturer extras,
     * and closes this screen.
     */
    public void editAddress(String id) {
        Intent i = new Intent(SelectAddressActivity.this, AddressActivity.class);
        i.putExtra("editid", id);
        i.putExtra("Brand_Id", Brand_Id);
        i.putExtra("Manu_Name", manufacturername);
        finish();
        startActivity(i);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == AddressConstant)
            ExtractAddressData(response);
        else if (Identifier == RemoveConstant)
            ExtractRemoveData(response);
    }

    /**
     * Network failures are ignored, so a failed load leaves the list empty and a failed removal
     * leaves the entry shown.
     */
    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractRemoveData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // The data field holds a JSON object whose position echoes the pos sent in
                // removeAddress.
                JSONObject object1 = new JSONObject(object.optString("data"));
                String position = object1.optString("position");

                // For example, a position of "2" removes the third address in the list.
                Integer pos = Integer.parseInt(position);

                Log.v("remove_before_size", String.valueOf(addressModels.size()));
                // Only the local list changes here; the server has already answered the deletion
                // with a success status.
                addressModels.remove(addressModels.get(pos));

                // The adapter was built over addressModels in setNonEmptyDataToAccessList, so a
                // full refresh redraws the list without the removed row.
                adapter.notifyDataSetChanged();
            } else
                Toast.makeText(SelectAddressActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    private void ExtractAddressData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // Each successful load replaces the list; a non-success status is ignored without
                // any message.
                addressModels = new Gson().fromJson(object.optString("data"), new TypeToken<ArrayList<AddressModel>>() {
                }.getType());
                // With no addresses the list is hidden and no adapter is built, so adapter stays
                // null until a non-empty load.
                if (addressModels.size() == 0) {
                    rcv_address.setVisibility(View.GONE);
                } else {
                    rcv_address.setVisibility(View.VISIBLE);
                    setNonEmptyDataToAccessList();
                }

            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    private void setNonEmptyDataToAccessList() {
        // Single vertical column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_address.setLayoutManager(layoutManager);
        adapter = new AddressAdapter(this, addressModels, this, sessionManager.getUserData().getUserid());
        rcv_address.setAdapter(adapter);
        // Size is not declared fixed; rows can later be removed by ExtractRemoveData.
        rcv_address.setHasFixedSize(false);
    }

    @Override
    public void ClientListItemClick(int position, String Type) {

    }
}
