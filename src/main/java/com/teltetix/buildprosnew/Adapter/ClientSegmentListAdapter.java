/*
 * Lists segments with an editable quantity in each row and writes every edit straight back into
 * the matching SegmentListModel, so the caller's list holds the typed values. onBindViewHolder
 * puts the segment name and its current quantity into the row, then attaches the holder's
 * TextWatcher. The watcher is built once in the holder's constructor. It finds its row through
 * getAdapterPosition at the moment of each edit, not through a stored position. The caller shares
 * the models list by reference and reads the quantities from it.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.SegmentListModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class ClientSegmentListAdapter extends RecyclerView.Adapter<ClientSegmentListAdapter.ClientViewHolder> {
    String TAG ="ClientAdapter";
    Context context;
    String userid,sdate,products,manuname,type,segments,segname,segid;
    ArrayList<SegmentListModel> models = new ArrayList<>();
    boolean open=false;
    boolean checkAll = false;
    ListItemClick listItemClick;
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public ClientSegmentListAdapter(Context context, ArrayList<SegmentListModel> models, ListItemClick listItemClick) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_clientsegment_cell, parent, false);
        return new ClientViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ClientViewHolder holder, final int position) {

        final SegmentListModel listModel = models.get(position);
        holder.txt_segment.setText(listModel.getSeg_name());
        // The quantity is set before the watcher is registered. On a holder's first bind, this
        // setText therefore does not fire afterTextChanged and write the same value back into the
        // model.
        holder.segmentqty.setText(listModel.getNewSegQty());

        // A holder marked not recyclable is not returned to the pool, so RecyclerView cannot
        // rebind it to another row through the pool while its edit field and watcher are attached.
        holder.setIsRecyclable(false);
        holder.registerTextWatchers();
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    public interface ListItemClick {
        void ClientListItemClick(int position, String product_id);
        /**
         * The two overloads are told apart by their argument types. Only the (int, String) form is
         * called in this file.
         */
        void ClientListItemClick(int position,SegmentListModel name,boolean selected);
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView  txt_count;AppCompatTextView  txt_segment;
        AppCompatEditText segmentqty;
        private TextWatcher quantityWatcher;
        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_segment = itemView.findViewById(R.id.txt_segment);

            segmentqty = itemView.findViewById(R.id.segmentqty);

            // Stores the typed quantity back into the row's model
            quantityWatcher = new TextWatcher() {
                private int position;
                String prev = "";
                public void updatePosition(int position) {
                    this.position = position;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each change stores the field's full text in the model, so typing "1" then
                    // "2" stores "1" and then "12". The holder must be bound to a position when
                    // this runs, because models.get throws on RecyclerView.NO_POSITION (-1).
                    models.get(getAdapterPosition()).setNewSegQty(s.toString());
                    Log.d("Social after"+models.get(getAdapterPosition()).getNewSegQty(), s.toString());

                }
            };
        }

        public void registerTextWatchers() {

            segmentqty.addTextChangedListener(quantityWatcher);

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.singlemanu) {
                listItemClick.ClientListItemClick(getAdapterPosition(),"");
            }
        }


    }
}
