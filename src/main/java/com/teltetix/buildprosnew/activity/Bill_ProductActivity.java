/*
 * Shows a form for adding a billing product, fills its five dropdowns from four lookup requests
 * sent at creation, and posts the completed form to the server. Each lookup reply comes back
 * through Success with the identifier it was sent with. It is parsed into a pair of parallel lists
 * of labels and ids, headed by a placeholder whose id is "0", and bound to one or two spinners.
 * Selection listeners turn the chosen label back into its id and keep it in a field, and the add
 * request reads those fields. On a success reply to the add request, the activity returns a result
 * and finishes.
 */
package com.teltetix.buildprosnew.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implementing ResponseCarrier lets the network caller report each request's outcome back through
 * Success and Error, tagged with the identifier passed when the request was made.
 */
public class Bill_ProductActivity extends AppCompatActivity implements ResponseCarrier {

    AppCompatImageView img_back;
    TextView activity_name, txt_save, txt_cancel;
    AppCompatSpinner spinner_tax1, spinner_tax2, spinner_tax3, spinner_unit, spinner_discounttype;
    EditText edt_itemnme, edt_itemcode, edt_hsncode, edt_discount, edt_salerate, edt_purrate;
    /**
     * The lists come in pairs that share indexes: each label list feeds a spinner and its id list
     * holds the server id at the same position, with the placeholder and "0" at index 0.
     */
    private ArrayList<String> tax_type = new ArrayList<>();
    private ArrayList<String> tax_id = new ArrayList<>();
    private ArrayList<String> unit_type = new ArrayList<>();
    private ArrayList<String> unit_type_id = new ArrayList<>();
    private ArrayList<String> tax_rate = new ArrayList<>();
    private ArrayList<String> tax_rate_id = new ArrayList<>();
    private ArrayList<String> discount_type = new ArrayList<>();
    private ArrayList<String> discount_type_id = new ArrayList<>();
    /**
     * These default to "0", the placeholder id, so a field that no selection has changed is sent
     * to the server as "0".
     */
    String taxId = "0";
    String purtaxId = "0";
    String unitId = "0";
    String taxrateId = "0";
    String discountId = "0";

    String userid;
    /**
     * Every request passes one of these identifiers, and Success switches on it to pick the
     * parser, so the five values must stay distinct.
     */
    private final int GettaxtypeConstant = 1001;
    private final int GetunittypeConstant = 1002;
    private final int GettaxrateConstant = 1003;
    private final int GetdiscounttypeConstant = 1004;
    private final int GetAddbillProductConstant = 1005;

    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;

LinearLayout lay_addimg;
        ProgressDialog progressBar;
        AppCompatButton btn_newprod;

