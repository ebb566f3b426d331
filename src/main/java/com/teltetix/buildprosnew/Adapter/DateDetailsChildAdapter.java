/*
 * Lists the products under one date entry, each with a name and a currency-prefixed total amount.
 * In "product" mode the amount is replaced by a checkbox, whose state is kept in the model's check
 * flag as "1" or "0". Several constructors take the child list, and only the longest one also
 * stores the mode, checkAll and products. The others leave product as "", so the checkbox branch
 * never runs. The list arrives as a List but is cast to ArrayList, so callers must pass an
 * ArrayList or the constructor throws ClassCastException.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.DateDetailsChildModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;
import java.util.List;

public class DateDetailsChildAdapter extends RecyclerView.Adapter<DateDetailsChildAdapter.ClientViewHolder> {
    String TAG ="ClientAdapter";
    Context context;

    ArrayList<DateDetailsChildModel> models = new ArrayList<>();
    ListItemClick listItemClick;
    String product = "";
    Boolean checkAll;
    String products ="";

    public DateDetailsChildAdapter(Context context, ArrayList<DateDetailsChildModel> models, ListItemClick listItemClick) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;

    }

    public DateDetailsChildAdapter(List<DateDetailsChildModel> child) {
        models = (ArrayList<DateDetailsChildModel>) child;
    }

    public DateDetailsChildAdapter(List<DateDetailsChildModel> child, Context context) {
        models = (ArrayList<DateDetailsChildModel>) child;
        this.context = context;
    }

    /**
     * product and checkAll are accepted here but not stored, so this form behaves like the
     * one-argument constructor.
     */
    public DateDetailsChildAdapter(List<DateDetailsChildModel> child, String product,boolean checkAll) {
        models = (ArrayList<DateDetailsChildModel>) child;
    }

    public DateDetailsChildAdapter(List<DateDetailsChildModel> child, String product,boolean checkAll,String products,Context context) {
        models = (ArrayList<DateDetailsChildModel>) child;
        this.product = product;
        this.checkAll = checkAll;
        this.products = products;
        this.context = context;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_singlemanuproduct_cell, parent, false);
        return new DateDetailsChildAdapter.ClientViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ClientViewHolder holder, final int position) {

        // The model is read fresh for each position, and the checkbox listener below captures it,
        // so every tap changes that row's model only.
        final DateDetailsChildModel listModel = models.get(position);


        holder.brandname.setText(listModel.getProduct());
        // The row's own view gives the resources, since the constructors without a Context leave
        // context null.
        holder.basicprice.setText(holder.itemView.getContext().getResources().getString(R.string.Rs)+listModel.getTotalamt());

        // In product selection mode show the checkbox instead of the price
        if (product.equals("product"))
        {
            holder.childcheckbox.setVisibility(View.VISIBLE);
            holder.basicprice.setVisibility(View.GONE);
            // getCheck must not be null in this mode, because equals is called on its result. Any
            // value other than "1", including "0", leaves the box unchecked.
            if (listModel.getCheck().equals("1")) {
                holder.childcheckbox.setChecked(true);
            } else {
                holder.childcheckbox.setChecked(false);
            }
        }
        // The listener is set in every mode and writes the box's new state straight into the
        // captured model. Because the list was cast and not copied, the caller's list shows ticks
        // without any callback; ticking an unchecked row stores "1".
        holder.childcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.childcheckbox.isChecked())
                {
                    listModel.setCheck("1");
                }
                else
                {
                    listModel.setCheck("0");
                }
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
        AppCompatTextView segtitle,brandname,basicprice;
        Button btn_rateCard,btn_bookAppointment;
        CheckBox childcheckbox;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);
            // The total amount goes into the totalamt view and the product name into the product
            // view, held in the basicprice and brandname fields.
            basicprice = itemView.findViewById(R.id.totalamt);
            brandname = itemView.findViewById(R.id.product);

            childcheckbox = itemView.findViewById(R.id.childcheckbox);

        }

        @Override
        public void onClick(View view) {

            if (view.getId()==R.id.singlemanu)
            {
                listItemClick.ClientListItemClick(getAdapterPosition(),"");

            }
        }
    }

}
