/*
 * Carries three string values from JSON: a favourite marker, its approval value and a profile
 * type.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavouriteprofileModel {
    /**
     * This field is a String, whereas SegCompanyModel reads the same "favourite" key as a Boolean,
     * so a value cannot be copied between the two without conversion.
     */
    @SerializedName("favourite")
    @Expose
    private String favourite;
    @SerializedName("fav_approved")
    @Expose
    private String fav_approved;
    @SerializedName("profiletype")
    @Expose
    private String profiletype;

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public String getFav_approved() {
        return fav_approved;
    }

    public void setFav_approved(String fav_approved) {
        this.fav_approved = fav_approved;
    }

    public String getProfiletype() {
        return profiletype;
    }

    public void setProfiletype(String profiletype) {
        this.profiletype = profiletype;
    }
}
