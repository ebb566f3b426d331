/*
 * Lets the user pick quantities for the products of one segment on the AddOrderItems screen, each
 * row showing a serial number, product, rate, quantity and amount from a DateDetailsChildModel.
 * Binding stamps the model with the adapter's segment id and name, so only models whose rows have
 * been bound carry them. Plus and minus change the quantity text, and one quantity watcher per
 * holder turns rate times quantity into the shown amount and writes quantity and amount into the
 * model. The list is held by reference, so these edits land in the caller's models.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.DateDetailsChildModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.AddOrderItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderProductsAdapter extends RecyclerView.Adapter<OrderProductsAdapter.ClientViewHolder> {
    List<DateDetailsChildModel> models = new ArrayList<>();
    int count = 0;
    Context context;
    String segid;
    String segname;
    ListItemClick listItemClick;
    AddOrderItems addOrderItems;

    /**
     * The first argument becomes the context and the third is kept as addOrderItems;
     * regional_rates is not stored.
     */
    public OrderProductsAdapter(AddOrderItems addOrderItems, List<DateDetailsChildModel> segChild, AddOrderItems addOrderItems1, String segid, String segname, String regional_rates) {
        this.context = addOrderItems;
        this.models = segChild;
        this.addOrderItems = addOrderItems1;
        this.segid = segid;
        this.segname = segname;
    }

    @NonNull
    @Override
    public OrderProductsAdapter.ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_orderproduct_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {
        final DateDetailsChildModel listModel = models.get(position);
        // serial number follows the row position so recycled rows keep their number
        count = position + 1;
        holder.txt_count.setText(String.valueOf(count));
        holder.txt_prodname.setText(listModel.getProduct());
        // The model's total amount string is shown as the rate and read back by the quantity
        // watcher as the per-unit price.
        holder.txt_rate.setText(listModel.getTotalamt());
        // Only a missing amount starts at "0"; the watcher this holder had is dropped, and the row
        // shows its own model's quantity (none while the amount is "0") and amount.
        if (listModel.getAmt() == null) listModel.setAmt("0");
        holder.qty.removeTextChangedListener(holder.qtyWatcher);
        holder.qty.setText(listModel.getAmt().equals("0") ? "" : listModel.getQty());
        holder.amount.setText(listModel.getAmt());
        listModel.setSegid(segid);
        listModel.setSegname(segname);

        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String prodqty = holder.qty.getText().toString();

                // An empty field or a lone decimal point counts as zero, so plus on an empty row
                // starts from nothing.
                if (prodqty.isEmpty() || prodqty.equals("."))
                    prodqty = "0";

                Double pqty = Double.valueOf(prodqty);
                Double newqty = pqty + 1;
                // Stored quantities use two decimals and a decimal point in any locale, e.g. 1
                // becomes "1.00".
                holder.qty.setText(String.format(Locale.US, "%.2f",newqty));
            }
        });

        holder.img_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String prodqty = holder.qty.getText().toString();

                if (prodqty.isEmpty() || prodqty.equals("."))
                    prodqty = "0";

                Double pqty = Double.valueOf(prodqty);
                // Only quantities of at least one are lowered, so "1.00" becomes "0.00" and "0.30"
                // is left as is; each setText also runs the quantity watcher, which recomputes the
                // amount.
                if (pqty >= 1){
                    Double newqty = pqty - 1;
                    holder.qty.setText(String.format(Locale.US, "%.2f", newqty));
                }
            }
        });

        // The holder keeps its one watcher, which the next bind removes, so a recycled holder
        // writes only into the model it shows.
        holder.qty.addTextChangedListener(holder.qtyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A cleared quantity (or a lone decimal point) clears the amount in the model too,
                // so the product is no longer ordered.
                holder.amount.setText("0");
                listModel.setAmt("0");
                String prodrate = holder.txt_rate.getText().toString();
               String prodqty = holder.qty.getText().toString();
                if (!prodrate.isEmpty() && !prodqty.isEmpty() && !prodqty.equals(".")) {
                    Double rate = Double.valueOf(prodrate);
                    Double qty = Double.valueOf(prodqty);
                    // Example: rate "250" and quantity "2" give amount "500.00" and stored
                    // quantity "2.00"; a quantity of "0.00" stores amount "0.00", which is not the
                    // "0" that blanks the quantity on the next bind.
                    Double total = rate * qty;
                    holder.amount.setText(String.format(Locale.US, "%.2f", total));
                    listModel.setQty(String.format(Locale.US, "%.2f", qty));
                    listModel.setAmt(String.format(Locale.US, "%.2f", total));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A missing amount was set to "0" above, so this check never finds a missing value.
        if(listModel.getAmt().equals(null)){
            listModel.setAmt("0");
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public interface ListItemClick {
        public void ClientListItemClick(int pos, String status);
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_prodname, txt_rate, txt_count, amount;
        EditText qty;
        ImageView img_subtract, img_add;
        TextWatcher qtyWatcher;

        public ClientViewHolder(View itemView) {
            super(itemView);

            txt_prodname = itemView.findViewById(R.id.txt_prodname);
            txt_count = itemView.findViewById(R.id.count);
            txt_rate = itemView.findViewById(R.id.txt_rate);
            qty = itemView.findViewById(R.id.qty);

            amount = itemView.findViewById(R.id.amount);
            img_subtract = itemView.findViewById(R.id.img_subtract);
            img_add = itemView.findViewById(R.id.img_add);
            // The row is made clickable with the holder as listener, whose onClick takes no
            // action.
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }


    }

}
