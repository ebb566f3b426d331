/*
 * Holds one access code record read from JSON by Gson: the code, its region, who activated it and
 * when, its status, the organisation name and nested region entries. There are no setters or
 * constructor, so values come only from deserialization and are read through getters.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccessCodeModel {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("region")
    @Expose
    private String region;
    @SerializedName("activatedBy")
    @Expose
    private String activatedBy;
    @SerializedName("activationDateTime")
    @Expose
    private String activationDateTime;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("orgName")
    @Expose
    private String orgName;
    /**
     * Each element of the JSON "child" array becomes a region details child; the field stays null
     * when the key is absent.
     */
    @SerializedName("child")
    @Expose
    private List<RegionDetailsChildModel> child;

    public String getCode() {
        return code;
    }

    public String getRegion() {
        return region;
    }

    public String getActivatedBy() {
        return activatedBy;
    }

    public String getActivationDateTime() {
        return activationDateTime;
    }

    public String getStatus() {
        return status;
    }

    public String getOrgName() {
        return orgName;
    }

    public List<RegionDetailsChildModel> getChild() {
        return child;
    }
}
