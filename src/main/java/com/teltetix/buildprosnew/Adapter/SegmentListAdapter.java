/*
 * Binds SegmentListModel entries to list_segment_cell rows that show photo, name, last rate update
 * date and basic price. The type string given to the constructor decides, on every row click,
 * which screen opens: the manufacturer list, the add-rates screen, the dates screen, region rates
 * for today, or by default rates by date. For the profile_rate and favourites types, the
 * constructor's userid and manufacture values travel in the intent along with the row's id and
 * name. A row click depends on no other state in the row.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.buildprosnew.Models.SegmentListModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.teltetix.buildprosnew.activity.AddProductRatesActivity;
import com.teltetix.buildprosnew.activity.DatesActivity;
import com.teltetix.buildprosnew.activity.RegionRatesActivity;
import com.teltetix.buildprosnew.activity.SegManuActivity;
import com.teltetix.buildprosnew.activity.ViewRatesByDateActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SegmentListAdapter extends RecyclerView.Adapter<SegmentListAdapter.ClientViewHolder>
{
    Context context;
    String TAG = "ClientAdapter";
    ArrayList<SegmentListModel> models = new ArrayList<>();
    ListItemClick listItemClick;
    String type,userid,manufacture;
    String segments;
    /**
     * type must be non-null, because every row click calls type.equals on it. segments and the
     * listItemClick callback are stored but not read by the bind shown here.
     */
    public SegmentListAdapter(Context context, ArrayList<SegmentListModel> models, ListItemClick listItemClick, String type, String segments, String manufacture, String userid)
    {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.type = type;
        this.segments = segments;
        this.manufacture = manufacture;
        this.userid = userid;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_segment_cell, parent, false);
        return new ClientViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position)
    {

        SegmentListModel listModel=models.get(position);
        new SessionManager(context);
        Glide.with(context).load(listModel.getPhoto()).into(holder.seg_image);
        holder.seg_name.setText(listModel.getName());
        // An empty update date shows "No Record Updated" and clears tag. Any other date goes into
        // tag after the label "Rates updated on:". update_date must be non-null for the equals
        // call.
        if(!listModel.getUpdate_date().equals("")) {
            holder.ratetxt.setText("Rates updated on:");
            holder.tag.setText(listModel.getUpdate_date());
        }
        else{
            holder.ratetxt.setText("No Record Updated");
            holder.tag.setText("");
        }
        // A basic price of exactly "0" leaves the price blank. Any other string, such as "450", is
        // shown after the BasePriceRs string resource prefix; a value like "0.0" is not treated as
        // zero.
        if(listModel.getBasicprice().equals("0"))
        {
            holder.txt_basicprice.setText("");
        }
        else {
            holder.txt_basicprice.setText(context.getResources().getString(R.string.BasePriceRs) +listModel.getBasicprice());
        }
        Log.e("SegListDataName: ", listModel.getName());
        Log.d("segmentlist", String.valueOf(models.size()));

        // This listener is set on every bind and replaces the one the holder installed on itemView
        // in its constructor, so this one handles row clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equals("first_segment"))
                {
                    String id=listModel.getId();
                    Intent intent=new Intent(context, SegManuActivity.class);
                    intent.putExtra("Seg_Id",id);
                    intent.putExtra("Seg_Name",listModel.getName());
                    context.startActivity(intent);
                }
                else if(type.equals("product_segment"))
                {
                    String id=listModel.getId();
                    Intent intent=new Intent(context, AddProductRatesActivity.class);
                    intent.putExtra("Seg_Id",id);
                    intent.putExtra("Seg_Name",listModel.getName());
                    context.startActivity(intent);
                }
                else if(type.equals("profile_rate"))
                {
                    // The profile_rate branch sends the adapter-wide userid and manufacture rather
                    // than values from the row's model, so every row in the list opens
                    // DatesActivity for the same user.
                    Intent intent=new Intent(context, DatesActivity.class);
                    intent.putExtra("Seg_Id",listModel.getId());
                    intent.putExtra("User_Id",userid);
                    intent.putExtra("Seg_Name",listModel.getName());
                    intent.putExtra("Manu_Name",manufacture);
                    context.startActivity(intent);
                }
                    else if(type.equals("favourites"))
                    {
                        // search_date is the device's current date formatted as dd-MM-yyyy, using
                        // the default locale and time zone of SimpleDateFormat.
                        SimpleDateFormat simple=new SimpleDateFormat("dd-MM-yyyy");
                         final String today = simple.format(new Date());
                        Intent intent=new Intent(context, RegionRatesActivity.class);
                        intent.putExtra("Seg_Id",listModel.getId());
                        intent.putExtra("User_Id",userid);
                        intent.putExtra("Seg_Name",listModel.getName());
                        intent.putExtra("Manu_Name",manufacture);
                        intent.putExtra("search_date",today);
                        context.startActivity(intent);
                    }
                else{
                    // Any type other than the four named above, including an unknown value,
                    // reaches ViewRatesByDateActivity with only the id and name.
                    String id=listModel.getId();
                    Intent intent=new Intent(context, ViewRatesByDateActivity.class);
                    intent.putExtra("Seg_Id",id);
                    intent.putExtra("Seg_Name",listModel.getName());
                    context.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount()
    {
        return models.size();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        AppCompatImageView seg_image;
        AppCompatTextView seg_name;
        AppCompatTextView txt_basicprice;
        AppCompatTextView tag;
        AppCompatTextView tag1;
        AppCompatTextView ratetxt;
        Button btn_rateCard,btn_bookAppointment;
        public ClientViewHolder(View itemView) {
            super(itemView);
            seg_image = itemView.findViewById(R.id.seg_image);
            seg_name = itemView.findViewById(R.id.seg_name);
            tag = itemView.findViewById(R.id.tag);
            tag1 = itemView.findViewById(R.id.tag1);
            ratetxt = itemView.findViewById(R.id.ttxt_rate);
            txt_basicprice=itemView.findViewById(R.id.txt_basicprice);

            // The holder makes itemView clickable and registers itself as its listener, but its
            // onClick is empty and onBindViewHolder replaces that listener on every bind.
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
        }
    }

    public interface ListItemClick {
        void ClientListItemClick(int position, String type);
    }
}
