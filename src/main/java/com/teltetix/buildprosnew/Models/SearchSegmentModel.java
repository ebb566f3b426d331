/*
 * Describes one segment search result from JSON (its id, name, image reference and update date),
 * each a String bound by @SerializedName.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchSegmentModel {
    @SerializedName("seg_name")
    @Expose
    private String seg_name;
    @SerializedName("seg_image")
    @Expose
    private String seg_image;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * update_date is kept as unparsed text, so ordering results by it depends on the string format
     * the JSON uses.
     */
    @SerializedName("update_date")
    @Expose
    private String update_date;

    public String getSeg_name() {
        return seg_name;
    }

    public void setSeg_name(String seg_name) {
        this.seg_name = seg_name;
    }

    public String getSeg_image() {
        return seg_image;
    }

    public void setSeg_image(String seg_image) {
        this.seg_image = seg_image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
}
