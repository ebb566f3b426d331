/*
 * Shows saved addresses with a radio button each and records the chosen one in the static fields
 * ConstantValues.address_pos and del_addressid. Binding checks the radio whose position equals
 * address_pos, and tapping either a row or its radio updates both static fields and redraws every
 * row. The remove and edit buttons cast the context to SelectAddressActivity and pass it the
 * address id (and, for remove, the position), so the adapter must be created from that activity.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.AddressModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.activity.SelectAddressActivity;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ClientViewHolder> {

    ArrayList<AddressModel> models = new ArrayList<>();
    Context context;
    ListItemClick listItemClick;
    SelectAddressActivity activity;
    /**
     * Starts at -1 meaning nothing tapped yet; each tap copies it into ConstantValues.address_pos.
     */
    public int mSelectedItem = -1;

    /**
     * Besides its list and callback, the constructor needs the host activity, which becomes the
     * context the buttons cast back to SelectAddressActivity.
     */
    public AddressAdapter(SelectAddressActivity context, ArrayList<AddressModel> addressModels, ListItemClick listItemClick, String userid) {
        this.context = context;
        this.models = addressModels;
        this.listItemClick = listItemClick;

    }

    @NonNull
    @Override
    public AddressAdapter.ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddressAdapter.ClientViewHolder holder, int position) {

        final AddressModel listModel = models.get(position);
        holder.txt_name.setText(listModel.getName());
        holder.txt_house.setText(listModel.getHouse()+" "+listModel.getLocality());
        holder.txt_city.setText(listModel.getCity() + " " + listModel.getPincode() + " " + listModel.getState());
        holder.txt_mobile.setText(listModel.getMobile());

        // The check comes from the static address_pos rather than mSelectedItem, so a choice
        // outlives this adapter. It is set on every bind so a recycled row never keeps a stale
        // check.
        holder.radioAddress.setChecked(position == ConstantValues.address_pos);

        // Passes the id and the position this row was bound at, then redraws all rows.
        holder.btn_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SelectAddressActivity) context).removeAddress(listModel.getId(),position);
                notifyDataSetChanged();
            }
        });

        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SelectAddressActivity) context).editAddress(listModel.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RadioButton radioAddress;
        TextView  txt_name,txt_house,txt_city,txt_mobile;
        AppCompatButton btn_remove,btn_edit;


        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);

            radioAddress = itemView.findViewById(R.id.radio_address);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_house = itemView.findViewById(R.id.txt_house);
            txt_city = itemView.findViewById(R.id.txt_city);
            txt_mobile = itemView.findViewById(R.id.txt_mobile);
            btn_remove = itemView.findViewById(R.id.remove);
            btn_edit = itemView.findViewById(R.id.edit);

            // One listener serves both the row and its radio, so tapping either selects the
            // address.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition is read at click time, so the id comes from the row's
                    // current position. It is NO_POSITION (-1) while a layout is pending, and such
                    // a tap changes nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mSelectedItem = getAdapterPosition();
                    // The rebind runs on a later layout pass, by which time address_pos already
                    // holds the new position, so the correct radio ends up checked.
                    notifyDataSetChanged();
                    ConstantValues.address_pos = mSelectedItem;
                    ConstantValues.del_addressid = models.get(mSelectedItem).getId();

                }
            };


            itemView.setOnClickListener(clickListener);
            radioAddress.setOnClickListener(clickListener);

        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Callback that receives a position and a selection string.
     */
    public interface ListItemClick {
        void ClientListItemClick(int pos,String isSelect);
    }

}
