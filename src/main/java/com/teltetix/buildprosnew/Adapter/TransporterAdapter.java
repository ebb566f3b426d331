/*
 * Shows a scrolling list of transporters, one list_transporter_cell row per TransporterModel.
 * onCreateViewHolder inflates a row and myViewHolder caches its four views once. onBindViewHolder
 * then fills in the firm name and photo and wires two buttons. One button opens
 * ConfiguredAreaListActivity for that transporter and the other opens the phone dialer with its
 * contact number. The adapter reads the list the caller passes in, so row count and contents
 * follow that list.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.buildprosnew.Models.TransporterModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.ConfiguredAreaListActivity;

import java.util.ArrayList;

public class TransporterAdapter extends RecyclerView.Adapter<TransporterAdapter.myViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, and positions in it are the
     * RecyclerView row positions.
     */
    ArrayList<TransporterModel> data = new ArrayList<>();
    Context context;
    ItemClick itemclick;



    public TransporterAdapter(Context context, ArrayList<TransporterModel> data, ItemClick itemclick) {

        this.context = context;
        this.data = data;
        this.itemclick = itemclick;
    }
    public interface ItemClick{
        public void ItemClick(String item);


    }

    @NonNull
    @Override
    public TransporterAdapter.myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new myViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transporter_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, final int position) {
        // final so the click listeners created below can capture the model bound to this row.
        final TransporterModel listmodel = data.get(position);
        holder.name.setText(listmodel.getFirmname());
        // Glide loads the photo asynchronously into the row image, using the adapter's stored
        // context rather than the parent view's.
        Glide.with(context).load(listmodel.getPhoto()).into(holder.seg_image);

        holder.area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ConfiguredAreaListActivity.class);
                // The transporter's user id travels under the extra key transporter_id, and the
                // receiving screen must read it by that same key.
                i.putExtra("transporter_id",listmodel.getUserid());
                context.startActivity(i);
            }
        });

        final String contact = listmodel.getContact();
        // Rows are recycled, so the else branch clears the listener; otherwise a reused row's call
        // button would still dial the number bound to an earlier row.
        if (!contact.isEmpty()) {
            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL with a tel: URI only pre-fills the dialer, and the user still
                    // has to press call there.
                    intent.setData(Uri.parse("tel:" + contact));
                    context.startActivity(intent);
                }
            });
        } else {
            holder.call.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView seg_image;
        AppCompatTextView name;
        AppCompatButton area;
        AppCompatButton call;

        public myViewHolder(View itemView) {
            super(itemView);
            seg_image = itemView.findViewById(R.id.seg_image);
            name = itemView.findViewById(R.id.name);
            area = itemView.findViewById(R.id.area);
            call = itemView.findViewById(R.id.call);
        }
    }
}
