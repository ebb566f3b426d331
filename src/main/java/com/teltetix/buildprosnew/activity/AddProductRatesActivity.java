/*
 * Lets a user set a base price, load a segment's product list from the server, edit a per-product
 * size difference and publish the resulting rates. The "Go" button runs validateData, then
 * getRates; the reply arrives in Success and goes to ExtractRatesData. That method filters the
 * products into temp, and getTableData builds a table with a text watcher on each row. The submit
 * button then reads those rows back by view id in getChangeRates and posts them, and
 * ExtractAddRatesData clears the screen and shows a result dialog. The table's view ids, temp and
 * product_id must stay in the same row order for the submit to pair values correctly.
 */
package com.teltetix.buildprosnew.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Models.ProductRateModel;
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
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddProductRatesActivity extends AppCompatActivity implements ResponseCarrier {
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Segment id and name come from the launching intent's "Seg_Id" and "Seg_Name" extras; the id
     * is sent with both requests and the name is shown in the title and the success dialog.
     */
    private String SEGMENT_ID, SEGMENT_NAME;
    APIInterface RetroFetcher;
    TextView txt_date, txt_time, activity_name;
    EditText edt_basePrice;
    Button btn_go, btn_submit;
    TableLayout tableLayout;
    DatePickerDialog datePickerDialog;
    Calendar calendar;
    int year, month, day;
    String time;
    SimpleDateFormat simpleDateFormat;
    /**
     * Product ids in the same order as temp and the table rows, rebuilt by getTableData;
     * getChangeRates pairs entry i with row i.
     */
    private ArrayList<String> product_id = new ArrayList<>();
    AppCompatImageView img_back;
    /**
     * productRateModels holds the full list from the server, while temp holds the rows actually
     * shown: either a filtered copy or the same list, depending on the user type.
     */
    ArrayList<ProductRateModel> productRateModels = new ArrayList<>();
    ArrayList<ProductRateModel> temp = new ArrayList<>();
    /**
     * Request identifiers passed to the network caller and echoed back to Success so each reply
     * reaches the right parser.
     */
    private final int GetRateConstant = 1001, GetaddRateConstant = 1002;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product_rates);

        // Extras are read before initView runs, because initView builds the title from
        // SEGMENT_NAME; with no extras the name stays null and the title ends in "null".
        if (getIntent().getExtras() != null) {
            SEGMENT_ID = getIntent().getStringExtra("Seg_Id");
            SEGMENT_NAME = getIntent().getStringExtra("Seg_Name");

        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initView();
        initVariable();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // "hh:mm a" gives a 12-hour clock with an AM/PM marker, so 14:05 is shown as "02:05 PM".
        simpleDateFormat = new SimpleDateFormat("hh:mm a");
        time = simpleDateFormat.format(calendar.getTime());

        // Calendar.MONTH is zero-based, so 1 is added; month index 0 shows as 1. The parts are not
        // zero-padded.
        txt_date.setText(day + "-" + (month + 1) + "-" + year);
        txt_time.setText(time);

        // Loads the rates only when a connection exists and is judged fast; on a slow connection
        // nothing happens and no message is shown.
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ConstantVariables.haveNetworkConnection(AddProductRatesActivity.this)) {
                    boolean isFastConnection = Connectivity.isConnectedFast(AddProductRatesActivity.this);
                    if (isFastConnection) {

                        validateData();
                    }
                } else {
                    ConstantVariables.openDialog(AddProductRatesActivity.this);
                }


            }
        });

        // Uses the same connection gate as "Go", but goes to the submit path.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ConstantVariables.haveNetworkConnection(AddProductRatesActivity.this)) {
                    boolean isFastConnection = Connectivity.isConnectedFast(AddProductRatesActivity.this);
                    if (isFastConnection) {

                        validateData1();
                    }
                } else {
                    ConstantVariables.openDialog(AddProductRatesActivity.this);
                }
            }
        });
    }

    private void initView() {
        txt_date = findViewById(R.id.txt_date);
        txt_time = findViewById(R.id.txt_time);
        edt_basePrice = findViewById(R.id.edt_basePrice);
        btn_submit = findViewById(R.id.btn_submit);
        btn_go = findViewById(R.id.btn_go);
        tableLayout = findViewById(R.id.tableLayout);
        // Submit stays hidden until a rate list has been loaded and drawn, so getChangeRates
        // normally runs against a built table.
        btn_submit.setVisibility(View.GONE);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        activity_name.setText("Add Product Rates : " + SEGMENT_NAME);

    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * Stops with a field error when the base price is empty, because getTableData parses that text
     * into every row.
     */
    private void validateData() {

        if (TextUtils.isEmpty(edt_basePrice.getText().toString())) {
            edt_basePrice.setFocusable(true);
            edt_basePrice.setError("Enter Base Price");

        } else {


            getRates();
        }
    }
    /**
     * Repeats the base-price check before submitting, although the submitted base prices are read
     * from the table cells, not from this field.
     */
    private void validateData1() {

        if (TextUtils.isEmpty(edt_basePrice.getText().toString())) {
            edt_basePrice.setFocusable(true);
            edt_basePrice.setError("Enter Base Price");

        } else {

            getChangeRates();
        }
    }

    /**
     * Builds one JSON object per shown row and posts them with the segment, the displayed date and
     * time, and the user id. The cells are found by the ids that getTableData assigned.
     */
    private void getChangeRates() {
        TextView txtbasecode, txttotal;
        EditText edtexamt;
        JsonArray resultSet = new JsonArray();
        int id = 0;
        for (int i = 0; i < temp.size(); i++) {
            // The id is advanced by 2 before the reads and by 2 after them, so row i uses ids
            // 4i+2, 4i+3 and 4i+4. Row 0 uses 2, 3 and 4, and row 1 uses 6, 7 and 8, matching the
            // base price, size difference and total cells.
            id = id + 2;
            txtbasecode = tableLayout.findViewById(id);
            edtexamt = tableLayout.findViewById(id + 1);
            txttotal = tableLayout.findViewById(id + 2);
            id = id + 2;
            JsonObject rowObject = new JsonObject();
            try {
                rowObject.addProperty("product_id", product_id.get(i));
                rowObject.addProperty("base_price", txtbasecode.getText().toString());
                // A cleared size-difference cell is sent as "0" rather than an empty string.
                if (edtexamt.getText().toString().equals("")) {
                    rowObject.addProperty("examt", "0");
                } else {
                    rowObject.addProperty("examt", edtexamt.getText().toString());
                }
                rowObject.addProperty("total", txttotal.getText().toString());
                resultSet.add(rowObject);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        JsonObject request = new JsonObject();
        request.addProperty("segment", SEGMENT_ID);
        request.addProperty("date", txt_date.getText().toString());
        request.addProperty("time", txt_time.getText().toString());
        request.add("data", resultSet);
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        networkCaller.addProductRates(RetroFetcher, GetaddRateConstant, request);
    }

    /**
     * Asks the server for the segment's product rates; the reply comes back through Success with
     * GetRateConstant.
     */
    private void getRates() {

        JsonObject request = new JsonObject();
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        request.addProperty("segid", SEGMENT_ID);
        networkCaller.getProductRates(RetroFetcher, GetRateConstant, request);
    }

    /**
     * Sends each reply to its parser by the identifier given when the request was made; any other
     * identifier is ignored.
     */
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier) {
            case GetRateConstant:
                ExtractRatesData(response);
                break;
            case GetaddRateConstant:
                ExtractAddRatesData(response);
                break;
        }
    }

    /**
     * Network failures for either request are dropped here, so the screen stays as it was with no
     * message.
     */
    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    /**
     * Parses the rate list, clears any earlier table so repeated "Go" presses do not stack rows,
     * and then picks which products to show. An error status shows the server's message instead.
     */
    private void ExtractRatesData(Response<ResponseBody> response) {

        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // The "data" value is read as a string and parsed again as an object; its
                // "product_rate" field is then mapped by Gson into a list of ProductRateModel.
                JSONObject data = new JSONObject(object.optString("data"));
                Gson gson = new Gson();
                Type userType = new TypeToken<ArrayList<ProductRateModel>>() {
                }.getType();
                productRateModels = gson.fromJson(data.optString("product_rate"), userType);
                int count = tableLayout.getChildCount();

                if (count > 0)
                    tableLayout.removeViews(0, count);


                if (productRateModels.size() == 0) {
                    Toast.makeText(this, "No Record Fount", Toast.LENGTH_SHORT).show();

                } else {
                    // For manufacturer and wholeseller users, only products listed in the user's
                    // comma-separated products string are kept. For example, "3,7" keeps the
                    // products with ids "3" and "7" in server order. Matching is exact, so " 7"
                    // with a space would not match "7".
                    if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.MANUFACTURER) || sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.WHOLESELLER)) {

                        String[] str=sessionManager.getUserData().getProducts().split(",");

                        List<String> al2=Arrays.asList(str);
                        temp = new ArrayList<>();
                        for (ProductRateModel d:productRateModels){

                            if(al2.contains(d.getId())){

                                temp.add(d);
                            }
                        }
                        getTableData();
                    } else {
                        // Other user types see the full list; temp then refers to the same list
                        // object as productRateModels.
                        temp = productRateModels;
                        getTableData();
                    }
                    // The submit button appears only after rows are drawn, even when filtering
                    // left no product rows under the header.
                    btn_submit.setVisibility(View.VISIBLE);
                    tableLayout.setVisibility(View.VISIBLE);

                }
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, shows the message, empties the table and the base price, opens the result dialog
     * and hides submit again. temp and product_id are left as they were until the next load.
     */
    private void ExtractAddRatesData(Response<ResponseBody> response) {

        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_LONG).show();

                int count = tableLayout.getChildCount();

                if (count > 0)
                    tableLayout.removeViews(0, count);

                edt_basePrice.getText().clear();
                openDialog();
                btn_submit.setVisibility(View.GONE);

            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws a header row and then one row per entry in temp, after which it attaches a watcher to
     * each row's size-difference cell. Row j gets ids 4j+1 to 4j+4, and getChangeRates depends on
     * that numbering.
     */
    private void getTableData() {
        int examt;
        double totalamt;
        TableRow tr1 = new TableRow(this);
        tr1.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 10.0f));
        tr1.setPadding(5, 8, 5, 8);
        tr1.setBackgroundResource(R.drawable.editboxdesignround2);
        tr1.addView(getTextViewHeader("Product Name"));
        tr1.addView(getTextViewHeader("Basic Price"));
        tr1.addView(getTextViewHeader("Size Difference"));
        tr1.addView(getTextViewHeader("Rate/Ton"));
        tableLayout.addView(tr1);
        // each row uses four consecutive view ids: name, base price, size difference, total
        int id = 0;
        product_id.clear();
        for (int j = 0; j < temp.size(); j++) {
            product_id.add(temp.get(j).getId());

            TableRow tr = new TableRow(this);
            tr.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 10.0f));
            tr.addView(getTextView(id + 1, temp.get(j).getProd_name()));
            // Each row copies the base price as typed when "Go" was pressed; later edits to the
            // field do not change the rows until the rates are loaded again.
            tr.addView(getTextView(id + 2, edt_basePrice.getText().toString()));
            tr.addView(getEditView(id + 3, temp.get(j).getExamt()));

            // A missing or empty server size difference counts as 0, so the first total equals the
            // base price.
            if (temp.get(j).getExamt() != null && temp.get(j).getExamt().length() > 0) {
                examt = (Integer.parseInt(temp.get(j).getExamt()));
            } else {
                examt = 0;
            }
            // Total is the base price plus the size difference, for example 500 + 20 = 520.0. It
            // is shown as a double here, but the watcher writes 520.
            totalamt = (Double.parseDouble(edt_basePrice.getText().toString())) + examt;
            tr.addView(getTextView(id + 4, String.valueOf(totalamt)));

            tableLayout.addView(tr);
            id += 4;
        }

        Log.d("aaaaaaa", product_id.toString());
        int id1 = 0;
        // This second pass looks up the cells just added by their ids instead of holding
        // references from the first loop; row i's base, difference and total are ids 4i+2, 4i+3
        // and 4i+4.
        for (int i = 0; i < temp.size(); i++) {
            final TextView txtbasecode = tableLayout.findViewById(id1 + 2);
            final EditText edtexamt = tableLayout.findViewById(id1 + 3);
            final TextView txttotal = tableLayout.findViewById(id1 + 4);
            id1 += 4;

            edtexamt.addTextChangedListener(new TextWatcher() {
                int examt;
                BigDecimal totalamt;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Recomputes the row total whenever the difference changes, with an empty cell
                    // counting as 0; for example, clearing "20" with a base of 500 shows 500.
                    if (s != null) {
                        if (edtexamt.getText().toString() != null && edtexamt.getText().toString().length() > 0) {
                            examt = (Integer.parseInt(edtexamt.getText().toString()));
                        } else {
                            examt = 0;
                        }

                        // The shown base price may have a decimal part, e.g. 500.5 + 20 = 520.5;
                        // a whole one stays whole, e.g. 500 + 20 = 520.
                        totalamt = new BigDecimal(txtbasecode.getText().toString()).add(BigDecimal.valueOf(examt));
                        txttotal.setText(String.valueOf(totalamt));

                    }
                }
            });

        }

    }

    /**
     * Builds the bold, centred header cell; the second setGravity replaces the LEFT one.
     */
    private TextView getTextViewHeader(String title) {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 10.0f));
        tv.setText(title);
        tv.setTextSize(14);
        tv.setGravity(Gravity.LEFT);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setPadding(5, 10, 5, 10);
        tv.setTextColor(Color.parseColor("#791338"));
        return tv;
    }

    /**
     * Creates a read-only cell with the given view id; getChangeRates and the watchers find the
     * cell by that id.
     */
    private TextView getTextView(int i, String title) {

        TextView tv = new TextView(this);
        tv.setId(i);
        tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 10.0f));
        tv.setText(title);
        tv.setGravity(Gravity.LEFT);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setPadding(2, 2, 2, 2);
        tv.setTextColor(Color.parseColor("#FF020202"));
        return tv;
    }

    /**
     * Returns an EditText typed as TextView; callers that find it by id cast it back to EditText.
     * The number input type limits keyboard entry to digits.
     */
    private TextView getEditView(int i, String title) {

        EditText tv = new EditText(this);
        tv.setId(i);
        tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 10.0f));
        tv.setText(title);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        tv.setInputType(InputType.TYPE_CLASS_NUMBER);
        tv.setBackgroundResource(R.drawable.editboxdesignround2);
        tv.setPadding(10, 10, 10, 10);
        tv.setTextColor(Color.parseColor("#000000"));
        return tv;
    }

    /**
     * Shows a dialog that cannot be cancelled and that confirms publication for the segment; its
     * two buttons either return to the previous screen or open the main screen.
     */
    public void openDialog() {


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_productadd_success);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The current window attributes are copied and widened to full width, and they are applied
        // after show() once the dialog window exists.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        Button btn_segment = dialog.findViewById(R.id.btn_segment);
        Button btn_dashboard = dialog.findViewById(R.id.btn_dashboard);

        String msg = "Rate for " + SEGMENT_NAME + " Published Successfully !";
        txt_msg.setText(msg);
        btn_segment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes this screen so the user returns to the screen that opened it, then
                // dismisses the dialog.
                finish();
                dialog.dismiss();

            }
        });
        btn_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Opens MainActivity and finishes this screen so that back does not return to the
                // cleared form.
                Intent intent = new Intent(AddProductRatesActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);


    }

    /**
     * The action-bar up arrow behaves like the back button; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
