/*
 * Lets the logged-in user enter an access code and lists the codes that user has activated. On
 * create it posts a list request, and the activate button validates the field, checks the
 * connection and posts the code. Both requests go through RegiatrationNetworkCaller, which reports
 * back through Success with the identifier it was given, and the switch uses that identifier to
 * send each body to its parser. A successful activation opens a dialog that can't be cancelled,
 * whose dashboard button opens MainActivity and finishes this screen. A stored user is required,
 * because getUserData().getUserid() is called with no null check.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.AccessCodeAdapter;
import com.teltetix.buildprosnew.Models.AccessCodeModel;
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
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AccessCodeEnterActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier {

    EditText edt_code;
    AppCompatButton btn_activate;
    TextView activity_name;
    AppCompatImageView img_back;
    /**
     * These identifiers tag each request so the shared Success callback can tell the responses
     * apart; they must stay distinct.
     */
    private final int CodeConstant = 1004;
    private final int AccessConstant = 1006;
    ArrayList<AccessCodeModel> accessModels = new ArrayList<>();
    RecyclerView rcv_accessCodes;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_access_code);
        // initVariable must come first, since viewAccessCodes uses networkCaller, RetroFetcher and
        // sessionManager, and initView must set rcv_accessCodes before the list response is
        // handled.
        initVariable();
        initView();
        viewAccessCodes();
    }

    private void initVariable() {
        sessionManager = new SessionManager<>(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void initView() {
        edt_code = findViewById(R.id.edt_code);
        btn_activate = findViewById(R.id.btn_activate);
        btn_activate.setOnClickListener(this);
        rcv_accessCodes = findViewById(R.id.rcv_accessCodes);
    }

    private void viewAccessCodes() {
        JsonObject request = new JsonObject();
        // The list request sends status "1" and the current user's id as activatedBy.
        request.addProperty("status", "1");
        request.addProperty("activatedBy", sessionManager.getUserData().getUserid());
        networkCaller.viewAccessCode(RetroFetcher, AccessConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // An identifier matching neither constant is ignored.
        switch (Identifier) {
            case CodeConstant:
                ExtractCodeData(response);
                break;
            case AccessConstant:
                ExtractAccessData(response);
                break;
        }
    }

    private void ExtractCodeData(Response<ResponseBody> response) {
        try {
            // A JSON or read failure only prints a stack trace, so the user sees nothing.
            JSONObject object = new JSONObject(response.body().string());
            // The status check ignores case; on any other status the server's message is toasted,
            // and that message is empty if the field is absent.
            if (object.optString("status").equalsIgnoreCase("success")) {
                openDialog();
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractAccessData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // data arrives as a JSON string and is parsed a second time, and the TypeToken
                // keeps the element type so Gson builds AccessCodeModel objects instead of maps.
                JSONObject data = new JSONObject(object.optString("data"));
                accessModels = new Gson().fromJson(data.optString("records"), new TypeToken<ArrayList<AccessCodeModel>>() {
                }.getType());
                // An empty list hides the RecyclerView, and a non-empty one shows it and binds a
                // new adapter; a non-success status leaves the view unchanged.
                if (accessModels.size() == 0) {
                    rcv_accessCodes.setVisibility(View.GONE);
                } else {
                    rcv_accessCodes.setVisibility(View.VISIBLE);
                    setNonEmptyDataToAccessList();
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyDataToAccessList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_accessCodes.setLayoutManager(layoutManager);
        // The adapter gets this activity in two argument positions, along with the current user's
        // id.
        AccessCodeAdapter adapter = new AccessCodeAdapter(this, this.accessModels, this, this.sessionManager.getUserData().getUserid());
        rcv_accessCodes.setAdapter(adapter);
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_activate) {
            validation();
        }
    }

    private void validation() {
        // TextUtils.isEmpty is true for a null or zero-length text, so a code made only of spaces
        // still passes.
        if (TextUtils.isEmpty(edt_code.getText())) {
            edt_code.setError(ConstantValues.FieldCantBlank);
        } else {
            edt_code.setError(null);
            if (ConstantVariables.haveNetworkConnection(AccessCodeEnterActivity.this)) {
                boolean isFastConnection = Connectivity.isConnectedFast(AccessCodeEnterActivity.this);
                // When the connection exists but is not fast, no request is sent and no message is
                // shown.
                if (isFastConnection) {
                    JsonObject request = new JsonObject();
                    request.addProperty("userid", sessionManager.getUserData().getUserid());
                    request.addProperty("code", edt_code.getText().toString());
                    networkCaller.activate_accessCode(RetroFetcher, CodeConstant, request);
                }
            } else {
                // Without any network, ConstantVariables shows its own dialog instead of sending.
                ConstantVariables.openDialog(AccessCodeEnterActivity.this);
            }
        }
    }

    public void openDialog() {
        final Dialog dialog = new Dialog(AccessCodeEnterActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_access_code_success);
        // Cancelling is off, so back or an outside tap can't close the dialog; only the dashboard
        // button leaves it.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        Button button = dialog.findViewById(R.id.btn_segment);
        Button btn_dashboard = dialog.findViewById(R.id.btn_dashboard);
        txt_msg.setText("Access Code Activated Successfully !");
        btn_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(AccessCodeEnterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
        // The full-width attributes are applied after show() so they replace those the shown
        // window has.
        dialog.getWindow().setAttributes(lp);
    }
}
