/*
 * Lists bulk product rates per segment, each showing a base price and a final price, and lets the
 * user raise or lower the final price through a dialog. Binding seeds each model's final price
 * from its base price the first time it is unset. The plus and minus buttons open a dialog where a
 * typed whole number is added to or subtracted from the final price shown when the dialog opened.
 * Each edit writes the result to the row, the dialog and the model. Tapping a row hands its model
 * to a LeadListItemClick callback, and the models' final prices hold every adjustment made.
 */
package com.teltetix.buildprosnew.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.BulkProductRateModel;
import com.teltetix.buildprosnew.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AddBulkProductRateAdapter extends RecyclerView.Adapter<AddBulkProductRateAdapter.ClientViewHolder> {

    String TAG = "LeadListAdapter";
    /**
     * The caller's list; binding and the price dialog write final prices into these model objects.
     */
    ArrayList<BulkProductRateModel> models = new ArrayList<>();
    Context context;
    LeadListItemClick listItemClick;
    String name;
    int count = 0;
    /**
     * The row-click callback is required, since every row tap calls it.
     */
    public AddBulkProductRateAdapter(Context context, ArrayList<BulkProductRateModel> models, LeadListItemClick listItemClick) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.name = name;
    }

    @NonNull
    @Override
    public AddBulkProductRateAdapter.ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_addbulkproduct_rate, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull AddBulkProductRateAdapter.ClientViewHolder holder, int position) {
        final BulkProductRateModel listModel = models.get(position);

        holder.txt_baseprice.setText(listModel.getBasicprice());
        holder.txt_segment.setText(listModel.getSeg_name());
        // Shows the base price while no final price has been stored yet.
        holder.txt_finalprice.setText(listModel.getFinalprice() == null ? listModel.getBasicprice() : listModel.getFinalprice());
        // The final price starts at the base price on the first bind only, so an adjustment made
        // in the dialog survives the row being rebound.
        if (listModel.getFinalprice() == null) listModel.setFinalprice(listModel.getBasicprice());

        // A row tap passes this row's model to the callback given to the constructor.
        holder.lay_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClick.LeadItemClick(listModel);
            }
        });

        // Both buttons share openDialog; the mode string "minus" subtracts and any other value
        // adds.
        holder.btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDialog(holder,"minus",listModel);

            }
        });
        holder.btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDialog(holder,"plus",listModel);
            }
        });


    }

        /**
         * The starting price is read once when the dialog opens, and each keystroke recomputes
         * from it rather than from the last result. With a final price of 500 in minus mode,
         * typing "2" gives 498 and then "20" gives 480, not 478.
         */
        public void openDialog(ClientViewHolder holder, String minus, BulkProductRateModel listModel) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addprice);

        dialog.setCancelable(true);

        // The layout params start as a copy of the window's attributes with full width and wrapped
        // height, and are applied after dialog.show() below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        AppCompatTextView txt_addprice = dialog.findViewById(R.id.txt_addprice);
        AppCompatTextView txt_bprice = dialog.findViewById(R.id.txt_bprice);
        AppCompatTextView txt_fprice = dialog.findViewById(R.id.txt_fprice);
        AppCompatEditText edt_price = dialog.findViewById(R.id.edt_price);
        AppCompatButton btn_ok = dialog.findViewById(R.id.btn_ok);

        if (minus.equals("minus")){
            txt_addprice.setText("Minus Price");
        } else {
            txt_addprice.setText("Add Price");
        }

        // Read from the row's text, so an earlier adjustment becomes the base for this one, e.g.
        // 500 raised to 520 and then reduced by 10 gives 510.
        String finalstr = holder.txt_finalprice.getText().toString();
        txt_bprice.setText(holder.txt_baseprice.getText().toString());
        txt_fprice.setText(holder.txt_finalprice.getText().toString());
        // Recalculates on every edit, so the price updates as the user types.
        edt_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as 0, which puts the starting value back. Non-numeric
                // text, or a value outside int range, makes parseInt throw; the base price may
                // have a decimal part, e.g. 500.5 - 20 = 480.5.
                if (s != null) {
                    int examt = 0;
                    BigDecimal totalamt;

                        if (edt_price.getText().toString() != null && edt_price.getText().toString().length()>0) {
                            examt = Integer.parseInt(edt_price.getText().toString());

                        }
                        if (minus.equals("minus")) {
                            // BigDecimal keeps a decimal starting price exact through the addition
                            // or subtraction.
                            totalamt = new BigDecimal(finalstr).subtract(BigDecimal.valueOf(examt));

                        } else{
                            totalamt = new BigDecimal(finalstr).add(BigDecimal.valueOf(examt));
                        }
                        // The same result goes to the row, the dialog and the model, so all three
                        // agree after each keystroke.
                        holder.txt_finalprice.setText(String.valueOf(totalamt));
                        txt_fprice.setText(String.valueOf(totalamt));
                        listModel.setFinalprice(String.valueOf(totalamt));

                }
            }
        });

        // OK only closes the dialog: the price was already saved on every edit, and cancelling the
        // dialog keeps it too.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Caches the row's views so openDialog can read and update the prices shown in this row.
     */
    class ClientViewHolder extends RecyclerView.ViewHolder {
        TextView txt_baseprice,txt_finalprice;
        AppCompatButton btn_minus,btn_plus;
        TextView txt_segment;
        LinearLayout lay_list;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_baseprice = itemView.findViewById(R.id.txt_baseprice);
            txt_finalprice = itemView.findViewById(R.id.txt_finalprice);
            btn_minus = itemView.findViewById(R.id.btn_minus);
            txt_segment = itemView.findViewById(R.id.txt_segment);
            btn_plus = itemView.findViewById(R.id.btn_plus);
            lay_list = itemView.findViewById(R.id.lay_list);
        }
    }

    /**
     * Callback that receives the model of the tapped row.
     */
    public interface LeadListItemClick {
        void LeadItemClick(BulkProductRateModel item);
    }
}
