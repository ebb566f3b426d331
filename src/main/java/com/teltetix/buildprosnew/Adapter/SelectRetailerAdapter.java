/*
 * Shows a numbered list of firms from ProfileModel objects, each with a checkbox whose state is
 * kept in the model as "1" or "0". onBindViewHolder copies the model's flag into the checkbox, and
 * the checkbox's click listener writes the new state back. That way selections survive row
 * recycling and can be read later from the list that was passed in. The ListItemClick callback is
 * stored but never invoked in this class.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.ProfileModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class SelectRetailerAdapter extends RecyclerView.Adapter<SelectRetailerAdapter.ClientViewHolder> {

    String TAG = "ClientAdapter";
    Context context;
    ArrayList<ProfileModel> models = new ArrayList<>();
    String type, segments, products;

    ListItemClick listItemClick;

    boolean open = false;
    boolean checkAll = false;


    /**
     * This pool is declared like the other select adapters' but no nested list here uses it.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();


    public SelectRetailerAdapter(Context context, ArrayList<ProfileModel> models, ListItemClick listItemClick, String type, String segments, String products) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.type = type;
        this.segments = segments;
        this.products = products;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ClientViewHolder viewHolder = new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_select_user_cell, parent, false));
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        // The row number is position + 1, so the first firm shows "1".
        final ProfileModel listModel = models.get(position);

        holder.txt_segment.setText(listModel.getFirmname());
        holder.txt_count.setText(String.valueOf(position + 1));
        // getCheck() must not be null; only "1" shows as checked, and every other value unchecks
        // the box.
        if (listModel.getCheck().equals("1")) {
            holder.checkbox.setChecked(true);

        } else {
            holder.checkbox.setChecked(false);
        }

        // It listens for clicks, not checked-state changes, so the setChecked calls made during
        // binding never write back to the model. Only a user tap does, and it writes the box's new
        // state.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkbox.isChecked()) {
                    listModel.setCheck("1");


                } else {
                    listModel.setCheck("0");

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Only txt_count, txt_segment and checkbox are looked up from list_select_user_cell; the other
     * fields are left unset.
     */
    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView txt_count, txt_segment;
        LinearLayout lay_list, lay_product;

        CheckBox checkbox;

        public ClientViewHolder(View itemView) {
            super(itemView);
            txt_count = itemView.findViewById(R.id.txt_count);
            txt_segment = itemView.findViewById(R.id.txt_segment);

            checkbox = itemView.findViewById(R.id.checkbox);

        }

        @Override
        public void onClick(View v) {



        }
    }


    /**
     * Callback shape offered to the screen that creates this adapter.
     */
    public interface ListItemClick {
        void ClientListItemClick(int position, String from);
    }

}
