/*
 * Hosts the profile screen: it reads the user, brand and segment ids from the launching intent,
 * sets up the back arrow and title, and places a UserProfileFragment in the frame with the brand
 * id as its argument. The other intent values stay in fields and are exposed through the public
 * getters.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.teltetix.buildprosnew.Fragment.UserProfileFragment;
import com.teltetix.buildprosnew.R;

public class UserProfileactivity extends AppCompatActivity {
    /**
     * Each value stays an empty string when its extra is absent.
     */
    String userid = "", segname = "", segid = "", brandid = "";
    TextView activity_name;
    AppCompatImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profileactivity);
        // Turns on the action bar's up arrow, handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The intent is read before the fragment is built, since brandid goes into the fragment's
        // arguments.
        getIntentData();
        initView();

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("brandid", brandid);
            UserProfileFragment userProfileFragment = new UserProfileFragment();
            userProfileFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, userProfileFragment).commit();
        }
    }

    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            // The hasExtra checks keep the empty defaults for missing keys instead of storing the
            // null that getStringExtra returns.
            if (getIntent().hasExtra("User_Id")) userid = getIntent().getStringExtra("User_Id");
            if (getIntent().hasExtra("Brand_Id")) brandid = getIntent().getStringExtra("Brand_Id");
            if (getIntent().hasExtra("Seg_Id")) segid = getIntent().getStringExtra("Seg_Id");
            if (getIntent().hasExtra("segname")) segname = getIntent().getStringExtra("segname");
        }
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Profile");
    }

    public String getUserid() {
        return userid;
    }

    public String getSegname() {
        return segname;
    }

    public String getSegid() {
        return segid;
    }

    public String getBrandid() {
        return brandid;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
