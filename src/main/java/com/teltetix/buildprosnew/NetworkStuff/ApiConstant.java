/*
 * Holds plain string constants for action names; none of the endpoint paths in APIInterface use
 * them, since those are literal script paths.
 */
package com.teltetix.buildprosnew.NetworkStuff;

public class ApiConstant {

    public static final String GET_HOME = "homepage_data";
    public static final String GET_VENDOR_DETAILS = "get_vendor_details";
    public static final String PLACE_ORDER = "place_order";
    public static final String GET_PRICING = "get_pricing";
    public static final String PICK_ORDER = "pick_order";
    public static final String DROP_ORDER = "drop_order";

}
