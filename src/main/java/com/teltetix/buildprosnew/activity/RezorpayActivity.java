/*
 * Runs a Razorpay Checkout payment from the values in the launching intent, then reports the
 * outcome to the server. onCreate reads the extras and opens Checkout, and the payment callbacks
 * arrive later on this activity: a failure shows a toast and closes the screen, while a success
 * posts the payment response through RegiatrationNetworkCaller. Every network reply comes back
 * through Success or Error with an integer identifier, and Success hands it to one of the Extract
 * methods. When the extra "value" is "0", a confirmed payment starts a chain: fetch all segments,
 * join their ids and product ids, post them as the user's segment choice, then save the returned
 * user data and close.
 */
package com.teltetix.buildprosnew.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Models.DateDetailsChildModel;
import com.teltetix.buildprosnew.Models.SegmentListModel;
import com.teltetix.buildprosnew.Models.UserDataModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements both the Checkout result listener and ResponseCarrier, so this one activity receives
 * the payment outcome and every server reply.
 */
public class RezorpayActivity extends AppCompatActivity
        implements PaymentResultListener, ResponseCarrier {

    private static final String TAG = RezorpayActivity.class.getSimpleName();
    /**
     * Set from the "razorpay_api_Key" extra in onCreate and handed to Checkout.setKeyID before the
     * payment sheet opens.
     */
    String RAZOR_PAY_KEY_VALUE = "";

    String razorpay_payment_response;
    String order_id, merchant_name, currency, description, amount;
    SessionManager sessionManager;

    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    private ProgressBar progress_bar;
    /**
     * The identifiers 1001, 1002 and 2000 are passed with each request and read back in Success
     * and Error to pick the handler, so they must stay distinct.
     */
    private final int UpdatePaymentConstant = 1002;
    private final int SegmentConstant = 2000;
    String subscribe_id,value,grouptype;
    private final int SelectSegmentConstant = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rezorpay);
        progress_bar = findViewById(R.id.progress_bar);

        //razorpay_api_Key, subscribe_id, merchant_name, description, order_id, amount, currency
        RAZOR_PAY_KEY_VALUE = getIntent().getStringExtra("razorpay_api_Key");
        subscribe_id = getIntent().getStringExtra("subscribe_id");
        merchant_name = getIntent().getStringExtra("merchant_name");
        description = getIntent().getStringExtra("description");
        order_id = getIntent().getStringExtra("order_id");
        amount = getIntent().getStringExtra("amount");
        currency = getIntent().getStringExtra("currency");

        // A "value" of "0" makes ExtractPaymentData start the segment fetch after a confirmed
        // payment.
        value = getIntent().getStringExtra("value");
        grouptype = getIntent().getStringExtra("grouptype");
        // initVeriable runs after startPayment, and the helpers it builds are first used in the
        // payment and network callbacks, not while Checkout is being opened.
        startPayment();
        initVeriable();
    }

    private void initVeriable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void onPaymentSuccess(String s) {
        razorpay_payment_response = s;
        Log.e("RezorpayResponse : ", "" + razorpay_payment_response);
        // The payment string from Checkout is sent to the server with status "1".
        updatePayment(razorpay_payment_response, "1");
    }

    @Override
    public void onPaymentError(int i, String s) {
        razorpay_payment_response = s;
        Log.e("RezorpayResponse : ", "" + razorpay_payment_response);
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        // On a payment error the server is not told, and the screen closes straight after the
        // toast.
        finish();
    }

    private void startPayment() {
        final Activity activity = this;
        final Checkout co = new Checkout();
        co.setKeyID(RAZOR_PAY_KEY_VALUE);
        co.setImage(R.mipmap.ic_logo);

        try {
            JSONObject options = new JSONObject();
            options.put("name", merchant_name);
            options.put("description", description);
            options.put("order_id", order_id);
            options.put("currency", currency);
            options.put("amount", amount);
            // The catch covers only errors while building the options object; nothing is opened if
            // one of the puts fails.
            co.open(activity, options);

        } catch (JSONException e) {
            Log.d("startPayment:", "Error in payment: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void updatePayment(String payment_response, String status) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", sessionManager.getUserData().getUserid());
        jsonObject.addProperty("orderid", order_id);
        jsonObject.addProperty("subscribe_id", subscribe_id);
        jsonObject.addProperty("payment_response", payment_response);
        jsonObject.addProperty("status", status);
        // The reply comes back through Success or Error with UpdatePaymentConstant.
        networkCaller.UpdatePaymentApiCall(RetroFetcher, UpdatePaymentConstant, jsonObject);

    }
    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {
            case SelectSegmentConstant:
                ExtractAddSegmentData(Response);
                break;
            case UpdatePaymentConstant:
                ExtractPaymentData(Response);
                break;
            case SegmentConstant:
                ExtractListData(Response);
                break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        Toast.makeText(RezorpayActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        // Only a failed payment update closes the screen; failures of the segment fetch or the
        // segment update leave it open behind the toast.
        if (Identifier == UpdatePaymentConstant)
            finish();
    }
    private void ExtractPaymentData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Log.e(TAG, "ExtractPaymentData: "+jsonObject );
                // If "data" is not a JSON object, this throws into the catch, and both the success
                // toast and the dialog are skipped.
                JSONObject data_object = new JSONObject(jsonObject.optString("data"));
                Toast.makeText(RezorpayActivity.this, "Payment Success", Toast.LENGTH_SHORT).show();
                if (value.equals("0")) {
                        JsonObject jsonObject1 = new JsonObject();
                        jsonObject1.addProperty("userid", "0");
                    networkCaller.Segments(RetroFetcher, SegmentConstant, jsonObject1);
                }
                // The dialog opens whatever "value" is. When the segment chain is running, tapping
                // OK can finish this activity before ExtractAddSegmentData does.
                showCustomDialog();
            } else {
                Toast.makeText(RezorpayActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    private void ExtractListData(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Log.e("ExtractSegListData: ", jsonObject.optString("data"));
                // Replaces the field list with the parsed segments. setNonEmptyDataToList reads
                // that field next.
                segmentListModels = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<SegmentListModel>>() {
                }.getType());
                setNonEmptyDataToList();
            } else {
                Toast.makeText(RezorpayActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    private void ExtractAddSegmentData(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // Uses getString here, so a missing "data" key throws into the catch and the
                // activity stays open.
                UserDataModel userDataModel1 = new Gson().fromJson(jsonObject.getString("data"), UserDataModel.class);
                sessionManager.setUserData(userDataModel1);
                finish();
            } else {
                Toast.makeText(RezorpayActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds comma-joined id strings from segmentListModels and posts them as the user's segments.
     * For example, segments 3 and 7 with child products 11 and 12 first build ",3,7" and ",11,12",
     * and the leading commas are then stripped.
     */
    private void setNonEmptyDataToList() {
        String segmentList = "";
        String productIdList = "";
        for (int i = 0; i < segmentListModels.size(); i++) {
            segmentList = segmentList + "," + segmentListModels.get(i).getId();
            for (int j = 0; j < segmentListModels.get(i).getChild().size(); j++) {
                // Each child is cast to DateDetailsChildModel to read its product id, so every
                // child element must be of that type.
                productIdList = productIdList + "," + ((DateDetailsChildModel) segmentListModels.get(i).getChild().get(j)).getProdid();
            }
        }
        // Only the first comma is removed, which is the leading one, so "3,7" keeps its separator.
        // An empty list leaves "" unchanged.
        segmentList = segmentList.replaceFirst(",", "");
        productIdList = productIdList.replaceFirst(",", "");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("segments", segmentList);
        jsonObject.addProperty("products", productIdList);
        jsonObject.addProperty("userid", sessionManager.getUserData().getUserid());
        networkCaller.updateUserSegment(RetroFetcher, SelectSegmentConstant, jsonObject);
    }

    /**
     * Filled by ExtractListData and read by setNonEmptyDataToList.
     */
    ArrayList<SegmentListModel> segmentListModels
            = new ArrayList<>();

    private void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_payment_success);
        dialog.setCancelable(true);

        // The size attributes are copied from the dialog window and then applied after show(), so
        // the shown window spans the full width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Button dialogButton = dialog.findViewById(R.id.button_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button goes to MainActivity and closes both this activity and the dialog.
                Intent intent = new Intent(RezorpayActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
}
