/*
 * Expandable segment list. Each row shows a serial number, the segment name, a "Rates Updated on:"
 * label with the date, and a checkbox. The model's check value ("1" or anything else) sets that
 * checkbox and decides whether the nested product list, the product layout and an up or down arrow
 * are shown. Every bind builds a nested RecyclerView with a ProfileDetailsChildAdapter over the
 * segment's children, and one RecycledViewPool is shared by all rows. A row tap changes nothing
 * here: it sends the position, the model and its expanded state to the listener, so the row only
 * changes after the model's check is updated and the row is bound again.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.SegmentListModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class ProfileSegmentListAdapter extends RecyclerView.Adapter<ProfileSegmentListAdapter.ClientViewHolder> {
    String TAG = "ClientAdapter";
    String type;
    ArrayList<SegmentListModel> models = new ArrayList<SegmentListModel>();
    Context context;
    /**
     * One field for the whole adapter, so after a layout pass it holds the expanded state of the
     * row bound last, not of any chosen row.
     */
    boolean open = false;
    ProfileSegmentListAdapter.ListItemClick listItemClick;
    /**
     * Sharing one pool lets the nested lists in different segment rows reuse each other's product
     * row views, which works because every child adapter inflates the same layout.
     */
    private RecyclerView.RecycledViewPool viewPool
            = new RecyclerView.RecycledViewPool();
    /**
     * Starts as false and is passed to every child adapter created in onBindViewHolder.
     */
    boolean checkAll = false;
    String segments;
    String products;

    public ProfileSegmentListAdapter(Context context, ArrayList<SegmentListModel> models, ProfileSegmentListAdapter.ListItemClick itemClick, String type, String segments, String products) {
        this.context = context;
        this.models = models;
        this.listItemClick = itemClick;
        this.type = type;
        this.segments = segments;
        this.products = products;
    }

    @NonNull
    @Override
    public ProfileSegmentListAdapter.ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProfileSegmentListAdapter.ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_profile_segment_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileSegmentListAdapter.ClientViewHolder holder, final int position) {

        // Both locals read the same element, so parentItem and listModel are the same model.
        final SegmentListModel parentItem = models.get(position);
        final SegmentListModel listModel = models.get(position);
        holder.txt_segment.setText(listModel.getName());
        holder.txt_count.setText(String.valueOf(position + 1));
        String sourceString = "<b>Rates Updated on: </b>";
        holder.txt_ratesDate.setText(Html.fromHtml(sourceString) + listModel.getRatesUpdate());

        // Only the exact string "1" counts as expanded, e.g. "0", "" or "true" all collapse the
        // row; a null check value throws here.
        if (listModel.getCheck().equals("1")) {
            holder.checkbox.setChecked(true);
            open = true;
        } else {
            holder.checkbox.setChecked(false);
            open = false;
        }

        // Rereads the checkbox so that showing the lists, the arrow and the model stay in step,
        // and rewrites check as exactly "1" or "0", e.g. "true" becomes "0".
        if (holder.checkbox.isChecked()) {
            holder.ChildRecyclerView.setVisibility(View.VISIBLE);
            holder.lay_product.setVisibility(View.VISIBLE);
            open = true;
            listModel.setCheck("1");
            // An up arrow marks an expanded row and a down arrow a collapsed one.
            holder.img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);
        } else {
            holder.ChildRecyclerView.setVisibility(View.GONE);
            holder.lay_product.setVisibility(View.GONE);
            open = false;
            listModel.setCheck("0");
            holder.img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);

        }
        // The listener is replaced on every bind so it captures the model and position of this
        // bind.
        holder.lay_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this row's own expand state. The position is captured at bind time and
                // goes stale if items move without a rebind.
                listItemClick.ClientListItemClick(position, listModel, listModel.getCheck().equals("1"));
            }
        });

        // type must be non-null because equals is called on it, and both branches build the nested
        // list the same way.
        if(type.equals("subscription")){
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(
                    holder.ChildRecyclerView.getContext());
            // Sets the prefetch count to the segment's child count, e.g. 4 products lets 4 child
            // rows be laid out ahead when the outer list prefetches this row; a null child list
            // throws here.
            layoutManager.setInitialPrefetchItemCount(
                    parentItem.getChild().size());
            // A new child adapter is made on each bind, so a reused row always shows the products
            // of the segment now bound.
            ProfileDetailsChildAdapter childItemAdapter = new ProfileDetailsChildAdapter(parentItem.getChild(), "product", checkAll ,products );
            holder.ChildRecyclerView.setLayoutManager(layoutManager);
            holder.ChildRecyclerView.setAdapter(childItemAdapter);
            // The shared pool is set on each nested list, so child row views move between segments
            // instead of each row keeping its own pool.
            holder.ChildRecyclerView.setRecycledViewPool(viewPool);

        }else{
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(
                    holder.ChildRecyclerView.getContext());
            layoutManager.setInitialPrefetchItemCount(
                    parentItem.getChild().size());
            ProfileDetailsChildAdapter childItemAdapter = new ProfileDetailsChildAdapter(parentItem.getChild(), "product",checkAll, products);
            holder.ChildRecyclerView.setLayoutManager(layoutManager);
            holder.ChildRecyclerView.setAdapter(childItemAdapter);
            holder.ChildRecyclerView.setRecycledViewPool(viewPool);

        }

    }


    @Override
    public int getItemCount() {
        return models.size();
    }


    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CheckBox checkboxIntro;
        AppCompatImageView img_dropIntro;
        AppCompatTextView txt_count;
        AppCompatTextView txt_segment;
        TextView txt_ratesDate;
        CheckBox checkbox;
        CardView cardview;
        RecyclerView ChildRecyclerView;
        AppCompatImageView img_drop;
        LinearLayout lay_list;
        LinearLayout lay_product;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_count = itemView.findViewById(R.id.txt_count);
            txt_segment = itemView.findViewById(R.id.txt_segment);
            txt_ratesDate = itemView.findViewById(R.id.ratesDate);
            checkbox = itemView.findViewById(R.id.checkbox);
            cardview = itemView.findViewById(R.id.cardview);
            ChildRecyclerView = itemView.findViewById(R.id.recycler_singleProducts);
            img_drop = itemView.findViewById(R.id.img_drop);
            // The up arrow and the hidden product layout are only starting values, and every bind
            // sets both again from the model.
            img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);
            lay_list = itemView.findViewById(R.id.lay_list);
            lay_product = itemView.findViewById(R.id.lay_product);
            lay_product.setVisibility(View.GONE);

        }


        @Override
        public void onClick(View v) {
        }

    }

    /**
     * Two overloads; this file's row taps call only the one with the model and the expanded flag.
     */
    public interface ListItemClick {

        void ClientListItemClick(int position, String type);
        void ClientListItemClick(int position, SegmentListModel model, boolean open);

    }
}
