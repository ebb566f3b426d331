/*
 * Shows a numbered list of states (StateModel), each able to expand into a nested RecyclerView of
 * its cities (CityModel) with a select-all checkbox and a search box. Selection is stored in the
 * models as "1" or "0", and binding sets the checkbox, panel visibility and arrow from it. A
 * header tap reports the state through ListItemClick unless the state has no cities. Select-all
 * writes every city's flag and then refreshes the nested CityDetailsAdapter. When type is
 * "subscription" the row is shown flat, not clickable, in black text on white, and typing in the
 * search box narrows the nested list by city name, ignoring case.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.CityModel;
import com.teltetix.buildprosnew.Models.StateModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class SelectStateListAdapter extends RecyclerView.Adapter<SelectStateListAdapter.ClientViewHolder> {

    String TAG = "ClientAdapter";
    Context context;
    ArrayList<StateModel> models = new ArrayList<>();
    String type, segments, products;

    ListItemClick listItemClick;

    boolean open = false;
    boolean checkAll = false;


    /**
     * One pool shared by every state's nested city list.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();


    /**
     * type must not be null, since onBindViewHolder compares it to "subscription" on every bind.
     */
    public SelectStateListAdapter(Context context, ArrayList<StateModel> models, ListItemClick listItemClick, String type, String segments, String products) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.type = type;
        this.segments = segments;
        this.products = products;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ClientViewHolder viewHolder = new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_state_cell, parent, false));
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ClientViewHolder holder, final int position) {
        StateModel parentItem = models.get(position);
        final StateModel listModel = models.get(position);

        holder.txt_state.setText(listModel.getName());
        holder.txt_count.setText(String.valueOf(position + 1));
        // getCheck() must not be null; only "1" counts as checked.
        if (listModel.getCheck().equals("1")) {
            holder.checkbox.setChecked(true);

        } else {
            holder.checkbox.setChecked(false);
        }

        // Mirrors the checkbox into the panel, the arrow icon and the model's flag, so a value
        // other than "1" is stored back as "0".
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
        // A state with an empty city list shows a toast instead of calling back. The listener is
        // therefore never told about such a state through this header.
        holder.lay_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listModel.getChild().size() != 0) {
                    listItemClick.ClientListItemClick(position, listModel, listModel.getCheck().equals("1"));
                } else {
                    Toast.makeText(context, "State has No City", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Runs after the expand branch, so in subscription mode the panel and arrow stay hidden
        // even when the state is checked. setOnClickListener above marks lay_list clickable, so
        // setClickable(false) must come after it to stop header taps.
        if (type.equals("subscription")) {
            holder.ChildRecyclerView.setVisibility(View.GONE);
            holder.lay_product.setVisibility(View.GONE);
            holder.img_drop.setVisibility(View.GONE);
            holder.lay_list.setClickable(false);
            holder.txt_count.setTextColor(Color.parseColor("#000000"));
            holder.txt_state.setTextColor(Color.parseColor("#000000"));
            // SRC_OVER with opaque white paints over the card background's own colour.
            holder.cardview.getBackground().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_OVER);
            // Greys out the checkbox tint for the subscription style.
            holder.checkbox.setButtonTintList(context.getResources().getColorStateList(R.color.grey_60));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.ChildRecyclerView.getContext());
        layoutManager.setInitialPrefetchItemCount(parentItem.getChild().size());
        // Built fresh on each bind from this state's full city list; checkAll starts false and
        // isn't changed in this class.
        final CityDetailsAdapter childItemAdapters = new CityDetailsAdapter(parentItem.getChild(), "product", checkAll, products);


        holder.ChildRecyclerView.setLayoutManager(layoutManager);
        holder.ChildRecyclerView.setAdapter(childItemAdapters);
        holder.ChildRecyclerView.setRecycledViewPool(viewPool);
        // Null or anything but "1" leaves the select-all box unchecked.
        holder.childcheckbox.setChecked("1".equals(listModel.getCheckAll()));
        // Loops over the full city list rather than the filtered one, so select-all marks or
        // clears every city even while a search is narrowing the view.
        holder.childcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.childcheckbox.isChecked()) {
                    listModel.setCheckAll("1");
                    for (CityModel item : parentItem.getChild()) {
                        item.setCheck("1");
                    }
                    childItemAdapters.notifyDataSetChanged();
                } else {
                    listModel.setCheckAll("0");
                    for (CityModel item : parentItem.getChild()) {
                        item.setCheck("0");
                    }

                    childItemAdapters.notifyDataSetChanged();
                }
            }
        });
        // Only afterTextChanged does any work; the other two callbacks are required by
        // TextWatcher.
        holder.edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new list is built on each edit from the state's full city list, so shortening
                // the text widens the matches again. An empty query matches every name, so
                // clearing the box restores all cities.
                ArrayList<CityModel> filteredlist = new ArrayList<>();

                for (CityModel modellist : parentItem.getChild()) {

                    // Case-insensitive substring match: "pu" matches both "Pune" and "Kanpur".
                    // getName() must not be null.
                    if (modellist.getName().toLowerCase().contains(s.toString().toLowerCase())) {

                        filteredlist.add(modellist);
                    }
                }
                // Hands only the matches to the nested adapter; the state's own city list is not
                // changed here.
                childItemAdapters.filterList(filteredlist);

            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Holds one row's views, including the search box. lay_product starts hidden and img_drop
     * starts with the up arrow until the row is bound.
     */
    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView txt_count, txt_state;
        LinearLayout lay_list, lay_product;
        RecyclerView ChildRecyclerView;
        AppCompatImageView img_drop;
        EditText edt_search;

        CardView cardview;
        CheckBox checkbox, childcheckbox;

        public ClientViewHolder(View itemView) {
            super(itemView);
            txt_count = itemView.findViewById(R.id.txt_count);
            txt_state = itemView.findViewById(R.id.txt_state);
            edt_search = itemView.findViewById(R.id.edt_search);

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
     * The three-argument form gets the position, the state and whether it was checked when tapped.
     * The two-argument form is not called from this adapter.
     */
    public interface ListItemClick {
        void ClientListItemClick(int position, StateModel listModel, boolean open);

        void ClientListItemClick(int position, String from);
    }

}
