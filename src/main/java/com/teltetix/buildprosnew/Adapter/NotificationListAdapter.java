/*
 * Shows notifications as rows with an image, title, description and a reformatted timestamp, and
 * turns a row tap into navigation to a screen chosen by the notification's name. Each bind loads
 * the image, converts the datetime string from one pattern to another, and installs a click
 * listener that builds an Intent from the same model and starts it through the stored context.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.buildprosnew.Models.NotificationModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.MySubscribersActivity;
import com.teltetix.buildprosnew.activity.RegionRatesActivity;
import com.teltetix.buildprosnew.activity.UserProfileactivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationListAdapter  extends RecyclerView.Adapter<NotificationListAdapter.ClientViewHolder> {

        String TAG = "LeadListAdapter";
        ArrayList<NotificationModel> models  = new ArrayList<>();
        int count=0;

        Context context;
        NotificationListAdapter.LeadListItemClick listItemClick;

        /**
         * The list is kept by reference; the context must be able to start activities, because the
         * tap handler calls startActivity on it.
         */
        public NotificationListAdapter(Context context, ArrayList<NotificationModel> models, NotificationListAdapter.LeadListItemClick listItemClick) {

            this.context = context;
            this.models = models;
            this.listItemClick = listItemClick;
        }

        @Override
        public NotificationListAdapter.ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NotificationListAdapter.ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification,parent,false));
        }

        @Override
        public void onBindViewHolder(NotificationListAdapter.ClientViewHolder holder, int position) {

            final NotificationModel listModel = models.get(position);
            // The image URL is a fixed host prefix followed by the model's image path, loaded
            // again on each bind into the recycled view.
            Glide.with(context).load("http://media-host.example/"+listModel.getImage()).into(holder.logo);
            count++;
            holder.title.setText(listModel.getTitle());
            holder.message.setText(listModel.getDescription());
            // Input is read as "yyyy-MM-dd HH:mm:ss" and printed as "dd-MMM-yyyy h:mm a", so a
            // time of 14:05:00 shows as 2:05 PM; both formats use the device's default locale for
            // the month name and the AM/PM marker.
            String inputPattern = "yyyy-MM-dd HH:mm:ss";
            String outputPattern = "dd-MMM-yyyy h:mm a";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            Date date = null;
            String str = null;

            // If parsing fails the stack trace is printed and str stays null, so the timestamp
            // view is given null and shows no text.
            try {
                date = inputFormat.parse(listModel.getDatetime());
                str = outputFormat.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.action.setText(str);

            // The listener is replaced on every bind, so it acts for the model bound here.
            holder.linear_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("ssssssssssss",listModel.getName());
                    // The name, compared without regard to case, picks the destination: "segment",
                    // "favourites" or "fav_approved"; any other name makes the tap do nothing.
                    if(listModel.getName().equalsIgnoreCase("segment"))
                    {

                        // Opens the regional rates screen with the brand id as segment id, the
                        // user id, segment name, user name as manufacturer name, and the raw
                        // unformatted datetime as search date.
                        Intent tourIntent = new Intent(context, RegionRatesActivity.class);
                        tourIntent.putExtra("Seg_Id",listModel.getbrandid());
                        tourIntent.putExtra("User_Id",listModel.getUser_id());
                        tourIntent.putExtra("Seg_Name",listModel.getSeg_name() );
                        tourIntent.putExtra("Manu_Name", listModel.getUser_name());
                        tourIntent.putExtra("search_date", listModel.getDatetime());
                        context.startActivity(tourIntent);
                    } else if(listModel.getName().equalsIgnoreCase("favourites"))
                    {

                        // Opens the subscribers screen for the notification's user id.
                        Intent tourIntent = new Intent(context, MySubscribersActivity.class);
                        tourIntent.putExtra("User_Id",listModel.getUser_id());
                        context.startActivity(tourIntent);
                    }else if(listModel.getName().equalsIgnoreCase("fav_approved")){
                        // Opens the user profile screen for the model's brand id.
                        Intent intent1 = new Intent(context, UserProfileactivity.class);
                        intent1.putExtra("Brand_Id",  listModel.getbrandid());
                        intent1.putExtra("User_Id",  listModel.getbrandid());
                        context.startActivity(intent1);
                        Log.v("Brand_Idbrandid",  listModel.getbrandid());
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        class ClientViewHolder extends RecyclerView.ViewHolder{
            TextView title, message, action;
            ImageView logo;
            LinearLayout linear_layout;
            public ClientViewHolder(View itemView) {
                super(itemView);
                title=itemView.findViewById(R.id.title);
                message=itemView.findViewById(R.id.message);
                action=itemView.findViewById(R.id.action);
                logo=itemView.findViewById(R.id.logo);
                linear_layout=itemView.findViewById(R.id.linear_layout);
            }
        }

        /**
         * Row-tap callback taking a status string; the adapter stores the instance it is given.
         */
        public interface LeadListItemClick
        {
            public void LeadItemClick(String status);
        }

}
