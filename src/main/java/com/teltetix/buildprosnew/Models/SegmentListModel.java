/*
 * Holds one segment entry as Gson reads it from the server's JSON. Each annotated field takes the
 * value under its serialized key, and child carries a nested list of DateDetailsChildModel items.
 * checkAll and newSegQty are filled only through their setters when Gson skips unexposed fields.
 * Name and image each have two accessor pairs over one field, so a write through either pair is
 * seen by both.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SegmentListModel {
    /**
     * Every value, including price and date fields, is held as a string, so numbers or dates must
     * be parsed by the reader; a key missing from the JSON leaves its field null.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("seg_name")
    @Expose
    private String seg_name;
    @SerializedName("tag")
    @Expose
    private String tag;

    @SerializedName("seg_image")
    @Expose
    private String seg_image;

    @SerializedName("ratesUpdate")
    @Expose
    private String ratesUpdate;

    @SerializedName("check")
    @Expose
    private String check;

    @SerializedName("update_date")
    @Expose
    private String update_date;

    @SerializedName("company")
    @Expose
    private String company;

    @SerializedName("brandname")
    @Expose
    private String brandname;

    @SerializedName("basicprice")
    @Expose
    private String basicprice;

    /**
     * Stays null, not empty, when the JSON lacks a child key, so check it before iterating.
     */
    @SerializedName("child")
    @Expose
    private List<DateDetailsChildModel> child;

    /**
     * checkAll and newSegQty carry no SerializedName or Expose. A Gson built with
     * excludeFieldsWithoutExposeAnnotation skips them in both directions, while a default Gson
     * maps them by their field names.
     */
    private String checkAll;
    private String newSegQty;

    @SerializedName("ratecard")
    @Expose
    private String ratecard;

    public String getRatesUpdate() {
        return ratesUpdate;
    }

    public void setRatesUpdate(String ratesUpdate) {
        this.ratesUpdate = ratesUpdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * getName and setName read and write seg_name, the same field as getSeg_name and setSeg_name.
     */
    public String getName() {
        return seg_name;
    }

    public void setName(String name) {
        this.seg_name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * getPhoto and setPhoto use seg_image, the same field as getSeg_image and setSeg_image.
     */
    public String getPhoto() {
        return seg_image;
    }

    public void setPhoto(String photo) {
        this.seg_image = photo;
    }
    public String getRatecard() {
        return ratecard;
    }

    public void setRatecard(String ratecard) {
        this.ratecard = ratecard;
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

    public List<DateDetailsChildModel> getChild() {
        return child;
    }

    public void setChild(List<DateDetailsChildModel> child) {
        this.child = child;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getCheckAll() {
        return checkAll;
    }

    public void setCheckAll(String checkAll) {
        this.checkAll = checkAll;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getBasicprice() {
        return basicprice;
    }

    public void setBasicprice(String basicprice) {
        this.basicprice = basicprice;
    }

    public String getNewSegQty() {
        return newSegQty;
    }

    public void setNewSegQty(String newSegQty) {
        this.newSegQty = newSegQty;
    }
}
