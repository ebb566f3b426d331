/*
 * Shows cities in a RecyclerView with an optional checkbox per row whose state is stored back into
 * each CityModel. The constructor chosen sets the mode: only when product equals "product" does
 * binding show the checkbox, hide the price view and set the tick from the model's check value.
 * Every bind attaches a listener that writes "1" or "0" into the model when the box is clicked, so
 * the state survives row recycling and the caller can read it from the same list. filterList swaps
 * in a new list and redraws all rows.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.CityModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;
import java.util.List;

public class CityDetailsAdapter extends RecyclerView.Adapter<CityDetailsAdapter.ClientViewHolder> {
    String TAG = "ClientAdapter";
    ArrayList<CityModel> models = new ArrayList<>();
    ListItemClick listItemClick;
    Boolean checkAll;
    Context context;
    /**
     * Defaults to empty, so adapters built by the first two constructors never enter the checkbox
     * branch of onBindViewHolder.
     */
    String product = "";
    String products="";
    /**
     * Reports a row index and a city name; listItemClick is set only by the Context constructor.
     */
    public interface ListItemClick {
        public void  ClientListItemClick(int index,String city);
    }
    public  CityDetailsAdapter(Context context, ArrayList<CityModel> models, ListItemClick listItemClick){
        this.context=context;
        this.models=models;
        this.listItemClick=listItemClick;
    }
    /**
     * The list must be an ArrayList at runtime, because the cast throws ClassCastException
     * otherwise; the same holds for the next two constructors.
     */
    public  CityDetailsAdapter(List<CityModel> child){
        this.models = (ArrayList<CityModel>) child;
    }
    public  CityDetailsAdapter(List<CityModel> child, String product, boolean checkall){
        this.models = (ArrayList<CityModel>) child;
        this.product = product;
        this.checkAll = checkall;
    }
    public  CityDetailsAdapter(List<CityModel> child, String product, boolean checkall, String products){
        this.models = (ArrayList<CityModel>) child;
        this.product = product;
        this.checkAll = checkall;
        this.products = products;
    }
    /**
     * Replaces the list reference instead of copying into it, then redraws every row, so positions
     * reported afterwards refer to the filtered list.
     */
    public void filterList(ArrayList<CityModel> filteredList) {
        models = filteredList;
        notifyDataSetChanged();
    }
    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox childcheckbox;
        AppCompatImageView seg_image;
        AppCompatTextView segtitle,basicprice,brandname;
        Button btn_bookAppointment, btn_rateCard;
        public ClientViewHolder(View itemView) {
            super(itemView);
            basicprice = itemView.findViewById(R.id.totalamt);
            brandname = itemView.findViewById(R.id.product);
            childcheckbox = itemView.findViewById(R.id.childcheckbox);
        }
        /**
         * For a view whose id is singlemanu, passes the holder's current adapter position and an
         * empty city string to listItemClick.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.singlemanu) {
                listItemClick.ClientListItemClick(getAdapterPosition(),"");
            }
        }
    }
    @Override
    public CityDetailsAdapter.ClientViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new CityDetailsAdapter.ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_singlemanuproduct_cell, parent, false));
    }
    @Override
    public void onBindViewHolder(final ClientViewHolder holder,final int position) {
        final CityModel listModel = models.get(position);
        holder.brandname.setText(listModel.getName());

        if(product.equals("product")){
            holder.childcheckbox.setVisibility(View.VISIBLE);
            holder.basicprice.setVisibility(View.GONE);
            // The model's check value must be non-null here, since equals is called on it; any
            // value other than "1" leaves the box unticked.
            if(listModel.getCheck().equals("1")){
                holder.childcheckbox.setChecked(true);
            }
            else{
                holder.childcheckbox.setChecked(false);
            }

        }
        // isChecked is read after the click has toggled the box, so the model receives the box's
        // new state.
        holder.childcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holder.childcheckbox.isChecked()){
                    listModel.setCheck("1");
                }
                else{
                    listModel.setCheck("0");
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return models.size();
    }
}
