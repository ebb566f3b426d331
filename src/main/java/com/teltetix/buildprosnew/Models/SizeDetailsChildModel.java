/*
 * Holds one size entry read by Gson from the id, prodid, sizeDifference and product keys, plus
 * unannotated check and newSize fields; each SizeDiffListModel holds a list of these entries.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SizeDetailsChildModel {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("prodid")
    @Expose
    private String prodid;


    @SerializedName("sizeDifference")
    @Expose
    private String sizeDifference;

    @SerializedName("product")
    @Expose
    private String product;

    private String check;

    /**
     * Starts at "0" because Gson builds this class through its implicit no-argument constructor,
     * which runs field initialisers. The value stays unless the JSON has a newSize key and Gson
     * does not skip unexposed fields.
     */
    private String newSize = "0";

    public String getChildId() {
        return id;
    }

    public String getSizeDifference() {
        return sizeDifference;
    }

    public void setChildId(String childId) {
        this.id = childId;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProdid(String prodid) {
        this.prodid = prodid;
    }

    public void setSizeDifference(String sizeDifference) {
        this.sizeDifference = sizeDifference;
    }

    public String getProdid() {
        return prodid;
    }

    public String getNewSize() {
        return newSize;
    }

    public void setNewSize(String newSize) {
        this.newSize = newSize;
    }
}
