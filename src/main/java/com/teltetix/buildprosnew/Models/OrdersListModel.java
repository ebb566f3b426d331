/*
 * Read-only Gson mapping of one order row: id, order date and amount, the brand's name, user type
 * and photo, and the ordering user's name, type and photo. All values are text except status,
 * which is a nested object. Fields come only from deserialization.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrdersListModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("orderdate")
    @Expose
    private String orderdate;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("brandname")
    @Expose
    private String brandname;
    @SerializedName("brandutype")
    @Expose
    private String brandutype;
    @SerializedName("brandphoto")
    @Expose
    private String brandphoto;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("usertype")
    @Expose
    private String usertype;
    @SerializedName("userphoto")
    @Expose
    private String userphoto;
    /**
     * The status key is a JSON object, not a string; Gson maps it to a SpinnerDataModel with id,
     * name and photo, so callers read getStatus().getName() and must handle null when the key is
     * missing.
     */
    @SerializedName("status")
    @Expose
    private SpinnerDataModel status;

    public String getId() {
        return id;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getAmount() {
        return amount;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getBrandutype() {
        return brandutype;
    }

    public String getBrandphoto() {
        return brandphoto;
    }

    public String getUsername() {
        return username;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public SpinnerDataModel getStatus() {
        return status;
    }
}
