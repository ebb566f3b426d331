/*
 * Binds SegCompanyModel entries to list_segmanu_cell rows that show firm name, basic price, user
 * type, date and photo, and wires three buttons on each row. The rates button and the subscribe
 * toggle branch on three values read from the row's model: the profile type ("1" or "2"), the
 * favourite flag and the fav_approved status ("1" or "2"). The listeners capture these values once
 * per bind. The profile button opens UserProfileactivity with the visitor's id from
 * SessionManager. Toggle clicks are handed to SegCompanyActivity, so the context must be that
 * activity for them to do anything, and the adapter itself changes no model or view state on a
 * click.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.buildprosnew.Models.SegCompanyModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.teltetix.buildprosnew.activity.DatesActivity;
import com.teltetix.buildprosnew.activity.SegCompanyActivity;
import com.teltetix.buildprosnew.activity.UserProfileactivity;

import java.util.ArrayList;

/**
 * The constructor keeps a reference to the caller's list rather than a copy, so changes the caller
 * makes to it show here once RecyclerView is notified.
 */
public class SegCompanyAdapter extends RecyclerView.Adapter<SegCompanyAdapter.myViewHolder> {
    ArrayList<SegCompanyModel> data = new ArrayList<>();
    Context context;
    ItemClick itemclick;
    public SegCompanyAdapter(Context context, ArrayList<SegCompanyModel> data,ItemClick itemclick) {
        this.context=context;
        this.data= data;
        this.itemclick=itemclick;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_segmanu_cell, parent, false);
        return new myViewHolder(view);
    }
    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        // position is the index at bind time; the toggle listener below passes this captured value
        // to SegCompanyActivity.
        SegCompanyModel listmodel=data.get(position);
        holder.brandname.setText(listmodel.getFirmname());
        holder.basicprice.setText(listmodel.getBasicprice());
        holder.usertype.setText(listmodel.getUsertype());
        holder.txt_date.setText(listmodel.getDatetime());
        Glide.with(context).load(listmodel.getPhoto()).into(holder.seg_image);
        // A new SessionManager is built on every bind, and only the profile listener reads it, to
        // get the visitor's user id when the button is clicked.
        SessionManager sessionManager=new SessionManager(context);


        // The listeners below capture these three values, so a click acts on the values from the
        // latest bind and does not see later changes to the model until the row is bound again.
        Boolean boolfav=listmodel.getFavourite();
        String fav_approved=listmodel.getFav_approved();
        String profile=listmodel.getProfiletype();


        holder.rates1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile "1" opens the dates screen at once. Profile "2" gates it on
                // subscription: a non-favourite gets a subscribe prompt, a favourite with
                // fav_approved "1" gets a pending message, "2" opens the dates screen, and any
                // other value does nothing.
                if(profile.equalsIgnoreCase("1"))
                {
                    String id=listmodel.getSegid().toString();
                    String userid=listmodel.getUserid().toString();
                    Log.e("ClientListItemClick: ","clicked"+id);
                    // The intent carries Seg_Id, Seg_Name, Manu_Name and User_Id, and the approved
                    // branch below sends the same four extras, so DatesActivity gets the same
                    // input on either path.
                    Intent intent=new Intent(context, DatesActivity.class);
                    intent.putExtra("Seg_Id",id);
                    intent.putExtra("Seg_Name",listmodel.getSeg_name());
                    intent.putExtra("Manu_Name",listmodel.getFirmname());
                    intent.putExtra("User_Id",userid);
                    context.startActivity(intent);
                }
                else if(profile.equalsIgnoreCase("2"))
                {
                    if(boolfav==false)
                    {
                        ConstantVariables.openMsgDialog(context,"Kindly subscribe to view rates");
                    }
                    else{
                        if(fav_approved.equalsIgnoreCase("1"))
                        {
                            ConstantVariables.openMsgDialog(context,"Your request for subscription is under process");
                        }else if(fav_approved.equalsIgnoreCase("2"))
                        {
                            String id=listmodel.getSegid().toString();
                            String userid=listmodel.getUserid().toString();
                            Log.e("ClientListItemClick: ","clicked"+id);
                            Intent intent=new Intent(context, DatesActivity.class);
                            intent.putExtra("Seg_Id",id);
                            intent.putExtra("Seg_Name",listmodel.getSeg_name());
                            intent.putExtra("Manu_Name",listmodel.getFirmname());
                            intent.putExtra("User_Id",userid);
                            context.startActivity(intent);
                        }
                        }
                }


            }
        });

        // The profile intent also carries Brand_Id from the model's brand id and visitorid from
        // the signed-in user's session data, read when the button is clicked.
        holder.profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String id=listmodel.getSegid().toString();
                String userid=listmodel.getUserid().toString();
                Log.e("ClientListItemClick: ","clicked"+id);
                Intent intent=new Intent(context, UserProfileactivity.class);
                intent.putExtra("Seg_Id",id);
                intent.putExtra("User_Id",userid);
                intent.putExtra("Brand_Id",listmodel.getBrandid());
                intent.putExtra("visitorid",sessionManager.getUserData().getUserid());
                intent.putExtra("segname",listmodel.getSeg_name());
                context.startActivity(intent);

            }
        });

        // Only a favourite with fav_approved "2" gets the filled style, white text and the label
        // "Subscribed". A pending request ("1") and a non-favourite both get the outline style,
        // black text and "Subscribe".
        if(boolfav==true)
        {
            if(fav_approved.equalsIgnoreCase("2"))
            {
                holder.togglefav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.main_material_design));
                holder.togglefav.setTextColor(context.getResources().getColor(R.color.white));
                holder.togglefav.setText("Subscribed");
            }
            else {
                holder.togglefav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.editboxdesignround2));
                holder.togglefav.setTextColor(context.getResources().getColor(R.color.black));
                holder.togglefav.setText("Subscribe");

            }
        }
        else {
            holder.togglefav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.editboxdesignround2));
            holder.togglefav.setTextColor(context.getResources().getColor(R.color.black));
            holder.togglefav.setText("Subscribe");
        }


        // With no network connection, a click only shows ConstantVariables.openDialog. With a
        // connection, calls go out only when the context is a SegCompanyActivity.
        holder.togglefav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ConstantVariables.haveNetworkConnection(context)) {
                    if (context instanceof SegCompanyActivity) {

                        // For profile "1" the toggle flips directly: a favourite row calls
                        // UnFavSave_Function, and any other row calls FavSave_Function with status
                        // "2", the same string the row checks in fav_approved for an approved
                        // subscription.
                        if(profile.equalsIgnoreCase("1"))
                        {
                            if (boolfav == true) {
                                ((SegCompanyActivity) context).UnFavSave_Function(position, listmodel.getSegid().toString(), listmodel.getUserid().toString());

                            } else {
                                ((SegCompanyActivity) context).FavSave_Function(position,listmodel.getSegid().toString(),listmodel.getUserid().toString(),"2");
                            }
                        }
                        else if(profile.equalsIgnoreCase("2"))
                        {
                            // For profile "2" a pending request ("1") only shows a message and an
                            // approved one ("2") is unsubscribed. A non-favourite first gets the
                            // confirmation dialog naming the firm, then FavSave_Function with
                            // status "1", the value this adapter displays as under process.
                            if(boolfav == true)
                            {
                                if(fav_approved.equalsIgnoreCase("1"))
                                {
                                    ConstantVariables.openMsgDialog(context,"Your request for subscription is under process");
                                }
                                else if(fav_approved.equalsIgnoreCase("2"))
                                {
                                    ((SegCompanyActivity) context).UnFavSave_Function(position, listmodel.getSegid().toString(), listmodel.getUserid().toString());
                                }
                            }
                            else
                            {
                                ConstantVariables.openMsgDialog(context,"Your request for subscribing to rates of "+listmodel.getFirmname()+" has been successfully sent. You will be notified once the request is sanctioned. Have a great day ahead.");
                                ((SegCompanyActivity) context).FavSave_Function(position,listmodel.getSegid().toString(),listmodel.getUserid().toString(),"1");
                            }
                        }
                        }
                }
                else {
                    ConstantVariables.openDialog(context);
                }
            }
        });


    }
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holder for list_segmanu_cell; rates1 and profile are cast to AppCompatButton and togglefav to
     * ToggleButton, so the layout must use those types for them.
     */
    public class myViewHolder extends RecyclerView.ViewHolder  {
        AppCompatImageView seg_image;
        AppCompatTextView brandname,basicprice,usertype,txt_date;
        ToggleButton togglefav;
        AppCompatButton rates1,profile;
        public myViewHolder(View itemView) {
            super(itemView);
            seg_image = itemView.findViewById(R.id.seg_image);
            brandname = itemView.findViewById(R.id.brandname);
            basicprice = itemView.findViewById(R.id.basicprice);
            usertype = itemView.findViewById(R.id.usertype);
            togglefav = (ToggleButton) itemView.findViewById(R.id.togglefav);
            rates1 = (AppCompatButton) itemView.findViewById(R.id.rates1);
            profile = (AppCompatButton) itemView.findViewById(R.id.profile);
            txt_date=itemView.findViewById(R.id.txt_date);


        }
    }
    /**
     * Callback type for the constructor's itemclick argument; it takes a single id string.
     */
    public interface ItemClick
    {
        void ItemClick(String id);
    }
}
