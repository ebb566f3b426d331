/*
 * Binds SegManuModel entries to list_segmanu_cell rows that show brand, basic price, user type and
 * photo, plus a star toggle that marks the row as a favourite. Three targets in each row (rates,
 * the whole lay_list layout and rates1) open ManuProductActivity with the same extras, while
 * profile opens UserProfileactivity. Check changes on the star send FavSave or UnFavSave requests
 * through a RegiatrationNetworkCaller that is given the context as its ResponseCarrier. Each bind
 * first removes the old listener, then restores the checked state and star drawable from the
 * model, and only then installs a new listener.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Models.SegManuModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.teltetix.buildprosnew.activity.ManuProductActivity;
import com.teltetix.buildprosnew.activity.UserProfileactivity;

import java.util.ArrayList;

public class SegManuAdapter extends RecyclerView.Adapter<SegManuAdapter.ClientViewHolder>
{
    Context context;
    String TAG = "ClientAdapter";
    ArrayList<SegManuModel> models = new ArrayList<>();
    ListItemClick listItemClick;
    AppCompatTextView segtitle;
    /**
     * These are passed as the second argument to FavSave and UnFavSave respectively, with each
     * request.
     */
    final int FavConstant = 2020;
    final int UnFavConstant = 2022;
    /**
     * The constructor keeps a reference to the caller's list rather than a copy, so the fav
     * changes made by the toggle listener land in the caller's models.
     */
    public SegManuAdapter(Context context, ArrayList<SegManuModel> models, ListItemClick listItemClick)
    {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_segmanu_cell, parent, false);
        return new ClientViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position)
    {

        SegManuModel listModel=models.get(position);
        Glide.with(context).load(listModel.getPhoto()).into(holder.seg_image);

        holder.brandname.setText(listModel.getBrandname());
        holder.basicprice.setText(listModel.getBasicprice());
        // The user type comes from the nested utype model, so getUtypeModel must return non-null
        // for every row.
        holder.usertype.setText(listModel.getUtypeModel().getUsertype());
        Log.e("SegListDataName: ", listModel.getName());
        // rates, lay_list and rates1 all start the same ManuProductActivity intent with Seg_Id,
        // User_Id, Seg_Name (the model's name) and Manu_Name (the brand name), so any of them
        // gives the same result.
        holder.rates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id=listModel.getSegId().toString();
                String userid=listModel.getUserId().toString();
                Log.e("ClientListItemClick: ","clicked"+id);
                Intent intent=new Intent(context, ManuProductActivity.class);
                intent.putExtra("Seg_Id",id);
                intent.putExtra("User_Id",userid);
                intent.putExtra("Seg_Name",listModel.getName());
                intent.putExtra("Manu_Name",listModel.getBrandname());
                context.startActivity(intent);
            }
        });

        holder.lay_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id=listModel.getSegId().toString();
                String userid=listModel.getUserId().toString();
                Log.e("ClientListItemClick: ","clicked"+id);
                Intent intent=new Intent(context, ManuProductActivity.class);
                intent.putExtra("Seg_Id",id);
                intent.putExtra("User_Id",userid);
                intent.putExtra("Seg_Name",listModel.getName());
                intent.putExtra("Manu_Name",listModel.getBrandname());
                context.startActivity(intent);
            }
        });

        holder.rates1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id=listModel.getSegId().toString();
                String userid=listModel.getUserId().toString();
                Log.e("ClientListItemClick: ","clicked"+id);
                Intent intent=new Intent(context, ManuProductActivity.class);
                intent.putExtra("Seg_Id",id);
                intent.putExtra("User_Id",userid);
                intent.putExtra("Seg_Name",listModel.getName());
                intent.putExtra("Manu_Name",listModel.getBrandname());
                context.startActivity(intent);
            }
        });


        // Brand_Id carries the same getUserId value as User_Id, but without toString, so the type
        // of the extra follows the type getUserId returns.
        holder.profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id=listModel.getSegId().toString();
                String userid=listModel.getUserId().toString();
                Log.e("ClientListItemClick: ","clicked"+id);
                Intent intent=new Intent(context, UserProfileactivity.class);
                intent.putExtra("Seg_Id",id);
                intent.putExtra("User_Id",userid);
                intent.putExtra("Brand_Id",listModel.getUserId());
                context.startActivity(intent);
            }
        });

        // The session, network caller and Retrofit interface are built on every bind and captured
        // by the listener. The ResponseCarrier cast needs the context to implement that interface,
        // or binding throws ClassCastException.
        SessionManager sessionManager=new SessionManager(context);
        RegiatrationNetworkCaller networkCaller = new RegiatrationNetworkCaller(context, (ResponseCarrier) context);
        APIInterface RetroFetcher = APIClient.StringClient().create(APIInterface.class);

        // getFav returns a Boolean that is unboxed for setChecked and the comparison, so it must
        // be non-null.
        Boolean togglefav=listModel.getFav();
        // drop the listener of a recycled holder so restoring the state sends no request
        holder.toggleButton.setOnCheckedChangeListener(null);
        holder.toggleButton.setChecked(togglefav);
        // star2 marks a favourite and star a non-favourite; the listener below sets the same two
        // drawables on each change, so the bound look and the toggled look match.
        if(togglefav==true)
        {

            holder.toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.star2));
        }
        else {
            holder.toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.star));
        }

        // Each check change sends a request at once and is kept in the model's fav, so a rebound
        // row shows it; a failed request leaves the star as toggled.
        holder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listModel.setFav(isChecked);
                if (isChecked)
                {
                    holder.toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.star2));

                    // Both branches send the same body: the row's segid and userid plus the
                    // signed-in visitor's id, read at click time. Only the call (FavSave or
                    // UnFavSave) and its constant differ.
                    JsonObject request = new JsonObject();
                    request.addProperty("segid", listModel.getSegId().toString());
                    request.addProperty("userid", listModel.getUserId().toString());
                    request.addProperty("visitorid", sessionManager.getUserData().getUserid());
                    networkCaller.FavSave(RetroFetcher, FavConstant, request);

                }
                else {

                    holder.toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.star));

                    JsonObject request = new JsonObject();
                    request.addProperty("segid", listModel.getSegId().toString());
                    request.addProperty("userid", listModel.getUserId().toString());
                    request.addProperty("visitorid", sessionManager.getUserData().getUserid());
                    networkCaller.UnFavSave(RetroFetcher, UnFavConstant, request);
                }
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return models.size();
    }

    /**
     * The holder finds the same ids as SegCompanyAdapter's holder, plus rates and lay_list, in
     * list_segmanu_cell.
     */
    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        AppCompatImageView seg_image;
        AppCompatTextView segtitle,basicprice,brandname,usertype;
        Button rates,btn_rateCard,btn_bookAppointment;
        ConstraintLayout lay_list;
        AppCompatButton rates1,profile;
        ToggleButton toggleButton;
        public ClientViewHolder(View itemView) {
            super(itemView);
            seg_image = itemView.findViewById(R.id.seg_image);
            basicprice = itemView.findViewById(R.id.basicprice);
            brandname = itemView.findViewById(R.id.brandname);
            rates=itemView.findViewById(R.id.rates);
            lay_list=itemView.findViewById(R.id.lay_list);
            rates1 = itemView.findViewById(R.id.rates1);
            usertype = itemView.findViewById(R.id.usertype);
            profile = itemView.findViewById(R.id.profile);
            toggleButton=itemView.findViewById(R.id.togglefav);
            // Clearing text, textOn and textOff keeps the ToggleButton from drawing its on/off
            // label, so only the star background shows.
            toggleButton.setText(null);
            toggleButton.setTextOn(null);
            toggleButton.setTextOff(null);
          }
        /**
         * This forwards a click on a view with id cardSegManu to listItemClick, with the holder's
         * current adapter position and an empty type string.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cardSegManu) {
                listItemClick.ClientListItemClick(getAdapterPosition(), "");
            }
        }
    }

    /**
     * Callback that receives a row position and a type string.
     */
    public interface ListItemClick {
        void ClientListItemClick(int position, String type);
    }
}
