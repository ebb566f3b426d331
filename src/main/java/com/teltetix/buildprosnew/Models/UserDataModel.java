/*
 * Holds a user profile as Gson reads it from the server: mostly string fields, plus nested objects
 * for user type, city, locality list, state and district. Implementing Serializable lets Java
 * serialization write a whole instance with its nested objects. That succeeds only when every
 * non-null nested object is itself Serializable. Each field is filled only from its serialized key
 * and stays null when the key is missing.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and previously serialized copies then fail with
 * InvalidClassException.
 */
public class UserDataModel implements Serializable {
    /**
     * The JSON key is user_id, while the field and its accessors use userid.
     */
    @SerializedName("user_id")
    @Expose
    private String userid;
    /**
     * Read from the utype key as a nested object; Java serialization of this model also needs
     * UtypeModel to be Serializable whenever it is set.
     */
    @SerializedName("utype")
    @Expose
    private UtypeModel utypeModel;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public UtypeModel getUtypeModel() {
        return utypeModel;
    }

    public void setUtypeModel(UtypeModel utypeModel) {
        this.utypeModel = utypeModel;
    }

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("mobileno")
    @Expose
    private String mobileno;
    @SerializedName("alt_mobileno")
    @Expose
    private String alt_mobileno;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Coordinates are kept as strings, so any numeric use needs parsing and a null check first.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * city holds one SpinnerDataModel object, while locality holds a list of that type. A JSON
     * array under city, or a lone object under locality, makes Gson throw JsonSyntaxException.
     */
    @SerializedName("city")
    @Expose
    private SpinnerDataModel city;
    @SerializedName("locality")
    @Expose
    private ArrayList<SpinnerDataModel> locality;
    @SerializedName("profile_pic")
    @Expose
    private String profile_pic;

    @SerializedName("firmname")
    @Expose
    private String firmname;

    @SerializedName("state")
    @Expose
    private StateModel state;


    @SerializedName("district")
    @Expose
    private DistrictModel district;

    /**
     * segments and products are single strings, not lists, so anything list-like they carry has to
     * be split by the reader.
     */
    @SerializedName("segments")
    @Expose
    private String segments;


    @SerializedName("products")
    @Expose
    private String products;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("gst_number")
    @Expose
    private String gst_number;

    @SerializedName("company")
    @Expose
    private String company;

    /**
     * supply_state and supply_city are plain strings, separate from the state and district objects
     * above.
     */
    @SerializedName("supply_state")
    @Expose
    private String supply_state;

    @SerializedName("supply_city")
    @Expose
    private String supply_city;

    /**
     * orgId uses camel case as its JSON key, unlike the snake_case keys elsewhere in this class.
     */
    @SerializedName("orgId")
    @Expose
    private String orgId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getAlt_mobileno() {
        return alt_mobileno;
    }

    public void setAlt_mobileno(String alt_mobileno) {
        this.alt_mobileno = alt_mobileno;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SpinnerDataModel getCity() {
        return city;
    }

    public void setCity(SpinnerDataModel city) {
        this.city = city;
    }

    public ArrayList<SpinnerDataModel> getLocality() {
        return locality;
    }

    public void setLocality(ArrayList<SpinnerDataModel> locality) {
        this.locality = locality;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }


    public String getFirmname() {
        return firmname;
    }

    public void setFirmname(String firmname) {
        this.firmname = firmname;
    }

    public StateModel getState() {
        return state;
    }

    public void setState(StateModel state) {
        this.state = state;
    }

    public DistrictModel getDistrict() {
        return district;
    }

    public void setDistrict(DistrictModel district) {
        this.district = district;
    }

    public String getSegments() {
        return segments;
    }

    public void setSegments(String segments) {
        this.segments = segments;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGst_number() {
        return gst_number;
    }

    public void setGst_number(String gst_number) {
        this.gst_number = gst_number;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSupply_state() {
        return supply_state;
    }

    public void setSupply_state(String supply_state) {
        this.supply_state = supply_state;
    }

    public String getSupply_city() {
        return supply_city;
    }

    public void setSupply_city(String supply_city) {
        this.supply_city = supply_city;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
