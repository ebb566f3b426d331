/*
 * Lists orders as cards, each showing the order id, the order date and the amount after the
 * currency string resource. The usertype given at construction picks the other party's details:
 * retailers see the brand's name, type and photo, and manufacturers see the user's. Photos load
 * through Glide. Tapping a card starts OrderDetailActivity with that order's id in the "order_id"
 * extra.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.buildprosnew.Fragment.OrderListFragment;
import com.teltetix.buildprosnew.Models.OrdersListModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.activity.OrderDetailActivity;

import java.util.ArrayList;

public class OrdersListAdapter extends RecyclerView.Adapter<OrdersListAdapter.myViewHolder> {

    ArrayList<OrdersListModel> models = new ArrayList<OrdersListModel>();
    Context context;
    OrdersListAdapter.ItemClick itemclick;
    int count = 0;
    String usertype = "";

    /**
     * The fragment is stored as the ItemClick, so OrderListFragment must implement that interface;
     * usertype must be non-null because onBindViewHolder calls equalsIgnoreCase on it.
     */
    public OrdersListAdapter(Context context, ArrayList<OrdersListModel> models, OrderListFragment orderListFragment, String usertype) {
        this.context = context;
        this.models = models;
        this.itemclick = orderListFragment;
        this.usertype = usertype;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_order_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, final int position) {

        final OrdersListModel listModel = models.get(position);

        count = count + 1;
        holder.orderid.setText(listModel.getId());
        holder.order_date.setText(listModel.getOrderdate());
        // Prefixes the amount with the R.string.Rs text, e.g. that prefix followed by "500".
        holder.txt_amount.setText(context.getResources().getString(R.string.Rs) + listModel.getAmount());

        // The comparison ignores case; for any other usertype, name, type and photo are not set,
        // so a reused row keeps what it showed before.
        if (usertype.equalsIgnoreCase(ConstantValues.RETAILER)){

            holder.txt_name.setText(listModel.getBrandname());
            holder.usertype.setText(listModel.getBrandutype());
            // Glide ties the request to the context's lifecycle, and into() replaces any earlier
            // load on this view, so a reused row shows the newly bound photo.
            Glide.with(context).load( listModel.getBrandphoto()).into(holder.seg_image);

        }else if (usertype.equalsIgnoreCase(ConstantValues.MANUFACTURER)){
            holder.txt_name.setText(listModel.getUsername());
            holder.usertype.setText(listModel.getUsertype());
            Glide.with(context).load(listModel.getUserphoto()).into(holder.seg_image);

        }


        // A new listener is set on each bind and captures this row's model, so a tap opens the
        // order shown in the row.
        holder.cardSegManu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(context, OrderDetailActivity.class);
                // The receiving screen looks up the order under the "order_id" key.
                i.putExtra("order_id", listModel.getId());
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // throws, so the context should be an Activity.
                context.startActivity(i);


            }
        });

    }


    @Override
    public int getItemCount() {
        return models.size();
    }


    public class myViewHolder extends RecyclerView.ViewHolder {

        TextView txt_name;
        TextView txt_amount;
        TextView usertype;
        TextView orderid;
        TextView order_date;
        AppCompatImageView seg_image;
        CardView cardSegManu;


        public myViewHolder(View itemView) {
            super(itemView);

            txt_name = itemView.findViewById(R.id.name);
            txt_amount = itemView.findViewById(R.id.amount);
            usertype = itemView.findViewById(R.id.usertype);
            orderid = itemView.findViewById(R.id.orderid);
            order_date = itemView.findViewById(R.id.order_date);
            cardSegManu = itemView.findViewById(R.id.cardSegManu);
            seg_image = itemView.findViewById(R.id.seg_image);

        }
    }

    /**
     * Member-less interface that declares no callbacks.
     */
    public interface ListItemClick {
    }

    public interface ItemClick {
    }
}
