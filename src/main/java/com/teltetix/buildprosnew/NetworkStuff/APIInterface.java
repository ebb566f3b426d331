/*
 * Declares the server endpoints as Retrofit method signatures, which a Retrofit instance turns
 * into Call objects. Each Call runs only once, through execute or enqueue, and must be cloned to
 * repeat. The ResponseBody it yields can be read once and must be closed. A non-success HTTP
 * status still arrives as a Response whose body is null and whose errorBody holds the payload;
 * that is the same Response type ResponseCarrier.Success accepts. Method names often differ from
 * the PHP script they post to, so search by path when tracing a server call.
 */
package com.teltetix.buildprosnew.NetworkStuff;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Retrofit endpoints. Each path is resolved against the Retrofit base URL, and every call except
 * uploadProfilePhoto posts a Gson JsonObject as its JSON body and returns the raw body for manual
 * parsing.
 */
public interface APIInterface {

    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path; a leading
     * slash would resolve from the host root instead.
     */
    @POST("login.php ")
    Call<ResponseBody> login(@Body JsonObject jsonObject);

    /**
     * Registration posts to new_register.php, not to a script named after the method; getOtp below
     * posts to sendOtp.php.
     */
    @POST("new_register.php")
    Call<ResponseBody> registerUser(@Body JsonObject jsonObject);

    @POST("sendOtp.php")
    Call<ResponseBody> getOtp(@Body JsonObject jsonObject);

    /**
     * Retrofit throws IllegalArgumentException when a Body argument is null, so every caller must
     * pass a JsonObject, even an empty one.
     */
    @POST("getProfile.php")
    Call<ResponseBody> getProfile(@Body JsonObject jsonObject);

    /**
     * Access codes go through activate_accessCode.php, viewAccessCode.php and, further down,
     * getAccessCode.php, each a separate script.
     */
    @POST("activate_accessCode.php")
    Call<ResponseBody> activate_accessCode(@Body JsonObject jsonObject);

    @POST("viewAccessCode.php")
    Call<ResponseBody> viewAccessCode(@Body JsonObject jsonObject);

    @POST("configureSizeDiff.php")
    Call<ResponseBody> configureSizeDiff(@Body JsonObject jsonObject);

    @POST("addVisit.php")
    Call<ResponseBody> addVisit(@Body JsonObject jsonObject);

    @POST("getVisitData.php")
    Call<ResponseBody> getVisitData(@Body JsonObject jsonObject);

    @POST("getVisitList.php")
    Call<ResponseBody> getVisitList(@Body JsonObject jsonObject);

    @POST("getOrderList.php")
    Call<ResponseBody> getOrderList(@Body JsonObject jsonObject);

    @POST("addOrder.php")
    Call<ResponseBody> addOrder(@Body JsonObject jsonObject);

    /**
     * Order status is written through updateOrderStatus.php and read through getOrderStatus.php
     * and getOrderStatusLog.php, three distinct scripts.
     */
    @POST("updateOrderStatus.php")
    Call<ResponseBody> updateOrderStatus(@Body JsonObject jsonObject);

    @POST("updatePayment.php")
    Call<ResponseBody> updatePayment(@Body JsonObject jsonObject);

    @POST("getOrderDetails.php")
    Call<ResponseBody> getOrderDetails(@Body JsonObject jsonObject);

    @POST("addAddress.php")
    Call<ResponseBody> addAddress(@Body JsonObject jsonObject);

    /**
     * Settings are written by addSetting.php and read by getSettings.php; the script names differ
     * in plural.
     */
    @POST("addSetting.php")
    Call<ResponseBody> addSetting(@Body JsonObject jsonObject);

    @POST("getAttendanceList.php")
    Call<ResponseBody> getAttendanceList(@Body JsonObject jsonObject);

    @POST("getAddress.php")
    Call<ResponseBody> getAddress(@Body JsonObject jsonObject);

    @POST("getAddressList.php")
    Call<ResponseBody> getAddressList(@Body JsonObject jsonObject);

    @POST("removeAddress.php")
    Call<ResponseBody> removeAddress(@Body JsonObject jsonObject);

