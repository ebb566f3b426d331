/*
 * Builds a tab strip and swipeable pager whose pages are the order statuses fetched from the
 * server. onCreate wires the toolbar, creates the network helpers, sends the status request, and
 * links tabs and pager in both directions; the tabs themselves are added only when the reply
 * reaches ExtractSuperMasterData. setNonEmptyStatusList then creates one tab per status name and a
 * SectionsPagerAdapter sized to the tab count, so tab i and page i line up.
 */
package com.teltetix.buildprosnew.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Adapter.SectionsPagerAdapter;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class OrdersListActivity extends AppCompatActivity implements ResponseCarrier {
    RegiatrationNetworkCaller networkCaller;
    TabLayout tabs;
    private TabLayout tab;
    private ViewPager viewPager;
    SessionManager sessionManager;
    APIInterface RetroFetcher;
    SectionsPagerAdapter adapter;
    /**
     * Tag for the status request; Success acts only on replies carrying it.
     */
    private final int GetSuperMasterConstant = 1001;
    private ArrayList<String> status_types = new ArrayList<>();
    private ArrayList<String> status_types_id = new ArrayList<>();
    String GroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist2);
        viewPager = findViewById(R.id.view_pager);
        tab = findViewById(R.id.tabs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The network helpers must exist before getOrderStatuses sends its request.
        initVariable();
        getOrderStatuses();
        // Swiping the pager selects the matching tab; the tab listener below does the reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Reselecting a tab returns to its page and asks the adapter to refresh its pages.
                viewPager.getAdapter().notifyDataSetChanged(); }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id)
        {
            // The toolbar's up arrow, enabled in onCreate, acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    // Fetches the order statuses that become the tabs
    private void getOrderStatuses() {
        JsonObject jsonObject = new JsonObject();
        // This request sends "super_master" as "1" together with "group_id", whereas
        // OrderDetailActivity asks the same call with an empty body.
        jsonObject.addProperty("super_master", "1");
        jsonObject.addProperty("group_id", GroupId);
        networkCaller.getOrderStatus(RetroFetcher, GetSuperMasterConstant, jsonObject);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == GetSuperMasterConstant) {
            ExtractSuperMasterData(response);
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    private void ExtractSuperMasterData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // Unlike the order detail spinner, no placeholder is added, so every entry becomes
                // a tab; the ids are collected alongside, but only the names go to the pager.
                status_types.clear();
                status_types_id.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int p = 0; p < jsonArray.length(); p++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(p);
                    status_types.add(jsonObject1.getString("name"));
                    status_types_id.add(jsonObject1.getString("id"));
                }

                setNonEmptyStatusList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyStatusList() {
        for (int i = 0; i < status_types.size(); i++)
            tab.addTab(tab.newTab().setText(status_types.get(i)));

        adapter = new SectionsPagerAdapter(getSupportFragmentManager(), tab.getTabCount(), status_types);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));

    }

}
