/*
 * Hosts the main screen, where a bottom navigation bar swaps fragments into fragment_frame. Header
 * icons open notifications, profile and subscribers, or LoginNewActivity for users who are not
 * logged in. On create it shows the subscriber icon only for manufacturer or wholeseller accounts
 * and requests dashboard data, whose reply supplies the number used by the call button. A
 * notification count kept in SharedPreferences is reset to zero when notifications open. A Handler
 * redraws that count into the badge every second until onDestroy.
 */
package com.teltetix.buildprosnew.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Fragment.AccountFragment;
import com.teltetix.buildprosnew.Fragment.HomeFragment;
import com.teltetix.buildprosnew.Fragment.WebViewFragment;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements ResponseCarrier {

    private BottomNavigationView mBottomNavigationView;
    ImageView img_profile, img_call, img_subscriber;
    RelativeLayout relativeLayout;

    AppCompatImageView img_notification;
    ImageButton image_btn_layout;
    RelativeLayout lay_notification;
    TextView count_tv_layout;

    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * Request code matched in Success to route the dashboard reply.
     */
    private final int DashboardConstant = 1001;
    /**
     * Empty until a successful dashboard reply sets it, so before then the call button opens the
     * dialer with no number.
     */
    String adminPhone = "";



    @SuppressLint({"WrongConstant", "WrongViewCast"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before initView and the listeners, which check login state; initVeriable later
        // replaces it with a new instance.
        sessionManager = new SessionManager(MainActivity.this);
        initView();
        setupBottomNavigation();

        lay_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isLoggedIn()) {
                    startActivity(new Intent(MainActivity.this, NotificationActivity.class));
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt(NOTIFICATION_COUNT, 0);
                    editor.commit();
                } else {
                    startActivity(new Intent(MainActivity.this, LoginNewActivity.class));
                }
            }
        });

        // Opens notifications and clears the stored count; commit() writes synchronously, so the
        // badge reads 0 on its next refresh.
        lay_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isLoggedIn()) {
                    startActivity(new Intent(MainActivity.this, NotificationActivity.class));
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt(NOTIFICATION_COUNT, 0);
                    editor.commit();
                } else {
                    startActivity(new Intent(MainActivity.this, LoginNewActivity.class));
                }
            }
        });

        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isLoggedIn()) {
                    startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, LoginNewActivity.class));
                }
            }
        });
        img_subscriber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isLoggedIn()) {
                    startActivity(new Intent(MainActivity.this, MySubscribersActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, LoginNewActivity.class));
                }
            }
        });

        // The button inside the notification layout behaves the same as the layout itself.
        image_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isLoggedIn()) {
                    startActivity(new Intent(MainActivity.this, NotificationActivity.class));
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt(NOTIFICATION_COUNT, 0);
                    editor.commit();
                } else {
                    startActivity(new Intent(MainActivity.this, LoginNewActivity.class));
                }
            }
        });

        // Visibility is changed only for a logged-in user with stored data; otherwise the layout's
        // default stays.
        if (sessionManager.isLoggedIn()) {
            if (sessionManager.getUserData() != null) {
                Log.v("checktype", sessionManager.getUserData().getUtypeModel().getId());
                // The user type id is matched ignoring case against the manufacturer and
                // wholeseller ids.
                if (sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.MANUFACTURER) ||
                        sessionManager.getUserData().getUtypeModel().getId().equalsIgnoreCase(ConstantValues.WHOLESELLER)) {
                    img_subscriber.setVisibility(View.VISIBLE);
                } else {
                    img_subscriber.setVisibility(View.GONE);
                }
            }
        }

        // initVeriable must run first, since getDashboardData uses the network caller and
        // interface it creates.
        initVeriable();
        getDashboardData();
        // img_call was found in initView, which already ran, so its listener can be set here.
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + adminPhone));
                startActivity(callIntent);
            }
        });


    }

    private void initVeriable() {
        sessionManager = new SessionManager(MainActivity.this);
        networkCaller = new RegiatrationNetworkCaller(MainActivity.this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /*
    this code is to send reqest to server to get dashboard data for the current user
     */
    private void getDashboardData() {
        JsonObject request = new JsonObject();
        // Without stored user data the request is still sent, with empty userid and usertype.
        if (sessionManager.getUserData() != null) {
            request.addProperty("userid", sessionManager.getUserData().getUserid());
            request.addProperty("usertype", sessionManager.getUserData().getUtypeModel().getId());
        } else {
            request.addProperty("userid", "");
            request.addProperty("usertype", "");
        }

        networkCaller.getDashboardData(RetroFetcher, DashboardConstant, request);
    }


    private void initView() {
        img_notification = findViewById(R.id.img_notification);
        count_tv_layout = findViewById(R.id.count_tv_layout);
        lay_notification = findViewById(R.id.lay_notification);
        img_profile = findViewById(R.id.img_profile);
        img_subscriber = findViewById(R.id.img_subscriber);
        image_btn_layout = findViewById(R.id.image_btn_layout);
        relativeLayout = findViewById(R.id.relativeLayout);
        // Assigned to the field that the notification click handlers edit.
        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);

        // refresh the notification badge every delay ms
        handler.postDelayed(new Runnable() {
            public void run() {
                SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                int notif_count = sharedpreferences.getInt(NOTIFICATION_COUNT, 0);
                count_tv_layout.setText(String.valueOf(notif_count));
                // Keeps a reference to this task and reposts it, so the badge is re-read every
                // delay ms until onDestroy removes all callbacks.
                runnable = this;
                handler.postDelayed(runnable, delay);
            }
        }, delay);
        img_call = findViewById(R.id.img_call);
    }


    private void setupBottomNavigation() {
        mBottomNavigationView = findViewById(R.id.bottom_navigation);
        // Marks Home as selected; the listener is attached afterward, so the first fragment is
        // loaded explicitly below.
        mBottomNavigationView.setSelectedItemId(R.id.nav_home);
        //set home fragment initially
        Fragment fragment = HomeFragment.newInstance();
        loadFragment(fragment);
        mBottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.nav_home:
                                // Each tap creates a new fragment instance; FAQ and Help both show
                                // a new WebViewFragment.
                                Fragment homeFragment = HomeFragment.newInstance();
                                loadFragment(homeFragment);
                                return true;
                            case R.id.nav_faq:
                                Fragment faqFragment = WebViewFragment.newInstance();
                                loadFragment(faqFragment);
                                return true;
                            case R.id.nav_help:
                                Fragment helpFragment = WebViewFragment.newInstance();
                                loadFragment(helpFragment);
                                return true;
                            case R.id.nav_account:
                                // Users who are not logged in go to login, and returning true
                                // still marks Account as the selected item.
                                if (sessionManager.isLoggedIn()) {
                                    Fragment accountFragment = AccountFragment.newInstance();
                                    loadFragment(accountFragment);
                                } else {
                                    startActivity(new Intent(MainActivity.this, LoginNewActivity.class));
                                }
                                return true;
                        }
                        // Unknown item ids return false, leaving the selection unchanged.
                        return false;
                    }
                });
    }

    private void loadFragment(Fragment fragment) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the frame before adding the new one; nothing is
        // added to the back stack, so back leaves the activity.
        transaction.replace(R.id.fragment_frame, fragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Clears every pending callback and message, which stops the self-reposting badge refresh
        // before the views go away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void Success(Response<ResponseBody> response, int identifire) {
        // Only the dashboard code is handled; other identifiers are ignored.
        if (identifire == DashboardConstant)
            ExtractDashboardtData(response);
    }

    private void ExtractDashboardtData(Response<ResponseBody> response) {
        try {
            JSONObject jsonRESULTS = new JSONObject(response.body().string());
            if (jsonRESULTS.optString("status").equalsIgnoreCase("success")) {
                // data is parsed from its string form; a missing key gives an empty string,
                // JSONException is thrown and adminPhone keeps its old value.
                JSONObject data = new JSONObject(jsonRESULTS.optString("data"));
                // optString gives an empty string when adminPhone is absent.
                adminPhone = data.optString("adminPhone");


            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored, so adminPhone keeps its previous value.
     */
    @Override
    public void Error(Throwable response, int identifire) {

    }

    /**
     * Preference file and key for the notification count, read by the badge refresh and reset by
     * the notification handlers.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    public static final String NOTIFICATION_COUNT = "notification_count";

    SharedPreferences sharedpreferences;
    /**
     * Badge refresh interval in milliseconds.
     */
    int delay = 1000;
    /**
     * Created when the activity is constructed on the main thread, so posted tasks run on the main
     * looper and may touch views.
     */
    Handler handler = new Handler();
    Runnable runnable;


}