    /**
     * dashboardData maps to dashboard_data.php, one of the few snake_case scripts.
     */
    @POST("dashboard_data.php")
    Call<ResponseBody> dashboardData(@Body JsonObject jsonObject);

    @POST("addProductRates.php ")
    Call<ResponseBody> addProductRates(@Body JsonObject jsonObject);

    @POST("addProductRegionalRates.php ")
    Call<ResponseBody> addProductRegionalRates(@Body JsonObject jsonObject);

    @POST("registerClient.php")
    Call<ResponseBody> registerClient(@Body JsonObject jsonObject);

    @POST("registerRegion.php")
    Call<ResponseBody> registerRegion(@Body JsonObject jsonObject);

    @POST("registerServiceArea.php")
    Call<ResponseBody> registerServiceArea(@Body JsonObject jsonObject);

    @POST("regionStatusUpdate.php")
    Call<ResponseBody> regionStatusUpdate(@Body JsonObject jsonObject);

    @POST("updateSupplyState.php")
    Call<ResponseBody> updateSupplyState(@Body JsonObject jsonObject);

    @POST("updateForgotpass.php")
    Call<ResponseBody> updateForgotpass(@Body JsonObject jsonObject);

    @POST("getOrderStatus.php")
    Call<ResponseBody> getOrderStatus(@Body JsonObject jsonObject);

    @POST("getStatus.php")
    Call<ResponseBody> getStatus(@Body JsonObject jsonObject);

    @POST("getRegions.php")
    Call<ResponseBody> getRegions(@Body JsonObject jsonObject);

    @POST("getConfiguredRegions.php")
    Call<ResponseBody> getConfiguredRegions(@Body JsonObject jsonObject);

    @POST("viewAccessRegions.php")
    Call<ResponseBody> viewAccessRegions(@Body JsonObject jsonObject);

    @POST("addContact.php")
    Call<ResponseBody> addContact(@Body JsonObject jsonObject);

    @POST("addExpenseLog.php")
    Call<ResponseBody> addExpenseLog(@Body JsonObject jsonObject);

    /**
     * UpdateUserCompany keeps the script's capital U as its method name, unlike the lower camel
     * case of the methods around it.
     */
    @POST("UpdateUserCompany.php")
    Call<ResponseBody> UpdateUserCompany(@Body JsonObject jsonObject);

    @POST("updateUserSegment.php")
    Call<ResponseBody> updateUserSegment(@Body JsonObject jsonObject);

    @POST("viewContact.php")
    Call<ResponseBody> viewContact(@Body JsonObject jsonObject);

    @POST("viewExpenseLog.php")
    Call<ResponseBody> viewExpenseLog(@Body JsonObject jsonObject);

    /**
     * Most billing calls use a bill_ prefix on both method and script, but add_bill_product,
     * getbillParty and getBill_taxrateAmt place the word elsewhere, so a search for the prefix
     * alone misses them.
     */
    @POST("bill_getProduct.php")
    Call<ResponseBody> bill_getProduct(@Body JsonObject jsonObject);

    @POST("bill_getProductbyId.php")
    Call<ResponseBody> bill_getProductbyId(@Body JsonObject jsonObject);

    @POST("bill_unittype.php")
    Call<ResponseBody> bill_unittype(@Body JsonObject jsonObject);

    @POST("bill_taxtype.php")
    Call<ResponseBody> bill_taxtype(@Body JsonObject jsonObject);

    @POST("bill_taxrate.php")
    Call<ResponseBody> bill_taxrate(@Body JsonObject jsonObject);

    @POST("bill_discounttype.php")
    Call<ResponseBody> bill_discounttype(@Body JsonObject jsonObject);

    @POST("bill_segments.php")
    Call<ResponseBody> bill_segments(@Body JsonObject jsonObject);

    @POST("bill_getSegments.php")
    Call<ResponseBody> bill_getSegments(@Body JsonObject jsonObject);

    @POST("bill_getStates.php")
    Call<ResponseBody> bill_getStates(@Body JsonObject jsonObject);

