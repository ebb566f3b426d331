/*
 * Holds a segment id, name and basic price read from JSON, plus a finalprice value that carries no
 * JSON key annotation.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BulkProductRateModel {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("seg_name")
    @Expose
    private String seg_name;

    @SerializedName("basicprice")
    @Expose
    private String basicprice;

    private String finalprice;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeg_name() {
        return seg_name;
    }

    public void setSeg_name(String seg_name) {
        this.seg_name = seg_name;
    }

    public String getBasicprice() {
        return basicprice;
    }

    public void setBasicprice(String basicprice) {
        this.basicprice = basicprice;
    }

    public String getFinalprice() {
        return finalprice;
    }

    public void setFinalprice(String finalprice) {
        this.finalprice = finalprice;
    }
}
