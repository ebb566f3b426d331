/*
 * Builds a Retrofit instance whose base URL can be overridden by a system property and whose
 * callbacks are delivered on the Android main thread.
 */
package com.teltetix.buildprosnew.NetworkStuff;

import android.os.Handler;
import android.os.Looper;

import com.teltetix.buildprosnew.Utils.ConstantValues;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    public static Retrofit StringClient() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Each call returns a new instance. Retrofit rejects a base URL that does not end in a
        // slash, whether it comes from the property or from ConstantValues.BASEURL.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("buildpros.baseurl", ConstantValues.BASEURL))
                .callbackExecutor(handler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
