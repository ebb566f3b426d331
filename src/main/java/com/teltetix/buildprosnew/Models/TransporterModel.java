/*
 * Read-only Gson mapping of a transporter: user id, firm name, photo and contact, all raw text
 * filled only by deserialization.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransporterModel {
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("firmname")
    @Expose
    private String firmname;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("contact")
    @Expose
    private String contact;

    public String getUserid() {
        return userid;
    }

    public String getFirmname() {
        return firmname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getContact() {
        return contact;
    }
}
