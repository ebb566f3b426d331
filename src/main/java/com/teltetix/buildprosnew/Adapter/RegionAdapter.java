/*
 * Binds each RegionModel to a row showing its count, date, state, district, city and difference,
 * plus a status switch and an edit icon. Flipping the switch stores the new status in the model
 * and sends a regionStatusUpdate request tagged with RegionConstant. The request goes through a
 * RegiatrationNetworkCaller built on the hosting activity's context. The edit icon starts
 * ConfigureRegionActivity for that region. The adapter also implements ResponseCarrier, where only
 * responses tagged with RegionConstant become a toast of the server's message.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltetix.buildprosnew.Models.RegionModel;
import com.teltetix.buildprosnew.NetworkCall.RegiatrationNetworkCaller;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.NetworkStuff.APIClient;
import com.teltetix.buildprosnew.NetworkStuff.APIInterface;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.SessionManager;
import com.teltetix.buildprosnew.activity.ConfigureRegionActivity;
import com.teltetix.buildprosnew.activity.ConfiguredRegionListActivity;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.ClientViewHolder> implements ResponseCarrier {

    ListItemClick listItemClick;
    String TAG = "ClientAdapter";
    ArrayList<RegionModel> models = new ArrayList<>();
    Context context;
    String userid, manufacture, type, segments;
    ConfigureRegionActivity configureRegionActivity;
    ConfiguredRegionListActivity configuredRegionListActivity;
    /**
     * Request identifier sent with every status update and the only one Success reacts to; the
     * switch listener and Success must use the same value.
     */
    final int RegionConstant = 2020;

    /**
     * Constructor for ConfigureRegionActivity; of the two activity fields only
     * configureRegionActivity is set, and configuredRegionListActivity stays null.
     */
    public RegionAdapter(ConfigureRegionActivity context, ArrayList<RegionModel> models, ConfigureRegionActivity configureRegionActivity) {
        this.context = context;
        this.models = models;
        this.configureRegionActivity = configureRegionActivity;
    }

    /**
     * Counterpart for ConfiguredRegionListActivity, leaving configureRegionActivity null. Either
     * way the context must also implement ResponseCarrier, because onBindViewHolder casts it to
     * that type.
     */
    public RegionAdapter(ConfiguredRegionListActivity context, ArrayList<RegionModel> models, ConfiguredRegionListActivity configuredRegionListActivity) {
        this.context = context;
        this.models = models;
        this.configuredRegionListActivity = configuredRegionListActivity;
    }

    @Override
    public void Success(Response<ResponseBody> body, int Identifier) {
        // Responses carrying any identifier other than RegionConstant are ignored here.
        if (Identifier == RegionConstant) {
            ExtractRegionData(body);
        }
    }

    @Override
    public void Error(Throwable t, int Identifier) {

    }

    private void ExtractRegionData(Response<ResponseBody> body) {
        try {

            JSONObject jsonObject = new JSONObject(body.body().string());
            // Whether status is "success" in any letter case or anything else, the user sees the
            // same toast of the message field.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_region, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {
        RegionModel listModel;
        listModel = models.get(position);
        holder.txt_count.setText(listModel.getCount());
        holder.date.setText(listModel.getDatetime());
        holder.state.setText(listModel.getState());
        holder.district.setText(listModel.getDistrict());
        holder.city.setText(listModel.getCity());
        holder.difference.setText(listModel.getDifference());

        new SessionManager<>(context);
        // Responses are delivered to the hosting activity
        RegiatrationNetworkCaller networkCaller = new RegiatrationNetworkCaller(context, (ResponseCarrier) context);
        // A fresh Retrofit service is created on each bind and captured by this row's switch
        // listener.
        APIInterface RetroFetcher = APIClient.StringClient().create(APIInterface.class);

        // getStatus returns a Boolean that setChecked unboxes, so every model needs a non-null
        // status.
        Boolean toggleStatus = listModel.getStatus();
        // Detach the listener of a previous binding before restoring the state
        holder.switchCompat.setOnCheckedChangeListener(null);
        holder.switchCompat.setChecked(toggleStatus);

        holder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends status "1" and unchecked sends "0"; the model keeps the new status
                // so a rebound row shows it.
                listModel.setStatus(isChecked);
                if (isChecked) {
                    JsonObject request = new JsonObject();
                    request.addProperty("regionId", listModel.getId());
                    request.addProperty("status", "1");
                    // Both branches share caller, service and identifier; checking the switch for
                    // a region with id 7 sends regionId 7 and status "1".
                    networkCaller.regionStatusUpdate(RetroFetcher, RegionConstant, request);


                } else {
                    JsonObject request = new JsonObject();
                    request.addProperty("regionId", listModel.getId());
                    request.addProperty("status", "0");

                    networkCaller.regionStatusUpdate(RetroFetcher, RegionConstant, request);
                }

            }
        });

        holder.editRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's region id travels in the "edit" extra, and the activity is started
                // from the adapter's context.
                Intent i = new Intent(context, ConfigureRegionActivity.class);
                i.putExtra("edit",listModel.getId());
                context.startActivity(i);
            }
        });


    }


    @Override
    public int getItemCount() {
        // Row count is the live size of the list passed to the constructor.
        return models.size();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_count, date, state, district, city, difference;
        ImageView editRegion;
        SwitchCompat switchCompat;

        /**
         * Views are looked up once per inflated row and reused on every later bind.
         */
        public ClientViewHolder(View itemView) {
            super(itemView);
            this.txt_count = itemView.findViewById(R.id.count);
            this.date = itemView.findViewById(R.id.date);
            this.state = itemView.findViewById(R.id.state);
            this.district = itemView.findViewById(R.id.district);
            this.city = itemView.findViewById(R.id.city);
            this.difference = itemView.findViewById(R.id.difference);
            this.switchCompat = itemView.findViewById(R.id.switchButton);
            this.editRegion = itemView.findViewById(R.id.editRegion);

        }

        @Override
        public void onClick(View v) {

        }
    }


    public interface ListItemClick {
        void ClientListItemClick(RegionModel position, Boolean isClick);
    }
}
