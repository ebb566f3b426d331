/*
 * Holds one segment with its list of SizeDetailsChildModel entries as Gson parses them. check is
 * read from the JSON, while checkAll is set only locally when Gson skips unexposed fields. child
 * stays null if the key is absent.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SizeDiffListModel {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("seg_name")
    @Expose
    private String seg_name;

    /**
     * The JSON key here is prodId in camel case, unlike prodid on each child entry.
     */
    @SerializedName("prodId")
    @Expose
    private String prodId;

    @SerializedName("child")
    @Expose
    private List<SizeDetailsChildModel> child;

    @SerializedName("check")
    @Expose
    private String check;

    private String checkAll;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<SizeDetailsChildModel> getChild() {
        return child;
    }

    public void setChild(List<SizeDetailsChildModel> child) {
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

    /**
     * getName and setName read and write seg_name; no other accessor reaches it.
     */
    public String getName() {
        return seg_name;
    }

    public void setName(String name) {
        this.seg_name = name;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }
}
