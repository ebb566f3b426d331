/*
 * Lists dates with a currency-prefixed basic price. Tapping a row opens ListProductRateActivity or
 * RegionRatesActivity with that row's segment, user, date and brand details. The constructor's
 * date string picks the screen: "product_date" picks product rates, and any other value picks
 * region rates. Each bind replaces the row's click listener with one that captures that row's
 * model.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.DateListModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.ListProductRateActivity;
import com.teltetix.buildprosnew.activity.RegionRatesActivity;

import java.util.ArrayList;

public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.ClientViewHolder> {
    String TAG ="ClientAdapter";
    Context context;
    ArrayList<DateListModel> models = new ArrayList<>();
    ListItemClick listItemClick;
    /**
     * The mode string is compared in the click handler and must not be null, because equals is
     * called on it.
     */
    String date;

    public DateListAdapter(Context context, ArrayList<DateListModel> models, ListItemClick listItemClick,String date) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.date = date;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_date_cell, parent, false);
        return new ClientViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull final ClientViewHolder holder, int position) {

        final DateListModel listModel = models.get(position);


        holder.date.setText(listModel.getDate());
        holder.txt_basep.setText(context.getResources().getString(R.string.Rs) + listModel.getBasicprice());
        Log.e("SegListDataName: ", listModel.getDate());

        // Opens product rates or region rates depending on the list mode
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getSegid, getUserid and getDate are each read through toString, so each must be
                // non-null when the row is tapped.
                String segid = listModel.getSegid().toString();
                String userid = listModel.getUserid().toString();
                String sdate = listModel.getDate().toString();

                Log.e("ClientListItemClick: ", "clicked" + segid);
                Intent intent;
                if (date.equals("product_date"))
                {
                    intent = new Intent(context, ListProductRateActivity.class);

                    intent.putExtra("Seg_Id",segid);
                    intent.putExtra("User_Id",userid);
                    intent.putExtra("Search_Date",sdate);
                    intent.putExtra("Seg_Name",listModel.getName());
                    intent.putExtra("Manu_Name",listModel.getBrandname());
                    intent.putExtra("date",listModel.getDate());
                    // Product rates always get regionId "0", and the date is sent under both
                    // "Search_Date" and "date".
                    intent.putExtra("regionId","0");

                }
                else
                {
                    intent = new Intent(context, RegionRatesActivity.class);

                    intent.putExtra("Seg_Id",segid);
                    // Region rates get the model's user id value as it is, not its toString form.
                    // The date goes under "Search_Date" and "search_date", along with the model's
                    // own region id and region name.
                    intent.putExtra("User_Id",listModel.getUserid());
                    intent.putExtra("Search_Date",sdate);
                    intent.putExtra("Seg_Name",listModel.getName());
                    intent.putExtra("Manu_Name",listModel.getBrandname());
                    intent.putExtra("search_date",listModel.getDate());
                    intent.putExtra("regionId",listModel.getRegionId());
                    intent.putExtra("region",listModel.getRegion());
                }
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    public interface ListItemClick {
        void ClientListItemClick(int position, String product_id);

    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatImageView seg_image;
        AppCompatTextView tag,date,txt_basep;
        Button btn_rateCard,btn_bookAppointment;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            txt_basep = itemView.findViewById(R.id.txt_basep);

           // Making the item clickable, with the holder as its listener, gives the row a default
           // handler, which onBindViewHolder then replaces.
           itemView.setClickable(true);
           itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

}
