/*
 * Lists subscribers in a RecyclerView, one row per MySubscriberModel, with a serial number, name,
 * region and date, plus an approve button for rows awaiting approval. The context passed in is
 * kept and later cast back to MySubscribersActivity, whose Approve_Function receives the row
 * position and the subscriber id when approve is tapped.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.MySubscriberModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.MySubscribersActivity;

import java.util.ArrayList;

public class MySubscriberAdapter extends RecyclerView.Adapter<MySubscriberAdapter.myViewHolder> {
    ArrayList<MySubscriberModel> models = new ArrayList<>();
    ItemClick itemclick;
    int count = 0;
    Context context;

    /**
     * Keeps the activity, the list by reference and the click object; the user id argument is not
     * stored.
     */
    public MySubscriberAdapter(MySubscribersActivity mySubscribersActivity, ArrayList<MySubscriberModel> data_model, ItemClick itemListClick, String user_id) {
        this.context = mySubscribersActivity;
        this.models = data_model;
        this.itemclick = itemListClick;

    }


    @NonNull
    @Override
    public MySubscriberAdapter.myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MySubscriberAdapter.myViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_subscriber_cell, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull MySubscriberAdapter.myViewHolder holder, int position) {
        final MySubscriberModel listModel = models.get(position);

        // serial number follows the row position so recycled rows keep their number
        count = position + 1;
        holder.txt_count.setText(String.valueOf(count));
        holder.txt_name.setText(listModel.getName());
        // Region is state, district and city joined by single spaces; a null piece prints as the
        // word null.
        holder.region.setText(listModel.getState() + " " + listModel.getDistrict() + " " + listModel.getCity());
        holder.date.setText(listModel.getDate());


        // An app status of "1" (any case) shows the approve button and any other value hides it;
        // both branches are needed because a recycled row may carry the other state.
        if (listModel.getApp_status().equalsIgnoreCase("1")) {
            holder.btn_approve.setVisibility(View.VISIBLE);

        } else {
            holder.btn_approve.setVisibility(View.GONE);


        }

        // A new listener replaces the holder's previous one on every bind, so it acts for the
        // model bound here and passes the position the row had at bind time.
        holder.btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MySubscribersActivity) context).Approve_Function(position, listModel.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();

    }

    public interface ItemClick {
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView txt_count, txt_name, region, date;
        AppCompatButton btn_approve;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_count = itemView.findViewById(R.id.count);
            txt_name = itemView.findViewById(R.id.txt_name);
            region = itemView.findViewById(R.id.region);
            date = itemView.findViewById(R.id.date);
            btn_approve = itemView.findViewById(R.id.btn_approve);
        }
    }

    public interface ListItemClick {
    }


}
