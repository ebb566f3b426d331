/*
 * Describes one product line in a DateDetailsModel's child list: product and segment ids and
 * names, a check value, a size difference, a quantity and amounts. Every field is a String bound
 * to a JSON key by Gson, and the accessors only read or replace single fields. The class
 * implements Serializable, and because every field is a String, writing it with Java serialization
 * needs no other Serializable type.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DateDetailsChildModel implements Serializable {

    @SerializedName("prodid")
    @Expose
    private String prodid;

    @SerializedName("product")
    @Expose
    private String product;

    @SerializedName("totalamt")
    @Expose
    private String totalamt;

    @SerializedName("segid")
    @Expose
    private String segid;

    @SerializedName("segname")
    @Expose
    private String segname;

    @SerializedName("check")
    @Expose
    private String check;

    @SerializedName("sizeDifference")
    @Expose
    private String sizeDifference;

    /**
     * The quantity and both amount fields are text, so any total or product of quantity and amount
     * must be parsed and computed by the caller.
     */
    @SerializedName("qty")
    @Expose
    private String qty;

    /**
     * The field starts as "0" when the object is built through its default constructor, so a JSON
     * object without "amt" leaves it at "0" instead of null. A later setAmt(null) still replaces
     * it with null.
     */
    @SerializedName("amt")
    @Expose
    private String amt="0";


    public String getProdid() {
        return prodid;
    }

    public void setProdid(String prodid) {
        this.prodid = prodid;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getTotalamt() {
        return totalamt;
    }

    public void setTotalamt(String totalamt) {
        this.totalamt = totalamt;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getSizeDifference() {
        return sizeDifference;
    }

    public void setSizeDifference(String sizeDifference) {
        this.sizeDifference = sizeDifference;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getSegid() {
        return segid;
    }

    public void setSegid(String segid) {
        this.segid = segid;
    }

    public String getSegname() {
        return segname;
    }

    public void setSegname(String segname) {
        this.segname = segname;
    }
}
