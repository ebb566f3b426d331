/*
 * Read-only Gson mapping of a single time slot label kept as raw text.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeSlotDataModel {
    @SerializedName("time")
    @Expose
    private String time;

    public String getTime() {
        return time;
    }
}
