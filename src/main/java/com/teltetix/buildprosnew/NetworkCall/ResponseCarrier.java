/*
 * Callback pair whose requestCode lets one implementer tell several requests' results apart.
 */
package com.teltetix.buildprosnew.NetworkCall;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface ResponseCarrier {
    void Success(Response<ResponseBody> response, int requestCode);

    void Error(Throwable t, int requestCode);
}
