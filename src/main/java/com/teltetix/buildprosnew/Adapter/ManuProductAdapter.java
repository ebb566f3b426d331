/*
 * Shows ManuProductModel rows as expandable headers, each with a time and basic price and a nested
 * list of child products rendered by ManuProductChildAdapter. Row 0 starts expanded and the rest
 * collapsed; tapping a header flips its own nested list and reports the position through
 * ListItemClick. Each bind also writes the bound row's state, district and city into the hosting
 * activity's state TextView, so the context must be an Activity. The txt_more view starts
 * ViewProductRatesActivity with the date, segment and user values given to the longer constructor.
 */
package com.teltetix.buildprosnew.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.ManuProductModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.RegionRatesActivity;
import com.teltetix.buildprosnew.activity.ViewProductRatesActivity;

import java.util.ArrayList;
import java.util.List;

public class ManuProductAdapter extends RecyclerView.Adapter<ManuProductAdapter.ClientViewHolder> {

    String TAG = "ClientAdapter";

    ArrayList<ManuProductModel> models = new ArrayList<>();
    Context context;
    ListItemClick listItemClick;
    /**
     * Set on each tap; a tap reads the tapped row's own state from its child list instead.
     */
    boolean open = false;
    /**
     * One pool is shared by every nested child list, so child row views that scroll out of one
     * parent row can be reused by another.
     */
    private RecyclerView.RecycledViewPool viewPool
            = new RecyclerView.RecycledViewPool();
    TextView txt_state;
    View rootView;
    private List<ManuProductModel> itemList;
    String sdate, segment_id, segment_name, regionid, userid;

