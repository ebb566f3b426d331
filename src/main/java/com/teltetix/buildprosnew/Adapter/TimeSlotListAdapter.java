/*
 * Shows the time text of each TimeSlotDataModel as one row. A tap on a row goes to the
 * ListItemClick callback with the row's adapter position and the type "CONTACT_VIEW". The adapter
 * reads directly from the list passed to its constructor.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.TimeSlotDataModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class TimeSlotListAdapter extends RecyclerView.Adapter<TimeSlotListAdapter.ClientViewHolder> {
    String TAG = "ClientAdapter";
    ArrayList<TimeSlotDataModel> models = new ArrayList<TimeSlotDataModel>();
    ListItemClick listItemClick;
    Context context;

    public interface ListItemClick {
        void ClientListItemClick(int position, String type);

    }

    public TimeSlotListAdapter(Context context, ArrayList<TimeSlotDataModel> models, ListItemClick listItemClick) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_time_slots, parent, false));
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        final TimeSlotDataModel listModel = models.get(position);
        // Only the time text is bound here. The image and other holder fields keep whatever the
        // layout gives them.
        holder.txt_name.setText(listModel.getTime());


    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView txt_name;
        AppCompatImageView img_main;
        ConstraintLayout cl_main;
        AppCompatTextView txt_contact, txt_designation;

        public ClientViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            img_main = itemView.findViewById(R.id.img_main);
            cl_main = itemView.findViewById(R.id.cl_main);
            // The whole row layout is the click target, and the holder handles the click in
            // onClick below.
            cl_main.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cl_main) {
                // The position is read when the click happens. It can be NO_POSITION (-1) while
                // the adapter is updating, and it is passed on unchanged.
                listItemClick.ClientListItemClick(getAdapterPosition(), "CONTACT_VIEW");
            }
        }
    }

}
