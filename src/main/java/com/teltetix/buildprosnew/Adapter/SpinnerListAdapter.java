/*
 * Shows a list of SpinnerDataModel entries, each as a name with an optional photo. A tap on a row
 * is reported to the ListItemClick callback with the row's adapter position and the type
 * "CONTACT_VIEW". The list passed to the constructor is the one the adapter reads from, so
 * getItemCount and binding follow whatever that list holds.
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

import com.bumptech.glide.Glide;
import com.teltetix.buildprosnew.Models.SpinnerDataModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class SpinnerListAdapter extends RecyclerView.Adapter<SpinnerListAdapter.ClientViewHolder> {
    String TAG = "ClientAdapter";
    ArrayList<SpinnerDataModel> models = new ArrayList<SpinnerDataModel>();
    ListItemClick listItemClick;
    Context context;

    public interface ListItemClick {
        void ClientListItemClick(int position, String type);

    }

    public SpinnerListAdapter(Context context, ArrayList<SpinnerDataModel> models, ListItemClick listItemClick) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_spinner_data, parent, false));
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        final SpinnerDataModel listModel = models.get(position);
        holder.txt_name.setText(listModel.getName());
        // Only a null photo hides the image; any other value keeps the view visible and is handed
        // to Glide. Setting visibility in both branches resets a reused holder that last showed a
        // different row.
        if (listModel.getPhoto()!=null){
            holder.img_main.setVisibility(View.VISIBLE);
            // Glide loads the photo into img_main using the adapter's context, which the
            // constructor takes from the caller.
            Glide.with(context).load(listModel.getPhoto()).into(holder.img_main);
        }else{
            holder.img_main.setVisibility(View.GONE);
        }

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
                // getAdapterPosition is read at click time, so it reflects moves made after the
                // bind. It can be NO_POSITION (-1) while the adapter is being updated.
                listItemClick.ClientListItemClick(getAdapterPosition(), "CONTACT_VIEW");
            }
        }
    }

}
