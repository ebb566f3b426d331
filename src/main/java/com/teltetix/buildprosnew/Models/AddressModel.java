/*
 * Maps one postal address from JSON by Gson: the id, the contact name and mobile, house, locality,
 * city, pincode and state. All fields are Strings with getters only, so the record is read-only
 * after parsing and no field is checked or formatted here.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressModel {
    /**
     * Gson reads a JSON number into a String field as its text, so an id sent as a number or as a
     * string ends up the same here.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("house")
    @Expose
    private String house;
    @SerializedName("locality")
    @Expose
    private String locality;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("pincode")
    @Expose
    private String pincode;
    @SerializedName("state")
    @Expose
    private String state;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHouse() {
        return house;
    }

    public String getLocality() {
        return locality;
    }

    public String getCity() {
        return city;
    }

    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }
}
