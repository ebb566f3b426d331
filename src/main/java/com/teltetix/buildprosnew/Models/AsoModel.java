/*
 * Read-only Gson mapping of a person record: id, name, mobile, a utype code and a nested list of
 * region details children. There are no setters, so every value comes from deserialization and is
 * read through getters.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AsoModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("utype")
    @Expose
    private String utype;
    @SerializedName("child")
    @Expose
    private List<RegionDetailsChildModel> child;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUtype() {
        return utype;
    }

    public List<RegionDetailsChildModel> getChild() {
        return child;
    }
}
