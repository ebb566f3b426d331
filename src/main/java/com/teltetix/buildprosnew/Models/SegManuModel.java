/*
 * Holds a segment as listed for one user or brand: ids, segment name and image, brand name,
 * favourite flag, basic price and a nested "utype" object. Several pairs of accessors reach the
 * same field under two names (getSegId and getSegid, getUserId and getUserid, getName and
 * getSeg_name, getPhoto and getSeg_image, getFav and getFavourite). A write through either name of
 * a pair is therefore seen through both.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SegManuModel {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("segid")
    @Expose
    private String segid;

    @SerializedName("userid")
    @Expose
    private String userid;

    @SerializedName("seg_name")
    @Expose
    private String seg_name;

    @SerializedName("brandname")
    @Expose
    private String brandname;

    @SerializedName("seg_image")
    @Expose
    private String seg_image;

    /**
     * This boxed Boolean is null when "favourite" is absent, so unboxing it directly throws
     * NullPointerException.
     */
    @SerializedName("favourite")
    @Expose
    private Boolean favourite;

    @SerializedName("basicprice")
    @Expose
    private String basicprice;

    /**
     * The "utype" key is read as a nested object into UtypeModel, so the JSON must carry an object
     * there; a plain string at that key makes Gson fail to parse the record.
     */
    @SerializedName("utype")
    @Expose
    private UtypeModel utypeModel;

    public String getId() {
        return id;
    }


    public void setSegId(String segid) {
        this.segid = segid;
    }

    public String getSegId() {
        return segid;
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

    public String getName() {
        return seg_name;
    }

    public void setName(String seg_name) {
        this.seg_name = seg_name;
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

    /**
     * getPhoto and setPhoto work on seg_image rather than a separate photo field, so they return
     * and replace the segment image.
     */
    public String getPhoto() {
        return seg_image;
    }

    public void setPhoto(String seg_image) {
        this.seg_image = seg_image;
    }


    public String getBasicprice() {
        return basicprice;
    }

    public void setBasicprice(String basicprice) {
        this.basicprice = basicprice;
    }

    public String getSegid() {
        return segid;
    }

    public void setSegid(String segid) {
        this.segid = segid;
    }

    public UtypeModel getUtypeModel() {
        return utypeModel;
    }

    public void setUtypeModel(UtypeModel utypeModel) {
        this.utypeModel = utypeModel;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSeg_name() {
        return seg_name;
    }

    public void setSeg_name(String seg_name) {
        this.seg_name = seg_name;
    }

    public String getSeg_image() {
        return seg_image;
    }

    public void setSeg_image(String seg_image) {
        this.seg_image = seg_image;
    }

    public Boolean getFavourite() {
        return favourite;
    }

    public void setFavourite(Boolean favourite) {
        this.favourite = favourite;
    }
}
