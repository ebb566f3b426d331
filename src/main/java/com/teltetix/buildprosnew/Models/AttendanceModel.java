/*
 * Maps one attendance entry of date, login and logout from JSON. Each value stays raw text, and no
 * time parsing is done here.
 */
package com.teltetix.buildprosnew.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceModel {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("login")
    @Expose
    private String login;
    @SerializedName("logout")
    @Expose
    private String logout;

    public String getDate() {
        return date;
    }

    public String getLogin() {
        return login;
    }

    public String getLogout() {
        return logout;
    }
}
