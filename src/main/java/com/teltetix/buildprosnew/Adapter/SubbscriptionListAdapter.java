/*
 * Lists subscription plans, each as an image, a title and a price with a pay button. Tapping the
 * button sends the plan model and the click type "Pay" to the ListItemClick callback. The
 * issubscribed flag passed to the constructor decides the wording. With "1" the price line is
 * shown and the button reads "Upgrade". With any other value the price line is hidden and the
 * amount appears on the button instead.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.buildprosnew.Models.SubscribtionItem;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class SubbscriptionListAdapter extends RecyclerView.Adapter<SubbscriptionListAdapter.ClientViewHolder> {
    String TAG = "ClientAdapter";
    ArrayList<SubscribtionItem> models = new ArrayList<SubscribtionItem>();
    ListItemClick listItemClick;
    Context context;
    /**
     * The constructor overwrites this "0" default. A null passed there would make the equals call
     * in onBindViewHolder throw.
     */
    String issubscribed = "0";

    public interface ListItemClick {
        void ClientListItemClick(SubscribtionItem model, String clicktype);
    }

    public SubbscriptionListAdapter(Context context, ArrayList<SubscribtionItem> models, ListItemClick listItemClick, String issubscribed) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.issubscribed = issubscribed;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_subscription_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClientViewHolder holder, final int position) {
        final SubscribtionItem listModel = (SubscribtionItem) models.get(position);
        Glide.with(context).load(listModel.getImage()).into(holder.img_lab);
        holder.name.setText(listModel.getTitle());
        holder.price.setText(context.getResources().getString(R.string.Rs) + listModel.getAmount());
        holder.btn_payNow.setText("Pay  " + context.getResources().getString(R.string.Rs) + listModel.getAmount());
        // For example, with "1" and an amount of 500, the price line reads "Pay  ", the Rs string
        // resource and 500, and the button says "Upgrade". Otherwise the price line is hidden and
        // the button carries that "Pay" text.
        if (issubscribed.equals("1")) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText( "Pay  "+ context.getResources().getString(R.string.Rs) + listModel.getAmount());
            holder.btn_payNow.setText("Upgrade");
        } else {
            holder.price.setVisibility(View.GONE);
            holder.price.setText( context.getResources().getString(R.string.Rs) + listModel.getAmount());
            holder.btn_payNow.setText("Pay  "+context.getResources().getString(R.string.Rs) + listModel.getAmount());
        }


        // The listener captures the model from this bind, so the callback receives the plan object
        // itself rather than a position.
        holder.btn_payNow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listItemClick.ClientListItemClick(listModel, "Pay");
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * The holder keeps only the four views that the bind sets; it does not handle clicks itself.
     */
    class ClientViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView name, price;
        AppCompatImageView img_lab;
        Button btn_payNow;

        public ClientViewHolder(View itemView) {
            super(itemView);
            img_lab = (AppCompatImageView) itemView.findViewById(R.id.seg_image);
            name = (AppCompatTextView) itemView.findViewById(R.id.seg_name);
            price = (AppCompatTextView) itemView.findViewById(R.id.price);
            btn_payNow = (Button) itemView.findViewById(R.id.btn_payNow);

        }
    }

}
