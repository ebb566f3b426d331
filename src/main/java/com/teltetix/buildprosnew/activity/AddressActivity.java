/*
 * Shows a form for adding or editing a delivery address. The editid extra picks the mode: "0"
 * means add, and any other id is fetched first to prefill the seven fields. Saving requires every
 * field to be non-empty and a network connection, then posts all fields with editid through
 * RegiatrationNetworkCaller. Both replies come back through Success, dispatched by request code. A
 * successful save opens SelectAddressActivity with the Brand_Id and Manu_Name that came in, and
 * closes this screen.
 */
package com.teltetix.buildprosnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Models.AddressModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddressActivity extends AppCompatActivity implements ResponseCarrier {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    AppCompatImageView img_back;
    TextView activity_name;
    EditText edt_name, edt_mobile, edt_house, edt_locality, edt_city, edt_state, edt_pincode;
    AppCompatButton btn_save;
    /**
     * These defaults apply only when the intent carries no extras bundle at all, which leaves the
     * screen in add mode.
     */
    String editid = "0", Brand_Id = "", manufacturername = "";
    /**
     * The request codes only need to be distinct within this activity, because each screen owns
     * its own caller and carrier.
     */
    private final int AddAddressConstant = 1001, GetAddressConstant = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        if (getIntent().getExtras() != null) {
            editid = getIntent().getExtras().getString("editid");
            Brand_Id = getIntent().getExtras().getString("Brand_Id");
            manufacturername = getIntent().getExtras().getString("Manu_Name");
        }
        initView();
        initVariable();
        // getAddress must run after initVariable, because it uses networkCaller and RetroFetcher,
        // which are null until then. Unlike saving, this fetch does not check connectivity first.
        if (!editid.equals("0")) {
            getAddress();
        }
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
        // The title can be chosen here because the extras were read before initView ran.
        if (editid.equals("0")) activity_name.setText("Add Address");
        else activity_name.setText("Edit Address");
        edt_name = findViewById(R.id.edt_name);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_house = findViewById(R.id.edt_house);
        edt_locality = findViewById(R.id.edt_locality);
        edt_city = findViewById(R.id.edt_city);
        edt_state = findViewById(R.id.edt_state);
        edt_pincode = findViewById(R.id.edt_pincode);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        // The Retrofit built by StringClient delivers callbacks on the main thread, so Success may
        // set field text directly.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getAddress() {
        JsonObject request = new JsonObject();
        request.addProperty("addressid", editid);
        networkCaller.getAddress(RetroFetcher, GetAddressConstant, request);
    }

    private void validation() {
        // Fields are checked in array order and checking stops at the first empty one. For
        // example, with name filled and mobile empty, only mobile gets an error and the later
        // fields are not checked yet.
        EditText[] fields = {edt_name, edt_mobile, edt_house, edt_locality, edt_city, edt_state, edt_pincode};
        for (EditText field : fields) {
            if (TextUtils.isEmpty(field.getText())) {
                field.setError(ConstantValues.FieldCantBlank);
                return;
            }
        }
        if (ConstantVariables.haveNetworkConnection(this)) {
            addAddress();
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void addAddress() {
        JsonObject request = new JsonObject();
        // The same request shape serves both modes; editid carries "0" for a new address or the id
        // of the address being edited.
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        request.addProperty("editid", editid);
        request.addProperty("name", edt_name.getText().toString());
        request.addProperty("mobile", edt_mobile.getText().toString());
        request.addProperty("house", edt_house.getText().toString());
        request.addProperty("locality", edt_locality.getText().toString());
        request.addProperty("city", edt_city.getText().toString());
        request.addProperty("state", edt_state.getText().toString());
        request.addProperty("pincode", edt_pincode.getText().toString());
        networkCaller.addAddress(RetroFetcher, AddAddressConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Codes other than the two above are ignored.
        switch (Identifier) {
            case AddAddressConstant:
                ExtractAddData(response);
                break;
            case GetAddressConstant:
                ExtractAddressData(response);
                break;
        }
    }

    /**
     * Failures are not reported: the indicator is hidden by the caller and the form stays as it
     * was.
     */
    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractAddressData(Response<ResponseBody> response) {
        try {
            // OkHttp's ResponseBody.string() consumes the stream, so the body is read once into a
            // JSONObject and only that object is inspected afterwards.
            JSONObject object = new JSONObject(response.body().string());
            // optString returns an empty string when status is missing, which routes to the
            // message toast rather than the prefill.
            if (object.optString("status").equalsIgnoreCase("success")) {
                // The data field is read as text and mapped by Gson onto AddressModel, whose
                // getters then fill each field.
                AddressModel addressModel = new Gson().fromJson(object.optString("data"), AddressModel.class);
                edt_name.setText(addressModel.getName());
                edt_mobile.setText(addressModel.getMobile());
                edt_house.setText(addressModel.getHouse());
                edt_locality.setText(addressModel.getLocality());
                edt_city.setText(addressModel.getCity());
                edt_state.setText(addressModel.getState());
                edt_pincode.setText(addressModel.getPincode());
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            // Unreadable or non-JSON bodies are only logged, leaving the form unchanged.
            e.printStackTrace();
        }
    }

    private void ExtractAddData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            // The server message is shown before the status is checked, so it appears on both
            // success and failure.
            Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            if (object.optString("status").equalsIgnoreCase("success")) {
                // Instead of returning a result, the screen moves forward to SelectAddressActivity
                // with the brand extras. finish removes this form from the back stack.
                Intent i = new Intent(AddressActivity.this, SelectAddressActivity.class);
                i.putExtra("Brand_Id", Brand_Id);
                i.putExtra("Manu_Name", manufacturername);
                startActivity(i);
                finish();
            }
        } catch (JSONException | IOException e) {
            // A body that fails to parse is only logged; the screen stays open.
            e.printStackTrace();
        }
    }
}
