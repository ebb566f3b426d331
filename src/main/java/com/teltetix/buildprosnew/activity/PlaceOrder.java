/*
 * Builds and submits one order for a single brand. The screen shows the manufacturer, today's date
 * and an order number fetched from the server. It lists the line items held in the static
 * ConstantValues.cartModels, derives GST and total from the subtotal text, and collects a delivery
 * address and a payment type. The cart and the chosen address live in static fields on
 * ConstantValues, so the launch extras "cart" and "address" decide whether that shared state is
 * cleared or reused. Each request goes through RegiatrationNetworkCaller tagged with an integer
 * identifier, and replies come back to Success or Error, where the identifier picks the parser.
 */
package com.teltetix.buildprosnew.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Adapter.OrderAddedProductsAdapter;
import com.teltetix.buildprosnew.Models.DateDetailsChildModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.Connectivity;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements ResponseCarrier so that RegiatrationNetworkCaller, built with this activity as its
 * second argument, can hand replies back through Success and Error.
 */
public class PlaceOrder extends AppCompatActivity implements ResponseCarrier,Serializable {

    AppCompatImageView img_back;
    TextView activity_name;

    AppCompatButton add_items,btn_submit,btn_delivery_address;
    CardView card_address;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    /**
     * Replaced in onCreate by the list passed as the "childModels" extra. Its items are appended
     * to the shared cart only when the "cart" extra is not "0".
     */
    ArrayList<DateDetailsChildModel> childModels = new ArrayList<>();
    TextView txt_manf,txt_date,txt_orderNo,txt_subtotal,txt_gst,txt_total;
    TextView txt_change_address,txt_address_name,txt_address_city,txt_address_mobile,txt_address_house;
    NestedScrollView scrollView;
    RecyclerView recycler_labList;
    LinearLayout linear_subtotal,linear_gst,linear_total;
    RadioGroup radio_paytype;
    RadioButton paytype_cash,paytype_credit;
    /**
     * 0 means no payment type chosen, and addOrder refuses to submit then. The radio listener sets
     * 1 for cash and 2 for credit, and that number is sent unchanged as "paytype".
     */
    int paytype = 0;
    
    /**
     * Start empty and are overwritten from the launch extras in onCreate. Brand_Id and
     * manufacturername are forwarded to the item and address screens, and Brand_Id is sent with
     * the order.
     */
    String Brand_Id = "",manufacturername = "",cart = "",address = "";


