/*
 * Feeds an auto image slider with pictures. renewItems swaps in a new list and asks the slider to
 * redraw, onCreateViewHolder inflates one slide layout, and onBindViewHolder loads that position's
 * image with Glide. The list starts empty, so no slides appear until renewItems is called.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.teltetix.buildprosnew.Models.SliderItem;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    Context context;
    List<SliderItem> mSliderItems = new ArrayList<>();

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    public void renewItems(List<SliderItem> sliderItems) {
        // A null list is replaced with an empty one, so getCount and binding never see null; a
        // non-null list is kept by reference, so later changes to it show up here.
        this.mSliderItems = sliderItems == null ? new ArrayList<SliderItem>() : sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, parent, false);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        SliderItem sliderItem = mSliderItems.get(position);
        // The item's image string is appended to the base URL constant to form the full address,
        // which Glide loads asynchronously into the slide's image view.
        Glide.with(context).load(ConstantValues.IMAGEBASEURL + sliderItem.getImage()).into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    public class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView imageViewBackground;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            // The view is looked up once per holder and kept, so binding does not search the
            // layout again.
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
        }
    }
}
