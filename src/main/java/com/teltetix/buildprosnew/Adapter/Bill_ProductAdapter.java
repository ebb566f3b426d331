/*
 * Shows products as a clickable list in a RecyclerView. Each row displays the product name, and
 * tapping its card passes that product's id to the ItemClick callback given to the constructor,
 * which decides what happens next.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.Bill_productModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class Bill_ProductAdapter extends RecyclerView.Adapter<Bill_ProductAdapter.myViewHolder> {

    ArrayList<Bill_productModel> data;
    Context context;
    Bill_ProductAdapter.ItemClick itemClick;

    public Bill_ProductAdapter(Context context, ArrayList<Bill_productModel> models, ItemClick itemClick) {
        this.context = context;
        this.data = models;
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        public void ItemClick(String id);
    }

    public Bill_ProductAdapter.myViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_bill_product, parent, false);

        return new Bill_ProductAdapter.myViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(Bill_ProductAdapter.myViewHolder holder, final int position) {

        final Bill_productModel listmodel = data.get(position);

        holder.txt_item.setText(listmodel.getName());

        // A new listener is attached on every bind and captures this position's model, so a
        // recycled card reports the product it currently shows rather than one bound into it
        // before.
        holder.card_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.ItemClick(listmodel.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the caller's list, which the adapter holds by reference.
        return data.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {

        TextView txt_item, txt_purchase, txt_stk;
        CardView card_item;

        /**
         * Only the name view and the card are looked up here.
         */
        public myViewHolder(View itemView) {
            super(itemView);

            txt_item = itemView.findViewById(R.id.txt_item);
            card_item = itemView.findViewById(R.id.card_item);

        }


    }

}
