/*
 * Holds one product's rate row from JSON: id, product name, segment id and name, date and time,
 * and four price figures (basicprice, examt, loading and totalamt). Gson fills each field from its
 * key, and each accessor reads or replaces a single field.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductRateModel {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("prod_name")
    @Expose
    private String prod_name;

    /**
     * Every price field is a String, so a caller that needs numbers must parse each one, and null
     * or non-numeric text makes the parse throw.
     */
    @SerializedName("basicprice")
    @Expose
    private String basicprice;

    @SerializedName("examt")
    @Expose
    private String examt;

    @SerializedName("loading")
    @Expose
    private String loading;

    /**
     * totalamt is stored as received. No method here derives it from basicprice, examt or loading,
     * so changing one of those through a setter leaves totalamt unchanged.
     */
    @SerializedName("totalamt")
    @Expose
    private String totalamt;

    /**
     * The date and time arrive as separate strings with no format check, so combining them or
     * sorting by them is left to the caller.
     */
    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("seg_name")
    @Expose
    private String seg_name;

    @SerializedName("seg_id")
    @Expose
    private String seg_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProd_name() {
        return prod_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public String getTotalamt() {
        return totalamt;
    }

    public void setTotalamt(String totalamt) {
        this.totalamt = totalamt;
    }

    public String getExamt() {
        return examt;
    }

    public void setExamt(String examt) {
        this.examt = examt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSeg_name() {
        return seg_name;
    }

    public void setSeg_name(String seg_name) {
        this.seg_name = seg_name;
    }

    public String getSeg_id() {
        return seg_id;
    }

    public void setSeg_id(String seg_id) {
        this.seg_id = seg_id;
    }

    public String getBasicprice() {
        return basicprice;
    }

    public void setBasicprice(String basicprice) {
        this.basicprice = basicprice;
    }

    public String getLoading() {
        return loading;
    }

    public void setLoading(String loading) {
        this.loading = loading;
    }
}
