/*
 * Read-only Gson mapping of a subscriber entry: id, name, state, district, city, date and an app
 * status, all kept as raw text from the JSON.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MySubscriberModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("district")
    @Expose
    private String district;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * The snake_case JSON key is mirrored in the field and getter names, so callers use
     * getApp_status.
     */
    @SerializedName("app_status")
    @Expose
    private String app_status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public String getDate() {
        return date;
    }

    public String getApp_status() {
        return app_status;
    }
}
