/*
 * Fills a timeline list, showing each TimeLineModel's date and message in an item_timeline row.
 * onCreateViewHolder inflates the row, and the holder looks up its views, including the
 * TimelineView marker and a status image. onBindViewHolder sets only the two texts for each
 * position. The list is held by reference, so a row shows whatever the caller's list holds when it
 * is bound.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.vipulasri.timelineview.TimelineView;
import com.teltetix.buildprosnew.Models.TimeLineModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.OrderDetailActivity;

import java.util.ArrayList;

public class ExampleTimeLineAdapter extends RecyclerView.Adapter<ExampleTimeLineAdapter.ClientViewHolder> {
    ArrayList<TimeLineModel> models = new ArrayList<>();
    Context context;

    /**
     * The activity passed first supplies the context, and the models list is kept as given.
     */
    public ExampleTimeLineAdapter(OrderDetailActivity activity, ArrayList<TimeLineModel> models, OrderDetailActivity listItemClick) {

        this.context = activity;
        this.models = models;

    }


    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline, parent, false);
        return new ClientViewHolder(v);
    }

    private void setMarker(ClientViewHolder holder, int drawableResId, int colorFilter2) {


    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {

        final TimeLineModel listModel = models.get(position);

        holder.text_timeline_date.setText(listModel.getDate());
        holder.text_timeline_title.setText(listModel.getMessage());

    }


    @Override
    public int getItemCount() {
        return models.size();
    }


    public class ClientViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView text_timeline_date,text_timeline_title;
        TimelineView timeline;
        ImageView img_status;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);

            text_timeline_date = itemView.findViewById(R.id.text_timeline_date);
            text_timeline_title = itemView.findViewById(R.id.text_timeline_title);
            // onBindViewHolder changes only the two text views, so the marker and the status image
            // keep what the layout gives them.
            timeline = itemView.findViewById(R.id.timeline);
            img_status = itemView.findViewById(R.id.img_status);

        }


    }
}
