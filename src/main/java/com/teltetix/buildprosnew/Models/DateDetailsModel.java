/*
 * Groups a segment's details for one time entry (id, segment id and name, time and base price)
 * with a list of DateDetailsChildModel lines held under the "child" key. Gson fills the list from
 * a JSON array. This class neither copies nor checks the list, so getChild returns the same list
 * object, and changes a caller makes to it are seen here.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DateDetailsModel {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("segid")
    @Expose
    private String segid;

    @SerializedName("seg_name")
    @Expose
    private String seg_name;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("base_price")
    @Expose
    private String base_price;


    @SerializedName("child")
    @Expose
    private List<DateDetailsChildModel> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessor names differ from the JSON keys: getSegId and setSegId use "segid", getName and
     * setName use "seg_name", and getBasicprice and setBasicprice use "base_price" rather than
     * "basicprice".
     */
    public String getSegId() {
        return segid;
    }

    public void setSegId(String segid) {
        this.segid = segid;
    }

    public String getName() {
        return seg_name;
    }

    public void setName(String seg_name) {
        this.seg_name = seg_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBasicprice() {
        return base_price;
    }

    public void setBasicprice(String base_price) {
        this.base_price = base_price;
    }

    public List<DateDetailsChildModel> getChild() {
        return child;
    }

    public void setChild(List<DateDetailsChildModel> child) {
        this.child = child;
    }
}
