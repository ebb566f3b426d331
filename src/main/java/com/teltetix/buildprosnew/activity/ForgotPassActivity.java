/*
 * Runs the forgotten-password flow on one screen. The user enters a mobile number, which is sent
 * to the server, then types the OTP, then sets a new password, which is sent with the number and
 * the OTP. The mobile, OTP and password layouts are shown one after another, hidden and shown by
 * the click and OTP listeners. Server replies come back to Success and are routed by identifier,
 * and a successful password update closes the screen.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ForgotPassActivity extends AppCompatActivity implements ResponseCarrier {
    AppCompatImageView img_back;
    TextView activity_name;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    APIInterface RetroFetcher;
    /**
     * Request identifiers that Success uses to pick the parser; they must differ.
     */
    private final int CheckForgetPassConstant = 1004;
    private final int UpdatePasswordConstant = 1007;
    AppCompatEditText edt_mobile;
    LinearLayout ll_otp, ll_mobile, ll_password;
    AppCompatButton btn_next;
    OtpView otpView;
    /**
     * Holds the completed OTP and stays empty until the OTP view reports completion;
     * updateForgotpass sends whatever it holds.
     */
    String OTP = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        activity_name.setText(R.string.menu_forgot_pass);
        img_back.setOnClickListener(v -> onBackPressed());
        initVariable();
        // ForgotPassword must follow initVariable because its click handlers use networkCaller.
        ForgotPassword();
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void ForgotPassword() {
        edt_mobile = findViewById(R.id.edt_mobile);
        ll_otp = findViewById(R.id.ll_otp);
        ll_mobile = findViewById(R.id.ll_mobile);
        ll_password = findViewById(R.id.ll_password);
        btn_next = findViewById(R.id.btn_next);
        otpView = findViewById(R.id.otp_view);

        btn_next.setOnClickListener(v -> {
            if (TextUtils.isEmpty(edt_mobile.getText())) {
                edt_mobile.setError("field required");
            } else {
                // The OTP panel is shown right after the request is sent, without waiting for the
                // reply. A failed check therefore only shows the server's message while the OTP
                // panel stays open.
                CheckForgetPass(edt_mobile.getText().toString());
                activity_name.setText(R.string.menu_otp);
                ll_otp.setVisibility(View.VISIBLE);
                ll_mobile.setVisibility(View.GONE);
            }
        });
        otpView.setOtpCompletionListener(otp -> {
            // Completing the OTP only stores it and moves to the password panel; the OTP is sent
            // only with the password update.
            OTP = otp;
            ll_password.setVisibility(View.VISIBLE);
            activity_name.setText(R.string.menu_forgot_pass);
            ll_otp.setVisibility(View.GONE);
        });
        AppCompatEditText edt_password = findViewById(R.id.edt_password);
        AppCompatEditText edt_cmf_password = findViewById(R.id.edt_cmf_password);
        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(edt_password.getText())) {
                edt_password.setError("field required");
            } else {
                // Only the first field is checked for empty, so a filled password with an empty
                // confirm field shows the mismatch toast. The number is read again from
                // edt_mobile, which is hidden but keeps its text.
                if (edt_password.getText().toString().equals(edt_cmf_password.getText().toString())) {
                    updateForgotpass(edt_password.getText().toString(), edt_mobile.getText().toString());
                } else {
                    Toast.makeText(this, "Password & Confirm Password not matched", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void CheckForgetPass(String mobileno) {
        final JsonObject request = new JsonObject();
        request.addProperty("mobileno", mobileno);
        networkCaller.CheckForgetPass(RetroFetcher, CheckForgetPassConstant, request);
    }

    /**
     * The confirmpass parameter receives the new password, which at this point equals the confirm
     * field.
     */
    private void updateForgotpass(String confirmpass, String mobileno) {
        final JsonObject request = new JsonObject();
        request.addProperty("mobileno", mobileno);
        request.addProperty("confirmpass", confirmpass);
        request.addProperty("otp", OTP);
        networkCaller.updateForgotpass(RetroFetcher, UpdatePasswordConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> successResponse, int Identifier) {
        switch (Identifier) {
            case CheckForgetPassConstant:
                ExtractCheckForgetPass(successResponse);
                break;

            case UpdatePasswordConstant:
                ExtractUpdatePass(successResponse);
                break;
        }
    }

    @Override
    public void Error(Throwable failureResponse, int Identifier) {
        // Any failure of either request shows the same generic toast.
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    private void ExtractCheckForgetPass(Response<ResponseBody> response) {
        try {
            JSONObject responseJson = new JSONObject(response.body().string());
            if (responseJson.optString("status").equalsIgnoreCase("success")) {
                // Both branches show the server's message, so nothing on screen depends on the
                // status.
                Toast.makeText(this, responseJson.optString("message"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, responseJson.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractUpdatePass(Response<ResponseBody> response) {
        try {
            JSONObject responseJson = new JSONObject(response.body().string());
            if (responseJson.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, responseJson.optString("message"), Toast.LENGTH_SHORT).show();
                // Only a successful update closes the screen; on failure the user stays on the
                // password panel and can submit again.
                finish();
            } else {
                Toast.makeText(this, responseJson.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
}
