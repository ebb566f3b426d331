/*
 * Finishes a sign-up by one-time code. The registration fields arrive as intent extras, and a code
 * is requested for the mobile number as soon as the screen opens and again on each resend. The
 * digits the user finishes typing are kept in OTP. Pressing verify sends every stored field, the
 * code and the current local date and time through RegiatrationNetworkCaller, whose replies return
 * through Success tagged with the request constant. A successful registration is parsed into
 * UserDataModel and stored in SessionManager with the login flag set, and MainActivity then
 * replaces this screen; otherwise the server's message is shown in txt_error.
 */
package com.teltetix.buildprosnew.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Models.UserDataModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.Connectivity;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the ResponseCarrier handed to the network caller, so both the code request and the
 * registration reply arrive back in Success on this activity.
 */
public class OtpActivity extends AppCompatActivity implements ResponseCarrier {

    Button btn_otpverify;
    AppCompatImageView img_back;
    TextView activity_name,txt_mobile,txt_error;
    /**
     * Holds the last code reported complete by an OtpView; it stays empty until then, which is
     * what the verify button checks.
     */
    String OTP="";
    OtpView otpView;
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;

    SessionManager sessionManager;

    /**
     * Copied from the launching intent's extras; each stays null when there are no extras or a key
     * is absent, and is forwarded as is to the server.
     */
    String utype,firmname ,name, password , mobileno, city,
            district, state,latitude, longitude,gender,email,gst,fcm_token;

    /**
     * Request tags passed with each call and echoed to Success; they are compile-time constants so
     * they can serve as switch case labels, and must differ so replies are routed correctly.
     */
    private final int GetOPTConstant=1003;
    private final int RegisterConstant=1004;

    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        // Extras are read before init because init shows mobileno in txt_mobile.
        if (getIntent().getExtras() != null) {
          fcm_token= getIntent().getExtras().getString("fcm_token");
            utype= getIntent().getExtras().getString("utype");
            firmname= getIntent().getExtras().getString("firmname");
            name= getIntent().getExtras().getString("name");
            password= getIntent().getExtras().getString("password");
            mobileno= getIntent().getExtras().getString("mobileno");
            city= getIntent().getExtras().getString("city");
            district= getIntent().getExtras().getString("district");
            state= getIntent().getExtras().getString("state");
            latitude= getIntent().getExtras().getString("latitude");
            longitude= getIntent().getExtras().getString("longitude");
            gender= getIntent().getExtras().getString("gender");
            email= getIntent().getExtras().getString("email");
            gst= getIntent().getExtras().getString("gst");
        }

        init();

        // initVariable must run before getOTP, since getOTP uses networkCaller and RetroFetcher,
        // which are null until this call.
        initVariable();

