/*
 * Maps a product price entry from JSON by Gson: state, district and city, a time, the basic price,
 * a region id and nested child rows. Values are read-only Strings and a list, filled only by
 * deserialization, so any price comparison needs parsing first.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManuProductModel {
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("district")
    @Expose
    private String district;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("basicprice")
    @Expose
    private String basicprice;
    @SerializedName("regionId")
    @Expose
    private String regionId;
    /**
     * The nested rows use ManuProductChildModel, not the region details child used by the other
     * region models.
     */
    @SerializedName("child")
    @Expose
    private List<ManuProductChildModel> child;

    public String getState() {
        return state;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getTime() {
        return time;
    }

    public String getBasicprice() {
        return basicprice;
    }

    public String getRegionId() {
        return regionId;
    }

    public List<ManuProductChildModel> getChild() {
        return child;
    }
}
