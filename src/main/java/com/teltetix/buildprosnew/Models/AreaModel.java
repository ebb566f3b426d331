/*
 * Holds one record read from or written as JSON through Gson. It pairs an origin (state_from,
 * district_from, city_from) with a destination (state_to, district_to, city_to), plus an id,
 * timestamp text, a status flag, a count and a firm name. Each private field is bound to its JSON
 * key by @SerializedName. Each getter and setter only reads or replaces that one field, so no
 * value is checked, converted or derived here.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AreaModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("datetime")
    @Expose
    private String datetime;
    /**
     * The three "_from" fields and the three "_to" fields are independent strings, and nothing
     * here requires a "to" location to be set when a "from" one is.
     */
    @SerializedName("state_from")
    @Expose
    private String state_from;
    @SerializedName("district_from")
    @Expose
    private String district_from;
    @SerializedName("city_from")
    @Expose
    private String city_from;
    @SerializedName("state_to")
    @Expose
    private String state_to;
    @SerializedName("district_to")
    @Expose
    private String district_to;
    @SerializedName("city_to")
    @Expose
    private String city_to;
    /**
     * This is a Boolean wrapper rather than a boolean, so it is null when the JSON omits the key,
     * and a caller that unboxes it must check for null first.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * The count is kept as a String. A caller that needs a number must parse it, and parsing null
     * or non-digit text throws.
     */
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("firmname")
    @Expose
    private String firmname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getState_from() {
        return state_from;
    }

    public void setState_from(String state_from) {
        this.state_from = state_from;
    }

    public String getDistrict_from() {
        return district_from;
    }

    public void setDistrict_from(String district_from) {
        this.district_from = district_from;
    }

    public String getCity_from() {
        return city_from;
    }

    public void setCity_from(String city_from) {
        this.city_from = city_from;
    }

    public String getState_to() {
        return state_to;
    }

    public void setState_to(String state_to) {
        this.state_to = state_to;
    }

    public String getDistrict_to() {
        return district_to;
    }

    public void setDistrict_to(String district_to) {
        this.district_to = district_to;
    }

    public String getCity_to() {
        return city_to;
    }

    public void setCity_to(String city_to) {
        this.city_to = city_to;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFirmname() {
        return firmname;
    }

    public void setFirmname(String firmname) {
        this.firmname = firmname;
    }
}
