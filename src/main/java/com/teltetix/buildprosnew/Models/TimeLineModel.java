/*
 * Immutable timeline entry set once through its constructor and not mapped by Gson; message and
 * date are read back through getters.
 */
package com.teltetix.buildprosnew.Models;

public class TimeLineModel {
    private String message;
    private String date;
    private String name;

    public TimeLineModel(String message, String date, String name) {
        this.message = message;
        this.date = date;
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
