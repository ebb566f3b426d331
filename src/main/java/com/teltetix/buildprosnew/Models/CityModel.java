/*
 * Serializable Gson mapping of a city's id and name, plus a local check flag.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityModel implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Gson builds this class through its implicit no-argument constructor, so this "0" survives
     * parsing when the JSON has no check key.
     */
    private String check = "0";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }
}
