/*
 * Pairs a product name with its total amount, both as strings bound to the JSON keys "product" and
 * "totalamt".
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ManuProductChildModel {
    @SerializedName("product")
    @Expose
    private String product;

    @SerializedName("totalamt")
    @Expose
    private String totalamt;

    /**
     * This is the only constructor, so Java code that creates an instance must supply both values
     * together; either one can be changed later through its setter.
     */
    public ManuProductChildModel(String product, String totalamt) {
        this.product = product;
        this.totalamt = totalamt;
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
}
