/*
 * Shows a list of configured areas in a RecyclerView, one row per AreaModel, each row giving a
 * count and a from/to pair of state, district and city. onCreateViewHolder inflates
 * single_row_area, the holder looks up its views once, and onBindViewHolder copies the strings of
 * the model at the given position into them. The constructor keeps the caller's list by reference,
 * so later edits to that list appear once the adapter is notified.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.AreaModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.ConfiguredAreaListActivity;

import java.util.ArrayList;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ClientViewHolder>{

    Context context;
    ConfiguredAreaListActivity configuredAreaListActivity;
    ArrayList<AreaModel> models = new ArrayList<>();

    /**
     * Takes the activity twice, once as the context and once as configuredAreaListActivity;
     * neither field is read while binding rows.
     */
    public AreaAdapter(ConfiguredAreaListActivity context, ArrayList<AreaModel> AreaModels,ConfiguredAreaListActivity configuredAreaListActivity) {
        this.context = context;
        this.models = AreaModels;
        this.configuredAreaListActivity = configuredAreaListActivity;
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView txt_count, state_from,state_to,city_from,city_to,district_from,district_to;
        SwitchCompat switchCompat;
        ImageView editRegion;

        /**
         * Looks up the row views once per holder, so each later bind only sets text on a recycled
         * row.
         */
        public ClientViewHolder(View itemView) {

            super(itemView);

            txt_count = itemView.findViewById(R.id.count);
            state_from = itemView.findViewById(R.id.state_from);
            district_from = itemView.findViewById(R.id.district_from);
            city_from = itemView.findViewById(R.id.city_from);
            state_to = itemView.findViewById(R.id.state_to);
            district_to = itemView.findViewById(R.id.district_to);
            city_to = itemView.findViewById(R.id.city_to);
            switchCompat = itemView.findViewById(R.id.switchButton);
        }

        @Override
        public void onClick(View v) {


        }
    }

    public AreaAdapter.ClientViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        return new AreaAdapter.ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_area, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClientViewHolder holder, final int position) {

        // Every text view is overwritten on each bind, so a recycled holder never keeps the
        // previous row's values.
        final AreaModel listModel = models.get(position);

        holder.txt_count.setText(listModel.getCount());
        holder.state_from.setText(listModel.getState_from());
        holder.district_from.setText(listModel.getDistrict_from());
        holder.city_from.setText(listModel.getCity_from());
        holder.state_to.setText(listModel.getState_to());
        holder.district_to.setText(listModel.getDistrict_to());
        holder.city_to.setText(listModel.getCity_to());
    }

    @Override

    public int getItemCount() {
        // Counts the shared list at call time, so rows added to the caller's list show up only
        // after a notify call.
        return models.size();
    }

}
