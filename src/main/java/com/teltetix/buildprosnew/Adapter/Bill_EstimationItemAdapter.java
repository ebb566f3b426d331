/*
 * Lists the line items of a bill or estimate in a RecyclerView, one row per
 * Bill_EstimationItemModel. onBindViewHolder copies the item's name, total, quantity, rate,
 * discount, discount amount, tax and tax amount as text, then computes the subtotal it shows from
 * rate and quantity. The ItemClick callback passed to the constructor is kept in listItemClick.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.Bill_EstimationItemModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class Bill_EstimationItemAdapter extends RecyclerView.Adapter<Bill_EstimationItemAdapter.myViewHolder> {

    ArrayList<Bill_EstimationItemModel> data;
    Context context;
    ItemClick listItemClick;

    public Bill_EstimationItemAdapter(ArrayList<Bill_EstimationItemModel> listItem, Context context, ItemClick listItemClick) {
        this.data = listItem;
        this.context = context;
        this.listItemClick = listItemClick;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_bill_additem, parent, false);
        myViewHolder viewHolder = new myViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, final int position) {
        final Bill_EstimationItemModel listmodel = data.get(position);
        holder.txt_itemname.setText(listmodel.getItemname());
        holder.txt_total.setText(listmodel.getTotal());
        holder.txt_qty.setText(listmodel.getQuantity());
        holder.txt_rate.setText(listmodel.getRate());
        holder.txt_disc.setText(listmodel.getDiscount());
        holder.txt_disamt.setText(listmodel.getDiscount_amt());
        holder.txt_taxper.setText(listmodel.getTax());
        holder.txt_taxxamt.setText(listmodel.getTax_amount());
        // Logs the model's own subtotal under the tag "subtotal"; the row shows the value computed
        // below instead.
        Log.d("subtotal", listmodel.getSubtotal());

        // Rate and quantity must be numeric strings; Double.parseDouble throws
        // NumberFormatException for anything else, and that exception escapes onBindViewHolder.
        double rate = Double.parseDouble(listmodel.getRate());
        double quantity = Double.parseDouble(listmodel.getQuantity());
        // The shown subtotal is rate times quantity alone, with discount and tax shown in their
        // own views; rate "12.5" and quantity "4" give 50.0.
        double result = rate * quantity;

        // String.valueOf on a double always keeps a decimal part, so 50.0 is shown as "50.0", not
        // "50".
        holder.txt_subtotal.setText(String.valueOf(result));
    }

    public interface ItemClick {
        public void ItemClick(String item_id);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView txt_itemname, txt_total, txt_qty, txt_rate, txt_disc, txt_disamt, txt_taxper, txt_taxxamt, txt_taxvalue, txt_subtotal;
        LinearLayout lay_discount, lay_tax;

        /**
         * Finds the row views once so each bind only sets text.
         */
        public myViewHolder(View itemView) {
            super(itemView);

            txt_itemname = itemView.findViewById(R.id.txt_itemname);
            txt_total = itemView.findViewById(R.id.txt_total);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            txt_rate = itemView.findViewById(R.id.txt_rate);
            txt_disc = itemView.findViewById(R.id.txt_disc);
            txt_disamt = itemView.findViewById(R.id.txt_disamt);
            txt_taxper = itemView.findViewById(R.id.txt_taxper);
            txt_taxxamt = itemView.findViewById(R.id.txt_taxxamt);
            txt_subtotal = itemView.findViewById(R.id.txt_subtotal);
            lay_discount = itemView.findViewById(R.id.lay_discount);
            lay_tax = itemView.findViewById(R.id.lay_tax);


        }
    }


}
