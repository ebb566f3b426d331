/*
 * Stores session and user state in the SharedPreferences file named after the app package. It
 * offers two access styles over that same file. The static getData and the singleton's putData
 * open the preferences on each call, and putData writes asynchronously. An instance built with a
 * Context keeps one pref and editor, and its setters commit synchronously. User details are kept
 * as Gson JSON under USER_DATA, and logoutUser wipes every key before sending the user to the
 * login screen.
 */
package com.teltetix.buildprosnew.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.teltetix.buildprosnew.Models.UserDataModel;
import com.teltetix.buildprosnew.activity.LoginNewActivity;

public class SessionManager<T> {

    // Context
    Context _context;

    // Shared preferences
    SharedPreferences pref;

    // SharedPref editor
    SharedPreferences.Editor editor;

    /**
     * Built by getInstance with the no-argument constructor, so it holds no Context and its pref
     * and editor stay null; putData works on it because it opens preferences from its own ctx
     * argument.
     */
    private static SessionManager instance;

    private static String TAG = SessionManager.class.getSimpleName();

    /**
     * 0 is the value of Context.MODE_PRIVATE, so both access styles open the same private file.
     */
    int PRIVATE_MODE = 0;

    public static final String KEY_ID = "user_id";
    public static final String KEY_NAME = "name";
    public static final String LOGIN_TYPE = "user_type";
    public static final String FCM_TOKEN = "fcm_token";
    public static final String USER_Profile_pic = "user_profile_pic";
    public static final String USER_DOCUMENT = "user_doc";
    public static final String USER_DATA = "user_data";


    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn ";

    private static final String IS_SUBSCRIBED = "issubscribed";

    private SessionManager() {

    }

    public static synchronized SessionManager getInstance() {
        if (instance == null)
            instance = new SessionManager();
        return instance;
    }

    /**
     * Returns an empty string when the key is absent; a key stored as a Boolean or Integer makes
     * getString throw ClassCastException.
     */
    public static String getData(Context ctx, String key) {
        SharedPreferences pref;
        pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        String data = pref.getString(key, "");
        return data;
    }

    /**
     * Only an exact String, Boolean or Integer class is written; any other type still applies an
     * empty edit and returns true, while a null Value throws on getClass() and returns false.
     */
    public boolean putData(Context ctx, String key, T Value) {
        try {
            SharedPreferences pref;
            SharedPreferences.Editor editor;
            pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
            editor = pref.edit();
            if (Value.getClass().equals(String.class)) {
                editor.putString(key, (String) Value);
            } else if (Value.getClass().equals(Boolean.class)) {
                editor.putBoolean(key, (Boolean) Value);
            } else if (Value.getClass().equals(Integer.class)) {
                editor.putInt(key, (Integer) Value);
            }

            // apply() queues the write to disk in the background, unlike the commit() calls in the
            // setters below, which block until the write finishes.
            editor.apply();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(_context.getPackageName(), PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFcmToken(String FcmToken) {
        editor.putString(FCM_TOKEN, FcmToken);
        editor.commit();
    }

    public String getFcmToken() {

        return pref.getString(FCM_TOKEN, "");
    }

    public void setProfilePic(String Url) {
        editor.putString(USER_Profile_pic, Url);
        editor.commit();
    }

    public String getProfilePic() {
        return pref.getString(USER_Profile_pic, "");
    }

    public void setUserData(UserDataModel userData) {
        Gson gson = new Gson();

        String userDetailsjson = gson.toJson(userData);

        editor.putString(USER_DATA, userDetailsjson);
        editor.commit();
    }

    /**
     * Before setUserData has run, the stored value is an empty string, and Gson parses that to
     * null, so callers get null.
     */
    public UserDataModel getUserData() {
        String detailsjson;
        UserDataModel userData;

        detailsjson = pref.getString(USER_DATA, "");
        Gson gson = new Gson();
        userData = gson.fromJson(detailsjson, UserDataModel.class);

        return userData;
    }


    public void setLogin(boolean isLoggedIn) {
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public void setIsSubscribed(boolean isSubscribed) {
        editor.putBoolean(IS_SUBSCRIBED, isSubscribed);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }

    public boolean isSubscribed() {
        return pref.getBoolean(IS_SUBSCRIBED, false);
    }

    /**
     * clear() removes every key in the file, including the FCM token and anything written through
     * putData, because all of them share this file.
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();

        // _context must be an Activity, because it is cast and finished after the start. CLEAR_TOP
        // removes activities above an existing login instance, and NEW_TASK lets the start proceed
        // from any context.
        Intent i = new Intent(_context, LoginNewActivity.class);
        // Closing all the Activities from stack
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);
        ((Activity) _context).finish();
    }
}
