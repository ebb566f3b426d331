/*
 * Maps one visitor entry from JSON by Gson: id, name, client type, status, scheduled date and
 * contact, all read-only Strings.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitorModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("client_type")
    @Expose
    private String client_type;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The scheduled date is raw text, so ordering or comparing visits needs parsing first.
     */
    @SerializedName("schedule_date")
    @Expose
    private String schedule_date;
    @SerializedName("contact")
    @Expose
    private String contact;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClient_type() {
        return client_type;
    }

    public String getStatus() {
        return status;
    }

    public String getSchedule_date() {
        return schedule_date;
    }

    public String getContact() {
        return contact;
    }
}
