/*
 * Loads GST type and state choices for an opening-balance bill form into two spinners and tracks
 * the server id of each current choice. onCreateView binds the spinners, creates the network
 * caller and attaches selection listeners, then fires both list requests. Responses return through
 * Success and are routed by their request constant. Each spinner is backed by a pair of parallel
 * lists, one of display text and one of ids, kept index-aligned, with a placeholder at index 0
 * whose id is "0". gstId and stateId hold the ids of the current selections.
 */
package com.teltetix.buildprosnew.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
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

public class Bill_OpeningbalanceFragment extends Fragment implements ResponseCarrier {

    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    View view;
    AppCompatSpinner spinner_gsttype,spinner_state;
    /**
     * The two identifiers must stay distinct so Success can tell the GST response from the state
     * response.
     */
    private final int GetgsttypeConstant = 1001;
    private final int GetstateConstant = 1002;
    /**
     * gst_type at index i names the entry whose id is gst_type_id at index i. Both lists are
     * cleared and refilled together to keep that pairing.
     */
    private ArrayList<String> gst_type = new ArrayList<>();
    private ArrayList<String> gst_type_id = new ArrayList<>();
    private ArrayList<String> state_type = new ArrayList<>();
    private ArrayList<String> state_type_id = new ArrayList<>();
    /**
     * Both start at "0", the placeholder's id, until a listener runs.
     */
    String gstId = "0";
    String stateId = "0";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bill__openingbalance, container, false);
        init();
        initVarible();
        // Listeners are attached before any adapter exists, so they first fire only after a
        // response arrives and an adapter is set.
        spinner_gsttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Looks up by text rather than position; with duplicate names, indexOf returns the
                // first match, so that entry's id is used. Example: a response with {type:
                // Regular, id: 5} gives lists [--Select--, Regular] and [0, 5], so picking Regular
                // yields index 1 and gstId "5".
                int i = gst_type.indexOf(spinner_gsttype.getSelectedItem().toString());
                gstId = gst_type_id.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Uses the same text lookup as the GST spinner, against the state lists.
                int i = state_type.indexOf(spinner_state.getSelectedItem().toString());
                stateId = state_type_id.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The two requests run independently, and their responses may arrive in either order
        // because each carries its own identifier.
        getGstType();
        getState();


        return view;
    }

    private void init(){
        spinner_gsttype = view.findViewById(R.id.spinner_gsttype);
        spinner_state = view.findViewById(R.id.spinner_state);


    }
    private void initVarible(){
        sessionManager = new SessionManager(getActivity());
        networkCaller = new RegiatrationNetworkCaller(getActivity(), this);
        // One Retrofit interface serves both list requests.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }
    private void getGstType() {

        JsonObject request = new JsonObject();
        networkCaller.bill_getGsttype(RetroFetcher, GetgsttypeConstant, request);
    }

    private void getState() {

        JsonObject request = new JsonObject();
        networkCaller.bill_getStates(RetroFetcher, GetstateConstant, request);
    }

    public void ExtractGSTTypeData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("success")) {
                // optString returns the data value as text, which is then reparsed as an object.
                JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                // Cleared before refilling so a repeated response does not append duplicates.
                gst_type.clear();
                gst_type_id.clear();
                // The placeholder pairs with id "0", matching the initial gstId.
                gst_type.add("--Select--");
                gst_type_id.add("0");
                JSONArray gst_types = dataObject.getJSONArray("gsttype");
                for (int p = 0; p < gst_types.length(); p++) {
                    JSONObject jsonObject1 = gst_types.getJSONObject(p);
                    gst_type.add(jsonObject1.getString("type"));
                    gst_type_id.add(jsonObject1.getString("id"));
                }
                setNonEmptyGsttypeList();
            } else {
                Toast.makeText(getContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    public void ExtractStateTypeData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                state_type.clear();
                state_type_id.clear();
                state_type.add("--Select State--");
                state_type_id.add("0");
                // States are read from the "unitype" array of the data object.
                JSONArray states = dataObject.getJSONArray("unitype");
                for (int p = 0; p < states.length(); p++) {
                    JSONObject jsonObject1 = states.getJSONObject(p);
                    state_type.add(jsonObject1.getString("name"));
                    state_type_id.add(jsonObject1.getString("id"));
                }
                setNonEmptystatetypeList();
            } else {
                Toast.makeText(getContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    private void setNonEmptyGsttypeList() {
        // The adapter wraps gst_type directly. Setting it makes the spinner select position 0,
        // which fires the listener and sets gstId back to "0".
        ArrayAdapter gstadapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, gst_type);
        gstadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_gsttype.setAdapter(gstadapter);
    }

    private void setNonEmptystatetypeList() {
        ArrayAdapter stateadapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, state_type);
        stateadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_state.setAdapter(stateadapter);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Identifiers not listed here are ignored.
        switch (Identifier) {
            case GetgsttypeConstant:
                ExtractGSTTypeData(Response);
                break;
            case GetstateConstant:
                ExtractStateTypeData(Response);
                break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }
}
