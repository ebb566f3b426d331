/*
 * Shows one expandable card per DateDetailsModel, with the entry's time and a currency-prefixed
 * basic price. Each card holds a nested DateDetailsChildAdapter list of that entry's children.
 * onBindViewHolder fills the header and sets the card open for position 0 and closed for every
 * other position. It then wires the arrow to toggle the nested list and builds a fresh layout
 * manager and child adapter for the card's children. All nested lists share the adapter's single
 * RecycledViewPool, so a child row view can move from one card to another.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.DateDetailsModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;
import java.util.List;

public class DateDetailsAdapter extends RecyclerView.Adapter<DateDetailsAdapter.ClientViewHolder> {
    String TAG ="ClientAdapter";
    Context context;
    /**
     * open is one flag for the whole adapter, set by each bind and click; an arrow tap reads its
     * own row's state from the row's child list instead.
     */
    boolean open=true;
    private List<DateDetailsModel> itemList;
    ArrayList<DateDetailsModel> models = new ArrayList<>();
    ListItemClick listItemClick;
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public DateDetailsAdapter(Context context, ArrayList<DateDetailsModel> models, ListItemClick listItemClick) {
       this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;

    }

    /**
     * This constructor fills only itemList. models keeps its empty starting list and context stays
     * null.
     */
    DateDetailsAdapter(List<DateDetailsModel> itemList) {
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_manuproduct_cell, parent, false);
        return new ClientViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull final ClientViewHolder holder, final int position) {

        final DateDetailsModel parentItem  = models.get(position);
        // parentItem and listModel are the same model: one fills the header and the other supplies
        // the children.
        final DateDetailsModel listModel = models.get(position);

        holder.ParentItemTitle.setText(listModel.getTime());
        // The price text is the Rs string resource followed by the raw basic price, so a price of
        // 250 shows that prefix and then "250".
        holder.ParentItemTitle2.setText(context.getResources().getString(R.string.Rs)+listModel.getBasicprice());

        Log.e("ExtractTime: ", "time"+listModel.getTime());
        Log.e("ExtractBP: ", "time"+listModel.getBasicprice());

        // Only the first entry starts expanded
        if (position == 0)
        {
            holder.ChildRecyclerView.setVisibility(View.VISIBLE);
            holder.lay_product.setVisibility(View.VISIBLE);
            open=true;
            holder.img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);
        }
        else
        {
            // The open state is set again on every bind. A card the user opened is shown closed
            // when it scrolls off and is bound again, unless it is at position 0.
            holder.ChildRecyclerView.setVisibility(View.GONE);
            holder.lay_product.setVisibility(View.GONE);
            open=false;
            holder.img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);
        }

        holder.img_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips visibility of both the child list and lay_product together, and swaps the
                // arrow to match; the row's own child list says whether it is open.
                if (holder.ChildRecyclerView.getVisibility() == View.VISIBLE) {
                    holder.ChildRecyclerView.setVisibility(View.GONE);
                    holder.lay_product.setVisibility(View.GONE);
                    open=false;
                    holder.img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_down_24);
                }
                else {
                    holder.ChildRecyclerView.setVisibility(View.VISIBLE);
                    holder.lay_product.setVisibility(View.VISIBLE);
                    open = true;
                    holder.img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);
                }

            }
        });

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(holder.ChildRecyclerView.getContext());
        // Setting the prefetch count to the number of children lets the outer list's prefetch lay
        // out all of this card's child rows before the card scrolls into view; a card with 3
        // children prepares 3.
        layoutManager.setInitialPrefetchItemCount(parentItem.getChild().size());
        // Create sub item view adapter
        DateDetailsChildAdapter childItemAdapter =
                new DateDetailsChildAdapter(parentItem.getChild(),context);
        holder.ChildRecyclerView.setLayoutManager(layoutManager);
        holder.ChildRecyclerView.setAdapter(childItemAdapter);
        // The shared pool keys views by view type. Every nested list here uses
        // DateDetailsChildAdapter's single type, so a child row inflated for one card can be
        // reused in another.
        holder.ChildRecyclerView.setRecycledViewPool(viewPool);
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    public interface ListItemClick {
        void ClientListItemClick(int position, String product_id);

    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatImageView seg_image,img_drop;
        AppCompatTextView segtitle,ParentItemTitle2,ParentItemTitle;
        RecyclerView ChildRecyclerView;
        Button btn_rateCard,btn_bookAppointment;
        LinearLayout lay_product;
        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);
            ParentItemTitle2 = itemView.findViewById(R.id.basicprice);
            ParentItemTitle = itemView.findViewById(R.id.brandname);
            ChildRecyclerView = itemView.findViewById(R.id.recycler_singleManu);
            lay_product = itemView.findViewById(R.id.lay_product);

            img_drop = itemView.findViewById(R.id.img_drop);
            // The up arrow set here is only the starting image; onBindViewHolder replaces it to
            // match the card's open state.
            img_drop.setImageResource(R.drawable.ic_baseline_arrow_drop_up_24);

        }

        @Override
        public void onClick(View view) {

            if (view.getId()==R.id.cardManuProduct)
            {
                listItemClick.ClientListItemClick(getAdapterPosition(),"");

            }
        }
    }
    class ParentViewHolder extends RecyclerView.ViewHolder {

        private TextView ParentItemTitle2,ParentItemTitle;

        private RecyclerView ChildRecyclerView;
        ParentViewHolder(final View itemView) {
            super(itemView);

            ParentItemTitle = itemView.findViewById(R.id.brandname);
            ParentItemTitle2 = itemView.findViewById(R.id.basicprice);

            ChildRecyclerView
                    = itemView.findViewById(R.id.recycler_manuProductlist);
        }
    }

}
