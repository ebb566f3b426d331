/*
 * Mutable holder for one line of a bill estimate: item identity, tax, quantity and unit, rate,
 * subtotal, discount and total, each with a getter and setter. Every value, numbers included, is a
 * String, so nothing here computes or checks amounts; callers must parse before any arithmetic and
 * store the formatted result back.
 */
package com.teltetix.buildprosnew.Models;

/**
 * No SerializedName annotations are used, so Gson, if applied, maps JSON keys equal to the field
 * names as written, for example tax_amount and discount_amt.
 */
public class Bill_EstimationItemModel {
    /**
     * Every field starts null until its setter is called, because no constructor fills them.
     */
    private String id;
    private String itemname;
    private String taxid;
    private String tax;
    private String tax_amount;
    private String quantity;
    private String unit;
    private String taxtype;
    private String rate;
    private String subtotal;
    /**
     * discount, discount_amt and discounted_amt are three separate values with no link enforced
     * between them; setting one leaves the others unchanged.
     */
    private String discount;
    private String discount_amt;
    private String discounted_amt;
    private String total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getTaxid() {
        return taxid;
    }

    public void setTaxid(String taxid) {
        this.taxid = taxid;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTax_amount() {
        return tax_amount;
    }

    public void setTax_amount(String tax_amount) {
        this.tax_amount = tax_amount;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTaxtype() {
        return taxtype;
    }

    public void setTaxtype(String taxtype) {
        this.taxtype = taxtype;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount_amt() {
        return discount_amt;
    }

    public void setDiscount_amt(String discount_amt) {
        this.discount_amt = discount_amt;
    }

    public String getDiscounted_amt() {
        return discounted_amt;
    }

    public void setDiscounted_amt(String discounted_amt) {
        this.discounted_amt = discounted_amt;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
