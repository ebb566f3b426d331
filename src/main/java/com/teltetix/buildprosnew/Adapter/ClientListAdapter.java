/*
 * Shows clients as numbered cards with a name and a type, and opens RegisterClientActivity for a
 * row when its edit button is tapped. RecyclerView calls onCreateViewHolder to inflate
 * single_row_client, and the holder looks up the row's views once. onBindViewHolder then fills
 * those views for each position from the models list. The adapter holds that list by reference, so
 * changes the caller makes to it appear once the adapter is notified.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.ClientModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.ClientListActivity;
import com.teltetix.buildprosnew.activity.RegisterClientActivity;

import java.util.ArrayList;

public class ClientListAdapter extends RecyclerView.Adapter<ClientListAdapter.ClientViewHolder> {
    Context context;
    String userid ;
    ArrayList<ClientModel> models = new ArrayList<>();
    int count = 0;
    ClientListActivity clientListActivity;

    /**
     * The first argument is stored as the Context that starts the edit screen. Because it is an
     * activity, startActivity works without adding a new-task flag.
     */
    public ClientListAdapter(ClientListActivity context, ArrayList<ClientModel> models, ClientListActivity clientListActivity, String userid) {
        this.context = context;
        this.models = models;
        this.clientListActivity = clientListActivity;
        this.userid = userid;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_client, parent, false);
        return new ClientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {

        final ClientModel listModel = models.get(position);
        // Row number shown in the list
        count = position + 1;
        holder.txt_count.setText(String.valueOf(count));
        holder.txt_name.setText(listModel.getName());
        holder.type.setText(listModel.getType());

        holder.editbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RegisterClientActivity.class);
                // The row's id is passed as the "editid" extra. The listener captures listModel at
                // bind time, so when the holder is bound again a new listener with the new row's
                // model replaces it.
                intent.putExtra("editid",listModel.getId());
                context.startActivity(intent);
            }
        });
    }

    public interface ListItemClick {
        void ClientListItemClick(ClientModel clientModel,Boolean selected);
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView txt_count;
        TextView txt_name,type;
        ImageView editbtn;
        CardView card_Client;

        /**
         * The views are found once here and reused on every bind; only their contents change from
         * one position to the next.
         */
        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_count = itemView.findViewById(R.id.count);
            txt_name = itemView.findViewById(R.id.txt_name);
            type = itemView.findViewById(R.id.type);
            editbtn = itemView.findViewById(R.id.editbtn);

            card_Client = itemView.findViewById(R.id.card_Client);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
