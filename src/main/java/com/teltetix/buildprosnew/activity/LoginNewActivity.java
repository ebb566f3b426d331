/*
 * Runs a two-step sign-in by mobile number. The first button press sends the number to the server.
 * The reply then either reveals the password field or opens a profile-type dialog that leads to
 * registration. Once isUserLogin is set, later presses send the number, password and stored FCM
 * token. A successful reply saves the user data and login flag in SessionManager, then opens
 * MainActivity. Every request goes through RegiatrationNetworkCaller with a request code, and
 * replies come back through Success or Error, which route them by that code to the matching
 * Extract method.
 */
package com.teltetix.buildprosnew.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Models.UserDataModel;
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

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LoginNewActivity extends AppCompatActivity implements ResponseCarrier, View.OnClickListener {

    EditText edt_mob, edt_pass;
    AppCompatTextView forgot_password;
    AppCompatButton bt_login;
    TextView txt_hyperlink;

    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    APIInterface RetroFetcher;

    /**
     * Request codes passed with each call and handed back to Success and Error; they must stay
     * distinct, because the switch in Success chooses the parser by this value alone.
     */
    private final int VerifyMobileConstant = 1005;
    private final int CheckForgetPassConstant = 1004;
    private final int UpdatePasswordConstant = 1007;
    private final int LoginConstant = 1006;
    /**
     * Set only after the server reports an existing user; from then on the login button sends the
     * password instead of re-verifying the number.
     */
    boolean isUserLogin = false;
    /**
     * Holds the code from a successful forgot-password reply and stays empty until one arrives.
     */
    String OTP = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        initView();
        initVariable();
        // Makes links inside the hyperlink text tappable rather than plain text.
        txt_hyperlink.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void initView() {
        edt_mob = findViewById(R.id.edt_mob);
        edt_pass = findViewById(R.id.edt_pass);
        bt_login = findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        forgot_password = findViewById(R.id.forgot_password);
        forgot_password.setOnClickListener(this);
        txt_hyperlink = findViewById(R.id.txt_hyperlink);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        // This activity is passed as the ResponseCarrier, so every reply arrives in Success or
        // Error below.
        networkCaller = new RegiatrationNetworkCaller(LoginNewActivity.this, this);
        // Must be created before any request method runs, since each one hands this interface to
        // the network caller.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /*
   this code is used to send reqst to server to verify the user and initialise variables later by server response
    */
    private void verifyMobile() {
        // Input shorter than 10 characters gets an error and no request is sent; for example 9
        // digits shows the error, while 10 or 12 characters send the request.
        if (edt_mob.getText().length() >= 10) {
            if (TextUtils.isEmpty(edt_mob.getText())) {
                edt_mob.setError("field required");
            } else {
                JsonObject request = new JsonObject();
                // The number is sent under the key username, the same key LoginUser uses.
                request.addProperty("username", edt_mob.getText().toString());

                networkCaller.verifyMobile(RetroFetcher, VerifyMobileConstant, request);

            }
        } else {
            edt_mob.setError("Enter 10 Digit Mobile Number");
        }
    }

    /*
    this code is used to send the logIn Request to the server and get the session data accrodingly
     */
    private void LoginUser() {
        if (TextUtils.isEmpty(edt_mob.getText())) {
            edt_mob.setError("field required");
        } else {
            JsonObject request = new JsonObject();
            // The FCM token kept in SessionManager is sent along with the credentials.
            request.addProperty("fcm_token", sessionManager.getFcmToken());
            request.addProperty("username", edt_mob.getText().toString());
            request.addProperty("password", edt_pass.getText().toString());

            networkCaller.Login(RetroFetcher, LoginConstant, request);
        }
    }

    /*
    this code is used to request a forgot-password OTP for the given mobile number
     */
    private void CheckForgetPass(String mobileno) {
        JsonObject request = new JsonObject();
        request.addProperty("mobileno", mobileno);

        networkCaller.CheckForgetPass(RetroFetcher, CheckForgetPassConstant, request);
    }

    /*
  this code is to update Password
   */
    private void updateForgotpass(String confirmpass, String mobileno) {
        JsonObject request = new JsonObject();
        request.addProperty("mobileno", mobileno);
        request.addProperty("confirmpass", confirmpass);

        networkCaller.updateForgotpass(RetroFetcher, UpdatePasswordConstant, request);
    }

    /*
   extract the responsce received after verify mobile reqest
    */
    private void ExtractVerifyMobileData(Response<ResponseBody> response) {
        try {
            JSONObject jsonRESULTS = new JSONObject(response.body().string());
            // Status is compared ignoring case, so Success or SUCCESS also count; any other value
            // shows the server's message instead.
            if (jsonRESULTS.optString("status").equalsIgnoreCase("success")) {
                // The data field is parsed from its string form; a missing key gives an empty
                // string, which JSONObject rejects with a JSONException caught below.
                JSONObject data = new JSONObject(jsonRESULTS.optString("data"));
                // getBoolean throws if user_status is absent, leaving the screen unchanged apart
                // from the printed stack trace.
                boolean user = data.getBoolean("user_status");
                if (user) {
                    isUserLogin = true;
                    //existing user: ask for the password
                    edt_pass.setVisibility(View.VISIBLE);
                } else {
                    //new user: choose a profile type to register
                    openDialog();
                }
            } else {
                Toast.makeText(this, jsonRESULTS.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /*
extract the responsce received after login
 */
    private void ExtractLoginData(Response<ResponseBody> response) {
        try {
            JSONObject jsonRESULTS = new JSONObject(response.body().string());
            if (jsonRESULTS.optString("status").equalsIgnoreCase("success")) {

                // Gson maps the data object onto UserDataModel, which is stored before the login
                // flag so the data is already present when the flag turns true.
                UserDataModel userDataModel = new Gson().fromJson(jsonRESULTS.getString("data"), UserDataModel.class);
                sessionManager.setUserData(userDataModel);
                sessionManager.setLogin(true);
                String a = sessionManager.getUserData().getSegments();
                String[] seprateUsertype = a.split(",");

                // MainActivity is started and this screen finished, so pressing back from the main
                // screen does not return here.
                startActivity(new Intent(LoginNewActivity.this, MainActivity.class));
                finish();
                Toast.makeText(this, jsonRESULTS.optString("message"), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, jsonRESULTS.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /*
   extract the responsce received after CheckForgetPass methd
    */
    private void ExtractCheckForgetPass(Response<ResponseBody> response) {
        try {
            JSONObject jsonRESULTS = new JSONObject(response.body().string());
            if (jsonRESULTS.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(jsonRESULTS.optString("data"));
                // Only the OTP is kept; nothing in this class compares it to user input.
                OTP = data.optString("otp");

            } else {
                Toast.makeText(this, jsonRESULTS.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /*
   extract the responsce received after update pass methd
     */
    private void ExtractUpdatePass(Response<ResponseBody> response) {
        try {
            JSONObject jsonRESULTS = new JSONObject(response.body().string());
            // Both branches show the server's message, so success and failure differ only in the
            // text returned.
            if (jsonRESULTS.optString("status").equalsIgnoreCase("success")) {

                Toast.makeText(this, jsonRESULTS.optString("message"), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, jsonRESULTS.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /*
    this is the code that open dialog for select User type
     */
    private void openDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_profile);
        // Not cancelable, so the user leaves the dialog only by picking one of the four profile
        // types.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes and widens them to full width with content
        // height; they are applied to the window after show().
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LinearLayout lay_h1 = dialog.findViewById(R.id.lay_h1);
        LinearLayout lay_h2 = dialog.findViewById(R.id.lay_h2);
        LinearLayout lay_h3 = dialog.findViewById(R.id.lay_h3);
        LinearLayout lay_h4 = dialog.findViewById(R.id.lay_h4);
        lay_h1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option opens RegistrationActivity with the entered number, a display name
                // and a profile id from ConstantValues; the four handlers differ only in those two
                // values.
                Intent rgstrn = new Intent(LoginNewActivity.this, RegistrationActivity.class);
                rgstrn.putExtra(ConstantValues.MobileNumber, edt_mob.getText().toString());
                rgstrn.putExtra(ConstantValues.PROFILE_TYPE, "Manufacturer");
                rgstrn.putExtra(ConstantValues.PROFILE_ID, ConstantValues.MANUFACTURER);
                startActivity(rgstrn);
                dialog.dismiss();
            }
        });
        lay_h2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rgstrn = new Intent(LoginNewActivity.this, RegistrationActivity.class);
                rgstrn.putExtra(ConstantValues.MobileNumber, edt_mob.getText().toString());
                rgstrn.putExtra(ConstantValues.PROFILE_TYPE, "Transporter");
                rgstrn.putExtra(ConstantValues.PROFILE_ID, ConstantValues.TRANSPORTER);
                startActivity(rgstrn);
                dialog.dismiss();

            }
        });
        lay_h3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rgstrn = new Intent(LoginNewActivity.this, RegistrationActivity.class);
                rgstrn.putExtra(ConstantValues.MobileNumber, edt_mob.getText().toString());
                rgstrn.putExtra(ConstantValues.PROFILE_TYPE, "Retailer");
                rgstrn.putExtra(ConstantValues.PROFILE_ID, ConstantValues.RETAILER);
                startActivity(rgstrn);
                dialog.dismiss();

            }
        });
        lay_h4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rgstrn = new Intent(LoginNewActivity.this, RegistrationActivity.class);
                rgstrn.putExtra(ConstantValues.MobileNumber, edt_mob.getText().toString());
                rgstrn.putExtra(ConstantValues.PROFILE_TYPE, "Wholeseller");
                rgstrn.putExtra(ConstantValues.PROFILE_ID, ConstantValues.WHOLESELLER);
                startActivity(rgstrn);
                dialog.dismiss();

            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


    @Override
    public void Success(Response<ResponseBody> response, int identifire) {
        // Identifiers with no case are ignored.
        switch (identifire) {
            case VerifyMobileConstant:
                ExtractVerifyMobileData(response);
                break;
            case LoginConstant:
                ExtractLoginData(response);
                break;
            case CheckForgetPassConstant:
                ExtractCheckForgetPass(response);
                break;
            case UpdatePasswordConstant:
                ExtractUpdatePass(response);
                break;
        }
    }

    @Override
    public void Error(Throwable response, int identifire) {
        // Only a failed mobile check is shown to the user; failures of the other requests show
        // nothing.
        if (identifire == VerifyMobileConstant) {
            Toast.makeText(LoginNewActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // When offline, the shared no-network dialog opens; when online but the connection
                // is not judged fast, the click does nothing.
                if (ConstantVariables.haveNetworkConnection(LoginNewActivity.this)) {
                    boolean connectionType = Connectivity.isConnectedFast(LoginNewActivity.this);
                    if (connectionType) {
                        if (isUserLogin) {
                            // Here the number must be exactly 10 characters, stricter than the
                            // minimum of 10 used in verifyMobile.
                            if (edt_mob.getText().toString().length() == 10) {
                                LoginUser();
                            } else {
                                edt_mob.setError("Please enter 10 digit no.");
                            }
                        } else {
                            verifyMobile();
                        }
                    }
                } else {
                    ConstantVariables.openDialog(this);
                }
                break;
            case R.id.forgot_password:
                // Opens the separate password-recovery screen.
                startActivity(new Intent(LoginNewActivity.this, ForgotPassActivity.class));
                break;
        }
    }
}
