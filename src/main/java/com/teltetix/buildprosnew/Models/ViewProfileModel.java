/*
 * Read-only Gson mapping of a brand's name and introduction text, filled by deserialization.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewProfileModel {
    @SerializedName("brandname")
    @Expose
    private String brandname;
    @SerializedName("brandintro")
    @Expose
    private String brandintro;

    public String getBrandname() {
        return brandname;
    }

    public String getBrandintro() {
        return brandintro;
    }
}
