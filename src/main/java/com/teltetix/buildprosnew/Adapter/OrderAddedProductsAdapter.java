/*
 * Edits the quantities of products already added to an order on the PlaceOrder screen, showing
 * each DateDetailsChildModel's segment, product, rate, quantity and amount, and keeping a running
 * subtotal in a TextView from the host activity's layout. Plus and minus change the quantity text;
 * a quantity watcher turns rate times quantity into the amount view, and an amount watcher copies
 * that text into the model and re-sums every model into the subtotal. Each holder keeps its two
 * watchers so the next bind can detach them first. The remove link deletes the row's model from
 * the shared list and re-sums.
 */
package com.teltetix.buildprosnew.Adapter;

import android.app.Activity;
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
import com.teltetix.buildprosnew.activity.PlaceOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderAddedProductsAdapter extends RecyclerView.Adapter<OrderAddedProductsAdapter.ClientViewHolder> {
    List<DateDetailsChildModel> models = new ArrayList<>();
    int count = 0;
    Context context;
    ListItemClick listItemClick;
    PlaceOrder placeOrder;
    TextView txt_subtotal;
    View rootView;

    /**
     * The list is held by reference, so removals here also change the caller's list; the three
     * trailing strings are not stored.
     */
    public OrderAddedProductsAdapter(PlaceOrder context, List<DateDetailsChildModel> segChild, PlaceOrder placeOrder,String manufacturer, String segments, String regional_rates) {
        this.context = context;
        this.models = segChild;
        this.placeOrder = placeOrder;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_order_addedproduct_cell, parent, false);
        // the subtotal view belongs to the hosting activity's layout
        rootView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // txt_subtotal is found only here, so setAddition works only once a holder has been
        // created; the context must be an Activity for the cast above.
        txt_subtotal = rootView.findViewById(R.id.txt_subtotal);

        return new ClientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {
        final DateDetailsChildModel listModel = models.get(position);
        count++;

        // The watchers left by the model this holder showed before go first, so neither the
        // texts set below nor later edits write into that model.
        holder.qty.removeTextChangedListener(holder.qtyWatcher);
        holder.amount.removeTextChangedListener(holder.amountWatcher);
        holder.txt_segment.setText(listModel.getSegname());
        holder.txt_prodname.setText(listModel.getProduct());
        // The rate view shows the model's total amount string, which the quantity watcher reads
        // back as the per-unit rate.
        holder.txt_rate.setText(listModel.getTotalamt());
        holder.qty.setText(listModel.getQty());
        // These texts are set with no watcher attached, so they change neither the model nor the
        // subtotal; setAddition then sums every model, not only this row.
        holder.amount.setText(listModel.getAmt());
        setAddition();

        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.qty.requestFocus();
                String prodqty = holder.qty.getText().toString();
                // An empty field or a lone decimal point counts as zero, so plus on an empty
                // quantity gives "1.00".
                if (prodqty.isEmpty() || prodqty.equals("."))
                    prodqty = "0";
                Double pqty = Double.valueOf(prodqty);
                Double newqty = pqty + 1;
                // Quantities are written with two decimals and a decimal point, e.g. "3" plus one
                // becomes "4.00", whatever the device's locale, so Double.valueOf reads them back.
                holder.qty.setText(String.format(Locale.US, "%.2f",newqty));
            }
        });

        holder.img_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.qty.requestFocus();
                String prodqty = holder.qty.getText().toString();
                if (prodqty.isEmpty() || prodqty.equals("."))
                    prodqty = "0";
                Double pqty = Double.valueOf(prodqty);
                // Only quantities of at least one are lowered: "2.00" becomes "1.00" and then
                // "0.00", while "0.40" stays and the quantity never goes negative.
                if (pqty >= 1){
                    Double newqty = pqty - 1;
                    holder.qty.setText(String.format(Locale.US, "%.2f", newqty));
                }

            }
        });


        // Adds a watcher on each bind and keeps it in the holder, so the next bind removes it and a
        // recycled holder writes only into the model it shows.
        holder.qty.addTextChangedListener(holder.qtyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Setting "0" fires the amount watcher, which writes "0" into the model and
                // re-sums; a valid rate and quantity then overwrite it, e.g. rate "120" and
                // quantity "2.5" give "300.00".
                holder.amount.setText("0");
                String prodrate = holder.txt_rate.getText().toString();
                String prodqty = holder.qty.getText().toString();
                // If either field is empty, or the quantity is a lone decimal point, the amount shows
                // "0" but the model keeps its last amount and quantity.
                if(!prodrate.isEmpty() && !prodqty.isEmpty() && !prodqty.equals(".")) {
                    Double rate = Double.valueOf(prodrate);
                    Double qty = Double.valueOf(prodqty);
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

        // Runs on every change of the amount text, including both set by the quantity watcher, so
        // the model's amount and the subtotal follow what the amount view last showed.
        holder.amount.addTextChangedListener(holder.amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                listModel.setAmt(holder.amount.getText().toString());
                setAddition();
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Drops the model, tells the RecyclerView the row is gone, rebinds rows from that position on
     * so they take their new positions, then re-sums the remaining models.
     */
    public void removeAt(int position) {
        models.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, models.size());
        setAddition();
    }

/**
 * Parses each model's amount as a double and shows the sum with Double.toString, so "12.50" and
 * "7.5" give "20.0", not "20.00", and an empty list gives "0.0"; every amount must parse as a
 * number.
 */
public void setAddition(){
    Double add = 0.00;
    for(int i=0;i<models.size();i++){
        add += (Double.valueOf(models.get(i).getAmt()));
    }
    txt_subtotal.setText(add.toString());
}

    public interface ListItemClick {
        public void ClientListItemClick(int pos, String status);
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_prodname, txt_rate, amount, txt_segment, remove;
        EditText qty;
        ImageView img_subtract, img_add;
        TextWatcher qtyWatcher, amountWatcher;

        public ClientViewHolder(View itemView) {
            super(itemView);

            txt_prodname = itemView.findViewById(R.id.txt_prodname);
            txt_rate = itemView.findViewById(R.id.txt_rate);
            qty = itemView.findViewById(R.id.qty);
            amount = itemView.findViewById(R.id.amount);
            txt_segment = itemView.findViewById(R.id.txt_segment);

            img_subtract = itemView.findViewById(R.id.img_subtract);
            img_add = itemView.findViewById(R.id.img_add);
            remove = itemView.findViewById(R.id.remove);
            // Both the row and the remove link report to onClick, but only the remove link acts.
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            remove.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() is NO_POSITION during a pending layout, e.g. on a second quick
            // tap, and that tap removes nothing.
            if (v.equals(remove) && getAdapterPosition() != RecyclerView.NO_POSITION) {
                removeAt(getAdapterPosition());
                // After removeAt has updated the list, every row is rebound as well.
                notifyDataSetChanged();
            }
        }
    }

}
