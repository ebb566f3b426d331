/*
 * Lists size-difference segments as expandable rows. Each row holds a nested RecyclerView that
 * shows the segment's SizeDetailsChildModel items through SizeDiffChildAdapter in "product" mode.
 * A segment's check value decides whether its child list and product area are expanded. Tapping
 * the row header sends the position, the model and that expanded state to the ListItemClick
 * callback; the adapter itself does not change the check value on that tap. A select-all box on
 * each segment writes every child's check value and the segment's checkAll value, then refreshes
 * that segment's child adapter. All the nested lists share one RecycledViewPool.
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

import com.teltetix.buildprosnew.Models.SizeDetailsChildModel;
import com.teltetix.buildprosnew.Models.SizeDiffListModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class SizeDiffSegmentListAdapter extends RecyclerView.Adapter<SizeDiffSegmentListAdapter.ClientViewHolder> {
    String TAG = "ClientAdapter";
    String type, segments, products;
    ArrayList<SizeDiffListModel> models = new ArrayList<SizeDiffListModel>();
    ListItemClick listItemClick;
    Context context;
    boolean open = false;
    /**
     * Nothing in this class assigns checkAll, so every child adapter receives false.
     */
    boolean checkAll = false;
    String userid, segid, segname, sdate, manuname;

    public interface ListItemClick {
        void ClientListItemClick(int position, SizeDiffListModel model, boolean open);

        void ClientListItemClick(int position, String clicktype);
    }

    /**
     * This form also stores the user, segment, date and manufacturer values. onBindViewHolder does
     * not read them.
     */
    public SizeDiffSegmentListAdapter(Context context, ArrayList<SizeDiffListModel> models, ListItemClick listItemClick, String type, String segments, String products, String user_id, String segment_id, String segment_name, String sdate, String manuname) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.type = type;
        this.segments = segments;
        this.products = products;
        this.userid = user_id;
        this.segid = segment_id;
        this.segname = segment_name;
        this.sdate = sdate;
        this.manuname = manuname;
    }

    /**
     * With this form those extra fields stay null, which onBindViewHolder does not touch.
     */
    public SizeDiffSegmentListAdapter(Context context, ArrayList<SizeDiffListModel> models, ListItemClick listItemClick, String type, String segments, String products) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.type = type;
        this.segments = segments;
        this.products = products;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_select_sizediffsegment_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClientViewHolder holder, final int position) {
        // parentItem and listModel refer to the same model. The parentItem name is used wherever
        // the child list is read.
        final  SizeDiffListModel parentItem = models.get(position);
        final SizeDiffListModel listModel = models.get(position);
        holder.txt_segment.setText(listModel.getName());
        // The index is shown 1-based, so position 0 shows "1".
        holder.txt_count.setText(String.valueOf(position+1));


        // open is one field shared by every row and holds the state of the last bound row; the
        // click below reports the tapped row's own state from its model.
        if (listModel.getCheck().equals("1")) {
            holder.checkbox.setChecked(true);
            open = true;
        } else {
            holder.checkbox.setChecked(false);
            open = false;
        }
        // The box was just set from the check value, so this branch mirrors it. Check "1" expands
        // the child list and shows the up arrow. Any other value collapses the list, shows the
        // down arrow and stores "0", so for example an empty check becomes "0".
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


        holder.lay_list.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The listener uses the position and model captured when this row was bound.
                listItemClick.ClientListItemClick(position, listModel, listModel.getCheck().equals("1"));
            }
        });
        type.equals("subscription");

        // A new layout manager is created on every bind because a LayoutManager can be attached to
        // only one RecyclerView. Its prefetch count is set to the segment's number of children.
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                holder.ChildRecyclerView.getContext()
        );
        layoutManager.setInitialPrefetchItemCount(parentItem.getChild().size());




        SizeDiffChildAdapter childItemAdapter;
        // A new child adapter is built on every bind around the segment's own child list. Check
        // and size edits made in the child rows therefore land directly in parentItem's children.
        childItemAdapter = new SizeDiffChildAdapter(parentItem.getId(), parentItem.getChild(), "product", checkAll, products);

        holder.ChildRecyclerView.setLayoutManager(layoutManager);
        holder.ChildRecyclerView.setAdapter(childItemAdapter);
        // Sharing one pool lets child row views be reused across the nested lists of different
        // segments.
        holder.ChildRecyclerView.setRecycledViewPool(viewPool);

        // The select-all box shows this segment's own state, not the one a recycled holder had.
        holder.childcheckbox.setChecked("1".equals(listModel.getCheckAll()));
        // The handler writes every child's check value first and only then calls
        // notifyDataSetChanged on this bind's child adapter, so the rows rebind from the new
        // values.
        holder.childcheckbox.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                if (holder.childcheckbox.isChecked()) {
                    listModel.setCheckAll("1");
                    for (SizeDetailsChildModel item : parentItem.getChild()) {
                        item.setCheck("1");
                    }
                    childItemAdapter.notifyDataSetChanged();
                } else {
                    listModel.setCheckAll("0");
                    for (SizeDetailsChildModel item : parentItem.getChild()) {
                        item.setCheck("0");
                    }
                    childItemAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * This field is initialised when the adapter is constructed, so it already exists before the
     * first bind uses it.
     */
    private RecyclerView.RecycledViewPool viewPool
            = new RecyclerView.RecycledViewPool();

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView txt_segment, txt_count;
        CardView allregions;
        CheckBox checkbox, childcheckbox;
        CardView cardview;
        LinearLayout lay_list, lay_product;
        RecyclerView ChildRecyclerView;
        AppCompatImageView img_drop;

        /**
         * The product area starts hidden and the arrow starts pointing up. onBindViewHolder then
         * sets both from the check value.
         */
        public ClientViewHolder(View itemView) {
            super(itemView);
            txt_count = itemView.findViewById(R.id.txt_count);
            txt_segment = itemView.findViewById(R.id.txt_segment);
            allregions = itemView.findViewById(R.id.singlemanu);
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
}
