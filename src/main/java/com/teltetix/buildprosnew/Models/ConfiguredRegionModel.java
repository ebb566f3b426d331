/*
 * Maps a configured state with its id and nested region details children from JSON. It also
 * carries two local selection fields that only setters change.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfiguredRegionModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("child")
    @Expose
    private List<RegionDetailsChildModel> child;
    /**
     * check keeps its "0" through Gson parsing because the implicit constructor runs, while
     * checkAll has no initializer and stays null until setCheckAll.
     */
    private String check = "0";
    private String checkAll;

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public List<RegionDetailsChildModel> getChild() {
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
