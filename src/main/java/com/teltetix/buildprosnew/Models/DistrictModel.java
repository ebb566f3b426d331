/*
 * Serializable, read-only Gson mapping of a district's id and name, filled only by
 * deserialization.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DistrictModel implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("district")
    @Expose
    private String district;

    public String getId() {
        return id;
    }

    public String getDistrict() {
        return district;
    }
}
