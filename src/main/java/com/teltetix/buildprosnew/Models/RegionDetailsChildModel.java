/*
 * Maps one region entry of state, district and city with a server child difference. It also holds
 * two local values that the UI can change through setters.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegionDetailsChildModel {
    @SerializedName("childId")
    @Expose
    private String childId;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("district")
    @Expose
    private String district;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("childDifference")
    @Expose
    private String childDifference;
    /**
     * check and newChildDiff both start at "0" and keep that value through Gson parsing because
     * the implicit constructor runs; newChildDiff is separate from the server's childDifference,
     * so changing it leaves the parsed value untouched.
     */
    private String check = "0";
    private String newChildDiff = "0";

    public String getChildId() {
        return childId;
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

    public String getChildDifference() {
        return childDifference;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getNewChildDiff() {
        return newChildDiff;
    }

    public void setNewChildDiff(String newChildDiff) {
        this.newChildDiff = newChildDiff;
    }
}