        getOTP();

    }

    private void init(){
        bottom_sheet = findViewById(R.id.bottom_sheet_otp_view);

        txt_mobile = findViewById(R.id.txt_mobile);
        txt_error = findViewById(R.id.txt_error);
        btn_otpverify=findViewById(R.id.btn_otpverify);

        txt_mobile.setText(mobileno);

        img_back=findViewById(R.id.img_back);
        activity_name=findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText(R.string.menu_otp);

        // Resend repeats the same code request; its reply is shown only as a toast by
        // ExtractOTPData.
        findViewById(R.id.resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOTP();
            }
        });

        otpView = findViewById(R.id.otp_view);
        // OTP is set only when the view reports a full code, not on each keystroke.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                OTP = otp;
                Log.d("onOtpCompleted1=>", "OTP entered");
                Log.d("onOtpCompleted=>", "OTP completed");


            }
        });

        btn_otpverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration is attempted only after a full code has been captured at least
                // once; otherwise the user is prompted.
                if (!OTP.equals("")) {

                    registerUser();

                } else {
                    Toast.makeText(OtpActivity.this, "Enter OTP", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    private void initVariable(){
        sessionManager = new SessionManager(this);

        networkCaller=new RegiatrationNetworkCaller(  this, OtpActivity.this);
        // One Retrofit service instance is built here and reused for both the code request and
        // registration.
        RetroFetcher= APIClient.StringClient().create(APIInterface.class);
    }


    private void getOTP(){
        JsonObject data = new JsonObject();

        data.addProperty("mobileno", mobileno);

        networkCaller.getOTP(RetroFetcher,GetOPTConstant, data);

    }

    /**
     * Inflates the floating sheet layout with its own number label, resend action and OtpView;
     * that OtpView writes to the same OTP field the verify button reads, and also toasts the typed
     * code.
     */
    private void showBottomSheetDialog() {
        mBottomSheetDialog = null;
        View view = getLayoutInflater().inflate(R.layout.otp_sheet_floating, null);

        TextView txt_mobile = view.findViewById(R.id.txt_mobile);
        txt_mobile.setText(mobileno);

        view.findViewById(R.id.resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOTP();
            }
        });

        OtpView otpView = view.findViewById(R.id.otp_view);
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                OTP = otp;
                Log.d("onOtpCompleted1=>", "OTP entered");
                Toast.makeText(OtpActivity.this, otp, Toast.LENGTH_SHORT).show();
                Log.d("onOtpCompleted=>", "OTP completed");
            }
        });
    }


    private void registerUser() {

        // With no network, a dialog is opened and nothing is sent.
        if(  ConstantVariables.haveNetworkConnection(OtpActivity.this)){

            boolean isFastConnection = Connectivity.isConnectedFast(OtpActivity.this);

            // Date as year-month-day with a four-digit year, and time below as 24-hour
            // hours:minutes:seconds, both in the device's default time zone.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String dateStr = formatter.format(date);

            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
            Date date1 = new Date();
            String timeStr = formatter1.format(date1);

            // When the connection is not judged fast, no request is made and no message is shown.
            if (isFastConnection) {

                JsonObject data = new JsonObject();

                data.addProperty("fcm_token", fcm_token);

                data.addProperty("utype", utype);
                data.addProperty("firmname", firmname);
                data.addProperty("name", name);
                data.addProperty("password", password);
                data.addProperty("mobileno", mobileno);
                data.addProperty("city", city);
                data.addProperty("district", district);
                data.addProperty("state", state);

                data.addProperty("latitude", latitude);
                data.addProperty("longitude", longitude);
                data.addProperty("gender", gender);
                data.addProperty("email", email);
                data.addProperty("gst", gst);

                // The code the user typed, sent alongside the profile so the server can check it
                // against the one it issued.
                data.addProperty("verifyotp", OTP);
                data.addProperty("dateStr", dateStr);
                data.addProperty("timeStr", timeStr);

                // The reply is delivered to Success with RegisterConstant and handled by
                // ExtractRegisterData.
                networkCaller.registerUser(RetroFetcher, RegisterConstant, data);

            }
        }else{
            ConstantVariables.openDialog(OtpActivity.this);

        }

    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Identifiers other than the two constants are ignored.
        switch (Identifier) {
            case GetOPTConstant:
                ExtractOTPData(Response);
                break;
            case RegisterConstant:
                ExtractRegisterData(Response);
                break;

        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }


    private void ExtractOTPData(Response<ResponseBody> Response) {
        try {
            // The body is read once as text and parsed; unreadable or non-JSON bodies are only
            // printed, so the user sees no message.
            JSONObject dataJsonObject = new JSONObject(Response.body().string());
            // Both outcomes show the server's message; optString yields an empty string when
            // "message" or "status" is missing, and a missing status counts as failure.
            if (dataJsonObject.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, dataJsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, dataJsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractRegisterData(Response<ResponseBody> Response) {
        try {
            // Only a "success" status, ignoring case, logs the user in; any other status shows the
            // server's message in txt_error.
            JSONObject dataJsonObject = new JSONObject(Response.body().string());
            if (dataJsonObject.optString("status").equalsIgnoreCase("success")) {
                txt_error.setVisibility(View.GONE);

                 Gson gson= new Gson();
                // getString throws JSONException when "data" is absent, which skips the login
                // steps below and leaves the screen as it is.
                UserDataModel user = gson.fromJson(dataJsonObject.getString("data"), UserDataModel.class);

                // The user and login flag are stored before MainActivity is started, so they are
                // already saved when it opens.
                sessionManager.setUserData(user);
                sessionManager.setLogin(true);

                Intent intent = new Intent(OtpActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back in
                // MainActivity does not return to code entry.
                finish();

                Toast.makeText(this, dataJsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }else{
                txt_error.setVisibility(View.VISIBLE);
                txt_error.setText(dataJsonObject.optString("message"));
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

}
