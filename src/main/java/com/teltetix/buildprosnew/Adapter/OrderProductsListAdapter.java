/*
 * Shows the products of one order in a RecyclerView, one list_order_product_cell row per
 * DateDetailsChildModel with segment, product, rate, quantity and a two-decimal amount. The
 * adapter keeps the caller's list as given, so the row count follows that list. When it creates a
 * row view, it also looks up txt_subtotal in the host activity's own layout, which needs the first
 * constructor argument to be an Activity.
 */
package com.teltetix.buildprosnew.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.DateDetailsChildModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderProductsListAdapter extends RecyclerView.Adapter<OrderProductsListAdapter.ClientViewHolder> {

    List<DateDetailsChildModel> models = new ArrayList<DateDetailsChildModel>();
    Context context;
    OrderDetailActivity OrderDetailActivity;
    OrderProductsListAdapter.ListItemClick listItemClick;
    int count = 0;
    TextView txt_subtotal;
    View rootView;

    public OrderProductsListAdapter(OrderDetailActivity OrderDetailActivity, List<DateDetailsChildModel> models, OrderDetailActivity OrderDetailActivity2, String s, String segname, String regional_rate) {
        // The first activity becomes the context that onCreateViewHolder later casts to Activity,
        // so it cannot be a plain Context.
        this.context = OrderDetailActivity;
        this.models = models;
        this.OrderDetailActivity = OrderDetailActivity2;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_order_product_cell, parent, false);
        // android.R.id.content is the activity's content root, so txt_subtotal is found in the
        // screen layout, not in the row; this lookup runs again for every row view created.
        rootView =   ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        txt_subtotal = rootView.findViewById(R.id.txt_subtotal);




        return new ClientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, final int position) {

        final DateDetailsChildModel listModel = models.get(position);

        count = count + 1;
        holder.txt_segment.setText(listModel.getSegname());
        holder.txt_prodname.setText(listModel.getProduct());
        // The rate cell takes getTotalamt, while the amount cell below is built from getAmt.
        holder.txt_rate.setText( listModel.getTotalamt());
        holder.qty.setText(listModel.getQty());
        // The amount string is parsed here, so a null value or text that is not a number, such as
        // "abc", throws while binding.
        Double subtotal = Double.valueOf(listModel.getAmt());

        // The format rounds to two decimals using the device locale, e.g. 99.5 becomes "99.50", or
        // "99,50" where the comma is the decimal separator.
        holder.amount.setText(String.format("%.2f",subtotal));



    }


    @Override
    public int getItemCount() {
        return models.size();
    }


    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {



        TextView txt_prodname;
        TextView txt_rate;
        TextView qty;
        TextView amount;
        TextView txt_segment;



        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);


            txt_prodname = itemView.findViewById(R.id.txt_prodname);
            txt_rate = itemView.findViewById(R.id.txt_rate);
            qty = itemView.findViewById(R.id.qty);
            amount = itemView.findViewById(R.id.amount);
            txt_segment = itemView.findViewById(R.id.txt_segment);


            // Makes the whole row take touches and send them to this holder's onClick.
            itemView.setClickable(true);

            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {


        }
    }

    /**
     * Callback shape that passes a row position and a name string.
     */
    public interface ListItemClick {
        void ClientListItemClick(int position, String name);

    }
}
