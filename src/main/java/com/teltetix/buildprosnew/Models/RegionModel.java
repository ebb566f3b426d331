/*
 * Maps a region entry from JSON by Gson: id, count, datetime, state, district, city, a difference
 * value and a status flag. Every field except status is read-only text, while status can also be
 * changed through setStatus.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegionModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("datetime")
    @Expose
    private String datetime;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("district")
    @Expose
    private String district;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("difference")
    @Expose
    private String difference;
    /**
     * status is a boxed Boolean: it is null when the JSON omits it, so unboxing it in a condition
     * without a null check throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public String getId() {
        return id;
    }

    public String getCount() {
        return count;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getState() {
        return state;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getDifference() {
        return difference;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
