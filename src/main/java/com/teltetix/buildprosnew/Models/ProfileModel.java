/*
 * Maps a user profile from JSON by Gson: firm name, contact number, city id, user type title,
 * owner name, email, gender, photo and nested region details children. Server fields are read-only
 * through getters, and the only mutable value is a local check flag.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileModel {
    @SerializedName("firmname")
    @Expose
    private String firmname;
    @SerializedName("contact_no")
    @Expose
    private String contact_no;
    @SerializedName("cityid")
    @Expose
    private String cityid;
    @SerializedName("utype_title")
    @Expose
    private String utype_title;
    @SerializedName("nameowner")
    @Expose
    private String nameowner;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("photo")
    @Expose
    private String photo;
    /**
     * Each element of the "child" array becomes a region details child; the field stays null when
     * the key is absent.
     */
    @SerializedName("child")
    @Expose
    private List<RegionDetailsChildModel> child;
    /**
     * The flag keeps its "0" through parsing because Gson uses the implicit constructor, and only
     * setCheck changes it.
     */
    private String check = "0";

    public String getFirmname() {
        return firmname;
    }

    public String getContact_no() {
        return contact_no;
    }

    public String getCityid() {
        return cityid;
    }

    public String getUtype_title() {
        return utype_title;
    }

    public String getNameowner() {
        return nameowner;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getPhoto() {
        return photo;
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
}
