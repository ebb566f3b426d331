/*
 * Maps one expense entry from JSON: id, description, amount, date, time and photo. Every value is
 * a read-only String, so amounts are not summed or checked here.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpenseModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Date and time arrive as separate strings and are never combined or parsed here.
     */
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("photo")
    @Expose
    private String photo;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getPhoto() {
        return photo;
    }
}
