/*
 * Lists the user's orders whose status name contains a given text, with pull-to-refresh. The
 * filter text comes from the "name" argument, and the request carries the session's user id and
 * user-type id. The response comes back to ExtractOrderListData through the GetOrderConstant
 * identifier. All orders are fetched each time and filtered on the client in setNonEmptyOrderList,
 * which builds a fresh adapter over the matching subset. Loads run on view creation, on every
 * resume and on each swipe.
 */
package com.teltetix.buildprosnew.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.buildprosnew.Adapter.OrdersListAdapter;
import com.teltetix.buildprosnew.Models.OrdersListModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class OrderListFragment extends Fragment implements ResponseCarrier, OrdersListAdapter.ItemClick {

    View view1;
    String name;
    CardView card;
    RecyclerView rv_lead;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ArrayList<OrdersListModel> ordersListModels = new ArrayList<>();
    OrdersListAdapter ordersListAdapter;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressBar;
    String gid;
    /**
     * Stays "Pending" only when the fragment has no arguments at all.
     */
    String status_type = "Pending";
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_NAME = "name";
    /**
     * Identifier echoed back to Success to route the order-list response.
     */
    private final int GetOrderConstant = 1004;

    /**
     * Stores the name under "name", the key onCreateView reads for the status filter.
     */
    public static OrderListFragment newInstance(int sectionNumber,String name) {
        Log.d("aaaaaaaaaaaaaaa",name);
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
        bundle.putString(ARG_SECTION_NAME, name);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        rv_lead = view.findViewById(R.id.rv_lead);
        swipeRefreshLayout = view.findViewById(R.id.swip);
        Bundle args = this.getArguments();
        if (args != null)
        {
            // If the bundle has no "name" key, the filter becomes an empty string. Every status
            // name contains that, so the list is then unfiltered.
            this.status_type = args.getString("name", "");
        }

        initVariable();
        // onResume also runs after this on first display, so the first load requests the list
        // twice.
        getOrderList();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refetches the full list and reapplies the same status filter.
                getOrderList();
            }
        });

        return view;
    }

    private void initVariable() {
        sessionManager = new SessionManager(getContext());
        networkCaller = new RegiatrationNetworkCaller(getContext(), this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getOrderList() {

        JsonObject request = new JsonObject();
        request.addProperty("userid", sessionManager.getUserData().getUserid());
        // The same user-type id is also passed to the adapter in setNonEmptyOrderList.
        request.addProperty("usertype", sessionManager.getUserData().getUtypeModel().getId());
        networkCaller.getOrderList(RetroFetcher, GetOrderConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {
            case GetOrderConstant:
                ExtractOrderListData(Response);
                break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Stops the swipe indicator so a failed request does not leave it spinning.
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(swipeRefreshLayout.getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

    }

    private void ExtractOrderListData(Response<ResponseBody> response) {
        try {
            // Clearing first means the list stays empty if the status is not success. On success,
            // the parsed list replaces this reference.
            ordersListModels.clear();
            JSONObject jsonObject = new JSONObject(response.body().string());
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("success")) {
                final Gson gson = new Gson();
                // The data value must be a JSON array of orders.
                String jsonOutput = jsonObject.optString("data");
                Type listType = new TypeToken<List<OrdersListModel>>() {
                }.getType();
                ordersListModels = gson.fromJson(jsonOutput, listType);
                setNonEmptyOrderList();
                swipeRefreshLayout.setRefreshing(false);
            } else {
                Toast.makeText(getContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyOrderList() {
        // Filtering into a new list keeps ordersListModels whole. The match is a case-sensitive
        // substring test, so with status_type "Pending", a status named "Pending Approval" also
        // matches.
        ArrayList<OrdersListModel> temp = new ArrayList<>();
        for (OrdersListModel d : ordersListModels) {
            if (d.getStatus().getName().contains(status_type)) {
                temp.add(d);
            }
        }
        // A new layout manager and adapter are built on every load rather than the existing
        // adapter being updated.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_lead.setLayoutManager(layoutManager);
        ordersListAdapter = new OrdersListAdapter(getContext(), temp, this, sessionManager.getUserData().getUtypeModel().getId());
        rv_lead.setAdapter(ordersListAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list whenever the fragment returns to the foreground.
        getOrderList();
    }
}
