/*
 * Keeps every backend call in one place: each public method asks the given APIInterface for a Call
 * and hands it to the shared private enqueue. enqueue shows a progress indicator, runs the call
 * asynchronously, hides the indicator, and then reports to the ResponseCarrier given at
 * construction. The requestCode a screen passes in comes back unchanged in Success or Error, so
 * one carrier can route several kinds of reply through a single switch. Every public method except
 * updateProfileApiCall sends a Gson JsonObject body; that one sends a multipart map plus a file
 * part. AddressActivity and Bill_AddItemEstimation each build one caller and pass themselves as
 * both context and carrier.
 */
package com.teltetix.buildprosnew.NetworkCall;

import android.content.Context;

import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.Utils.ProgressBar;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegiatrationNetworkCaller {

    /**
     * Its only use is as the argument to ProgressBar.showProgress on every request.
     */
    private final Context context;
    /**
     * Success and Error are the only outlets for results. A screen that leaves Error empty gets no
     * sign of a failed request beyond the indicator being hidden.
     */
    private final ResponseCarrier carrier;

    /**
     * Neither argument is checked here; both are first used when a request is made or completes.
     */
    public RegiatrationNetworkCaller(Context context, ResponseCarrier carrier) {
        this.context = context;
        this.carrier = carrier;
    }

    /**
     * The wrapper creates the Call but does not run it; it runs here. enqueue returns at once, so
     * results arrive later through the carrier and never as a return value. requestCode is
     * captured as final, so each callback reports the code of the request that started it, even
     * when several requests overlap.
     */
    private void enqueue(Call<ResponseBody> call, final int requestCode) {
        // The indicator is shown before the call is enqueued. Each request shows it once and its
        // single completion hides it once.
        ProgressBar.showProgress(context);
        // Retrofit invokes exactly one of these two callbacks per call, on the Retrofit instance's
        // callback executor. When the interface was built by APIClient.StringClient, that executor
        // posts to the main thread, so a carrier may update views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The indicator is hidden before the carrier runs, so the carrier always starts
                // with it already dismissed.
                ProgressBar.hideProgress();
                // onResponse fires for any HTTP reply, including non-2xx statuses, so the carrier
                // must inspect the response itself. For a non-2xx reply Retrofit leaves body()
                // null and puts the payload in errorBody().
                carrier.Success(response, requestCode);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressBar.hideProgress();
                // This is reached only when no HTTP response was obtained, for example after a
                // connection failure or timeout. HTTP error statuses go to Success instead.
                carrier.Error(t, requestCode);
            }
        });
    }

    /**
     * Each wrapper takes the APIInterface per call rather than storing one, so the calling screen
     * chooses the Retrofit instance and base URL.
     */
    public void Login(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.login(jsonObject), requestCode); }
    public void registerUser(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.registerUser(jsonObject), requestCode); }
    public void getOTP(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getOtp(jsonObject), requestCode); }
    public void getProfile(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getProfile(jsonObject), requestCode); }
    public void activate_accessCode(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.activate_accessCode(jsonObject), requestCode); }
    public void viewAccessCode(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.viewAccessCode(jsonObject), requestCode); }
    public void configureSizeDiff(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.configureSizeDiff(jsonObject), requestCode); }
    public void addVisit(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.addVisit(jsonObject), requestCode); }
    public void getVisitData(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getVisitData(jsonObject), requestCode); }
    public void getVisitList(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getVisitList(jsonObject), requestCode); }
    public void getOrderList(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getOrderList(jsonObject), requestCode); }
    public void addOrder(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.addOrder(jsonObject), requestCode); }
    public void updateOrderStatus(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.updateOrderStatus(jsonObject), requestCode); }
    /**
     * The interface method behind this wrapper is updatePayment; the wrapper's own name does not
     * match it.
     */
    public void UpdatePaymentApiCall(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.updatePayment(jsonObject), requestCode); }
    public void getOrderDetails(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getOrderDetails(jsonObject), requestCode); }
    /**
     * AddressActivity calls this with userid, editid and seven address fields. The same call
     * serves adding and editing, told apart only by editid, where "0" is the add case.
     */
    public void addAddress(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.addAddress(jsonObject), requestCode); }
    public void addSetting(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.addSetting(jsonObject), requestCode); }
    public void getAttendanceList(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getAttendanceList(jsonObject), requestCode); }
    /**
     * AddressActivity sends a body holding only addressid, under request code 1002, and fills its
     * form from the reply.
     */
    public void getAddress(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getAddress(jsonObject), requestCode); }
    public void getAddressList(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getAddressList(jsonObject), requestCode); }
    public void removeAddress(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.removeAddress(jsonObject), requestCode); }
    /**
     * The interface method is dashboardData, without the get prefix used by the wrapper.
     */
    public void getDashboardData(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.dashboardData(jsonObject), requestCode); }
    public void addProductRates(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.addProductRates(jsonObject), requestCode); }
    public void registerClient(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.registerClient(jsonObject), requestCode); }
    public void registerRegion(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.registerRegion(jsonObject), requestCode); }
    public void registerServiceArea(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.registerServiceArea(jsonObject), requestCode); }
    public void regionStatusUpdate(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.regionStatusUpdate(jsonObject), requestCode); }
    public void updateSupplyState(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.updateSupplyState(jsonObject), requestCode); }
    public void updateForgotpass(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.updateForgotpass(jsonObject), requestCode); }
    public void getOrderStatus(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getOrderStatus(jsonObject), requestCode); }
    public void getStatus(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getStatus(jsonObject), requestCode); }
    public void getRegions(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getRegions(jsonObject), requestCode); }
    public void getConfiguredRegions(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getConfiguredRegions(jsonObject), requestCode); }
    public void viewAccessRegions(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.viewAccessRegions(jsonObject), requestCode); }
    public void addContact(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.addContact(jsonObject), requestCode); }
    public void addExpenseLog(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.addExpenseLog(jsonObject), requestCode); }
    public void UpdateUserCompany(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.UpdateUserCompany(jsonObject), requestCode); }
    public void updateUserSegment(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.updateUserSegment(jsonObject), requestCode); }
    public void viewContact(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.viewContact(jsonObject), requestCode); }
    public void viewExpenseLog(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.viewExpenseLog(jsonObject), requestCode); }
    /**
     * Bill_AddItemEstimation loads its product list through this, with only userid in the body.
     */
    public void bill_getProduct(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_getProduct(jsonObject), requestCode); }
    /**
     * Bill_AddItemEstimation.ItemClick calls this with the tapped product's id, and the reply
     * fills that screen's item form.
     */
    public void bill_getProductbyId(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_getProductbyId(jsonObject), requestCode); }
    public void bill_unittype(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_unittype(jsonObject), requestCode); }
    public void bill_taxtype(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_taxtype(jsonObject), requestCode); }
    public void bill_taxrate(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_taxrate(jsonObject), requestCode); }
    public void bill_discounttype(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_discounttype(jsonObject), requestCode); }
    public void bill_segments(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_segments(jsonObject), requestCode); }
    public void bill_getSegments(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_getSegments(jsonObject), requestCode); }
    public void bill_getStates(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_getStates(jsonObject), requestCode); }
    public void bill_add_party(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_add_party(jsonObject), requestCode); }
    public void bill_getParty(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_getParty(jsonObject), requestCode); }
    public void bill_getGsttype(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_getGsttype(jsonObject), requestCode); }
    public void bill_addEstimation(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_addEstimation(jsonObject), requestCode); }
    public void getOrderNo(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getOrderNo(jsonObject), requestCode); }
    public void bill_getestimationcount(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_getestimationcount(jsonObject), requestCode); }
    public void add_bill_product(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.add_bill_product(jsonObject), requestCode); }
    public void bill_getSegCompany(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.bill_getSegCompany(jsonObject), requestCode); }
    public void getbillParty(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getbillParty(jsonObject), requestCode); }
    public void getCity(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getCity(jsonObject), requestCode); }
    public void getStatenCity(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getStatenCity(jsonObject), requestCode); }
    public void getDistrict(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getDistrict(jsonObject), requestCode); }
    public void getStates(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getStates(jsonObject), requestCode); }
    public void getAreas(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getAreas(jsonObject), requestCode); }
    public void getAsoList(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getAsoList(jsonObject), requestCode); }
    public void getClientList(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getClientList(jsonObject), requestCode); }
    public void getClientType(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getClientType(jsonObject), requestCode); }
    public void getClientData(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getClientData(jsonObject), requestCode); }
    public void getRetailers(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getRetailers(jsonObject), requestCode); }
    public void getRsmList(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getRsmList(jsonObject), requestCode); }
    /**
     * The wrapper is capitalised, but the interface method it calls is lowercase segments, the
     * same pattern as Products, Favourites and Dates.
     */
    public void Segments(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.segments(jsonObject), requestCode); }
    public void getLocality(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getLocality(jsonObject), requestCode); }
    public void manupro(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.manupro(jsonObject), requestCode); }
    public void Products(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.products(jsonObject), requestCode); }
    public void attendance(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.attendance(jsonObject), requestCode); }
    public void getMonth(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getMonth(jsonObject), requestCode); }
    public void getYear(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getYear(jsonObject), requestCode); }
    /**
     * The interface method is fav, shorter than the wrapper name.
     */
    public void Favourites(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.fav(jsonObject), requestCode); }
    public void approveFav(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.approveFav(jsonObject), requestCode); }
    public void FavSave(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.favsave(jsonObject), requestCode); }
    public void UnFavSave(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.unfavsave(jsonObject), requestCode); }
    /**
     * The interface method is segmanufacturer, all lowercase.
     */
    public void SegManufacturer(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.segmanufacturer(jsonObject), requestCode); }
    public void addBulkProducts(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.addBulkProducts(jsonObject), requestCode); }
    public void getbulkproducts(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getbulkproducts(jsonObject), requestCode); }
    public void getPayType(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getPayType(jsonObject), requestCode); }
    public void getProductRates(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getProductRates(jsonObject), requestCode); }
    public void getProductRatesByDate(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getProductRatesByDate(jsonObject), requestCode); }
    public void getProductRateList(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getProductRateList(jsonObject), requestCode); }
    public void getRateByDateTime(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getRateByDateTime(jsonObject), requestCode); }
    public void getSettings(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getSettings(jsonObject), requestCode); }
    /**
     * Bill_AddItemEstimation sends taxrate, the discounted amount and taxtype here. It writes the
     * item to its local database only after a success status comes back.
     */
    public void getBill_taxrateAmt(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getBill_taxrateAmt(jsonObject), requestCode); }
    /**
     * The interface method is checkForgotpass, spelled differently from this wrapper.
     */
    public void CheckForgetPass(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.checkForgotpass(jsonObject), requestCode); }
    public void getClientNames(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getClientNames(jsonObject), requestCode); }
    public void getCompanyNames(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getCompanyNames(jsonObject), requestCode); }
    public void getTransporterList(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getTransporterList(jsonObject), requestCode); }
    public void viewProfile(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.viewProfile(jsonObject), requestCode); }
    public void getAccessCode(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getAccessCode(jsonObject), requestCode); }
    public void getOrderStatusLog(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getOrderStatusLog(jsonObject), requestCode); }
    public void viewMySubscribers(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.viewMySubscribers(jsonObject), requestCode); }
    public void getFullScreenPhoto(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getFullScreenPhoto(jsonObject), requestCode); }
    public void DateDetails(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.datedetails(jsonObject), requestCode); }
    public void getClientSegments(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getClientSegments(jsonObject), requestCode); }
    /**
     * The wrapper name differs from what it calls: the interface method invoked is checkUser.
     */
    public void verifyMobile(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.checkUser(jsonObject), requestCode); }
    public void Dates(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.dates(jsonObject), requestCode); }
    public void getfavProfile(APIInterface apiInterface, int requestCode, JsonObject jsonObject) { enqueue(apiInterface.getfavProfile(jsonObject), requestCode); }
    /**
     * This is the only multipart wrapper. partMap holds text fields in the form
     * ConstantVariables.createPartFromString builds, and file is a single part like the one
     * ConstantVariables.prepareFilePart returns. Progress handling and callbacks are the same as
     * for the JSON calls.
     */
    public void updateProfileApiCall(APIInterface apiInterface, int requestCode, Map<String, RequestBody> partMap, MultipartBody.Part file) { enqueue(apiInterface.uploadProfilePhoto(partMap, file), requestCode); }
}
