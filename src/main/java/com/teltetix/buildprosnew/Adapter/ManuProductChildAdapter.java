/*
 * Binds ManuProductChildModel entries to rows showing the product name and total amount, and
 * serves as the nested list inside each ManuProductAdapter row. The list-only constructor used
 * there leaves context and listItemClick null, so the bind takes its Rs string from the item
 * view's context.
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

import com.teltetix.buildprosnew.Models.ManuProductChildModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;
import java.util.List;

public class ManuProductChildAdapter extends RecyclerView.Adapter<ManuProductChildAdapter.ClientViewHolder> {

    String TAG = "ClientAdapter";

    ArrayList<ManuProductChildModel> models = new ArrayList<>();
    Context context;
    ListItemClick listItemClick;

    public ManuProductChildAdapter(Context context, ArrayList<ManuProductChildModel> models, ListItemClick listItemClick) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
    }

    public ManuProductChildAdapter(List<ManuProductChildModel> child) {
        // The passed List must actually be an ArrayList; any other List type throws
        // ClassCastException at this cast.
        this.models = (ArrayList<ManuProductChildModel>) child;
    }



    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the nested RecyclerView attaches each row itself.
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_singlemanuproduct_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {
        ManuProductChildModel listModel = models.get(position);

        holder.brandname.setText(listModel.getProduct());
        // Writes the layout's Rs label and the total, so a recycled holder shows this row's total
        // alone.
        holder.basicprice.setText(holder.itemView.getContext().getString(R.string.Rs)+" "+listModel.getTotalamt());
    }

    @Override
    public int getItemCount() {
        // The row count is read live from the list given at construction.
        return models.size();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatImageView seg_image;
        AppCompatTextView segtitle;
        AppCompatTextView basicprice;
        AppCompatTextView brandname;
        Button btn_bookAppointment;
        Button btn_rateCard;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);
            // basicprice holds the totalamt view and brandname holds the product view, matching
            // what onBindViewHolder writes into them.
            basicprice=itemView.findViewById(R.id.totalamt);
            brandname=itemView.findViewById(R.id.product);
        }

        @Override
        public void onClick(View v) {

            // Reports the position with an empty status only for the singlemanu view.
            // listItemClick is set only by the three-argument constructor.
            if (v.getId() == R.id.singlemanu) {
                listItemClick.ClientListItemClick(getAdapterPosition(), "");
            }

        }
    }

    public interface ListItemClick {
        public void ClientListItemClick(int position, String status);
    }
}
