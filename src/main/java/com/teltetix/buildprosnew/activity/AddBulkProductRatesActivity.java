/*
 * Loads the bulk rate list for product segments, shows it in a RecyclerView, and posts the rates
 * back stamped with the current date and time. onCreate sets up views and the network caller, then
 * getRates sends request code 1001. The shared Success callback routes each reply by its code:
 * ExtractRatesData parses the list, and setNonEmptyList narrows it for two user types before
 * passing it to the adapter. The submit button stays hidden until a non-empty list arrives.
 * Tapping it builds the payload in getChangeRates and sends it with code 1002; ExtractAddRatesData
 * then shows the reply and closes the screen on success.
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.AddBulkProductRateAdapter;
import com.teltetix.buildprosnew.Models.BulkProductRateModel;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Screen for entering bulk rates for product segments. It loads the rate list from the server,
 * shows it in a RecyclerView, and on submit posts one entry per segment it shows. Network results
 * come back through the ResponseCarrier callbacks.
 */
public class AddBulkProductRatesActivity extends AppCompatActivity implements ResponseCarrier, AddBulkProductRateAdapter.LeadListItemClick {
    TextView txt_date, txt_time, activity_name;
    Calendar calendar;
    TableLayout tableLayout;
    /**
     * Shared state between loading and submitting: replaced by the parsed server list, then
     * possibly by its filtered copy, and read again when the payload is built.
     */
    ArrayList<BulkProductRateModel> bulkProductRateModels;
    AppCompatImageView img_back ;
    /**
     * Filled only by getTableData, which appends one id per row each time it runs.
     */
    private ArrayList<String> seg_id=new ArrayList<>();
    SessionManager sessionManager;
    Button btn_submit;
    AddBulkProductRateAdapter addBulkProductRateAdapter;
    RecyclerView rv_list;
    LinearLayoutManager layoutManager;
    int year, month, day;
    DatePickerDialog datePickerDialog;
    SimpleDateFormat simpleDateFormat;
    String time;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * Request codes handed to the network caller and given back in Success, so one callback can
     * tell the list reply from the submit reply.
     */
    private final int GetRateConstant = 1001;
    private final int GetaddRateConstant = 1002;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bulk_product_rates);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        bulkProductRateModels = new ArrayList<>();
        // initView and initVariable must run before getRates, because the request needs
        // sessionManager and networkCaller, which initVariable creates.
        initView();
        initVariable();
        getRates();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Formats the time in 12-hour style with an AM/PM marker, so 14:05 is shown as 02:05 PM.
        simpleDateFormat = new SimpleDateFormat("hh:mm a");
        time = simpleDateFormat.format(calendar.getTime());

        // Calendar months are zero-based, so 1 is added; the 5th of March appears as 5-3-<year>,
        // with no zero padding on day or month.
        txt_date.setText(day + "-" + (month + 1) + "-" + year);
        txt_time.setText(time);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a connection that is not fast, the tap does nothing and shows no dialog;
                // only a missing connection opens the notice dialog.
                if (ConstantVariables.haveNetworkConnection(AddBulkProductRatesActivity.this)) {
                    if (Connectivity.isConnectedFast(AddBulkProductRatesActivity.this)) {
                        validateData1();
                    }
                } else {
                    ConstantVariables.openDialog(AddBulkProductRatesActivity.this);
                }

            }
        });
    }

    private void initView() {
        txt_date = findViewById(R.id.txt_date);
        txt_time = findViewById(R.id.txt_time);
        btn_submit = findViewById(R.id.btn_submit);
        tableLayout = findViewById(R.id.tableLayout);
        rv_list = findViewById(R.id.rv_list);
        // Hidden from the start so nothing can be submitted before a non-empty rate list has
        // loaded.
        btn_submit.setVisibility(View.GONE);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        activity_name.setText("Add Bulk Product Rates");
    }

    private void initVariable(){
        sessionManager=new SessionManager(AddBulkProductRatesActivity.this);
        networkCaller=new RegiatrationNetworkCaller(AddBulkProductRatesActivity.this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }
    private void validateData1() {
                    getChangeRates();
    }

    /**
     * Builds the submit payload with one object per model in bulkProductRateModels, the list the
     * adapter shows. Every value comes from the model:
     * examt is always sent as an empty string, and total is the model's final price.
     */
    private void getChangeRates(){
        JsonArray resultSet = new JsonArray();
        int id = 0;
        for (int i = 0; i < bulkProductRateModels.size(); i++) {
            EditText edtBaseCode = tableLayout.findViewById(id+2);
            EditText edtExamt = tableLayout.findViewById(id+3);
            TextView txttotal = tableLayout.findViewById(id+4);
            JsonObject jsonObject = new JsonObject();
            try {
                jsonObject.addProperty("seg_id", bulkProductRateModels.get(i).getId());
                jsonObject.addProperty("base_price", bulkProductRateModels.get(i).getBasicprice());
                jsonObject.addProperty("examt", "");
                jsonObject.addProperty("total", bulkProductRateModels.get(i).getFinalprice());
                resultSet.add(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            id +=4;
        }
        // The outer object wraps the per-segment array, for example {date, time, data:[{seg_id,
        // base_price, examt, total}, ...], userid}, and is sent with request code 1002.
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("date",txt_date.getText().toString());
        jsonObject.addProperty("time",txt_time.getText().toString());
        jsonObject.add("data",resultSet);
        jsonObject.addProperty("userid",sessionManager.getUserData().getUserid());
        networkCaller.addBulkProducts(RetroFetcher,GetaddRateConstant,jsonObject);
    }
    private void getRates(){
        JsonObject jsonObject=new JsonObject();
        // The request carries only the logged-in user's id, taken from the session.
        jsonObject.addProperty("userid",sessionManager.getUserData().getUserid());
        networkCaller.getbulkproducts(RetroFetcher,GetRateConstant,jsonObject);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Identifiers other than the two request codes fall through and are ignored.
        switch (Identifier) {
            case GetRateConstant:
                ExtractRatesData(response);
                break;
            case GetaddRateConstant:
                ExtractAddRatesData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractRatesData(Response<ResponseBody> response){
        try
        {
            // The body is read as a string once; a read failure or malformed JSON lands in the
            // catch below and is only logged.
            JSONObject jsonObject =new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success"))
            {
                // optString returns the text form of the "data" value, so re-parsing it works
                // whether the server sends a nested object or a JSON string.
                JSONObject jsonObject1=new JSONObject(jsonObject.optString("data"));
                // Gson turns the "bulk_rate" array into models and replaces the whole list, so any
                // earlier list is dropped.
                bulkProductRateModels =new Gson().fromJson(jsonObject1.optString("bulk_rate"), new TypeToken<ArrayList<BulkProductRateModel>>() {}.getType());
                // An empty list only shows a toast and leaves the submit button hidden.
                if (bulkProductRateModels.size() == 0){
                    Toast.makeText(AddBulkProductRatesActivity.this,"No Record Fount",Toast.LENGTH_SHORT).show();
                }else{
                    setNonEmptyList();
                    btn_submit.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                Toast.makeText(AddBulkProductRatesActivity.this,jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException | IOException e)
        {
            e.printStackTrace();
        }
    }

    private void setNonEmptyList() {
        ArrayList<BulkProductRateModel> temp = new ArrayList<>();
        // Manufacturers and wholesellers see only their own segments: the session's
        // comma-separated segment string is split, and a model is kept when its id equals one of
        // the parts. With segments "3,7" and models with ids 3, 5 and 7, ids 3 and 7 remain.
        // Matching is exact, so a part with a space such as " 7" would not match.
        if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.MANUFACTURER)
                || sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.WHOLESELLER)) {
            String str[] = sessionManager.getUserData().getSegments().split(",");
            List al = Arrays.asList(str);
            for (BulkProductRateModel d : bulkProductRateModels) {
                if (al.contains(d.getId())) {
                    temp.add(d);
                }
            }
            bulkProductRateModels = temp;
        } else {
            // Other user types keep the full list; temp and the field then refer to the same list
            // object.
            temp = bulkProductRateModels;
        }
        layoutManager = new LinearLayoutManager(AddBulkProductRatesActivity.this, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);
        // The adapter and the submit payload share the filtered list.
        addBulkProductRateAdapter=new AddBulkProductRateAdapter(AddBulkProductRatesActivity.this, temp, AddBulkProductRatesActivity.this);
        rv_list.setAdapter(addBulkProductRateAdapter);
    }

    private void ExtractAddRatesData(Response<ResponseBody> response){
        try
        {
            JSONObject jsonObject =new JSONObject(response.body().string());
            // On success the server message is shown for the long duration and the activity
            // finishes; on failure the message is shown briefly and the screen stays open.
            if (jsonObject.optString("status").equalsIgnoreCase("success"))
            {
                Toast.makeText(AddBulkProductRatesActivity.this,jsonObject.optString("message"),Toast.LENGTH_LONG).show();
                finish();
                btn_submit.setVisibility(View.GONE);
            }
            else
            {
                Toast.makeText(AddBulkProductRatesActivity.this,jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException | IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Builds the rate table by hand: a header row, then one row per model. Each row uses view ids
     * spaced 7 apart: name at base+1, base price at base+2, the minus button, extra amount and
     * plus button at base+3 to base+5, and total at base+6. Row 0 gets ids 1 to 6 and row 1 gets 8
     * to 13. The second loop finds those views by the same offsets and wires them up.
     */
    private void getTableData(){
        //create a header row
        TableRow tr;
        TableRow tr1 = new TableRow(this);
        // The weight of 10 passed to each row and cell spreads the columns evenly across the
        // width.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT, 10.0f);
        tr1.setLayoutParams(params);
        //create rows
        if(true) {
            //first row tr1
            tr1.addView(getTextViewHeader("Segment"));
            tr1.addView(getTextViewHeader("Basic Price"));
            tr1.addView(getTextViewHeader("Addl. Price"));
            tr1.addView(getTextViewHeader("Final Price"));
            tableLayout.addView(tr1);
        }
        //one data row per segment
        int id = 0;
        for (int j = 0; j < bulkProductRateModels.size(); j++) {
            seg_id.add(bulkProductRateModels.get(j).getId());
            tr = new TableRow(this);
            params = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT, 10.0f);
            tr.setLayoutParams(params);
            tr.addView(getTextView(id+1,bulkProductRateModels.get(j).getSeg_name()));
            tr.addView(getEditView(id+2,bulkProductRateModels.get(j).getBasicprice()));
            // The stepper takes the row base itself and adds 3, 4 and 5 inside getStepperView.
            tr.addView(getStepperView(id,""));
            tr.addView(getTextView(id+6,bulkProductRateModels.get(j).getBasicprice()));
            tableLayout.addView(tr);
            id  += 7;

        }
        Log.d("aaaaaaa", seg_id.toString());
        id = 0;
        // The id stride here must stay 7 to match the loop above; otherwise findViewById returns
        // views from another row or null.
        for (int i = 0; i < bulkProductRateModels.size(); i++) {
            EditText edtBaseCode = tableLayout.findViewById(id+2);
            ImageButton btnm =tableLayout.findViewById(id+3);
            EditText edtExamt = tableLayout.findViewById(id+4);
            ImageButton btnp=tableLayout.findViewById(id+5);
            TextView txttotal = tableLayout.findViewById(id+6);
            id +=7;
            edtExamt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(s !=null)
                    {
                        // An empty extra field counts as 0, so a base of 100 with a blank extra
                        // shows a total of 100.
                        int examt = 0;
                        if (edtExamt.getText().toString() != null && edtExamt.getText().toString().length() > 0) {
                            examt = Integer.parseInt(edtExamt.getText().toString());
                        }
                        int totalamt=Integer.parseInt(edtBaseCode.getText().toString()) + examt;
                        txttotal.setText(String.valueOf(totalamt));
                    }
                }
            });
            btnm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Minus lowers the extra amount by 1 with no lower bound, so it can go
                    // negative: base 100 and extra 0 give extra -1 and total 99. The setText call
                    // also fires the TextWatcher, which writes the same total again.
                    int examt=0;
                    if (edtExamt.getText().toString()!=null && edtExamt.getText().toString().length()>0) {
                        examt = Integer.parseInt(edtExamt.getText().toString());
                    }
                        examt -= 1;
                        edtExamt.setText(String.valueOf(examt));
                    int totalamt=Integer.parseInt(edtBaseCode.getText().toString()) + examt;
                    txttotal.setText(String.valueOf(totalamt));
                }
            });
            btnp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plus mirrors minus: base 100 and a blank extra become extra 1 and total 101.
                    int examt=0;
                    if (edtExamt.getText().toString()!=null && edtExamt.getText().toString().length()>0) {
                        examt = Integer.parseInt(edtExamt.getText().toString());
                    }
                    examt += 1;
                    edtExamt.setText(String.valueOf(examt));
                    int totalamt=Integer.parseInt(edtBaseCode.getText().toString()) + examt;
                    txttotal.setText(String.valueOf(totalamt));
                }
            });

        }
    }
    private TextView getTextViewHeader(String title) {
        TextView tv = new TextView(this);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT,10.0f);
        tv.setLayoutParams(params);
        tv.setText(title);
        tv.setTextSize(16);
        // Only the later CENTER gravity takes effect, because each setGravity call replaces the
        // previous value.
        tv.setGravity(Gravity.LEFT);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.color.grey_90);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setPadding(5, 5, 5, 5);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        return tv;
    }
    private TextView getTextView(int i,String title)
    {
        TextView tv = new TextView(this);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT,10.0f);
        // The caller supplies the id, and getTableData later uses it to find this view again.
        tv.setId(i);
        tv.setLayoutParams(params);
        tv.setText(title);
        tv.setGravity(Gravity.LEFT);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.background_edittext_dis);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setPadding(2, 2, 2, 2);
        tv.setTextColor(Color.parseColor("#FF020202"));
        return tv;
    }
    private TextView getEditView(int i,String title)
    {
        EditText tv = new EditText(this);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT,10.0f);
        tv.setId(i);
        tv.setLayoutParams(params);
        tv.setText(title);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        // The number input type brings up a numeric keyboard, which the parseInt calls in the
        // listeners depend on.
        tv.setInputType(InputType.TYPE_CLASS_NUMBER);
        tv.setBackgroundResource(R.drawable.editboxdesign);
        tv.setPadding(10, 10, 10, 10);
        tv.setTextColor(Color.parseColor("#000000"));
        return tv;
    }
    private LinearLayout getStepperView(int i,String title){
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT,10.0f);
        linearLayout.setLayoutParams(params);
        linearLayout.setBackgroundResource(R.drawable.editboxdesign);
        ImageButton btnm= new ImageButton(this);
        // The three child ids are offsets from the row base passed in, matching the lookups in
        // getTableData.
        btnm.setId(i+3);
        btnm.setBackgroundResource(R.drawable.ic_remove);
        btnm.setPadding(10,10,10,10);
        EditText tv = new EditText(this);
        // The extra-amount field has a fixed width of 40 pixels, while the two buttons keep their
        // own size.
        TableRow.LayoutParams params1 = new TableRow.LayoutParams(40, TableRow.LayoutParams.MATCH_PARENT,10.0f);
        tv.setId(i+4);
        tv.setLayoutParams(params1);
        tv.setText(title);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        tv.setInputType(InputType.TYPE_CLASS_NUMBER);
        tv.setBackgroundResource(R.drawable.editboxdesignplan);
        tv.setPadding(10, 10, 10, 10);
        tv.setTextColor(Color.parseColor("#000000"));
        ImageButton btnp= new ImageButton(this);
        btnp.setId(i+5);
        btnp.setBackgroundResource(R.drawable.ic_add);
        btnp.setPadding(10,10,10,10);
        linearLayout.addView(btnm);
        linearLayout.addView(tv);
        linearLayout.addView(btnp);
        return linearLayout;
    }

    /**
     * Shows a full-width success dialog with two exits. The segment button simply closes this
     * screen. The dashboard button starts MainActivity and then closes this screen.
     */
    public void openDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_productadd_success);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window's current attributes are copied first, so only width and height change. They
        // are applied after show so the full-width layout takes effect on the displayed window.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        Button btn_segment = dialog.findViewById(R.id.btn_segment);
        Button btn_dashboard = dialog.findViewById(R.id.btn_dashboard);

        String msg = "Rate for SEGMENT_NAME Published Successfully !";
        txt_msg.setText(msg);
        btn_segment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBulkProductRatesActivity.this.finish();
                dialog.dismiss();

            }
        });
        btn_dashboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                Intent intent = new Intent(AddBulkProductRatesActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action-bar up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void LeadItemClick( BulkProductRateModel listModel) {

    }
}
