/*
 * Lets a user choose a segment for a brand, view that segment's products and forward the products
 * with a non-zero amount to the order screen. onCreate reads Brand_Id and Manu_Name from the
 * intent and requests the segments. The segment response fills the spinner, and each spinner
 * selection requests the products for the chosen segment id. Both responses return through
 * Success, which dispatches on the identifier constants given to the network caller. childModels
 * is shared by the product response, the list adapter and the submit handler, which filters it
 * before starting PlaceOrder.
 */
package com.teltetix.buildprosnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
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
import com.teltetix.buildprosnew.Adapter.OrderProductsAdapter;
import com.teltetix.buildprosnew.Models.DateDetailsChildModel;
import com.teltetix.buildprosnew.Models.SegmentListModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddOrderItems extends AppCompatActivity implements ResponseCarrier, Serializable {

    AppCompatImageView img_back;
    TextView activity_name;

    Spinner spinner_segment;

    RecyclerView recycler_labList;

    AppCompatButton btn_submit;
    /**
     * Request identifiers handed to the network caller and matched again in Success, so they must
     * stay distinct.
     */
    private final int SegmentConstant = 2000, ProductConstant = 2001;
    String segId, segNAME;
    OrderProductsAdapter productsAdapter;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    /**
     * segment and segment_id are parallel lists: the label at index n belongs to the id at the
     * same index, and index 0 is always the "Select Segment" placeholder paired with "0".
     */
    private ArrayList<String> segment = new ArrayList<>();
    private ArrayList<String> segment_id = new ArrayList<>();
    String Brand_Id = "", manufacturername = "";
    ArrayList<SegmentListModel> segmentListModels = new ArrayList<>();
    /**
     * Replaced by each product response; the same list instance is given to the adapter, and the
     * submit handler reads getAmt from its elements.
     */
    ArrayList<DateDetailsChildModel> childModels = new ArrayList<>();
    LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order_items);
        // Without extras, Brand_Id and manufacturername keep their defaults and are sent as they
        // are in the requests.
        if (getIntent().getExtras() != null) {
            Brand_Id = getIntent().getExtras().getString("Brand_Id");
            manufacturername = getIntent().getExtras().getString("Manu_Name");
        }
        initView();
        initVariable();
        getSegments();

        spinner_segment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The id is found by looking up the selected label in segment; if two segments
                // share a name, indexOf returns the first, so the earlier segment's id is used.
                // Choosing the placeholder sends seg_id "0".
                int idIndex=segment.indexOf(spinner_segment.getSelectedItem().toString());
                segId=segment_id.get(idIndex);
                segNAME=segment.get(idIndex);
                getProducts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(AddOrderItems.this,PlaceOrder.class);
                i.putExtra("Brand_Id", Brand_Id);
                i.putExtra("Manu_Name", manufacturername);
                i.putExtra("cart","1");
                i.putExtra("address","2");
                // Only products with a non-zero amount are passed on to the order
                ArrayList<DateDetailsChildModel> prodModels=new ArrayList<>();
                // Amounts are compared as strings: for amounts null, "0" and "3" only the third
                // product is kept, while a value such as "0.0" is not equal to "0" and is kept
                // too.
                for (int n=0;n<childModels.size();n++) {
                    if(childModels.get(n).getAmt()!=null&&!childModels.get(n).getAmt().equalsIgnoreCase("0")){
                        prodModels.add(childModels.get(n));
                        Log.v("item name add", childModels.get(n).getProduct().toString());
                    }
                }
                // The filtered list travels through the Serializable overload of putExtra, so
                // PlaceOrder receives copies rather than these objects.
                i.putExtra("childModels",prodModels);
                // Finishing first means this screen is not left on the back stack behind
                // PlaceOrder.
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
                AddOrderItems.this.onBackPressed();
            }
        });
        activity_name.setText("Add Items");

        spinner_segment = findViewById(R.id.spinner_segment);
        recycler_labList = findViewById(R.id.recycler_products);
        btn_submit=findViewById(R.id.btn_submit);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        // This one interface instance is passed to every request made through networkCaller.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getSegments() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", Brand_Id);
        networkCaller.Segments(RetroFetcher, SegmentConstant, jsonObject);
    }

    private void getProducts() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", Brand_Id);
        jsonObject.addProperty("seg_id", segId);
        // Products are requested for the logged-in user as visitor, so session user data must
        // exist before the first spinner selection.
        jsonObject.addProperty("visitorid", sessionManager.getUserData().getUserid());
        networkCaller.Products(RetroFetcher, ProductConstant, jsonObject);
    }


    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Error is empty, so a failed request leaves the spinner and product list as they were.
        switch (Identifier) {
            case SegmentConstant:
                ExtractSegmentData(response);
                break;
            case ProductConstant:
                ExtractProductData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
    }

    /**
     * Rebuilds both segment lists from the "data" array and then rebinds the spinner, which in
     * turn triggers a fresh product request.
     */
    private void ExtractSegmentData(Response<ResponseBody> response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response.body().string());


            if (jsonObject.optString("status").equalsIgnoreCase("success") ) {

                // Clearing before refilling keeps the two lists parallel when segments are loaded
                // again.
                segment.clear();
                segment_id.clear();
                segment.add("Select Segment");
                segment_id.add("0");

                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<SegmentListModel>>() {
                }.getType();
                String stringData = jsonObject.optString("data");
                segmentListModels = gson.fromJson(stringData, listType);
                for (int p = 0; p < segmentListModels.size(); p++) {
                    SegmentListModel segmentListModel = segmentListModels.get(p);
                    segment.add(segmentListModel.getName());
                    segment_id.add(segmentListModel.getId());
                }
                setNonEmptyClientList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException | IOException e) {
            // A malformed body or read failure is only logged; the spinner keeps its previous
            // contents.
            e.printStackTrace();
        }

    }

    private void ExtractProductData(Response<ResponseBody> response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response.body().string());


            if (jsonObject.optString("status").equalsIgnoreCase("success") ) {
                // Unlike the segment response, "data" here is an object, and the product array
                // sits under its "product" key.
                JSONObject jsonObject1 =new JSONObject(jsonObject.optString("data"));

                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<DateDetailsChildModel>>() {
                }.getType();
                String stringData = jsonObject1.optString("product");
                // The previous product list is discarded, so amounts entered for another segment
                // are not carried into the order.
                childModels = gson.fromJson(stringData, listType);
                setNonEmptyDataToList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyClientList() {
        // The adapter is bound to segment itself, so its positions line up with segment_id.
        ArrayAdapter client_types = new ArrayAdapter(this, android.R.layout.simple_spinner_item, segment);
        client_types.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_segment.setAdapter(client_types);

    }

    private void setNonEmptyDataToList() {

        layoutManager = new LinearLayoutManager(this);
        recycler_labList.setLayoutManager(layoutManager);
        recycler_labList.setHasFixedSize(true);
        // A new adapter is created for every product response and carries the currently selected
        // segId and segNAME along with the fixed "regional_rates" argument.
        productsAdapter = new OrderProductsAdapter(this, childModels, this,segId,segNAME,"regional_rates");
        recycler_labList.setAdapter(productsAdapter);
    }
}
