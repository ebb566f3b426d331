/*
 * Shows a numbered list of regions (ConfiguredRegionModel). Each row has a checkbox that decides
 * whether the row is expanded to show a nested RecyclerView of the region's
 * RegionDetailsChildModel children. Check state is kept in the models as the strings "1" and "0".
 * onBindViewHolder reads that state to set the checkbox, the panel's visibility and the arrow
 * icon, while a tap on the row header only reports the row through ListItemClick. A second
 * checkbox in each row sets or clears every child's flag and refreshes the nested adapter. The
 * products string chooses which RegionDetailsChildAdapter constructor builds the nested list, and
 * all nested lists share one RecycledViewPool.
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

import com.teltetix.buildprosnew.Models.ConfiguredRegionModel;
import com.teltetix.buildprosnew.Models.RegionDetailsChildModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class SelectRegionListAdapter extends RecyclerView.Adapter<SelectRegionListAdapter.ClientViewHolder> {

    String TAG = "ClientAdapter";
    Context context;
    ArrayList<ConfiguredRegionModel> models = new ArrayList<>();
    String type, segments, products, userid, segid, segname, sdate, manuname, navigate;

    ListItemClick listItemClick;

    boolean open = false;
    boolean checkAll = false;


    /**
     * One pool shared by every row's nested RecyclerView, so child row views can be reused across
     * parent rows instead of each nested list keeping its own cache.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();


    /**
     * Short form: userid, segid, segname, sdate, manuname and navigate stay null. They are only
     * passed on in the "region_dates" branch of onBindViewHolder.
     */
    public SelectRegionListAdapter(Context context, ArrayList<ConfiguredRegionModel> models, ListItemClick listItemClick, String type, String segments, String products) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.type = type;
        this.segments = segments;
        this.products = products;
    }

    /**
     * Full form: the extra strings are forwarded unchanged to RegionDetailsChildAdapter when
     * products equals "region_dates".
     */
    public SelectRegionListAdapter(Context context, ArrayList<ConfiguredRegionModel> models, ListItemClick listItemClick, String type, String segments, String products, String user_id, String segment_id, String segment_name, String sdate, String manuname, String navigate) {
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
        this.navigate = navigate;

    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ClientViewHolder viewHolder = new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_select_region_cell, parent, false));
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ClientViewHolder holder, int position) {
        // parentItem and listModel refer to the same object; both names are used below.
        ConfiguredRegionModel parentItem = models.get(position);
        final ConfiguredRegionModel listModel = models.get(position);

        holder.txt_segment.setText(listModel.getState());
        holder.txt_count.setText(String.valueOf(position + 1));
        // getCheck() must not be null here. Only "1" counts as selected and expanded; any other
        // value is treated as unchecked.
        if (listModel.getCheck().equals("1")) {
            holder.checkbox.setChecked(true);
            open = true;
        } else {
            holder.checkbox.setChecked(false);
            open = false;
        }

        // The checkbox was just set from the model, so this branch mirrors it. Expanded rows show
        // the nested list and the up arrow, and collapsed rows hide both and show the down arrow.
        // It also normalises the model's flag, so a value such as "" is stored back as "0".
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
        // The header tap doesn't flip the flag itself. It reports the flag as it is now (true when
        // "1"), so whoever handles the callback decides what changes and rebinds the row.
        holder.lay_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClick.ClientListItemClick(position, listModel, listModel.getCheck().equals("1"));

            }
        });

        type.equals("subscription");

        // A fresh layout manager is made per bind. The prefetch count equals the child count, so a
        // region with 5 children can have all 5 laid out ahead when the row scrolls into view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.ChildRecyclerView.getContext());
        layoutManager.setInitialPrefetchItemCount(parentItem.getChild().size());
        // Reflects the region's checkAll flag; null or anything other than "1" leaves the box
        // unchecked.
        holder.childcheckbox.setChecked("1".equals(listModel.getCheckAll()));

        // products must not be null. "region_dates" selects the detailed child adapter and hides
        // the allregions card; every other value uses the plain "product" form below.
        if (products.equals("region_dates")) {
            holder.allregions.setVisibility(View.GONE);
            // checkAll is this adapter's field, which starts false and is not changed in this
            // class.
            RegionDetailsChildAdapter childItemAdapter = new RegionDetailsChildAdapter(context, parentItem.getChild(), "", checkAll, products, userid, segid, segname, sdate, manuname, navigate);
            holder.ChildRecyclerView.setLayoutManager(layoutManager);
            holder.ChildRecyclerView.setAdapter(childItemAdapter);
            holder.ChildRecyclerView.setRecycledViewPool(viewPool);
            // Select-all for this region: writes "1" or "0" into the region's checkAll flag and
            // into every child's check flag, then redraws the whole nested list. Because the state
            // lives in the models, it survives recycling and rebinding.
            holder.childcheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.childcheckbox.isChecked()) {
                        listModel.setCheckAll("1");
                        for (RegionDetailsChildModel item : parentItem.getChild()) {
                            item.setCheck("1");
                        }
                        childItemAdapter.notifyDataSetChanged();
                    } else {
                        listModel.setCheckAll("0");
                        for (RegionDetailsChildModel item : parentItem.getChild()) {
                            item.setCheck("0");
                        }

                        childItemAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // Same nested-list setup without the user, segment and date strings, with children
            // shown in "product" mode.
            final RegionDetailsChildAdapter childItemAdapters = new RegionDetailsChildAdapter(parentItem.getChild(), "product", checkAll, products);


            holder.ChildRecyclerView.setLayoutManager(layoutManager);
            holder.ChildRecyclerView.setAdapter(childItemAdapters);
            holder.ChildRecyclerView.setRecycledViewPool(viewPool);


            // Same select-all behaviour as the region_dates branch, but it refreshes this branch's
            // adapter.
            holder.childcheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.childcheckbox.isChecked()) {
                        listModel.setCheckAll("1");
                        for (RegionDetailsChildModel item : parentItem.getChild()) {
                            item.setCheck("1");
                        }
                        childItemAdapters.notifyDataSetChanged();
                    } else {
                        listModel.setCheckAll("0");
                        for (RegionDetailsChildModel item : parentItem.getChild()) {
                            item.setCheck("0");
                        }

                        childItemAdapters.notifyDataSetChanged();
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Holds one row's views. lay_product starts hidden and img_drop starts with the up arrow;
     * onBindViewHolder overwrites both on every bind.
     */
    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView txt_count, txt_segment;
        LinearLayout lay_list, lay_product;
        RecyclerView ChildRecyclerView;
        AppCompatImageView img_drop;

        CardView allregions, cardview;
        CheckBox checkbox, childcheckbox;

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


    /**
     * The three-argument form receives the bound position, the region and whether it was checked
     * at the moment of the tap. This adapter never calls the two-argument form.
     */
    public interface ListItemClick {
        void ClientListItemClick(int position, ConfiguredRegionModel listModel, boolean open);

        void ClientListItemClick(int position, String from);
    }

}
