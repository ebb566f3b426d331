/*
 * Adds one line item to an estimation. On start it loads the user's products into a list; tapping
 * one (ItemClick from the adapter) fetches that product, fills the price, tax label and unit, and
 * switches to the entry form. A shared text watcher recomputes subtotal and discount whenever
 * quantity, price or discount changes. Save validates the inputs, recomputes, and asks the server
 * for the tax amount on the discounted value. Only when that reply succeeds is a row written to
 * the local database under quotno, with RESULT_OK returned to the caller before the screen closes.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.teltetix.buildprosnew.Adapter.Bill_ProductAdapter;
import com.teltetix.buildprosnew.Database.DatabaseHelper;
import com.teltetix.buildprosnew.Models.Bill_productModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Bill_AddItemEstimation extends AppCompatActivity implements ResponseCarrier, Bill_ProductAdapter.ItemClick {

    AppCompatImageView img_back;
    TextView activity_name, txt_record_not, txt_item, txt_taxper, txt_subtotal, txt_disamt;
    EditText edt_quantity, edt_price, edt_discount;
    AppCompatButton btn_save;
    LinearLayout lay_additem;
    RecyclerView rv_list;
    LinearLayoutManager layoutManager;
    Bill_ProductAdapter bill_productAdapter;
    /**
     * Replaced wholesale on every product load, never appended to.
     */
    ArrayList<Bill_productModel> bill_productModels = new ArrayList<>();

    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    private DatabaseHelper db;
    private final int GetProductConstant = 1001;
    private final int GetProductByIdConstant = 1002;
    private final int GetTaxAmtConstant = 1003;

    /**
     * Taken from the intent; every row this screen saves to the database is filed under it.
     */
    String quotno = "";
    /**
     * An empty productId means no product has been chosen yet. taxId and taxTypeId stay "0" until
     * a product reply overwrites them.
     */
    String productId = "", itemname = "", unit = "", taxId = "0", taxTypeId = "0", taxTypeName = "";
    /**
     * calculate writes these fields, and ExtractTaxAmtData reads them later. That is why
     * ValidateData recomputes right before sending.
     */
    double subtotal, discount, discountAmt, discountedAmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_add_item_estimation);

        if (getIntent().getExtras() != null) {
            quotno = getIntent().getStringExtra("quotno");
        }
        initView();
        initVariable();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Add Item");

        // Tapping the selected item returns to the list for re-selection. The old form values stay
        // until another product reply resets quantity and discount.
        txt_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rv_list.setVisibility(View.VISIBLE);
                lay_additem.setVisibility(View.GONE);
            }
        });

        // One watcher is shared by all three fields. Programmatic setText calls, such as those in
        // ExtractProductByIdData, also trigger a recalculation.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                calculate();
            }
        };
        edt_quantity.addTextChangedListener(watcher);
        edt_price.addTextChangedListener(watcher);
        edt_discount.addTextChangedListener(watcher);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidateData();
            }
        });

        // Products load only if a connection exists when the screen is created; otherwise the list
        // stays empty and the dialog is shown.
        if (ConstantVariables.haveNetworkConnection(this)) {
            getProducts();
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        txt_record_not = findViewById(R.id.txt_record_not);
        rv_list = findViewById(R.id.rv_list);
        lay_additem = findViewById(R.id.lay_additem);
        txt_item = findViewById(R.id.txt_item);
        txt_taxper = findViewById(R.id.txt_taxper);
        txt_subtotal = findViewById(R.id.txt_subtotal);
        txt_disamt = findViewById(R.id.txt_disamt);
        edt_quantity = findViewById(R.id.edt_quantity);
        edt_price = findViewById(R.id.edt_price);
        edt_discount = findViewById(R.id.edt_discount);
        btn_save = findViewById(R.id.btn_save);
        // The entry form stays hidden until a product reply switches it in.
        lay_additem.setVisibility(View.GONE);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        db = new DatabaseHelper(this);
    }

    private void getProducts() {
        JsonObject request = new JsonObject();
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        networkCaller.bill_getProduct(RetroFetcher, GetProductConstant, request);
    }

    @Override
    public void ItemClick(String id) {
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        networkCaller.bill_getProductbyId(RetroFetcher, GetProductByIdConstant, request);
    }

    /**
     * Empty or non-numeric text reads as 0, so "" and "12a" both give 0. Totals therefore never
     * fail mid-typing.
     */
    private double parse(EditText editText) {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Locale.ENGLISH keeps the decimal separator a dot on every device, so 1234.5 always becomes
     * "1234.50".
     */
    private String format(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    /**
     * Example: price 250, quantity 4 and discount 10 give a subtotal of 1000, a discount amount of
     * 100 and a discounted amount of 900.
     */
    private void calculate() {
        subtotal = parse(edt_price) * parse(edt_quantity);
        discount = parse(edt_discount);
        discountAmt = subtotal * discount / 100;
        discountedAmt = subtotal - discountAmt;
        txt_subtotal.setText("Sub Total : " + format(subtotal));
        txt_disamt.setText("Discount : " + format(discountAmt));
    }

    /**
     * Checks run in this order: product chosen, quantity above 0, price above 0, discount at most
     * 100. A discount of exactly 100 passes and leaves a discounted amount of 0.
     */
    private void ValidateData() {
        if (TextUtils.isEmpty(productId)) {
            Toast.makeText(this, "Select Item", Toast.LENGTH_SHORT).show();
        } else if (parse(edt_quantity) <= 0) {
            edt_quantity.setError("Enter Quantity");
        } else if (parse(edt_price) <= 0) {
            edt_price.setError("Enter Rate");
        } else if (parse(edt_discount) > 100) {
            edt_discount.setError("Enter Discount %");
        } else if (ConstantVariables.haveNetworkConnection(this)) {
            // Recomputing here makes the amount sent match the fields as they are now, not as they
            // were at the last keystroke.
            calculate();
            JsonObject request = new JsonObject();
            request.addProperty("taxrate", taxId);
            // The tax amount is requested on the value after discount, not on the subtotal.
            request.addProperty("amount", discountedAmt);
            request.addProperty("taxtype", taxTypeId);
            networkCaller.getBill_taxrateAmt(RetroFetcher, GetTaxAmtConstant, request);
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Each code matches one request this screen sends; any other code is ignored.
        switch (Identifier) {
            case GetProductConstant:
                ExtractProductData(response);
                break;
            case GetProductByIdConstant:
                ExtractProductByIdData(response);
                break;
            case GetTaxAmtConstant:
                ExtractTaxAmtData(response);
                break;
        }
    }

    private void ExtractProductData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // The adapter is rebuilt on each load, and this activity is passed as its
                // ItemClick listener.
                bill_productModels = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<Bill_productModel>>() {
                }.getType());
                // An empty list leaves the recycler without an adapter and shows only the
                // placeholder text.
                if (bill_productModels.size() == 0) {
                    txt_record_not.setVisibility(View.VISIBLE);
                } else {
                    txt_record_not.setVisibility(View.GONE);
                    layoutManager = new LinearLayoutManager(this);
                    rv_list.setLayoutManager(layoutManager);
                    bill_productAdapter = new Bill_ProductAdapter(this, bill_productModels, this);
                    rv_list.setAdapter(bill_productAdapter);
                }
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractProductByIdData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // data arrives as the string form of an object and is parsed a second time.
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                productId = data.optString("id");
                itemname = data.optString("itemname");
                unit = data.optString("unitname");
                // The tax fields are stored under different names than the reply keys: taxId comes
                // from taxrate, taxTypeId from sratetype and taxTypeName from taxtype. The first
                // two feed the tax request and the last one the total rule.
                taxId = data.optString("taxrate");
                taxTypeId = data.optString("sratetype");
                taxTypeName = data.optString("taxtype");

                txt_item.setText(itemname + " (" + unit + ")");
                txt_taxper.setText("Tax : " + data.optString("tax") + " % " + taxTypeName);
                // Setting the price triggers calculate, and clearing quantity and discount then
                // brings the subtotal to 0 until a quantity is typed.
                edt_price.setText(data.optString("salerate"));
                edt_quantity.setText("");
                edt_discount.setText("");
                rv_list.setVisibility(View.GONE);
                lay_additem.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractTaxAmtData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                String tax = data.optString("taxrate");
                double taxAmt = Double.parseDouble(data.optString("taxamt"));
                // If the tax type name equals "With Tax", ignoring case, the tax amount is not
                // added. With a discounted amount of 900 and a tax amount of 162, that type gives
                // 900 and any other gives 1062.
                double total = taxTypeName.equalsIgnoreCase("With Tax") ? discountedAmt : discountedAmt + taxAmt;

                // Quantity and price are saved as the raw text typed, while the amounts are saved
                // as two-decimal strings from format. tax is the rate text from this reply, and
                // taxId comes from the product reply.
                db.addEstimationItem(quotno, itemname, taxId, tax, format(taxAmt), edt_quantity.getText().toString(), unit, taxTypeId,
                        edt_price.getText().toString(), format(subtotal), format(discount), format(discountAmt), format(discountedAmt), format(total));
                // The result is set only after the database write, so RESULT_OK always means a row
                // was added.
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException | NumberFormatException e) {
            // A missing or non-numeric taxamt lands here, so nothing is saved and the screen stays
            // open.
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Failures are only logged; the indicator is hidden by the caller and the form keeps its
        // values.
        Log.e("ExtractBillItemerror: ", "error");
    }
}
