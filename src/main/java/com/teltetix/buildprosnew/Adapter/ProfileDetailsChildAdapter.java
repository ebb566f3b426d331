/*
 * Child adapter that shows one segment's products, with the product name and the total amount
 * after a rupee sign. It has four constructors. Only the first sets the context and the click
 * listener, and the three that take a List cast it to ArrayList. ProfileSegmentListAdapter builds
 * it with the four-argument form for each segment row, and the rows are inflated from
 * list_singlemanuproductprofile_cell.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.DateDetailsChildModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileDetailsChildAdapter extends RecyclerView.Adapter<ProfileDetailsChildAdapter.ClientViewHolder> {
    String TAG = "ClientAdapter";
    ArrayList<DateDetailsChildModel> models = new ArrayList<DateDetailsChildModel>();
    Context context;
    /**
     * Only the first constructor assigns this listener; it stays null for the others.
     */
    ProfileDetailsChildAdapter.ListItemClick listItemClick;
    String product= "";
    /**
     * Boxed Boolean that stays null unless the four-argument constructor sets it.
     */
    Boolean checkAll;
    String products = "";

    public ProfileDetailsChildAdapter(Context context, ArrayList<DateDetailsChildModel> models, ProfileDetailsChildAdapter.ListItemClick itemClick) {
        this.context = context;
        this.models = models;
        this.listItemClick = itemClick;
    }

    /**
     * The cast only checks the runtime type, so the list passed in must really be an ArrayList or
     * a ClassCastException follows.
     */
    public ProfileDetailsChildAdapter(List<DateDetailsChildModel> singleManuSingleSegmentModel) {
        this.models =  (ArrayList) singleManuSingleSegmentModel;
    }
    /**
     * The product and checkAll arguments are not kept, so product stays the empty string.
     */
    public ProfileDetailsChildAdapter(List<DateDetailsChildModel> singleManuSingleSegmentModel, String product, boolean checkAll) {
        this.models =  (ArrayList) singleManuSingleSegmentModel;
    }

    /**
     * The product string must be non-null, since onBindViewHolder calls equals on it.
     */
    public ProfileDetailsChildAdapter(List<DateDetailsChildModel> models, String product, boolean checkAll, String products) {
        this.models = (ArrayList) models;
        this.product = product;
        this.checkAll = checkAll;
        this.products = products;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_singlemanuproductprofile_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, final int position) {
        final DateDetailsChildModel listModel = models.get(position);

        holder.brandname.setText( listModel.getProduct());
        // Joins the rupee sign, a space and the raw total, e.g. "₹ 350".
        holder.basicprice.setText( "\u20B9 "+listModel.getTotalamt());

        // With the first three constructors product is "", so this test is false there.
        if (product.equals("product")){
        }

    }


    @Override
    public int getItemCount() {
        return models.size();
    }


    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatImageView seg_image;
        AppCompatTextView basicprice;
        AppCompatTextView brandname;
        AppCompatTextView segtitle;
        Button btn_bookAppointment;
        Button btn_rateCard;

        /**
         * Only the price and product views are looked up, and the other view fields stay null.
         */
        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);



            basicprice = itemView.findViewById(R.id.totalamt);
            brandname = itemView.findViewById(R.id.product);

        }


        @Override
        public void onClick(View v) {
            // Reports a click only when the view is R.id.singlemanu; getAdapterPosition returns
            // NO_POSITION (-1) while the adapter is being updated.
            if (v.getId()==R.id.singlemanu){
                listItemClick.ClientListItemClick(getAdapterPosition(), "");
            }

        }

    }

    /**
     * Callback carrying the clicked position and a type string.
     */
    public interface ListItemClick {

        void ClientListItemClick(int position, String type);

    }
}
