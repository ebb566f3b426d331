/*
 * Holds one row of an order list read from JSON: order number, vendor name and photo, order type,
 * date text, order status, value, customer name and delivery type. Several JSON keys contain
 * spaces or punctuation, and @SerializedName maps them onto plain Java field names. The class
 * implements Serializable, so an instance can be written with Java serialization, provided its
 * nested status object can be written too.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyOrderListModel implements Serializable {
    @SerializedName("orderno")
    @Expose
    private String orderno;

    /**
     * The key "Vendor Name" has a space, so only this annotation links it to the field; renaming
     * the annotation string breaks parsing of that value silently and leaves it null.
     */
    @SerializedName("Vendor Name")
    @Expose
    private String VendorName;

    @SerializedName("ordertype")
    @Expose
    private String ordertype;

    @SerializedName("datetime")
    @Expose
    private String datetime;

    @SerializedName("Vendor Profile Photo")
    @Expose
    private String VendorProfilePhoto;

    /**
     * The status is parsed as a nested JSON object into SpinnerDataModel rather than read as text.
     * Java serialization of this order throws NotSerializableException unless this field is null
     * or SpinnerDataModel is Serializable.
     */
    @SerializedName("Order Status")
    @Expose
    private SpinnerDataModel OrderStatus;

    /**
     * The value is kept as text under the key "Value in Rs.", so any sum or comparison needs the
     * caller to parse it first.
     */
    @SerializedName("Value in Rs.")
    @Expose
    private String ValueinRs;

    @SerializedName("customername")
    @Expose
    private String customername;

    @SerializedName("delivery_type")
    @Expose
    private String delivery_type;

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    public String getVendorProfilePhoto() {
        return VendorProfilePhoto;
    }

    public void setVendorProfilePhoto(String vendorProfilePhoto) {
        VendorProfilePhoto = vendorProfilePhoto;
    }

    public SpinnerDataModel getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(SpinnerDataModel orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getValueinRs() {
        return ValueinRs;
    }

    public void setValueinRs(String valueinRs) {
        ValueinRs = valueinRs;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }
}
