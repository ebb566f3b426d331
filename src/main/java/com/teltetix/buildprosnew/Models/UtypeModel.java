/*
 * Serializable, read-only Gson mapping of a user type's id and its display text.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UtypeModel implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("usertype")
    @Expose
    private String usertype;

    public String getId() {
        return id;
    }

    public String getUsertype() {
        return usertype;
    }
}
