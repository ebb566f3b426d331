/*
 * Maps one dated price entry from JSON by Gson: the date and basic price, plus the user, segment,
 * brand and region it belongs to. All values are Strings with getters only, so no dates or prices
 * are parsed here.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DateListModel {
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * The price is text, so sorting by it without parsing compares characters, for example "100"
     * sorting before "20".
     */
    @SerializedName("basicprice")
    @Expose
    private String basicprice;
    @SerializedName("segid")
    @Expose
    private String segid;
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("brandname")
    @Expose
    private String brandname;
    @SerializedName("regionId")
    @Expose
    private String regionId;
    @SerializedName("region")
    @Expose
    private String region;

    public String getDate() {
        return date;
    }

    public String getBasicprice() {
        return basicprice;
    }

    public String getSegid() {
        return segid;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegion() {
        return region;
    }
}
