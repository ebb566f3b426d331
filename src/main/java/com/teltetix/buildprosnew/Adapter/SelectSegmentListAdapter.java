/*
 * Shows a numbered list of segments (SegmentListModel). Each row has a checkbox that decides
 * whether the row is expanded to show a nested RecyclerView of its DateDetailsChildModel children.
 * Check state is kept in the models as "1" or "0": binding reads it to set the checkbox, the
 * panel's visibility and the arrow icon. Tapping the header only reports the position, the model
 * and the current flag through ListItemClick. A second checkbox marks or clears all children at
 * once and refreshes the nested DateDetailsChildAdapter, and every nested list draws row views
 * from one shared RecycledViewPool.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.DateDetailsChildModel;
import com.teltetix.buildprosnew.Models.SegmentListModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class SelectSegmentListAdapter extends RecyclerView.Adapter<SelectSegmentListAdapter.ClientViewHolder> {

    String TAG = "ClientAdapter";
    Context context;
    ArrayList<SegmentListModel> models = new ArrayList<>();
    String type, segments, products;

    ListItemClick listItemClick;

    boolean open = false;
    boolean checkAll = false;


    /**
     * Shared by all rows' nested lists so child views can move between parent rows when scrolling.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();


    /**
     * products and context are passed on to each nested DateDetailsChildAdapter.
     */
    public SelectSegmentListAdapter(Context context, ArrayList<SegmentListModel> models, ListItemClick listItemClick, String type, String segments, String products) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.type = type;
        this.segments = segments;
        this.products = products;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ClientViewHolder viewHolder = new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_select_segment_cell, parent, false));
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        // parentItem and listModel are the same object.
        SegmentListModel parentItem = models.get(position);
        final SegmentListModel listModel = models.get(position);

        holder.txt_segment.setText(listModel.getName());
        holder.txt_count.setText(String.valueOf(position + 1));
        // getCheck() must not be null; only "1" counts as checked.
        if (listModel.getCheck().equals("1")) {
            holder.checkbox.setChecked(true);
            open = true;
        } else {
            holder.checkbox.setChecked(false);
            open = false;
        }

        // Mirrors the checkbox just set from the model. Checked rows show the nested list and the
        // up arrow, and unchecked rows hide them and show the down arrow. The flag is written
        // back, so any value other than "1" becomes "0".
        if (holder.checkbox.isChecked()) {
            holder.ChildRecyclerView.setVisibility(View.VISIBLE);
            holder.lay_product.setVisibility(View.VISIBLE);
            open = true;
            listModel.setCheck("1");
            holder.img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);
        } else {
            holder.ChildRecyclerView.setVisibility(View.GONE);
            holder.lay_product.setVisibility(View.GONE);
            open = false;
            listModel.setCheck("0");
            holder.img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);
        }
        // Reports the tapped row and its current check state. The adapter leaves toggling and
        // rebinding to the callback.
        holder.lay_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClick.ClientListItemClick(position, listModel, listModel.getCheck().equals("1"));

            }
        });

        type.equals("subscription");

        // Prefetch count is the child count, so for 4 children the layout manager may lay out all
        // 4 ahead of time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.ChildRecyclerView.getContext());
        layoutManager.setInitialPrefetchItemCount(parentItem.getChild().size());
        // A new child adapter is built on every bind, so a recycled row always shows the children
        // of the segment now bound to it. checkAll is this adapter's field, which starts false and
        // is not changed here.
        final DateDetailsChildAdapter childItemAdapters = new DateDetailsChildAdapter(parentItem.getChild(), "product", checkAll, products, context);


        holder.ChildRecyclerView.setLayoutManager(layoutManager);
        holder.ChildRecyclerView.setAdapter(childItemAdapters);
        holder.ChildRecyclerView.setRecycledViewPool(viewPool);
        // Null or anything but "1" leaves the select-all box unchecked.
        holder.childcheckbox.setChecked("1".equals(listModel.getCheckAll()));


        // Writes "1" or "0" into the segment's checkAll flag and into every child's check flag,
        // then redraws the nested list so each child row picks up its new flag.
        holder.childcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.childcheckbox.isChecked()) {
                    listModel.setCheckAll("1");
                    for (DateDetailsChildModel item : parentItem.getChild()) {
                        item.setCheck("1");
                    }
                    childItemAdapters.notifyDataSetChanged();
                } else {
                    listModel.setCheckAll("0");
                    for (DateDetailsChildModel item : parentItem.getChild()) {
                        item.setCheck("0");
                    }

                    childItemAdapters.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * lay_product starts hidden and img_drop starts with the up arrow; onBindViewHolder sets both
     * again on each bind.
     */
    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView txt_count, txt_segment;
        LinearLayout lay_list, lay_product;
        RecyclerView ChildRecyclerView;
        AppCompatImageView img_drop;

        CardView cardview;
        CheckBox checkbox, childcheckbox;

        public ClientViewHolder(View itemView) {
            super(itemView);
            txt_count = itemView.findViewById(R.id.txt_count);
            txt_segment = itemView.findViewById(R.id.txt_segment);

            checkbox = itemView.findViewById(R.id.checkbox);
            childcheckbox = itemView.findViewById(R.id.childcheckbox);
            cardview = itemView.findViewById(R.id.cardview);
            ChildRecyclerView = itemView.findViewById(R.id.recycler_singleProducts);
            img_drop = itemView.findViewById(R.id.img_drop);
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
     * The three-argument form gets the position, the segment and whether it was checked when
     * tapped. The two-argument form is not called from this adapter.
     */
    public interface ListItemClick {
        void ClientListItemClick(int position, SegmentListModel listModel, boolean open);

        void ClientListItemClick(int position, String from);
    }

}
