/*
 * Shows each SearchSegmentModel as a row with its image loaded by Glide, its name and its update
 * date, with the rate text hidden. Tapping a row hands the segment's id to the ItemClick given to
 * the constructor.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.buildprosnew.Models.SearchSegmentModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class SeachlistsegmentAdapter extends RecyclerView.Adapter<SeachlistsegmentAdapter.myViewHolder> {
    ArrayList<SearchSegmentModel> segmentListModels = new ArrayList<>();
    Context context;
    ItemClick itemClick;


    public SeachlistsegmentAdapter(Context context, ArrayList<SearchSegmentModel> segmentListModels, ItemClick itemClick) {
        this.context = context;
        this.segmentListModels = segmentListModels;
        this.itemClick = itemClick;

    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_segment_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        SearchSegmentModel listModel = segmentListModels.get(position);

        // Glide loads the image asynchronously into the row's image view, using the adapter's
        // context.
        Glide.with(context).load(listModel.getSeg_image()).into(holder.seg_image);

        holder.seg_name.setText(listModel.getSeg_name());
        // The click target is the lay_seg layout, not the whole item view.
        holder.lay_seg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the segment id, a String.
                itemClick.ItemClick(listModel.getId());
            }
        });

        // The rate text is hidden in every row, and the tag view shows the update date instead.
        holder.ttxt_rate.setVisibility(View.GONE);
        holder.tag.setText(listModel.getUpdate_date());
    }

    @Override
    public int getItemCount() {
        return segmentListModels.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView seg_image;
        TextView seg_name, ttxt_rate, tag;
        LinearLayout lay_seg;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);

            // Views are found once per inflated row and reused on every bind.
            seg_image = itemView.findViewById(R.id.seg_image);
            seg_name = itemView.findViewById(R.id.seg_name);
            lay_seg = itemView.findViewById(R.id.lay_seg);
            ttxt_rate = itemView.findViewById(R.id.ttxt_rate);
            tag = itemView.findViewById(R.id.tag);

        }
    }

    /**
     * Implemented by the caller; receives the id of the tapped segment, not its position.
     */
    public interface ItemClick {
        void ItemClick(String segmentId);
    }
}
