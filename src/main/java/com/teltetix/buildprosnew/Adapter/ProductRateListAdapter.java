/*
 * Shows a rate history as rows with a serial number, date, time, segment name and basic price
 * taken from ProductRateModel. A tap on a row's lay_list passes that row's model to the
 * LeadListItemClick given at construction. updateList swaps in a new list and redraws every row.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.ProductRateModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class ProductRateListAdapter extends RecyclerView.Adapter<ProductRateListAdapter.ClientViewHolder> {
    String TAG = "LeadListAdapter";
    ArrayList<ProductRateModel> models = new ArrayList<ProductRateModel>();
    Context context;
    LeadListItemClick listItemClick;
    int count = 0;
    String name;

    public ProductRateListAdapter(Context context, ArrayList<ProductRateModel> models, LeadListItemClick itemClick) {
        this.context = context;
        this.models = models;
        // The click listener must be non-null, because every row tap calls it.
        this.listItemClick = itemClick;
        this.name = name;

    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_product_rate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, final int position) {

        final ProductRateModel listModel = models.get(position);



        // The serial number counts from one, e.g. position 0 shows "1"; the int is turned into
        // text because setText(int) would treat it as a string resource id.
        holder.txt_count.setText(String.valueOf(position+1));
        holder.txt_date.setText(listModel.getDate());
        holder.txt_time.setText(listModel.getTime());
        holder.txt_segment.setText(listModel.getSeg_name());
        // The basic price is shown exactly as the model holds it, with no number formatting.
        holder.txt_price.setText(listModel.getBasicprice());
        holder.lay_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The row's model is captured at bind time, so the callback gets the item shown in
                // that row.
                listItemClick.LeadItemClick(listModel);

            }
        });

    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Keeps the passed list itself rather than a copy, and notifyDataSetChanged rebinds every
     * visible row without item animations.
     */
    public void updateList(ArrayList<ProductRateModel> leadlist) {
        count = 0;
        models = leadlist;
        notifyDataSetChanged();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder {


        TextView txt_count;
        TextView txt_date;
        TextView txt_time;
        TextView txt_segment;
        TextView txt_price;
        LinearLayout lay_list;


        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);


            txt_count = itemView.findViewById(R.id.txt_count);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_segment = itemView.findViewById(R.id.txt_segment);
            txt_price = itemView.findViewById(R.id.txt_price);
            lay_list = itemView.findViewById(R.id.lay_list);


        }


    }


    /**
     * Callback that receives the model of the tapped rate row.
     */
    public interface LeadListItemClick {
        void LeadItemClick(ProductRateModel data);

    }
}
