/*
 * Shows notifications kept in the app's local database as a list, with no network use. onCreate
 * sets up the views and then loads every stored notification at once through DatabaseHelper. It
 * then shows either the list or a no-records text.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Adapter.NotificationListAdapter;
import com.teltetix.buildprosnew.Database.DatabaseHelper;
import com.teltetix.buildprosnew.Models.NotificationModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity implements NotificationListAdapter.LeadListItemClick {

    AppCompatImageView img_back;
    TextView activity_name, txt_record_not;
    RecyclerView rcv_notifications;
    ArrayList<NotificationModel> notificationModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initView();
        // initView must run first because getNotifications changes the visibility of the views it
        // finds.
        getNotifications();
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
        activity_name.setText(R.string.menu_notifications);
        txt_record_not = findViewById(R.id.txt_record_not);
        rcv_notifications = findViewById(R.id.rcv_notifications);
    }

    private void getNotifications() {
        // Loaded once per onCreate, so notifications stored later appear only when the screen is
        // opened again.
        notificationModels = new DatabaseHelper(this).getAllNotifications();
        if (notificationModels.size() == 0) {
            txt_record_not.setVisibility(View.VISIBLE);
            rcv_notifications.setVisibility(View.GONE);
        } else {
            txt_record_not.setVisibility(View.GONE);
            rcv_notifications.setVisibility(View.VISIBLE);
            // The layout manager and adapter are attached only when there is something to show.
            rcv_notifications.setLayoutManager(new LinearLayoutManager(this));
            rcv_notifications.setAdapter(new NotificationListAdapter(this, notificationModels, this));
        }
    }

    /**
     * Row clicks arrive through the adapter interface but are ignored.
     */
    @Override
    public void LeadItemClick(String status) {

    }
}
