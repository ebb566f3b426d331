/*
 * Holds one slider image path that the slider adapter appends to a base URL.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SliderItem {
    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }
}
