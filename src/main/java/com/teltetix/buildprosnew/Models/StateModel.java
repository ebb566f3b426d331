/*
 * Serializable mapping of a state with its id, name and nested cities from JSON. It also holds two
 * local selection fields that only setters change.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StateModel implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("child")
    @Expose
    private List<CityModel> child;
    /**
     * check keeps "0" through parsing because Gson uses the implicit constructor, while checkAll
     * starts null until setCheckAll.
     */
    private String check = "0";
    private String checkAll;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getChild() {
        return child;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getCheckAll() {
        return checkAll;
    }

    public void setCheckAll(String checkAll) {
        this.checkAll = checkAll;
    }
}