    @POST("bill_add_party.php")
    Call<ResponseBody> bill_add_party(@Body JsonObject jsonObject);

    @POST("bill_getParty.php")
    Call<ResponseBody> bill_getParty(@Body JsonObject jsonObject);

    @POST("bill_getGsttype.php")
    Call<ResponseBody> bill_getGsttype(@Body JsonObject jsonObject);

    @POST("bill_addEstimation.php")
    Call<ResponseBody> bill_addEstimation(@Body JsonObject jsonObject);

    @POST("getOrderNo.php")
    Call<ResponseBody> getOrderNo(@Body JsonObject jsonObject);

    @POST("bill_getestimationcount.php")
    Call<ResponseBody> bill_getestimationcount(@Body JsonObject jsonObject);

    @POST("add_bill_product.php")
    Call<ResponseBody> add_bill_product(@Body JsonObject jsonObject);

    @POST("bill_getSegCompany.php")
    Call<ResponseBody> bill_getSegCompany(@Body JsonObject jsonObject);

    @POST("getbillParty.php")
    Call<ResponseBody> getbillParty(@Body JsonObject jsonObject);

    /**
     * City, state-and-city, district, state and area lookups each use their own script; the
     * locality lookup sits further down at getLocality.php.
     */
    @POST("getCity.php")
    Call<ResponseBody> getCity(@Body JsonObject jsonObject);

    @POST("getStatenCity.php")
    Call<ResponseBody> getStatenCity(@Body JsonObject jsonObject);

    @POST("getDistrict.php")
    Call<ResponseBody> getDistrict(@Body JsonObject jsonObject);

    @POST("getStates.php")
    Call<ResponseBody> getStates(@Body JsonObject jsonObject);

    @POST("getAreas.php")
    Call<ResponseBody> getAreas(@Body JsonObject jsonObject);

    @POST("getAsoList.php")
    Call<ResponseBody> getAsoList(@Body JsonObject jsonObject);

    @POST("getClientList.php")
    Call<ResponseBody> getClientList(@Body JsonObject jsonObject);

    @POST("getClientType.php")
    Call<ResponseBody> getClientType(@Body JsonObject jsonObject);

    @POST("getClientData.php")
    Call<ResponseBody> getClientData(@Body JsonObject jsonObject);

    @POST("getRetailers.php")
    Call<ResponseBody> getRetailers(@Body JsonObject jsonObject);

    @POST("getRsmList.php")
    Call<ResponseBody> getRsmList(@Body JsonObject jsonObject);

    /**
     * segments posts to getSegments.php; the method drops the get prefix that the script has.
     */
    @POST("getSegments.php")
    Call<ResponseBody> segments(@Body JsonObject jsonObject);

    @POST("getLocality.php ")
    Call<ResponseBody> getLocality(@Body JsonObject jsonObject);

    /**
     * manupro posts to get_manf_productlist.php.
     */
    @POST("get_manf_productlist.php")
    Call<ResponseBody> manupro(@Body JsonObject jsonObject);

    /**
     * products posts to getProducts.php.
     */
    @POST("getProducts.php")
    Call<ResponseBody> products(@Body JsonObject jsonObject);

    @POST("attendance.php ")
    Call<ResponseBody> attendance(@Body JsonObject jsonObject);

    @POST("getMonth.php")
    Call<ResponseBody> getMonth(@Body JsonObject jsonObject);

    @POST("getYear.php")
    Call<ResponseBody> getYear(@Body JsonObject jsonObject);

    /**
     * fav, favsave and unfavsave post to get_fav.php, favouriteSave.php and unfavouriteSave.php
     * respectively.
     */
    @POST("get_fav.php ")
    Call<ResponseBody> fav(@Body JsonObject jsonObject);

    @POST("approveFav.php ")
    Call<ResponseBody> approveFav(@Body JsonObject jsonObject);

    @POST("favouriteSave.php ")
    Call<ResponseBody> favsave(@Body JsonObject jsonObject);

    @POST("unfavouriteSave.php ")
    Call<ResponseBody> unfavsave(@Body JsonObject jsonObject);

