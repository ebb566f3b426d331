/*
 * Loads and saves a single "loading" setting for the logged-in user. onCreate binds the views,
 * builds the session and network caller, then asks the server for the current settings. Each reply
 * comes back through Success with the identifier it was sent with: 1000 fills the text field, and
 * 1001 confirms a save. Submit checks the field and the connection before sending. A confirmed
 * save opens a dialog whose button goes to MainActivity.
 */
package com.teltetix.buildprosnew.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.JsonObject;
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

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier {
    EditText edt_loading;
    AppCompatButton btn_submit;
    AppCompatImageView img_back;
    TextView activity_name;

    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Request identifiers handed to the network caller and returned in Success. They are the only
     * link between a request and the parser for its reply, so the two values must differ.
     */
    private final int SettingsConstant = 1000;
    private final int LoadingConstant = 1001;
    APIInterface RetroFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // initVariable must run before getSettings, which reads sessionManager, networkCaller and
        // RetroFetcher.
        initVariable();
        initView();
        getSettings();
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void initView() {
        edt_loading = findViewById(R.id.edt_loading);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Settings");
    }

    private void getSettings() {
        JsonObject jsonObject = new JsonObject();
        // The read request sends the user id under "manf_id". The save request in validation sends
        // it under "userid".
        jsonObject.addProperty("manf_id", sessionManager.getUserData().getUserid());
        networkCaller.getSettings(RetroFetcher, SettingsConstant, jsonObject);
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // A reply with any other identifier is ignored.
        switch (Identifier) {
            case SettingsConstant:
                ExtractViewSettingsData(Response);
                break;
            case LoadingConstant:
                ExtractAddSettingsData(Response);
                break;
        }
    }

    private void ExtractViewSettingsData(Response<ResponseBody> response) {
        try {
            // The body is read once as a string. A non-JSON body throws JSONException, which is
            // only printed, so the field keeps its text. A missing "status" gives "" from
            // optString and falls to the toast branch.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // "data" is itself parsed as a JSON object. If it has no "loading" key, optString
                // returns "" and the field is cleared.
                JSONObject jsondata = new JSONObject(jsonObject.optString("data"));
                String loading = jsondata.optString("loading");
                edt_loading.setText(loading);
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractAddSettingsData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            // Only a "success" status opens the confirmation dialog. Any other status shows the
            // server's message, and the user stays on this screen.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                openDialog();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    public void openDialog() {
        // The dialog cannot be cancelled, so its button is the only way out. That button dismisses
        // the dialog, opens MainActivity and finishes this activity.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes first means only width and height change when lp
        // is applied.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView txt_msg;
        txt_msg = dialog.findViewById(R.id.txt_msg);
        Button btn_dashboard = dialog.findViewById(R.id.btn_dashboard);
        btn_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent i = new Intent(SettingsActivity.this, MainActivity.class);
                startActivity(i);
                finish();

            }
        });
        dialog.show();
        // The width and height are applied after show, so the shown dialog spans the screen width
        // and wraps its content height.
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button uses this listener. The back image has its own listener.
        switch (view.getId()) {
            case R.id.btn_submit:
                validation();
                break;
        }
    }

    private void validation() {
        // TextUtils.isEmpty rejects null or zero-length text only. Input of spaces such as "  "
        // passes and is sent.
        if (TextUtils.isEmpty(edt_loading.getText())) {
            edt_loading.setError(ConstantValues.FieldCantBlank);
            return;
        } else {
            edt_loading.setError(null);
        }
        // With no connection, a dialog is shown. With a connection that
        // Connectivity.isConnectedFast rejects, nothing is sent and no message appears.
        if (ConstantVariables.haveNetworkConnection(this)) {
            boolean internetSpeed = Connectivity.isConnectedFast(SettingsActivity.this);
            if (internetSpeed) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("userid", sessionManager.getUserData().getUserid());
                // The value is sent exactly as typed, as a string, not parsed as a number.
                jsonObject.addProperty("loading", edt_loading.getText().toString());
                networkCaller.addSetting(RetroFetcher, LoadingConstant, jsonObject);
            }
        } else {
            ConstantVariables.openDialog(SettingsActivity.this);
        }
    }

}