    LinearLayoutManager layoutManager;
    OrderAddedProductsAdapter productsAdapter;
    ArrayList<String> prodArray = new ArrayList<>();
    /**
     * Calendar months are zero-based, so the date line in initView adds one to month before
     * showing it.
     */
    int year;
    int month;
    /**
     * Request identifiers passed to the network caller and matched in Success to choose a parser,
     * so the three values must stay distinct.
     */
    private final int OrderConstant =1000;
    private final int OrderNoConstant =1001;
    private final int AddressConstant =1002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);

        // All five values come from the launching Intent. Without extras the empty-string defaults
        // and the initial empty list stay in place.
        if (getIntent().getExtras()!=null){
            Brand_Id = getIntent().getExtras().getString("Brand_Id");
            manufacturername = getIntent().getExtras().getString("Manu_Name");
            cart = getIntent().getExtras().getString("cart");
            childModels = (ArrayList<DateDetailsChildModel>) getIntent().getSerializableExtra("childModels");
            address = getIntent().getExtras().getString("address");
        }

        // Order matters here. initView finds txt_orderNo before the order-number reply can write
        // to it. initVariable creates networkCaller and sessionManager, which getOrderNo and
        // setNonEmptyDataToList use.
        initView();
        initVariable();
        getOrderNo();
        

        // A "cart" value of "0" starts a fresh order by emptying the shared cart. Any other value
        // attaches the adapter, appends the passed items, and shows the subtotal, GST and total
        // rows once the cart holds at least one item.
        if (cart.equalsIgnoreCase("0")){
            ConstantValues.cartModels.clear();
        }else {
            setNonEmptyDataToList();
            ConstantValues.cartModels.addAll(childModels);
            if (ConstantValues.cartModels.size() >0){
                linear_subtotal.setVisibility(View.VISIBLE);
                linear_gst.setVisibility(View.VISIBLE);
                linear_total.setVisibility(View.VISIBLE);
            }
        }

        // An "address" value of "0" forgets any earlier selection. Otherwise the card stays hidden
        // until a stored address id exists, and then that address is fetched, the card is shown
        // and the add-address button is hidden.
        if (address.equalsIgnoreCase("0")){
            ConstantValues.del_addressid ="";
            ConstantValues.address_pos = -1;
            card_address.setVisibility(View.GONE);
        }else {
            card_address.setVisibility(View.GONE);
            if (!ConstantValues.del_addressid.isEmpty()){
                getAddress();
                btn_delivery_address.setVisibility(View.GONE);
                card_address.setVisibility(View.VISIBLE);
            }
        }

        // Posting defers the scroll until after layout, so fullScroll(FOCUS_DOWN) scrolls against
        // measured content and lands at the bottom of the form.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        
        add_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PlaceOrder.this, AddOrderItems.class);
                i.putExtra("Brand_Id",Brand_Id);
                i.putExtra("Manu_Name",manufacturername);
                startActivity(i);
            }
        });

        // Every change to the subtotal text reruns calculateGST, so the GST and total fields
        // follow it without a separate call.
        txt_subtotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calculateGST();
            }
        });

        btn_delivery_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PlaceOrder.this, SelectAddressActivity.class);
                i.putExtra("Brand_Id",Brand_Id);
                i.putExtra("Manu_Name",manufacturername);
                startActivity(i);
            }
        });

        // The listener reads each button's checked state rather than checkedId. If neither button
        // is checked, paytype keeps its previous value.
        radio_paytype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (paytype_cash.isChecked()){
                    paytype = 1;
                }else if (paytype_credit.isChecked()){
                    paytype = 2;
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder();
            }
        });

        txt_change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PlaceOrder.this, SelectAddressActivity.class);
                i.putExtra("Brand_Id",Brand_Id);
                i.putExtra("Manu_Name",manufacturername);
                startActivity(i);
            }
        });

    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Place Order");

        txt_manf = findViewById(R.id.txt_manf);
        txt_date = findViewById(R.id.txt_date);
        txt_orderNo = findViewById(R.id.txt_orderNo);
        add_items = findViewById(R.id.add_items);
        recycler_labList = findViewById(R.id.recycler_finalproducts);

        txt_manf.setText(manufacturername);

        // The date is shown as day-month-year with no padding. For example, day 5 with month index
        // 2 displays as "Date : 5-3-" followed by the year.
        Calendar cal = Calendar.getInstance();
        year = cal
                .get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        int  dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        txt_date.setText("Date : "+dayOfMonth+"-"+(month+1)+"-"+year);
        scrollView = findViewById(R.id.scrollView);
        txt_subtotal = findViewById(R.id.txt_subtotal);
        txt_gst = findViewById(R.id.txt_gst);
        btn_delivery_address = findViewById(R.id.btn_delivery_address);
        card_address = findViewById(R.id.card_address);
        btn_submit = findViewById(R.id.btn_submit);
        txt_total = findViewById(R.id.txt_total);
        paytype_cash = findViewById(R.id.paytype_cash);
        paytype_credit = findViewById(R.id.paytype_credit);
        radio_paytype = findViewById(R.id.paytype);
        linear_subtotal = findViewById(R.id.linear_subtotal);
        linear_gst = findViewById(R.id.linear_gst);
        linear_total = findViewById(R.id.linear_total);
        txt_address_name = findViewById(R.id.txt_address_name);
        txt_address_house = findViewById(R.id.txt_address_house);
        txt_address_city = findViewById(R.id.txt_address_city);
        txt_address_mobile = findViewById(R.id.txt_address_mobile);
        txt_change_address = findViewById(R.id.txt_change_address);

    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this,this);
        // Retrofit service used by every request from this screen. It is passed into each network
        // caller method along with the request.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * Sends an empty JSON body. The reply arrives tagged OrderNoConstant and fills txt_orderNo.
     */
    private void getOrderNo() {
        JsonObject request = new JsonObject();
        networkCaller.getOrderNo(RetroFetcher,OrderNoConstant,request);
    }

    /**
     * Looks up the address whose id is stored in ConstantValues.del_addressid. The reply arrives
     * tagged AddressConstant.
     */
    private void getAddress() {
        JsonObject request = new JsonObject();
        request.addProperty("addressid", ConstantValues.del_addressid);
        networkCaller.getAddress(RetroFetcher,AddressConstant,request);
    }

    // GST is applied at a flat 18% on the subtotal
    private void calculateGST() {
        // An empty subtotal leaves both values at zero, which shows "0.00". For a subtotal of
        // "250", GST is 250*18/100 = 45.0 and the total is 295.0, shown as "45.00" and "295.00".
        Double gst = 0.0, total = 0.0;
        String subtot = txt_subtotal.getText().toString();
        if (!subtot.isEmpty()){
            Double dsubtot = Double.valueOf(subtot);
            gst = (dsubtot * 18)/100;
            total = dsubtot+gst;
        }

        txt_gst.setText(String.format("%.2f", gst));
        txt_total.setText(String.format("%.2f",total));
    }

    private void addOrder() {
        // Checks run in order: items, then address, then payment type. Only the first failing
        // check shows a toast, and nothing is sent unless all three pass.
        if (ConstantValues.cartModels.size() <= 0){
            Toast.makeText(this, "Please add items", Toast.LENGTH_SHORT).show();
        }else  if (ConstantValues.del_addressid.isEmpty()){
            Toast.makeText(this, "Please add delivery address", Toast.LENGTH_SHORT).show();
        }else  if (paytype == 0){
            Toast.makeText(this, "Please select payment type", Toast.LENGTH_SHORT).show();
        } else {
            if (ConstantVariables.haveNetworkConnection(PlaceOrder.this)) {
                boolean isFastConnection = Connectivity.isConnectedFast(PlaceOrder.this);
                // The order is only sent on a fast connection. A slow one, or none at all, shows
                // a dialog instead.
                if (isFastConnection) {
                    // Each cart item becomes one object in the "data" array. Note that "rate" is
                    // filled from getTotalamt and "amount" from getAmt.
                    JsonArray resultset = new JsonArray();
                    for (int i = 0; i < ConstantValues.cartModels.size(); i++) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("segid", ConstantValues.cartModels.get(i).getSegid());
                        jsonObject.addProperty("prodid", ConstantValues.cartModels.get(i).getProdid());
                        jsonObject.addProperty("rate", ConstantValues.cartModels.get(i).getTotalamt());
                        jsonObject.addProperty("qty", ConstantValues.cartModels.get(i).getQty());
                        jsonObject.addProperty("amount", ConstantValues.cartModels.get(i).getAmt());
                        resultset.add(jsonObject);
                    }
                    // The current date and time are sent as separate strings in the patterns
                    // "yyyy-MM-dd" and "HH:mm:ss".
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String dateStr = formatter.format(date);

                    SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
                    Date date1 = new Date();
                    String timeStr = formatter1.format(date1);


                    // The money fields are read back from the screen, so gst and total carry the
                    // two-decimal text that calculateGST wrote. "address" is the selected address
                    // id, not the text shown on the card.
                    JsonObject request = new JsonObject();
                    request.addProperty("userid", sessionManager.getUserData().getUserid());
                    request.addProperty("brandid", Brand_Id);
                    request.addProperty("subtotal", txt_subtotal.getText().toString());
                    request.addProperty("gst", txt_gst.getText().toString());
                    request.addProperty("total", txt_total.getText().toString());
                    request.addProperty("dateStr", dateStr);
                    request.addProperty("timeStr", timeStr);
                    request.addProperty("paytype", paytype);
                    request.addProperty("address", ConstantValues.del_addressid);
                    request.add("data", resultset);

                    networkCaller.addOrder(RetroFetcher, OrderConstant, request);
                } else {
                    ConstantVariables.openMsgDialog(this, "Slow internet connection. Please try again.");
                }
            } else {
                ConstantVariables.openDialog(this);
            }
        }
    }

    /**
     * Routes each reply by the identifier it was sent with. An identifier not listed here is
     * ignored.
     */
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier){

            case AddressConstant:
                ExtractAddressData(response);
                break;

            case OrderConstant:
                ExtractOrderData(response);
                break;

            case OrderNoConstant:
                ExtractOrderNoData(response);
                break;
        }
    }

    /**
     * A "success" status opens the confirmation dialog. Any other status shows the server's
     * "message" text. Read or parse failures are only printed to the log.
     */
    private void ExtractOrderData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            String status = object.optString("status");
            if (status.equalsIgnoreCase("success")){
                    openDialog();
            }else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch ( JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    private void ExtractOrderNoData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            String status = object.optString("status");
            if (status.equalsIgnoreCase("success")){
                // optString returns the nested "data" object as JSON text, which is parsed again
                // to read "orderno".
                JSONObject jsonObject = new JSONObject(object.optString("data"));
                String orderno = jsonObject.optString("orderno");

                txt_orderNo.setText("Order No. : "+orderno);

            }else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch ( JSONException | IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * Fills the address card from the reply's "data" object. Missing keys come back from optString
     * as empty strings.
     */
    private void ExtractAddressData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            String status = object.optString("status");
            if (status.equalsIgnoreCase("success")){
                JSONObject jsonObject = new JSONObject(object.optString("data"));

                String name = jsonObject.optString("name");
                String mobile = jsonObject.optString("mobile");
                String pincode = jsonObject.optString("pincode");
                String house = jsonObject.optString("house");
                String locality = jsonObject.optString("locality");
                String city = jsonObject.optString("city");
                String state = jsonObject.optString("state");

                txt_address_name.setText(name);
                // House and locality share one line, and city, pincode and state share the next,
                // each joined by single spaces.
                txt_address_house.setText(house+" "+locality);
                txt_address_city.setText(city+" "+pincode+" "+state);
                txt_address_mobile.setText(mobile);


            }else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch ( JSONException | IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * Every failed request shows the same toast, whatever its identifier, so the user is not told
     * which call failed.
     */
    @Override
    public void Error(Throwable Response, int Identifier) {
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }



    /**
     * The adapter is given the shared cart list, this activity, the user's segments from the
     * session and the "regional_rates" argument.
     */
    private void setNonEmptyDataToList() {
        layoutManager = new LinearLayoutManager(PlaceOrder.this);
        recycler_labList.setLayoutManager(layoutManager);
        productsAdapter = new OrderAddedProductsAdapter(PlaceOrder.this, ConstantValues.cartModels,this,"",sessionManager.getUserData().getSegments(),"regional_rates");
        recycler_labList.setAdapter(productsAdapter  );
    }

    /**
     * Shows the order-placed confirmation. It cannot be cancelled, so the user must press its
     * button. That button opens MainActivity and calls finishAffinity, so Back does not return to
     * this order screen.
     */
    public void openDialog() {
        final Dialog dialog = new Dialog(PlaceOrder.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_access_code_success);
        dialog.setCancelable(false);
        // The window attributes are copied and widened to full width here, then applied once the
        // dialog is shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        Button btn_dashboard = dialog.findViewById(R.id.btn_dashboard);
        String msg = "Order Placed Successfully!";
        txt_msg.setText(msg);

        btn_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(PlaceOrder.this, MainActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

}
