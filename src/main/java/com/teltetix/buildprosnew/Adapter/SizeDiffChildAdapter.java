/*
 * Shows the child rows of one size-difference segment: each row binds a SizeDetailsChildModel to a
 * product name, an editable size field and a check box. Edits are written straight back into the
 * models list. The constructors keep the caller's own list object, so the caller sees those edits
 * in the list it passed in. Two mode strings decide what a row shows: product "product" shows the
 * check box, and products "regional_rates" also shows the size field and amount symbol. A
 * check-box click stores "1" or "0" as the model's check value, and each change to the size field
 * stores the text as the model's new size.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.SizeDetailsChildModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;
import java.util.List;

public class SizeDiffChildAdapter extends RecyclerView.Adapter<SizeDiffChildAdapter.ClientViewHolder> {
    String TAG = "ClientAdapter";
    /**
     * The List constructors cast the list they are given rather than copying it. The list must
     * therefore be an ArrayList, and writes made here land in the caller's list.
     */
    ArrayList<SizeDetailsChildModel> models = new ArrayList<SizeDetailsChildModel>();
    /**
     * These mode strings default to empty. The equals calls in onBindViewHolder then still work
     * for the constructors that never set them.
     */
    String product = "", products = "";
    ListItemClick listItemClick;
    Context context;
    String segname, sdate, manuname, userid, segid;
    Boolean checkAll;

    public interface ListItemClick {
        void ClientListItemClick(int position, String type);
    }

    /**
     * This form sets both mode strings along with the context and the segment values. Of those
     * segment values, onBindViewHolder reads only segid, and only to log it.
     */
    public SizeDiffChildAdapter(Context context, List<SizeDetailsChildModel> models, String product, boolean checkAll, String products, String user_id, String segment_id, String segment_name, String sdate, String manuname) {
        this.context = context;
        this.models = (ArrayList) models;
        this.product = product;
        this.checkAll = checkAll;
        this.products = products;

        this.userid = user_id;
        this.segid = segment_id;
        this.segname = segment_name;
        this.sdate = sdate;
        this.manuname = manuname;
    }

    /**
     * SizeDiffSegmentListAdapter uses this form. It passes the parent segment's id, that segment's
     * own child list, "product" as the mode and its products string.
     */
    public SizeDiffChildAdapter(String segid, List<SizeDetailsChildModel> models, String product, boolean checkAll, String products) {
        this.segid = segid;
        this.models = (ArrayList) models;
        this.product = product;
        this.checkAll = checkAll;
        this.products = products;
    }

    /**
     * This form sets the click callback but leaves both mode strings empty. Neither visibility
     * block in onBindViewHolder runs, so the layout's defaults stay in place.
     */
    public SizeDiffChildAdapter(Context context, ArrayList<SizeDetailsChildModel> models, ListItemClick listItemClick) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
    }

    public SizeDiffChildAdapter(List<SizeDetailsChildModel> models, String product, boolean checkAll) {
        this.models = (ArrayList) models;
    }

    public SizeDiffChildAdapter(List<SizeDetailsChildModel> models) {
        this.models = (ArrayList) models;
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_singlesizediff_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClientViewHolder holder, final int position) {
        final SizeDetailsChildModel listModel = models.get(position);
        holder.brandname.setText(listModel.getProduct());
        // A holder marked not recyclable is not handed to another row while this flag is false.
        // Its watcher and listeners then stay tied to this row's model.
        holder.setIsRecyclable(false);
        // Log.d rejects a null message, and three constructors leave segid unset, so it is logged
        // as text.
        Log.d("segid ", String.valueOf(segid));
        // Unlike segid, the child id is passed to Log.d as it is, so it must not be null.
        Log.d("segid_child ", listModel.getChildId());
        // The watcher is attached before the size text is set below. That setText call therefore
        // also passes through afterTextChanged.
        holder.registerTextWatchers();

        // A new size of "0" is treated as unset, and the field falls back to the size difference.
        // For example, new size "0" with difference "5" shows "5", while new size "7" shows "7".
        // getNewSize must not return null here.
        if (listModel.getNewSize().equals("0")) {
            holder.regionamt.setText(listModel.getSizeDifference());
        } else {
            holder.regionamt.setText(listModel.getNewSize());
        }

        // In "product" mode the size field is hidden. Its enabled state still follows the check
        // value: "1" enables it and any other value disables it.
        if (product.equals("product")) {
            holder.childcheckbox.setVisibility(View.VISIBLE);
            holder.basicprice.setVisibility(View.GONE);
            holder.regionamt.setVisibility(View.GONE);
            if (listModel.getCheck().equals("1")) {
                holder.childcheckbox.setChecked(true);
                holder.regionamt.setEnabled(true);
            } else {
                holder.childcheckbox.setChecked(false);
                holder.regionamt.setEnabled(false);
            }

        }


        // products is tested separately from product. When both modes are set, this block runs
        // second and makes the size field visible again. The field keeps the enabled state that
        // the block above gave it.
        if (products.equals("regional_rates")) {
            holder.childcheckbox.setVisibility(View.VISIBLE);
            holder.basicprice.setVisibility(View.GONE);
            holder.regionamt.setVisibility(View.VISIBLE);
            holder.amtSymbol.setVisibility(View.VISIBLE);


            if (listModel.getCheck().equals("1")) {
                holder.childcheckbox.setChecked(true);
            } else {
                holder.childcheckbox.setChecked(false);
            }
        }


        // The click handler reads the box after it has toggled. The model's check value and the
        // field's enabled state and colour then match what the user sees.
        holder.childcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.childcheckbox.isChecked()) {
                    holder.regionamt.setEnabled(true);
                    holder.regionamt.setTextColor(Color.BLACK);
                    listModel.setCheck("1");
                } else {
                    listModel.setCheck("0");
                    holder.regionamt.setEnabled(false);
                    holder.regionamt.setTextColor(Color.GRAY);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Each holder creates one TextWatcher in its constructor. The watcher finds its model through
     * the holder's adapter position at the moment of the edit.
     */
    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView amtSymbol;
        AppCompatTextView basicprice, brandname, segtitle;
        AppCompatEditText regionamt;
        AppCompatImageView seg_image;
        Button btn_bookAppointment;
        Button btn_rateCard;

        CheckBox childcheckbox;
        private TextWatcher sizediffWatcher;


        public ClientViewHolder(View itemView) {
            super(itemView);

            basicprice = itemView.findViewById(R.id.totalamt);
            brandname = itemView.findViewById(R.id.product);
            regionamt = itemView.findViewById(R.id.regionamt);
            childcheckbox = itemView.findViewById(R.id.childcheckbox);
            amtSymbol = itemView.findViewById(R.id.amtSymbol);
            // Writes the edited size back into the model of this row
            sizediffWatcher = new TextWatcher() {

                private int position;

                public void updatePosition(int position) {
                    this.position = position;
                }

                String prev = "";

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The row is looked up by getAdapterPosition at edit time, not by a captured
                    // position. The text therefore goes into whichever model the holder is bound
                    // to then.
                    models.get(getAdapterPosition()).setNewSize(editable.toString());

                    Log.d("Social after" + models.get(getAdapterPosition()).getNewSize(), editable.toString()
                    );
                }
            };


        }

        /**
         * onBindViewHolder calls this on each bind. It adds this holder's single watcher to the
         * size field.
         */
        public void registerTextWatchers() {
            regionamt.addTextChangedListener(sizediffWatcher);
        }

        @Override
        public void onClick(View v) {
            // Only a click on a view with the singlemanu id reaches the callback, and it is sent
            // with an empty type string.
            if (v.getId() == R.id.singlemanu) {
                listItemClick.ClientListItemClick(getAdapterPosition(), "");
            }
        }


    }
}
