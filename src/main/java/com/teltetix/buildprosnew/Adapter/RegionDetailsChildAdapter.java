/*
 * Binds RegionDetailsChildModel rows labelled with district and city, each with a checkbox and an
 * editable difference amount. Mode strings given to the constructor decide what each row shows. A
 * product value of "product" shows only the checkbox, and a products value of "regional_rates"
 * shows checkbox and amount, enabling the amount only for checked rows. "region_dates" hides both
 * and makes the whole row open ListProductRateActivity or RegionRatesActivity, chosen by navigate.
 * Checkbox clicks write "1" or "0" into the model, and a per-holder TextWatcher copies each amount
 * edit into the model's new child difference.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.RegionDetailsChildModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.ListProductRateActivity;
import com.teltetix.buildprosnew.activity.RegionRatesActivity;

import java.util.ArrayList;
import java.util.List;

public class RegionDetailsChildAdapter extends RecyclerView.Adapter<RegionDetailsChildAdapter.ClientViewHolder> {

    ListItemClick listItemClick;
    String TAG = "ClientAdapter";
    ArrayList<RegionDetailsChildModel> models = new ArrayList<>();
    Context context;
    String product = "", navigate, segid, segname, manuname, userid, sdate, products = "";
    Boolean checkAll;

    public RegionDetailsChildAdapter(Context context, ArrayList<RegionDetailsChildModel> listModels, ListItemClick onItemClick) {

        this.context = context;
        this.models = listModels;

        this.listItemClick = onItemClick;
    }

    public RegionDetailsChildAdapter(List<RegionDetailsChildModel> childmodels) {

        // The list must really be an ArrayList because of the cast; product and products keep
        // their "" defaults, so no mode branch in onBindViewHolder applies.
        this.models = (ArrayList<RegionDetailsChildModel>) childmodels;
    }


    /**
     * Behaves like the one-list constructor: the product and checkAll arguments are not stored.
     */
    public RegionDetailsChildAdapter(List<RegionDetailsChildModel> childmodels, String product, boolean checkAll) {
        this.models = (ArrayList<RegionDetailsChildModel>) childmodels;
    }

    public RegionDetailsChildAdapter(List<RegionDetailsChildModel> childmodels, String regional_prod, boolean checkAll, String products) {
        this.models = (ArrayList<RegionDetailsChildModel>) childmodels;
        this.product = regional_prod;
        this.checkAll = checkAll;
        this.products = products;
    }

    /**
     * The products argument is stored in product and regional_prod in products. This is the only
     * constructor that sets context, navigate and the extras used by the region_dates row click.
     */
    public RegionDetailsChildAdapter(Context context, List<RegionDetailsChildModel> childmodels, String products, boolean checkAll, String regional_prod, String userid, String segid, String segname, String date, String manuname, String navigate) {

        this.context = context;
        this.models = (ArrayList<RegionDetailsChildModel>) childmodels;
        this.product = products;
        this.checkAll = checkAll;
        this.products = regional_prod;
        this.userid = userid;
        this.segid = segid;
        this.segname = segname;
        this.sdate = date;
        this.manuname = manuname;
        this.navigate = navigate;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_singleregion_cell, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final ClientViewHolder holder, final int position) {
        final RegionDetailsChildModel listModel = models.get(position);
        holder.brandname.setText(listModel.getDistrict() + " " + listModel.getCity());
        // A non-recyclable holder is not reused for other positions, so the watcher and listeners
        // added here stay bound to this row's model.
        holder.setIsRecyclable(false);
        // The watcher is added before the amount text is set, so the setText calls below also run
        // afterTextChanged.
        holder.registerTextWatchers();

        // A new child difference of "0" means no edit is stored, so the original child difference
        // is shown. For example, childDifference "25" with newChildDiff "0" shows 25, and after
        // the user types 30 a rebind shows 30.
        if (listModel.getNewChildDiff().equals("0")) {

            holder.regionamt.setText(listModel.getChildDifference());
        } else {

            holder.regionamt.setText(listModel.getNewChildDiff());
        }

        // The product and products checks are separate ifs on separate fields; if both match, the
        // regional_rates block runs last and makes the amount visible.
        if (product.equals("product")) {
            holder.childcheckbox.setVisibility(View.VISIBLE);
            holder.basicprice.setVisibility(View.GONE);
            holder.regionamt.setVisibility(View.GONE);
            if (listModel.getCheck().equals("1")) {
                holder.childcheckbox.setChecked(true);
            } else {
                holder.childcheckbox.setChecked(false);
            }
        }

        if (products.equals("regional_rates")) {
            holder.childcheckbox.setVisibility(View.VISIBLE);
            holder.basicprice.setVisibility(View.GONE);
            holder.regionamt.setVisibility(View.VISIBLE);
            holder.amtSymbol.setVisibility(View.VISIBLE);
            // The amount's enabled state follows the stored check, as the checkbox listener does
            // on click; only that listener changes the text colour.
            if (listModel.getCheck().equals("1")) {
                holder.childcheckbox.setChecked(true);
                holder.regionamt.setEnabled(true);
            } else {
                holder.childcheckbox.setChecked(false);
                holder.regionamt.setEnabled(false);
            }
        }

        // navigate must be non-null in this mode, and only the eleven-argument constructor sets
        // it.
        if (products.equals("region_dates")) {
            holder.childcheckbox.setVisibility(View.GONE);
            holder.basicprice.setVisibility(View.GONE);
            holder.regionamt.setVisibility(View.GONE);
            holder.amtSymbol.setVisibility(View.GONE);


            // Both targets get the same extras except the date key, which is "search_date" for
            // RegionRatesActivity. The region extra joins state, district and city with spaces,
            // e.g. "A B C".
            if (navigate.equals("view_product_rates")) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent i = new Intent(context, ListProductRateActivity.class);
                        i.putExtra("User_Id", userid);
                        i.putExtra("Seg_Id", segid);
                        i.putExtra("Seg_Name", segname);
                        i.putExtra("Manu_Name", manuname);
                        i.putExtra("date", sdate);
                        i.putExtra("regionId", listModel.getChildId());
                        i.putExtra("region", listModel.getState() + " " + listModel.getDistrict()+" "+listModel.getCity());
                        context.startActivity(i);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent i = new Intent(context, RegionRatesActivity.class);
                        i.putExtra("User_Id", userid);
                        i.putExtra("Seg_Id", segid);
                        i.putExtra("Seg_Name", segname);
                        i.putExtra("Manu_Name", manuname);
                        i.putExtra("search_date", sdate);
                        i.putExtra("regionId", listModel.getChildId());
                        i.putExtra("region", listModel.getState() + " " + listModel.getDistrict()+" "+listModel.getCity());
                        context.startActivity(i);
                    }
                });
            }

        }


        // An OnClickListener fires only on user taps, so the setChecked calls during bind do not
        // rewrite the model; it is set in every mode, even with the checkbox hidden.
        holder.childcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.childcheckbox.isChecked()) {
                    listModel.setCheck("1");
                    holder.regionamt.setEnabled(true);

                    holder.regionamt.setTextColor(Color.BLACK);

                } else {
                    listModel.setCheck("0");
                    holder.regionamt.setEnabled(false);

                    holder.regionamt.setTextColor(Color.GRAY);

                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView segtitle, brandname, basicprice,amtSymbol;

        AppCompatEditText regionamt;
        CheckBox childcheckbox;
        AppCompatImageView seg_image;
        Button btn_rateCard, btn_bookAppointment;
        /**
         * One watcher per holder, built once in the constructor and attached to regionamt on each
         * bind.
         */
        private TextWatcher childdiffWatcher;

        public ClientViewHolder(View itemView) {
            super(itemView);
            this.basicprice = itemView.findViewById(R.id.totalamt);
            this.brandname = itemView.findViewById(R.id.product);
            this.regionamt = itemView.findViewById(R.id.regionamt);
            this.childcheckbox = itemView.findViewById(R.id.childcheckbox);
            amtSymbol = itemView.findViewById(R.id.amtSymbol);
            childdiffWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Store the edited difference in the row's model
                    Log.d("SocialCodia", "afterTextChanged: quantityWatcher Event Listener Called");
                    // The position is looked up at edit time, so the value goes to the model of
                    // the row being edited rather than the position it was first bound at.
                    models.get(ClientViewHolder.this.getAdapterPosition()).setNewChildDiff(s.toString());

                }
            };
        }

        public void registerTextWatchers() {

            regionamt.addTextChangedListener(childdiffWatcher);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.singlemanu) {
                // Fires only for a view with id singlemanu; listItemClick is set only by the
                // (Context, ArrayList, ListItemClick) constructor.
                listItemClick.ClientListItemClick(getAdapterPosition(), "");
            }
        }
    }

    public interface ListItemClick {
        void ClientListItemClick(int position, String value);
    }
}
