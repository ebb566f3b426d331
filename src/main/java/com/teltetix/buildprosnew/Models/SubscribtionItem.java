/*
 * Serializable, read-only Gson mapping of a subscription plan: id, title, image, amount, value and
 * group type, all kept as raw text.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscribtionItem implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * The amount is text, so any arithmetic or sorting by price needs parsing first.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("grouptype")
    @Expose
    private String grouptype;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getAmount() {
        return amount;
    }

    public String getValue() {
        return value;
    }

    public String getGrouptype() {
        return grouptype;
    }
}
