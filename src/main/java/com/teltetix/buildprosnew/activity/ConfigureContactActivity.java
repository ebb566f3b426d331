/*
 * Loads the signed-in user's contact number into an edit field, lets them change it, and sends the
 * new number back to the server. viewContact runs at startup; on submit, validation checks the
 * field and the connection before the addContact request is sent. Both replies come back through
 * Success, told apart by ContactConstant and AddContactConstant. A successful save opens a dialog
 * that can't be cancelled, whose dashboard button opens MainActivity and closes this screen.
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

public class ConfigureContactActivity  extends AppCompatActivity implements ResponseCarrier,
        View.OnClickListener {
    EditText edt_contact;
    TextView activity_name;
    AppCompatImageView img_back;
    SessionManager sessionManager;
    /**
     * Identifies the load-contact reply; AddContactConstant below identifies the save reply.
     */
    private final int ContactConstant = 1006;
    AppCompatButton btn_submit;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    private final int AddContactConstant = 1008;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact);

        // initVariable must run before viewContact, which uses the session and network caller, and
        // initView before the reply arrives, because the handler writes into edt_contact.
        initVariable();
        initView();
        viewContact();

    }

    private void initVariable() {

        sessionManager = new SessionManager(this);

        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    private void initView() {

        activity_name = findViewById(R.id.activity_name);
        activity_name.setText("Configure Contact Details");


        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        edt_contact = findViewById(R.id.edt_contact);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }




    private void viewContact() {
        JsonObject jsonObject = new JsonObject();
        // The load request carries only the user id from the session.
        jsonObject.addProperty("userid", sessionManager.getUserData().getUserid());
        networkCaller.viewContact(RetroFetcher, ContactConstant, jsonObject);

    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {

        switch (Identifier) {

            case ContactConstant:
                ExtractContactDetails(Response);
                break;
            case AddContactConstant:
                ExtractAddContactDetails(Response);
                break;

        }
    }

    /**
     * Reads "data" as a JSON object string and puts its "contact" value into the field; a
     * non-success status shows the server message instead.
     */
    private void ExtractContactDetails(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {


                JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                String contact = dataObject.optString("contact");

                edt_contact.setText(contact);

            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the dialog is the only feedback; otherwise the server message is shown as a
     * toast.
     */
    private void ExtractAddContactDetails(Response<ResponseBody> Response) {
        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                openDialog();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // The same toast shows whichever request failed, load or save.
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            validation();
        }
    }

    /**
     * Only emptiness is checked; setError(null) then clears an error left from an earlier failed
     * attempt.
     */
    private void validation() {
        if (TextUtils.isEmpty(edt_contact.getText())) {
            edt_contact.setError(ConstantValues.FieldCantBlank);
            return;
        }
        edt_contact.setError(null);

        // With no connection, a dialog is shown. With a connection judged not fast, no request is
        // sent and a message says so.
        if (ConstantVariables.haveNetworkConnection(this)) {
            boolean isFastConnection = Connectivity.isConnectedFast(this);
            if (isFastConnection) {

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("userid", sessionManager.getUserData().getUserid());
                // The new number is sent as typed, together with the user id from the session.
                jsonObject.addProperty("contact",edt_contact.getText().toString());
                networkCaller.addContact(RetroFetcher, AddContactConstant, jsonObject);
            } else {
                Toast.makeText(this, "Slow internet connection. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }else{
            ConstantVariables.openDialog(this);
        }
    }

    public void openDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_access_code_success);
        // Not cancelable, so neither the back key nor an outside tap closes it; the dashboard
        // button is the way out.
        dialog.setCancelable(false);


        // The copied attributes are changed to full width and content height, then applied only
        // after show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        Button button = dialog.findViewById(R.id.btn_segment);
        Button btn_dashboard = dialog.findViewById(R.id.btn_dashboard);
        String msg = "Contact Configuration Successful";
        txt_msg.setText(msg);
        btn_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finish removes this screen so going back from MainActivity does not return here.
                Intent i = new Intent(ConfigureContactActivity.this, MainActivity.class);
                startActivity(i);
                finish();

            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
}
