/*
 * Holds app-wide static values: the backend and image base URLs, user-facing validation messages,
 * request and response field keys, numeric-string codes, and a few mutable fields that screens
 * share. Nothing is computed here, and every member lives for the whole process. The list and the
 * mutable fields are a shared state that any class can read or change, and no class coordinates
 * that access.
 */
package com.teltetix.buildprosnew.Utils;

import com.teltetix.buildprosnew.Models.DateDetailsChildModel;

import java.util.ArrayList;

public class ConstantValues {

    /**
     * Both base URLs end with a slash, so a relative path can be appended to them directly.
     */
    public static final String BASEURL = "http://backend.example/webservices/";
    public static final String IMAGEBASEURL = "http://backend.example/";
    /**
     * Only the two URLs, STATUS_ID and cartModels are final, so any code can reassign the other
     * String fields at runtime.
     */
    public static String TYPE = "type";
    public static String FieldCantBlank = "Field Required";
    public static String EmailFormat = "Invalid Email";
    public static String SelectCountry = "Select County";
    public static String SelectState = "Select State";
    public static String SelectDistrict = "Select District";
    public static String PasswordDoesMatch = "password doesn't match";
    public static String SelectQualification = "Select Qualification";
    public static String SelectExperience = "Select Experience";
    public static String MobileNumber = "mobile_number";
    public static String CITY = "city";
    public static String STATE = "state";
    public static String DISTRICT = "district";
    public static String GENDER = "gender";
    public static String LOCALITY = "locality";
    public static String SPECIAL_REQUEST = "special_request";
    public static String STATUS = "status";
    public static String PROFILE_TYPE = "profile_type";
    public static String PROFILE_ID = "profile_id";
    public static final String STATUS_ID = "status_id";

    public static String CUSTOMER = "8";
    public static String MEDICAL_STORE_TYPE = "20";
    public static String Laboratory_type = "21";
    public static String DELIVERY_BOY_TYPE = "22";
    public static String MANUFACTURER = "17";
    public static String TRANSPORTER = "18";
    public static String RETAILER = "27";
    public static String WHOLESELLER = "28";
    public static String ASO = "29";
    public static String RSM = "30";
    /**
     * The reference is final but the list's contents are not, and an ArrayList has no
     * synchronization, so every caller shares and edits this one list for the process lifetime.
     */
    public static final ArrayList<DateDetailsChildModel> cartModels = new ArrayList<>();
    /**
     * Starts as an empty string until some screen assigns it.
     */
    public static String del_addressid = "";
    public static String FACTORY = "1";
    public static String GRETAILER = "3";
    public static String GWHOLESELLER = "2";

    public static String MEDICINES = "medicines";
    public static String LAB_TEST = "lab_test";
    public static String ORDER_TYPE = "order_type";
    public static String ALL = "0";
    public static String RATE_CARD = "rate_card";
    public static String BOOK_APPOINTMENT = "book_appointment";

    /**
     * Starts at -1, which lies outside every valid list index.
     */
    public static int address_pos = -1;
}