    /**
     * segmanufacturer posts to get_seg_manf.php.
     */
    @POST("get_seg_manf.php")
    Call<ResponseBody> segmanufacturer(@Body JsonObject jsonObject);

    @POST("addBulkProducts.php ")
    Call<ResponseBody> addBulkProducts(@Body JsonObject jsonObject);

    /**
     * Like every method here it lacks Streaming, so Retrofit reads the whole response into memory
     * before handing it over.
     */
    @POST("getbulkproducts.php ")
    Call<ResponseBody> getbulkproducts(@Body JsonObject jsonObject);

    @POST("getPayType.php")
    Call<ResponseBody> getPayType(@Body JsonObject jsonObject);

    @POST("getProductRates.php ")
    Call<ResponseBody> getProductRates(@Body JsonObject jsonObject);

    @POST("getProductRatesByDate.php")
    Call<ResponseBody> getProductRatesByDate(@Body JsonObject jsonObject);

    @POST("getProductRateList.php")
    Call<ResponseBody> getProductRateList(@Body JsonObject jsonObject);

    @POST("getRateByDateTime.php ")
    Call<ResponseBody> getRateByDateTime(@Body JsonObject jsonObject);

    @POST("getSettings.php")
    Call<ResponseBody> getSettings(@Body JsonObject jsonObject);

    @POST("getBill_taxrateAmt.php")
    Call<ResponseBody> getBill_taxrateAmt(@Body JsonObject jsonObject);

    @POST("checkForgotpass.php")
    Call<ResponseBody> checkForgotpass(@Body JsonObject jsonObject);

    /**
     * Multipart replaces the JSON body with form parts. Each partMap entry becomes a part named by
     * its key, while file carries its own Content-Disposition name and filename, which is why Part
     * takes no name here. A null partMap, or a null value inside it, makes Retrofit throw
     * IllegalArgumentException, whereas a null file is skipped.
     */
    @Multipart
    @POST("updateProfilephoto.php")
    Call<ResponseBody> uploadProfilePhoto(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);

    @POST("getClientNames.php")
    Call<ResponseBody> getClientNames(@Body JsonObject jsonObject);

    @POST("getCompanyNames.php")
    Call<ResponseBody> getCompanyNames(@Body JsonObject jsonObject);

    @POST("getTransporterList.php")
    Call<ResponseBody> getTransporterList(@Body JsonObject jsonObject);

    @POST("getFavCounts.php")
    Call<ResponseBody> getFavCounts(@Body JsonObject jsonObject);

    @POST("viewProfile.php")
    Call<ResponseBody> viewProfile(@Body JsonObject jsonObject);

    @POST("getAccessCode.php")
    Call<ResponseBody> getAccessCode(@Body JsonObject jsonObject);

    @POST("getOrderStatusLog.php")
    Call<ResponseBody> getOrderStatusLog(@Body JsonObject jsonObject);

    @POST("viewMySubscribers.php")
    Call<ResponseBody> viewMySubscribers(@Body JsonObject jsonObject);

    @POST("getFullScreenPhoto.php")
    Call<ResponseBody> getFullScreenPhoto(@Body JsonObject jsonObject);

    /**
     * datedetails posts to getDateDetails.php.
     */
    @POST("getDateDetails.php")
    Call<ResponseBody> datedetails(@Body JsonObject jsonObject);

    @POST("getClientSegments.php")
    Call<ResponseBody> getClientSegments(@Body JsonObject jsonObject);

    /**
     * checkUser posts to chkuser.php, all in lower case.
     */
    @POST("chkuser.php")
    Call<ResponseBody> checkUser(@Body JsonObject jsonObject);

    /**
     * dates posts to getManuDates.php.
     */
    @POST("getManuDates.php")
    Call<ResponseBody> dates(@Body JsonObject jsonObject);

    /**
     * Retrofit parses each method's annotations on its first call unless the builder enables
     * validateEagerly, so a new method lacking exactly one HTTP annotation fails only when first
     * invoked.
     */
    @POST("getfavProfile.php")
    Call<ResponseBody> getfavProfile(@Body JsonObject jsonObject);

}