    /**
     * Leaves sdate, segment_id, segment_name, regionid and userid null, so a txt_more tap then
     * sends null extras for them.
     */
    public ManuProductAdapter(Context context, ArrayList<ManuProductModel> models, ListItemClick listItemClick) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
    }

    public ManuProductAdapter(Context context, ArrayList<ManuProductModel> models, ListItemClick listItemClick, String sdate, String segment_id, String segment_name, String regionid,String userid) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.sdate = sdate;
        this.segment_name = segment_name;
        this.segment_id = segment_id;
        this.regionid = regionid;
        this.userid=userid;
    }

    /**
     * Sets only itemList. models stays the empty list, so an adapter built this way reports zero
     * rows.
     */
    ManuProductAdapter(List<ManuProductModel> itemList) {
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Casts context to Activity and finds the state view in the window's content, repeated for
        // each new holder. A context that is not an Activity throws ClassCastException here.
        rootView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        txt_state = rootView.findViewById(R.id.state);
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_manuproduct_regioncell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {

        // Marks the holder non-recyclable, so it is not handed to the pool for another position.
        // This matters because the price line below appends to whatever text the view already
        // holds, so a reused holder would pile up prices.
        holder.setIsRecyclable(false);
        ManuProductModel parentItem = models.get(position);
        ManuProductModel listModel = models.get(position);

        // Every bind overwrites this one shared label, so it shows the region of the row bound
        // last: binding rows 0 then 1 leaves row 1's state, district and city.
        txt_state.setText(listModel.getState() + " " + listModel.getDistrict() + " " + listModel.getCity());
        holder.ParentItemTitle.setText(listModel.getTime());
        // Appends to the layout's text with a space: a view holding Rate with a basic price of 500
        // becomes Rate 500.
        holder.ParentItemTitle2.setText(holder.ParentItemTitle2.getText().toString() + " " + listModel.getBasicprice());

        holder.txt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewProductRatesActivity.class);
                intent.putExtra("date", sdate);
                // The time and region come from this row; the date, segments and user come from
                // the constructor, and retailer is always "1".
                intent.putExtra("time", listModel.getTime());
                intent.putExtra("segments", segment_id);
                intent.putExtra("segments_name", segment_name);
                intent.putExtra("regionId", listModel.getRegionId());
                intent.putExtra("userId", userid);
                intent.putExtra("retailer", "1");
                context.startActivity(intent);
            }
        });

        if (listModel.getState().equalsIgnoreCase("0")) {

        }

        Log.e("ExtractTime: ", "time" + listModel.getTime());
        Log.e("ExtractBP: ", "time" + listModel.getBasicprice());

        // Expansion is reset from the position alone on each bind, so a rebound row drops any
        // earlier tap and only row 0 opens by default.
        if (position == 0) {
            holder.ChildRecyclerView.setVisibility(View.VISIBLE);
            holder.lay_product.setVisibility(View.VISIBLE);
            holder.img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);
        } else {
            holder.ChildRecyclerView.setVisibility(View.GONE);
            holder.lay_product.setVisibility(View.GONE);
            holder.img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);
        }

        // Create layout for child RecyclerView
        // using LayoutManager and pass Item of Child Recycler view

        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.ChildRecyclerView.getContext());
        // The prefetch count equals the child count: a parent with 3 children lets the nested list
        // prefetch 3 rows as it nears the screen.
        layoutManager.setInitialPrefetchItemCount(parentItem.getChild().size());

        // Create an instance of the ChildItemAdapter
        // and pass the child item list
        // for the corresponding parent
        // of RecyclerView item calling the adapter
        ManuProductChildAdapter childItemAdapter = new ManuProductChildAdapter(parentItem.getChild());

        // Pass the layout manager and
        // child item adapter
        holder.ChildRecyclerView.setLayoutManager(layoutManager);
        // A new child adapter is built on every bind. ManuProductChildAdapter casts the child list
        // to ArrayList, so getChild must return one.
        holder.ChildRecyclerView.setAdapter(childItemAdapter);
        holder.ChildRecyclerView.setRecycledViewPool(viewPool);
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    public interface ListItemClick {
        public void ClientListItemClick(int position, String status);
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView segtitle;
        AppCompatTextView ParentItemTitle2;
        AppCompatTextView ParentItemTitle;
        RecyclerView ChildRecyclerView;
        ConstraintLayout lay_constraint;
        LinearLayout lay_product;
        AppCompatImageView img_drop;
        TextView txt_more;
        Button btn_bookAppointment;
        Button btn_rateCard;
        LinearLayout regionlay;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);

            ParentItemTitle2 = itemView.findViewById(R.id.basicprice);
            ParentItemTitle = itemView.findViewById(R.id.brandname);
            ChildRecyclerView = itemView.findViewById(R.id.recycler_singleManu);
            lay_constraint = itemView.findViewById(R.id.lay_constraint);
            lay_product = itemView.findViewById(R.id.lay_product);
            img_drop = itemView.findViewById(R.id.img_drop);
            txt_more = itemView.findViewById(R.id.txt_more);

            // Only the header layout is wired to onClick. The nested list is hidden at creation,
            // and onBindViewHolder then sets its actual visibility.
            lay_constraint.setOnClickListener(this);
            ChildRecyclerView.setVisibility(View.GONE);

        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.lay_constraint) {
                // The tapped row's own child list decides the direction, so each row toggles
                // by itself.
                if (ChildRecyclerView.getVisibility() == View.VISIBLE) {
                    ChildRecyclerView.setVisibility(View.GONE);
                    lay_product.setVisibility(View.GONE);
                    open = false;
                    img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);
                } else {
                    ChildRecyclerView.setVisibility(View.VISIBLE);
                    lay_product.setVisibility(View.VISIBLE);
                    open = true;
                    img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);
                }
                // Reported after the toggle with an empty status. getAdapterPosition returns
                // NO_POSITION (-1) if the holder has lost its item, and listItemClick must be
                // non-null.
                listItemClick.ClientListItemClick(getAdapterPosition(), "");
            }

        }
    }

    class ParentViewHolder extends RecyclerView.ViewHolder {
        private TextView ParentItemTitle, ParentItemTitle2;
        private RecyclerView ChildRecyclerView;

        ParentViewHolder(final View itemView) {
            super(itemView);

            ParentItemTitle = itemView.findViewById(R.id.brandname);
            ParentItemTitle2 = itemView.findViewById(R.id.basicprice);
            ChildRecyclerView = itemView.findViewById(R.id.recycler_manuProductlist);
        }
    }
}
