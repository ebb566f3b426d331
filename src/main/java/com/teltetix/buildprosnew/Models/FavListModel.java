/*
 * Represents one favourite entry from JSON: the entry and user ids, a brand id and name, a
 * favourite flag, a basic price, a photo reference, a profile type and an approval value. Gson
 * binds each field to its key. The accessors only read or replace single fields, so the object
 * does nothing beyond holding the parsed values.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavListModel {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("userid")
    @Expose
    private String userid;

    @SerializedName("brandid")
    @Expose
    private String brandid;

    @SerializedName("brandname")
    @Expose
    private String brandname;

    /**
     * This boxed Boolean is read from "favourite" and exposed as getFav and setFav. It is null
     * when the key is absent, so unboxing it without a check throws NullPointerException.
     */
    @SerializedName("favourite")
    @Expose
    private Boolean favourite;

    @SerializedName("basicprice")
    @Expose
    private String basicprice;

    @SerializedName("photo")
    @Expose
    private String photo;

    @SerializedName("profiletype")
    @Expose
    private String profiletype;

    /**
     * The approval value is kept as free text, not as a flag, so a comparison must match whatever
     * string the JSON carries.
     */
    @SerializedName("approved")
    @Expose
    private String approved;

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getId() {
        return id;
    }

    public void setUserId(String userid) {
        this.userid = userid;
    }

    public String getUserId() {
        return userid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public Boolean getFav() {
        return favourite;
    }

    public void setFav(Boolean favourite) {
        this.favourite = favourite;
    }

    public String getBasicprice() {
        return basicprice;
    }

    public void setBasicprice(String basicprice) {
        this.basicprice = basicprice;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getProfiletype() {
        return profiletype;
    }

    public void setProfiletype(String profiletype) {
        this.profiletype = profiletype;
    }

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }
}
