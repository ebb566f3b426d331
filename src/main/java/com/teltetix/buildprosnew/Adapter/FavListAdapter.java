/*
 * Lists brands from FavListModel entries, each row showing a photo, brand name and basic price,
 * plus buttons for rates, profile, subscription and placing an order. Access to rates depends on
 * the row's profile type: "1" opens rates directly, while "2" opens them only once the
 * subscription flag is set and its approved code is "2". Subscribe and unsubscribe taps check the
 * network, then call FavSave_Function or UnFavSave_Function on the hosting
 * FavSubscribtionsActivity with the row position and brand id. The todaysMarket flag is fixed at
 * construction; it hides the subscription button and picks the extras sent to SegmentsActivity.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.buildprosnew.Models.DateDetailsChildModel;
import com.teltetix.buildprosnew.Models.FavListModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantVariables;
import com.teltetix.buildprosnew.activity.FavSubscribtionsActivity;
import com.teltetix.buildprosnew.activity.PlaceOrder;
import com.teltetix.buildprosnew.activity.SegmentsActivity;
import com.teltetix.buildprosnew.activity.UserProfileactivity;

import java.util.ArrayList;

public class FavListAdapter extends RecyclerView.Adapter<FavListAdapter.ClientViewHolder> {

    String TAG = "ClientAdapter";

    ArrayList<FavListModel> models = new ArrayList<>();
    Context context;
    ListItemClick listItemClick;
    final int FavConstant = 2020;
    final int UnFavConstant = 2022;
    String todaysMarket;

    /**
     * todaysMarket must be non-null, because every bind and every rates tap calls equalsIgnoreCase
     * on it.
     */
    public FavListAdapter(Context context, ArrayList<FavListModel> models, ListItemClick listItemClick, String todaysMarket) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.todaysMarket = todaysMarket;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_segmanu_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {
        FavListModel listModel = models.get(position);
        // The photo value is handed to Glide unchanged as the load source.
        Glide.with(context).load(listModel.getPhoto()).into(holder.seg_image);
        holder.brandname.setText(listModel.getBrandname());
        holder.basicprice.setText(listModel.getBasicprice());

        // The button is hidden with no matching VISIBLE branch. This stays consistent on recycled
        // holders only because todaysMarket is the same for every row.
        if (todaysMarket.equalsIgnoreCase("1")) {
            holder.togglefav.setVisibility(View.GONE);
        }

        // getFav must return non-null, since boolfav is unboxed in the rates, styling and toggle
        // checks below. The approved codes read as "1" for a pending request and "2" for an
        // approved one, matching the dialog each one shows.
        Boolean boolfav = listModel.getFav();
        String fav_approved = listModel.getApproved();


        String profile = listModel.getProfiletype();

        holder.rates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Profile type "1" needs no subscription and opens SegmentsActivity with the
                // brand's user id and name.
                if (profile.equalsIgnoreCase("1")) {
                    String userid = listModel.getUserId().toString();
                    Intent intent = new Intent(context, SegmentsActivity.class);
                    intent.putExtra("userid", userid);
                    intent.putExtra("Manu_Name", listModel.getBrandname());

                    // todaysMarket "1" sends type favourites; any other value sends todaysMarket
                    // "0" with type profile_rate. The same pair is repeated in the approved branch
                    // below.
                    if (todaysMarket.equalsIgnoreCase("1")) {
                        intent.putExtra("todaysMarket", "1");
                        intent.putExtra("type", "favourites");
                    } else {
                        intent.putExtra("todaysMarket", "0");
                        intent.putExtra("type", "profile_rate");
                    }

                    context.startActivity(intent);
                } else if (profile.equalsIgnoreCase("2")) {   // rates shown only once the subscription is approved

                    // The checks run in order. No subscription prompts the user to subscribe,
                    // approved "1" reports a pending request and approved "2" opens rates; any
                    // other approved code does nothing.
                    if (!boolfav) {
                        ConstantVariables.openMsgDialog(context, "Kindly subscribe to view rates");
                    } else if (fav_approved.equalsIgnoreCase("1")) {
                        ConstantVariables.openMsgDialog(context, "Your request for subscription is under process");
                    } else if (fav_approved.equalsIgnoreCase("2")) {
                        String userid = listModel.getUserId().toString();
                        Intent intent = new Intent(context, SegmentsActivity.class);
                        intent.putExtra("userid", userid);
                        intent.putExtra("Manu_Name", listModel.getBrandname());
                        if (todaysMarket.equalsIgnoreCase("1")) {
                            intent.putExtra("todaysMarket", "1");
                            intent.putExtra("type", "favourites");
                        } else {
                            intent.putExtra("todaysMarket", "0");
                            intent.putExtra("type", "profile_rate");
                        }
                        context.startActivity(intent);
                    }
                }


            }
        });

        holder.profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the brand owner's profile, passing the user id as a string and the brand
                // id as the model returns it.
                String userid = listModel.getUserId().toString();
                Intent intent = new Intent(context, UserProfileactivity.class);
                intent.putExtra("User_Id", userid);
                intent.putExtra("Brand_Id", listModel.getBrandid());
                context.startActivity(intent);
            }
        });

        // Only a subscribed and approved row gets the filled Subscribed look; a pending request
        // and no subscription both show the outlined Subscribe look. Each branch sets the
        // background, text colour and text, so nothing from a previous row survives recycling.
        if (boolfav) {
            if (fav_approved.equalsIgnoreCase("2")) {
                holder.togglefav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.main_material_design));
                holder.togglefav.setTextColor(context.getResources().getColor(R.color.white));
                holder.togglefav.setText("Subscribed");
            } else {
                holder.togglefav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.editboxdesignround2));
                holder.togglefav.setTextColor(context.getResources().getColor(R.color.black));
                holder.togglefav.setText("Subscribe");
            }
        } else {
            holder.togglefav.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.editboxdesignround2));
            holder.togglefav.setTextColor(context.getResources().getColor(R.color.black));
            holder.togglefav.setText("Subscribe");
        }


        holder.togglefav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only openDialog runs and no save call is made. With a
                // connection, nothing happens unless the context is a FavSubscribtionsActivity.
                if (ConstantVariables.haveNetworkConnection(context) == true) {
                    if (context instanceof FavSubscribtionsActivity) {
                        // For profile "1" the tap toggles directly: a subscribed row is removed,
                        // otherwise it is saved with code "2", the code the approved checks treat
                        // as approved. position is the index from this bind.
                        if (profile.equalsIgnoreCase("1")) {
                            if (boolfav) {
                                ((FavSubscribtionsActivity) context).UnFavSave_Function(position, "", listModel.getBrandid().toString());

                            } else {
                                ((FavSubscribtionsActivity) context).FavSave_Function(position, "", listModel.getBrandid().toString(), "2");
                            }
                        } else if (profile.equalsIgnoreCase("2")) {
                            if (boolfav) {
                                // For profile "2", a subscribed row can be removed only once
                                // approved ("2"); a pending one ("1") just shows the under-process
                                // message.
                                String approved = fav_approved;
                                if (approved.equalsIgnoreCase("1")) {
                                    ConstantVariables.openMsgDialog(context, "Your request for subscription is under process");
                                } else if (approved.equalsIgnoreCase("2")) {
                                    ((FavSubscribtionsActivity) context).UnFavSave_Function(position, "", listModel.getBrandid().toString());
                                }

                            } else {
                                // The confirmation is shown before the save call, which passes
                                // "1", the pending code.
                                ConstantVariables.openMsgDialog(context, "Your request for subscribing to rates of " + listModel.getBrandname() + " has been successfully sent. You will be notified once the request is sanctioned. Have a great day ahead.");
                                ((FavSubscribtionsActivity) context).FavSave_Function(position, "", listModel.getBrandid().toString(), "1");
                            }
                        }
                    }
                } else {
                    ConstantVariables.openDialog(context);
                }
            }
        });


        holder.placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts PlaceOrder with the brand id and name, an empty childModels list, and
                // cart and address both set to "0".
                Intent intent = new Intent(context, PlaceOrder.class);
                intent.putExtra("Brand_Id", listModel.getBrandid());
                intent.putExtra("Manu_Name", listModel.getBrandname());

                // An ArrayList is Serializable, so the empty list travels as a Serializable extra.
                ArrayList<DateDetailsChildModel> childModels = new ArrayList<>();
                intent.putExtra("childModels", childModels);
                intent.putExtra("cart","0");
                intent.putExtra("address","0");

                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatImageView seg_image;
        AppCompatTextView segtitle;
        AppCompatTextView basicprice;
        AppCompatTextView brandname;
        Button btn_bookAppointment;
        Button btn_rateCard;

        Button rates;
        ConstraintLayout lay_list;
        AppCompatTextView tag;
        AppCompatButton profile;
        ToggleButton togglefav;
        AppCompatButton placeorder;
        AppCompatTextView seg_name;

        /**
         * Only the photo, name, price and four button views are looked up. The whole row is made
         * clickable with this holder as its listener.
         */
        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);
            seg_image = itemView.findViewById(R.id.seg_image);
            basicprice = itemView.findViewById(R.id.basicprice);
            brandname = itemView.findViewById(R.id.brandname);
            rates = itemView.findViewById(R.id.rates1);
            lay_list = itemView.findViewById(R.id.lay_list);
            profile = itemView.findViewById(R.id.profile);
            togglefav = itemView.findViewById(R.id.togglefav);
            placeorder = itemView.findViewById(R.id.placeorder);

            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public interface ListItemClick {
        public void ClientListItemClick(int clickType, String status);
    }
}
