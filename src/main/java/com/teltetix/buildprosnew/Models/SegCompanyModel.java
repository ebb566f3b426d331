/*
 * Combines a company and a segment in one JSON record: firm, user and brand identifiers, segment
 * id, name and image, product, basic price, timestamp, user and profile types, a photo, and the
 * favourite state with its approval. Gson binds each field to its key. The accessors read or
 * replace one field each and contain no logic, so a getter returns null for any key the JSON left
 * out.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SegCompanyModel {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("firmname")
    @Expose
    private String firmname;

    /**
     * basicprice is a String, so a caller must parse it before any arithmetic, and a null or
     * non-numeric value makes the parse fail.
     */
    @SerializedName("basicprice")
    @Expose
    private String basicprice;

    /**
     * datetime is stored as received, without parsing, so its format is whatever the JSON sends.
     */
    @SerializedName("datetime")
    @Expose
    private String datetime;

    /**
     * usertype and profiletype are separate keys, and neither is checked here against a fixed set
     * of values.
     */
    @SerializedName("usertype")
    @Expose
    private String usertype;

    @SerializedName("segid")
    @Expose
    private String segid;

    @SerializedName("userid")
    @Expose
    private String userid;

    @SerializedName("brandid")
    @Expose
    private String brandid;

    @SerializedName("seg_name")
    @Expose
    private String seg_name;

    @SerializedName("product")
    @Expose
    private String product;

    /**
     * favourite is a boxed Boolean while fav_approved is a String, so the two are read
     * differently. The flag can be null and must be checked before unboxing, and the approval
     * value is compared as text.
     */
    @SerializedName("favourite")
    @Expose
    private Boolean favourite;

    @SerializedName("photo")
    @Expose
    private String photo;

    @SerializedName("profiletype")
    @Expose
    private String profiletype;

    @SerializedName("seg_image")
    @Expose
    private String seg_image;

    @SerializedName("fav_approved")
    @Expose
    private String fav_approved;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirmname() {
        return firmname;
    }

    public void setFirmname(String firmname) {
        this.firmname = firmname;
    }

    public String getBasicprice() {
        return basicprice;
    }

    public void setBasicprice(String basicprice) {
        this.basicprice = basicprice;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getSeg_image() {
        return seg_image;
    }

    public void setSeg_image(String seg_image) {
        this.seg_image = seg_image;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getSegid() {
        return segid;
    }

    public void setSegid(String segid) {
        this.segid = segid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getSeg_name() {
        return seg_name;
    }

    public void setSeg_name(String seg_name) {
        this.seg_name = seg_name;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public Boolean getFavourite() {
        return favourite;
    }

    public void setFavourite(Boolean favourite) {
        this.favourite = favourite;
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

    public String getFav_approved() {
        return fav_approved;
    }

    public void setFav_approved(String fav_approved) {
        this.fav_approved = fav_approved;
    }
}
