/*
 * Saves each new FCM token and turns every incoming message into a system notification.
 * onMessageReceived passes the notification title and body, plus the data map, to
 * sendNotification, where the data keys "title" and "body" take precedence. A JSON value in the
 * data is parsed into a NotificationModel. When the user is logged in, it is stored through
 * DatabaseHelper and its name chooses the activity to open; otherwise the login screen is opened.
 * A counter kept in the "MyPrefs" SharedPreferences is raised for each message with data. It then
 * serves as both the notification id and the PendingIntent request code.
 */
package com.teltetix.buildprosnew.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.teltetix.buildprosnew.Database.DatabaseHelper;
import com.teltetix.buildprosnew.Models.NotificationModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.teltetix.buildprosnew.activity.LoginNewActivity;
import com.teltetix.buildprosnew.activity.MainActivity;
import com.teltetix.buildprosnew.activity.MySubscribersActivity;
import com.teltetix.buildprosnew.activity.RegionRatesActivity;
import com.teltetix.buildprosnew.activity.UserProfileactivity;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessageReceiver extends FirebaseMessagingService {
    SessionManager sessionManager;
    /**
     * new_notification keeps the last counter value written in sendNotification and is reused for
     * the notification id and request code.
     */
    int notif_count=0,new_notification=0;
    /**
     * Preference key for the running counter, which both getCustomDesign and sendNotification read
     * and increment.
     */
    public static final String NOTIFICATION_COUNT = "notification_count";

    @Override
    public void onNewToken(String s) {
        // The token is kept in the session so other app code can read it.
        Log.e("onNewToken:", s);
        sessionManager = new SessionManager(this);
        sessionManager.setFcmToken(s);

    }



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // With a notification payload, its body and title are passed on; otherwise both are
            // empty and only the data map can supply text.
            sendNotification(remoteMessage.getNotification()!=null?remoteMessage.getNotification().getBody():"",remoteMessage.getNotification().getTitle(),remoteMessage.getData());
        } else {
            sendNotification(remoteMessage.getNotification()!=null?remoteMessage.getNotification().getBody():"","",remoteMessage.getData());
        }
    }

    // Method to get the custom Design for the display of
    // notification.
    private RemoteViews getCustomDesign(String title,
                                        String message) {
        RemoteViews remoteViews = new RemoteViews(
                getApplicationContext().getPackageName(),
                R.layout.notification);
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.message, message);
        remoteViews.setImageViewResource(R.id.icon, R.drawable.buildlogo);

        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", this.MODE_PRIVATE);
        // Read, increment, write: commit writes synchronously, so the next read sees the new
        // value.
        notif_count = sharedpreferences.getInt(NOTIFICATION_COUNT, 0) + 1;
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(NOTIFICATION_COUNT, notif_count);

        editor.commit();

        try {
            Badges.setBadge(this, 5);
        } catch (BadgesNotSupportedException badgesNotSupportedException) {
            Log.d("TAG", badgesNotSupportedException.getMessage());
        }


        return remoteViews;
    }


    private void sendNotification(String messageBody, String Title, Map<String, String> data) {
        String channelId = "";
        Intent intent = null;

        // With null data the counter is not raised, and new_notification keeps its previous value,
        // which is 0 in a fresh service instance.
        if (data != null) {

            SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", this.MODE_PRIVATE);
            int notificationCount = sharedpreferences.getInt(NOTIFICATION_COUNT, 0);
            // For example, a stored 4 becomes 5: 5 is written back and also becomes the
            // notification id and request code.
            notif_count = notificationCount + 1;
            new_notification = notif_count;
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt(NOTIFICATION_COUNT, notif_count);

            editor.commit();

            // A data "title" overrides the notification title. The default string is used only
            // when both are absent or empty; the body follows the same rule with a fixed fallback
            // text.
            if (data.containsKey("title")) {
                Title = data.get("title");
            } else if (TextUtils.isEmpty(Title)) {
                Title = getString(R.string.default_notification_channel_id);
            }
            if (data.containsKey("body")) {
                messageBody = data.get("body");
            } else if (TextUtils.isEmpty(messageBody)) {
                messageBody = "hello user";
            }

            Log.e("NotificationData: ", Title + " " + messageBody);

            // Only the first map value other than the title and body is parsed as a
            // NotificationModel. HashMap order is not defined, so with several such keys the
            // chosen value can vary. That value must be JSON, or Gson throws.
            if (data.values().toArray() != null) {
                // Working on a copy means removing title and body leaves the caller's map
                // untouched.
                Map<String, String> payload = new HashMap<>(data);
                payload.remove("title");
                payload.remove("body");
                Object[] obj = payload.values().toArray();
                // An empty first value skips parsing, leaving intent null so the fallback below
                // chooses the screen.
                if (obj.length > 0 && !obj[0].toString().equalsIgnoreCase("")) {

                    NotificationModel notificationModel = new Gson().fromJson(obj[0].toString(), NotificationModel.class);

                    sessionManager = new SessionManager(this);
                    // Only logged-in users get the row stored and name-based routing; logged-out
                    // users are sent to login and nothing is stored.
                    if (sessionManager.isLoggedIn()) {
                        DatabaseHelper db = new DatabaseHelper(this);
                        db.addNotification(Title, messageBody, notificationModel.getName(), notificationModel.getDatetime(),
                                notificationModel.getUser_id(), notificationModel.getSeg_name(), notificationModel.getUser_name(), notificationModel.getbrandid(),notificationModel.getImage());
                        // The name is matched case-insensitively: "segment" opens
                        // RegionRatesActivity with segment extras, "favourites" opens
                        // MySubscribersActivity, "fav_approved" opens UserProfileactivity, and any
                        // other name opens MainActivity.
                        if (notificationModel.getName().equalsIgnoreCase("segment")) {

                            Bundle pBundle = new Bundle();
                            intent = new Intent(this, RegionRatesActivity.class);
                            intent.putExtra("Seg_Id", notificationModel.getbrandid());
                            intent.putExtra("User_Id", notificationModel.getUser_id());
                            intent.putExtra("Seg_Name", notificationModel.getSeg_name());
                            intent.putExtra("Manu_Name", notificationModel.getUser_name());
                            intent.putExtra("search_date", notificationModel.getDatetime());
                            intent.putExtras(pBundle);

                        } else if (notificationModel.getName().equalsIgnoreCase("favourites")) {
                            Bundle pBundle = new Bundle();
                            intent = new Intent(this, MySubscribersActivity.class);

                            intent.putExtra("User_Id", notificationModel.getUser_id());
                            intent.putExtras(pBundle);
                        } else if (notificationModel.getName().equalsIgnoreCase("fav_approved")) {
                            Bundle pBundle = new Bundle();
                            intent = new Intent(this, UserProfileactivity.class);

                            intent.putExtra("Brand_Id", notificationModel.getbrandid());
                            intent.putExtra("User_Id", notificationModel.getbrandid());
                            intent.putExtras(pBundle);
                            Log.v("Brand_Id_notify", notificationModel.getbrandid());

                        } else {
                            intent = new Intent(this, MainActivity.class);

                        }
                        db.deleteNotification();


                    }
                    else {
                        intent = new Intent(this, LoginNewActivity.class);

                    }
                }
            }
        }

        // Reached when data is null or no usable payload value was found; the login state alone
        // picks the screen.
        if (intent == null) {
            sessionManager = new SessionManager(this);

            if (sessionManager.isLoggedIn()) {
                // user is already logged in then go
                // to home activity
                intent = new Intent(this, MainActivity.class);
            } else {
                // else go to login activity
                intent = new Intent(this, LoginNewActivity.class);
            }
        }
        // If the target activity is already in the task, the activities above it are cleared
        // rather than a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A distinct request code per message stops pending intents with different extras from
        // being merged. FLAG_ONE_SHOT allows a single use, and FLAG_IMMUTABLE satisfies the
        // mutability flag required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new_notification, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        channelId = getString(R.string.default_notification_channel_id);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_logo)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                R.mipmap.ic_logo))
                        .setContentTitle(!Title.equalsIgnoreCase("") ? Title : channelId)
                        .setContentText(!messageBody.equalsIgnoreCase("") ? messageBody : "")
                        .setSound(defaultSoundUri)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The id matches the request code, and reusing an earlier id would replace that
        // notification instead of adding a new one.
        notificationManager.notify(new_notification, notificationBuilder.build());


    }


}
