/*
 * Records an expense with an amount, a description, a date and an optional photo. The date is
 * today by default and uses the form d-M-yyyy. Save checks that the amount and the description are
 * filled, checks the network, reads the chosen photo as Base64 text, and sends one addExpenseLog
 * request that includes the current time. onActivityResult writes image_file_path and encodePhoto
 * reads it. An empty path means no photo, and "photo" is then sent as an empty string. A success
 * reply closes the screen, while any reply's message is shown.
 */
package com.teltetix.buildprosnew.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ExpenseLogActivity extends AppCompatActivity implements ResponseCarrier, View.OnClickListener {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    AppCompatImageView img_back, img_exp;
    TextView activity_name, txt_datepick;
    EditText edt_amount, edt_desc;
    AppCompatButton btn_save;
    DatePickerDialog datePickerDialog;
    /**
     * This path stays empty until the picker returns a result. A new pick replaces it.
     */
    String image_file_path = "";
    private final int ExpenseLogConstant = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_log);
        initView();
        initVariable();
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
        activity_name.setText("Expense Log");
        edt_amount = findViewById(R.id.edt_amount);
        edt_desc = findViewById(R.id.edt_desc);
        txt_datepick = findViewById(R.id.txt_datepick);
        // The default uses the same d-M-yyyy pattern that the date picker writes, so the field
        // always has one format.
        txt_datepick.setText(new SimpleDateFormat("d-M-yyyy").format(new Date()));
        txt_datepick.setOnClickListener(this);
        img_exp = findViewById(R.id.img_exp);
        img_exp.setOnClickListener(this);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_datepick:
                showDate();
                break;
            case R.id.img_exp:
                // The picker is set to compress to about 1024 KB and to at most 1080x1080 pixels.
                // Its result comes back through onActivityResult.
                ImagePicker.Companion.with(this)
                        .compress(1024)
                        .maxResultSize(1080, 1080)
                        .start();
                break;
            case R.id.btn_save:
                validation();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. Any RESULT_OK result is treated as the picker's result, so
        // the picker has to be the only activity started for a result here.
        if (resultCode == RESULT_OK) {
            image_file_path = ImagePicker.Companion.getFilePath(data);
            // Shows the chosen image as a preview in place of the tap target.
            Glide.with(this).load(new File(image_file_path)).into(img_exp);
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(this, ImagePicker.Companion.getError(data), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the whole file into memory and returns it as Base64 with no line breaks (NO_WRAP), so
     * it fits in one JSON string. A null or empty path returns "", so the request always has a
     * photo value.
     */
    private String encodePhoto() throws IOException {
        if (image_file_path == null || image_file_path.isEmpty()) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the stream even if a read fails. The IOException then passes
        // up to validation.
        try (InputStream in = new FileInputStream(image_file_path)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop. Each pass copies only
            // the n bytes actually read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private void showDate() {
        // The picker opens on today's date, not on the date already shown in the field.
        final Calendar c = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker's month is zero-based, so 1 is added. For example, day 7 and
                        // month 0 give "7-1-" followed by the year.
                        txt_datepick.setText(day + "-" + (month + 1) + "-" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void validation() {
        // Only emptiness is checked, amount first and then description. Whatever text is entered
        // is sent as it stands.
        if (TextUtils.isEmpty(edt_amount.getText())) {
            edt_amount.setError(ConstantValues.FieldCantBlank);
            return;
        }
        if (TextUtils.isEmpty(edt_desc.getText())) {
            edt_desc.setError(ConstantValues.FieldCantBlank);
            return;
        }
        // The network check comes before the photo is read, so nothing is read from disk when
        // offline.
        if (ConstantVariables.haveNetworkConnection(this)) {
            try {
                // The photo is encoded before the request is built. If the read fails, a toast is
                // shown and no request is sent.
                addExpenseLog(encodePhoto());
            } catch (IOException e) {
                Toast.makeText(this, "The photo could not be read", Toast.LENGTH_SHORT).show();
            }
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void addExpenseLog(String photo) {
        // The time is taken when the request is sent, in 12-hour form with the AM/PM mark
        // upper-cased, for example "09:05 PM". It is not tied to the date chosen in the field.
        String timeStr = new SimpleDateFormat("hh:mm a").format(new Date()).toUpperCase();
        JsonObject request = new JsonObject();
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        request.addProperty("amount", edt_amount.getText().toString());
        request.addProperty("desc", edt_desc.getText().toString());
        request.addProperty("date", txt_datepick.getText().toString());
        request.addProperty("time", timeStr);
        request.addProperty("photo", photo);
        networkCaller.addExpenseLog(RetroFetcher, ExpenseLogConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == ExpenseLogConstant) {
            ExtractExpenseLogData(response);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractExpenseLogData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            // The message is shown whatever the status is. Only success closes the form, so after
            // a failure the entries remain for a retry.
            Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            if (object.optString("status").equalsIgnoreCase("success")) {
                finish();
            }
        } catch (JSONException | IOException e) {
            // Read and parse failures are only logged, and the form stays open.
            e.printStackTrace();
        }
    }
}
