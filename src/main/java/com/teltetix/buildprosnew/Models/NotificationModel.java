/*
 * Maps a notification from JSON by Gson: id, title, description, sender name, datetime, user and
 * segment names, brand id and image. Unlike most models here, every field has a setter, so
 * instances can be built or changed by hand as well as filled by parsing. No value is parsed, so
 * datetime stays raw text.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("datetime")
    @Expose
    private String datetime;
    /**
     * The snake_case JSON keys user_id, seg_name and user_name are mirrored in the field and
     * accessor names.
     */
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("seg_name")
    @Expose
    private String seg_name;
    @SerializedName("user_name")
    @Expose
    private String user_name;
    @SerializedName("brandid")
    @Expose
    private String brandid;
    /**
     * The image is stored exactly as received; nothing here adds a base URL to it.
     */
    @SerializedName("image")
    @Expose
    private String image;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSeg_name() {
        return seg_name;
    }

    public void setSeg_name(String seg_name) {
        this.seg_name = seg_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * The accessors are spelled getbrandid and setbrandid in lower case, so callers must use these
     * exact names.
     */
    public String getbrandid() {
        return brandid;
    }

    public void setbrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