        @Override
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_bill__product);

            // initView must follow setContentView so the views exist. initVariable must run before
            // the next line because it creates the session manager that supplies the user id.
            initView();
            initVariable();
            userid=sessionManager.getUserData().getUserid();
            Log.d("useriddd", userid);


            activity_name.setText("Add Product");
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            // Binding an adapter selects position 0, so the placeholder's id is stored here until
            // the user picks an entry. If the user picks the label at position 2, indexOf returns
            // 2 and tax_id.get(2) becomes taxId.
            spinner_tax1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String item = spinner_tax1.getSelectedItem().toString();
                    // indexOf returns the first match, so if two entries share a label, the id of
                    // the first one is used.
                    int index = tax_type.indexOf(item);
                    // This spinner sets the sale rate type; spinner_tax2 sets the purchase one.
                    taxId = tax_id.get(index);


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // Shares the tax-type lists with spinner_tax1 because both are bound to the same
            // adapter, so the same label resolves to the same id here.
            spinner_tax2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String item = spinner_tax2.getSelectedItem().toString();
                    int index = tax_type.indexOf(item);
                    purtaxId = tax_id.get(index);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Resolves the chosen unit label to its id through the unit lists. The add request
            // sends it and the success reply passes it to the caller.
            spinner_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String item = spinner_unit.getSelectedItem().toString();
                    int index = unit_type.indexOf(item);
                    unitId = unit_type_id.get(index);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Despite its name, this spinner uses the tax-rate lists, not the tax-type lists. Its
            // id is sent as the taxrate parameter.
            spinner_tax3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String item = spinner_tax3.getSelectedItem().toString();
                    int index = tax_rate.indexOf(item);
                    taxrateId = tax_rate_id.get(index);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // The discount-type id chosen here goes with the discount amount typed in
            // edt_discount.
            spinner_discounttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String item = spinner_discounttype.getSelectedItem().toString();
                    int index = discount_type.indexOf(item);
                    discountId = discount_type_id.get(index);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // The four lookups are sent one after another without waiting. Each reply clears and
            // refills only its own lists and spinner, so the parsing does not depend on the order
            // in which replies arrive.
            getTaxType();
            getUnitType();
            getTaxRate();
            getDiscountType();


            txt_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is sent unless every required check passes.
                    ValidateData();

                }
            });
            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only resets the form; it does not leave the activity.
                    clearData();

                }
            });
        }

        /**
         * Binds the view fields to the layout. Any field used before this runs would be null.
         */
        private void initView () {
            img_back = findViewById(R.id.img_back);
            activity_name = findViewById(R.id.activity_name);
            spinner_tax1 = findViewById(R.id.spinner_tax1);
            spinner_tax2 = findViewById(R.id.spinner_tax2);
            spinner_tax3 = findViewById(R.id.spinner_tax3);
            spinner_unit = findViewById(R.id.spinner_unit);
            spinner_discounttype = findViewById(R.id.spinner_discounttype);

            edt_itemnme = findViewById(R.id.edt_itemnme);
            edt_itemcode = findViewById(R.id.edt_itemcode);
            edt_hsncode = findViewById(R.id.edt_hsncode);
            edt_discount = findViewById(R.id.edt_discount);
            edt_salerate = findViewById(R.id.edt_salerate);
            edt_purrate = findViewById(R.id.edt_purrate);
            txt_save = findViewById(R.id.txt_save);
            txt_cancel = findViewById(R.id.txt_cancel);


        }

        private void initVariable () {
            sessionManager=new SessionManager(this);
            networkCaller = new RegiatrationNetworkCaller(this, this);
            // A single Retrofit service instance is passed to every request made by the network
            // caller.
            RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        }

        /**
         * The checks run in order and stop at the first failure, so only one error is shown per
         * tap. Item name, unit, tax rate, sale rate and purchase rate are required. Item code, HSN
         * code, discount and both tax types are not checked.
         */
        private void ValidateData () {
            if (TextUtils.isEmpty(edt_itemnme.getText().toString())) {
                edt_itemnme.setError("Enter Item Name");
            } else if (spinner_unit.getSelectedItem() == null || spinner_unit.getSelectedItem().equals("--Select Unit--")) {
                Toast.makeText(getApplicationContext(), "Please Select Unit", Toast.LENGTH_SHORT).show();
            }
            else if (spinner_tax3.getSelectedItem() == null || spinner_tax3.getSelectedItem().equals("--Select--")) {
                Toast.makeText(getApplicationContext(), "Please Select Tax Rate ", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edt_salerate.getText().toString())) {
                edt_salerate.setError("Enter sales rate");

            } else if (TextUtils.isEmpty(edt_purrate.getText().toString())) {
                edt_purrate.setError("Enter purchase rate");
            } else {
                // The result is set and the activity finishes once the add reply has arrived.
                addbillproduct();
            }


        }

        /**
         * Moving a spinner back to position 0 selects its placeholder. When the position actually
         * changes, its listener then stores the id "0" again.
         */
        private void clearData () {
            edt_itemnme.setText("");
            spinner_unit.setSelection(0);
            edt_itemcode.setText("");
            edt_hsncode.setText("");
            edt_salerate.setText("");
            edt_purrate.setText("");
            spinner_tax1.setSelection(0);
            spinner_tax2.setSelection(0);
            spinner_tax3.setSelection(0);


        }

        /**
         * Each lookup sends an empty JSON object, so the reply does not depend on the user.
         */
        private void getTaxType () {
            JsonObject param = new JsonObject();
            networkCaller.bill_taxtype(RetroFetcher, GettaxtypeConstant, param);

        }

        private void getUnitType () {
            JsonObject param = new JsonObject();
            networkCaller.bill_unittype(RetroFetcher, GetunittypeConstant, param);

        }

        private void getTaxRate () {
            JsonObject param = new JsonObject();
            networkCaller.bill_taxrate(RetroFetcher, GettaxrateConstant, param);

        }

        private void getDiscountType () {
            JsonObject param = new JsonObject();
            networkCaller.bill_discounttype(RetroFetcher, GetdiscounttypeConstant, param);

        }

        /**
         * The dialog is kept in a field so that both the reply handler and Error can dismiss it.
         * setCancelable lets the user close it while the request is still running.
         */
        private void addbillproduct () {
            progressBar = new ProgressDialog(this);
            progressBar.setCancelable(true);//you can cancel it by pressing back button
            progressBar.setMessage("Please Wait Loading ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();


            // Text fields are sent exactly as typed, with no trimming or number check. The ids
            // come from the fields that the spinner listeners keep current.
            JsonObject param = new JsonObject();
            param.addProperty("itemname", edt_itemnme.getText().toString());
            param.addProperty("unit", unitId);
            param.addProperty("itemcode", edt_itemcode.getText().toString());
            param.addProperty("hsncode", edt_hsncode.getText().toString());
            param.addProperty("taxrate", taxrateId);
            param.addProperty("discounttype", discountId);
            param.addProperty("discount", edt_discount.getText().toString());
            param.addProperty("salerate", edt_salerate.getText().toString());
            param.addProperty("purrate", edt_purrate.getText().toString());
            // sratetype carries the spinner_tax1 selection and purratetype the spinner_tax2
            // selection.
            param.addProperty("sratetype", taxId);
            param.addProperty("purratetype", purtaxId);
            param.addProperty("userid", userid);
            networkCaller.add_bill_product(RetroFetcher, GetAddbillProductConstant, param);

        }

        /**
         * Called once per successful network reply. An identifier not listed in the switch is
         * ignored.
         */
        @Override
        public void Success (Response<ResponseBody> Response,int Identifier){
            switch (Identifier) {
                case GettaxtypeConstant:
                    ExtractTaxTypeData(Response);
                    break;
                case GetunittypeConstant:
                    ExtractUnitTypeData(Response);
                    break;
                case GettaxrateConstant:
                    ExtracttaxrateData(Response);
                    break;
                case GetdiscounttypeConstant:
                    ExtractdiscounttypeData(Response);
                    break;
                case GetAddbillProductConstant:
                    ExtractAddBillproductData(Response);
                    break;

            }
        }

        /**
         * Reads the body into a string once and parses it. Status is compared ignoring case; if it
         * is missing, optString gives an empty string and the server's message, or an empty one,
         * is shown instead. The "data" value is read as a string and parsed again, which works
         * because an object's string form is valid JSON.
         */
        public void ExtractTaxTypeData (Response < ResponseBody > response){
            try {
                JSONObject responseObj = new JSONObject(response.body().string());
                String Status = responseObj.optString("status");
                if (Status.equalsIgnoreCase("success")) {
                    JSONObject dataObj = new JSONObject(responseObj.optString("data"));
                    // Clearing before refilling keeps a repeated reply from adding the entries
                    // twice. For a reply whose taxtype array holds one entry with id "3" and type
                    // "A", the lists become ["--Select--","A"] and ["0","3"].
                    tax_type.clear();
                    tax_id.clear();
                    tax_type.add("--Select--");
                    tax_id.add("0");

                    // A missing array or field throws JSONException, which the catch below only
                    // logs, so the adapter binding after the loop is skipped.
                    JSONArray taxs_type = dataObj.getJSONArray("taxtype");
                    for (int i = 0; i < taxs_type.length(); i++) {
                        JSONObject explrObject = taxs_type.getJSONObject(i);
                        tax_type.add(explrObject.getString("type"));
                        tax_id.add(explrObject.getString("id"));
                    }
                    setNonEmptyTaxtypeList();
                } else {
                    Toast.makeText(this, responseObj.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }

        }


        /**
         * Same steps as the tax-type parser, but it reads the "unitype" array and takes labels
         * from "unit", under the "--Select Unit--" placeholder that ValidateData checks for.
         */
        public void ExtractUnitTypeData (Response < ResponseBody > response){
            try {
                JSONObject responseObj = new JSONObject(response.body().string());
                String Status = responseObj.optString("status");
                if (Status.equalsIgnoreCase("success")) {
                    JSONObject dataObj = new JSONObject(responseObj.optString("data"));
                    unit_type.clear();
                    unit_type_id.clear();
                    unit_type.add("--Select Unit--");
                    unit_type_id.add("0");
                    JSONArray units_type = dataObj.getJSONArray("unitype");
                    for (int i = 0; i < units_type.length(); i++) {
                        JSONObject explrObject = units_type.getJSONObject(i);
                        unit_type.add(explrObject.getString("unit"));
                        unit_type_id.add(explrObject.getString("id"));
                    }
                    setNonEmptyUnittypeList();
                } else {
                    Toast.makeText(this, responseObj.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }

        }

        /**
         * Builds the tax-rate lists for spinner_tax3 from the "taxrate" array, using each entry's
         * "name" as the label and "id" as the value.
         */
        public void ExtracttaxrateData (Response < ResponseBody > response){
            try {
                JSONObject responseObj = new JSONObject(response.body().string());
                String Status = responseObj.optString("status");
                if (Status.equalsIgnoreCase("success")) {
                    JSONObject dataObj = new JSONObject(responseObj.optString("data"));
                    tax_rate.clear();
                    tax_rate_id.clear();
                    tax_rate.add("--Select--");
                    tax_rate_id.add("0");
                    JSONArray taxrates = dataObj.getJSONArray("taxrate");
                    for (int i = 0; i < taxrates.length(); i++) {
                        JSONObject explrObject = taxrates.getJSONObject(i);
                        tax_rate.add(explrObject.getString("name"));
                        tax_rate_id.add(explrObject.getString("id"));
                    }
                    setNonEmptytaxrateList();
                } else {
                    Toast.makeText(this, responseObj.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }

        }

        /**
         * Builds the discount-type lists from the "discountype" array, using "discount" as the
         * label.
         */
        public void ExtractdiscounttypeData (Response < ResponseBody > response){
            try {
                JSONObject responseObj = new JSONObject(response.body().string());
                String Status = responseObj.optString("status");
                if (Status.equalsIgnoreCase("success")) {
                    JSONObject dataObj = new JSONObject(responseObj.optString("data"));
                    discount_type.clear();
                    discount_type_id.clear();
                    discount_type.add("--Select--");
                    discount_type_id.add("0");
                    JSONArray discounttype = dataObj.getJSONArray("discountype");
                    for (int i = 0; i < discounttype.length(); i++) {
                        JSONObject explrObject = discounttype.getJSONObject(i);
                        discount_type.add(explrObject.getString("discount"));
                        discount_type_id.add(explrObject.getString("id"));
                    }
                    setNonEmptydisocunttypeList();
                } else {
                    Toast.makeText(this, responseObj.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }

        }

        /**
         * Handles the reply to the add request and dismisses the loading dialog in both the
         * success and the failure branch.
         */
        private void ExtractAddBillproductData (Response < ResponseBody > response){
            try {
                String responseData = response.body().string();
                JSONObject responseObj = new JSONObject(responseData);
                String Status = responseObj.optString("status");
                if (Status.equalsIgnoreCase("success")) {
                    Toast.makeText(this, responseObj.optString("message"), Toast.LENGTH_LONG).show();
                    progressBar.dismiss();
                    // The extras are read from the form before clearData runs, because clearData
                    // empties those fields.
                    Intent intent = new Intent();
                    intent.putExtra("itemname", edt_itemnme.getText().toString());
                    intent.putExtra("saleprice", edt_salerate.getText().toString());
                    intent.putExtra("unitid", unitId);
                    // The caller receives the item name, sale price and unit id.
                    setResult(RESULT_OK, intent);
                    clearData();
                    finish();
                } else {
                    progressBar.dismiss();
                    Toast.makeText(this, responseObj.optString("message"), Toast.LENGTH_SHORT).show();
                }
                progressBar.dismiss();
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * One adapter serves both tax-type spinners, so they always list the same entries at the
         * same positions.
         */
        private void setNonEmptyTaxtypeList () {
            ArrayAdapter<String> taxadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tax_type);
            taxadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_tax1.setAdapter(taxadapter);
            spinner_tax2.setAdapter(taxadapter);

        }

        /**
         * Replacing the adapter resets the spinner to its placeholder, so an earlier unit choice
         * is replaced by id "0".
         */
        private void setNonEmptyUnittypeList () {
            ArrayAdapter<String> unitadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, unit_type);
            unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_unit.setAdapter(unitadapter);
        }
        private void setNonEmptytaxrateList () {
            ArrayAdapter<String> taxrateadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tax_rate);
            taxrateadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_tax3.setAdapter(taxrateadapter);
        }
        /**
         * Binding this adapter makes the discount listener store the placeholder id "0" until the
         * user picks a type.
         */
        private void setNonEmptydisocunttypeList () {
            ArrayAdapter<String> discounttypeadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, discount_type);
            discounttypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_discounttype.setAdapter(discounttypeadapter);
        }

        /**
         * Only a failed add request is reported to the user. A failed lookup leaves its spinner
         * without entries, so the save checks stop at that spinner's message.
         */
        @Override
        public void Error (Throwable Response,int Identifier){
            if (Identifier == GetAddbillProductConstant) {
                progressBar.dismiss();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }


    }
