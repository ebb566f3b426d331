/*
 * Shows a list of orders as cards in a RecyclerView, filling each card from the MyOrderListModel
 * at the same index and reporting card taps through the ListItemClick passed in. The isClient
 * flag, fixed at construction, decides whether the name line shows the vendor or the customer; the
 * image is always the vendor photo. The caller's list is held by reference, so the caller must
 * notify the adapter after changing it.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.buildprosnew.Models.MyOrderListModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class MyOrdersListAdapter extends RecyclerView.Adapter<MyOrdersListAdapter.ClientViewHolder> {

    String TAG = "ClientAdapter";
    ArrayList<MyOrderListModel> models = new ArrayList<>();
    Context context;
    ListItemClick listItemClick;
    private boolean isClient=false;

    public MyOrdersListAdapter(Context context, ArrayList<MyOrderListModel> models, ListItemClick listItemClick, boolean isClient) {

        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.isClient=isClient;

    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_my_orders_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {

        final MyOrderListModel listModel = models.get(position);

        // Glide loads into the recycled image view on every bind, replacing what the holder showed
        // for its previous row.
        Glide.with(context).load(listModel.getVendorProfilePhoto()).into(holder.img_vendor);

        // true shows the vendor name, false the customer name.
        if(isClient) {
            holder.txt_name.setText(listModel.getVendorName());
        }else{
            holder.txt_name.setText(listModel.getCustomername());
        }

        holder.order_date.setText("Date : "+listModel.getDatetime());
        holder.order_no.setText("Order ID : "+listModel.getOrderno());
        holder.order_status.setText("Status : "+listModel.getOrderStatus().getName());
        // The amount line is the label, then the text of the R.string.Rs resource, then the
        // model's value string with no formatting.
        holder.order_amount.setText("Total Amount : "+context.getResources().getString(R.string.Rs)+listModel.getValueinRs());

       // A type matching "Laboratory" in any case hides the type line; any other type shows it,
       // and the VISIBLE call is needed because a recycled holder may still be hidden from a
       // laboratory row.
       if(listModel.getOrdertype().equalsIgnoreCase("Laboratory")) {
           holder.order_type.setVisibility(View.GONE);
       }else{
           holder.order_type.setVisibility(View.VISIBLE);

           // Only "1" (any case) reads as store pickup; every other value, an empty one included,
           // shows home delivery.
           if(listModel.getDelivery_type().equalsIgnoreCase("1")){
               holder.order_type.setText("Order Type : Store Pickup");
           }else {
               holder.order_type.setText("Order Type : Home Delivery");
           }
       }

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardMain;
        AppCompatImageView img_vendor;
        AppCompatTextView txt_name;
        AppCompatTextView  order_date;
        AppCompatTextView  order_no;
        AppCompatTextView  order_status;
        AppCompatTextView  order_amount;
        AppCompatTextView  order_type;

        public ClientViewHolder(View itemView) {
            super(itemView);

            img_vendor = itemView.findViewById(R.id.seg_image);
            txt_name = itemView.findViewById(R.id.medical_name);
            order_date = itemView.findViewById(R.id.order_date);
            order_no = itemView.findViewById(R.id.order_no);
            order_status = itemView.findViewById(R.id.order_status);
            order_amount = itemView.findViewById(R.id.order_amount);
            order_type = itemView.findViewById(R.id.order_type);
            cardMain = itemView.findViewById(R.id.cardMain);
            // The holder itself is the click listener, set once per holder rather than on every
            // bind.
            cardMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.cardMain) {
                // The position is read at tap time, so it follows inserts and removals made since
                // the row was bound; the status is always an empty string here.
                listItemClick.ClientListItemClick(getAdapterPosition(), "");
            }
        }

    }

    public interface ListItemClick {
        public void ClientListItemClick(int pos, String status);
    }

}
