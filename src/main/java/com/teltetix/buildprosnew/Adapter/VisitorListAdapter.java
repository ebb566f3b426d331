/*
 * Lists scheduled visits for VisitorLogListActivity, one single_row_visitor card per VisitorModel.
 * Each bind writes a 1-based row number into the card, along with the visitor's name, client type,
 * status, schedule date, visit id and contact. Tapping a card opens ScheduleVisitActivity with
 * that visit's id under the editid extra. The adapter reads the list the caller passes in, so
 * getItemCount and binding follow whatever that list holds.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.VisitorModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.ScheduleVisitActivity;
import com.teltetix.buildprosnew.activity.VisitorLogListActivity;

import java.util.ArrayList;

public class VisitorListAdapter extends RecyclerView.Adapter<VisitorListAdapter.ClientViewHolder> {
    ArrayList<VisitorModel> models = new ArrayList<>();
    /**
     * This is a scratch value rewritten on every bind, so it holds the number of the row bound
     * most recently, not a total.
     */
    int count = 0;
    Context context;
    VisitorLogListActivity visitorLogListActivity;
    String userid;

    public interface ListItemClick {
        void ClientListItemClick(VisitorModel model, Boolean aBoolean);
    }



    /**
     * The first and third parameters are both VisitorLogListActivity. The first is stored as the
     * plain Context used to start activities, and the third is kept as the typed activity.
     */
    public VisitorListAdapter(VisitorLogListActivity context, ArrayList<VisitorModel> models, VisitorLogListActivity visitorLogListActivity,String userid) {
        this.context = context;
        this.models = models;
        this.visitorLogListActivity = visitorLogListActivity;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_visitor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {
        final VisitorModel listModel = models.get(position);
        // Positions start at 0, so the row at position 0 shows 1 and the row at position 4 shows
        // 5.
        count = position + 1;
        holder.txt_count.setText(String.valueOf(count));
        holder.txt_name.setText(listModel.getName());
        holder.txt_type.setText(listModel.getClient_type());
        holder.txt_status.setText(listModel.getStatus());
        holder.txt_date.setText(listModel.getSchedule_date());
        // The visit number shown is the model's id, the same value sent as editid when the card is
        // tapped.
        holder.txt_visit.setText("Visit No. "+listModel.getId());
        holder.txt_contact.setText(listModel.getContact());

        holder.card_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScheduleVisitActivity.class);
                // ScheduleVisitActivity must read the id under the key editid to know which visit
                // to load.
                intent.putExtra("editid",listModel.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_count,txt_name,txt_type,txt_status,txt_date,txt_visit,txt_contact;
        CardView card_visit;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);
            // Layout ids do not all match the field names: count feeds txt_count, txt_phone feeds
            // txt_contact and txt_visitno feeds txt_visit.
            txt_count = itemView.findViewById(R.id.count);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_type = itemView.findViewById(R.id.txt_type);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_status = itemView.findViewById(R.id.txt_status);
            card_visit = itemView.findViewById(R.id.card_visit);
            txt_contact = itemView.findViewById(R.id.txt_phone);
            txt_visit = itemView.findViewById(R.id.txt_visitno);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
