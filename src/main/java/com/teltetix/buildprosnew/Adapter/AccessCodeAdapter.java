/*
 * Binds a list of access codes into cards for whichever of three access-code screens built the
 * adapter: enter, generate or view. Each row shows its serial number and code, and tapping the
 * card opens AccessCodeRegions with the code, its regions and an activation line. Rows with status
 * "1" show who activated the code and when and hide the share button; any other status hides that
 * text and shows a share button that sends a plain-text message through a chooser. The adapter is
 * also a ResponseCarrier: a successful response tagged 2020 is parsed as JSON and its message is
 * shown as a toast.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.AccessCodeModel;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.AccessCodeEnterActivity;
import com.teltetix.buildprosnew.activity.AccessCodeGenerateActivity;
import com.teltetix.buildprosnew.activity.AccessCodeRegions;
import com.teltetix.buildprosnew.activity.AccessCodeViewActivity;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AccessCodeAdapter extends RecyclerView.Adapter<AccessCodeAdapter.ClientViewHolder> implements ResponseCarrier {

    String TAG = "ClientAdapter";
    /**
     * Every constructor replaces this with the caller's list object, so rows read the caller's
     * live list rather than a snapshot.
     */
    ArrayList<AccessCodeModel> models = new ArrayList<>();
    Context context;
    ListItemClick listItemClick;
    String userid;
    String segments,manufacture,type;
    /**
     * Only the field matching the constructor that ran is set; the other two activity references
     * stay null.
     */
    AccessCodeEnterActivity accessCodeEnterActivity;
    AccessCodeGenerateActivity accessCodeGenerateActivity;
    AccessCodeViewActivity accessCodeViewActivity;

    /**
     * The screen is passed twice, once as the Context used for intents and toasts and once as its
     * typed activity reference.
     */
    public AccessCodeAdapter(AccessCodeEnterActivity context, ArrayList<AccessCodeModel> accessModels, AccessCodeEnterActivity accessCodeEnterActivity,String userid) {
        this.context = context;
        this.models = accessModels;
        this.accessCodeEnterActivity = accessCodeEnterActivity;
        this.userid=userid;
    }
    public AccessCodeAdapter(AccessCodeGenerateActivity context, ArrayList<AccessCodeModel> accessCodeModel, AccessCodeGenerateActivity accessCodeGenerateActivity,String userid) {
        this.context = context;
        this.models = accessCodeModel;
        this.accessCodeGenerateActivity = accessCodeGenerateActivity;
        this.userid=userid;
    }
    public AccessCodeAdapter(AccessCodeViewActivity context, ArrayList<AccessCodeModel> accessModels, AccessCodeViewActivity accessCodeViewActivity,String userid) {
        this.context = context;
        this.models = accessModels;
        this.accessCodeViewActivity = accessCodeViewActivity;
        this.userid=userid;
    }


    /**
     * Only identifier 2020 is handled; a success for any other identifier is ignored.
     */
    @Override
    public void Success(Response<ResponseBody> response, int identifier) {
        if (identifier == RegionConstant){
            ExtractRegionData(response);
        }
    }

    @Override
    public void Error(Throwable throwable, int identifier) {

    }

    /**
     * The identifier Success compares against to route a response to ExtractRegionData.
     */
    final int RegionConstant = 2020;

    /**
     * The toast shows the server's "message" whether status equals "success" ignoring case or not.
     * optString gives "" for a missing key, so a reply without a status takes the else branch. A
     * JSON or read error only prints a stack trace, so nothing is shown.
     */
    private void ExtractRegionData(Response<ResponseBody> response) {

        try {
            // An OkHttp body can be read only once, so the whole string is read here and parsed in
            // one step.
            JSONObject jsonObject = new JSONObject(response.body().string());

            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public AccessCodeAdapter.ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_access_code, parent, false));
    }

    /**
     * Shared across binds and overwritten on each one, so it only ever holds the number of the row
     * bound most recently.
     */
    int count=0;

    @Override
    public void onBindViewHolder(@NonNull AccessCodeAdapter.ClientViewHolder holder, int position) {

        // Final so the click listeners created below capture this row's model.
        final AccessCodeModel listModel = models.get(position);
        // serial number follows the row position so recycled rows keep their number
        count = position + 1;
        String region="";
        for (int i=0;i<listModel.getChild().size();i++) {
            if (region.isEmpty()) {
                region = listModel.getChild().get(i).getState() + " " + listModel.getChild().get(i).getDistrict() + " " + listModel.getChild().get(i).getCity();
            } else {
                 region = region + "\n" + listModel.getChild().get(i).getState() + " " + listModel.getChild().get(i).getDistrict() + " " + listModel.getChild().get(i).getCity();
            }
        }
            holder.txt_count.setText(String.valueOf(count));
            holder.txt_code.setText(listModel.getCode());
            Log.v(String.valueOf(context),"context");
            // A new listener is set on every bind, so a recycled card opens the model of the row
            // it now shows.
            holder.card_accessCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AccessCodeRegions.class);
                    intent.putExtra("regions", listModel.getRegion());
                    intent.putExtra("code", listModel.getCode());
                    // An activatedBy of "0" marks an unused code; otherwise the activator and
                    // activation time are joined by a newline, e.g. name + "\n" + time.
                    if (listModel.getActivatedBy().equalsIgnoreCase("0")){
                        intent.putExtra("activatedBy","Not Activated");
                    } else {
                        intent.putExtra("activatedBy",listModel.getActivatedBy()+"\n"+listModel.getActivationDateTime());
                    }
                    context.startActivity(intent);
                }
            });
            // Copied into effectively final locals so the share listener can capture them.
            String code=listModel.getCode();
            String orgname=listModel.getOrgName();

            // Both branches set both views' visibility, so a recycled row never keeps the previous
            // row's share button or activation text.
            if (listModel.getStatus().equals("1")){
                holder.activatedBy.setVisibility(View.VISIBLE);
                holder.activatedBy.setText(listModel.getActivatedBy() + "\n" + listModel.getActivationDateTime());
                holder.sharebtn.setVisibility(View.GONE);
            }else {
                holder.activatedBy.setVisibility(View.GONE);
                holder.sharebtn.setVisibility(View.VISIBLE);
            }

            holder.sharebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // For a code "AB12" and organisation "Acme" this yields "AB12 is your access
                    // code for Acme. View our profile at BuildPros".
                    String shareBody =  code +" is your access code for "+orgname+". View our profile at BuildPros";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "BuildPros Access Code");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // The chooser asks the user which app to share with instead of using a default
                    // handler.
                    context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            });
    }



    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Looks up the row's views once at creation so each bind only sets values.
     */
    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_count,regions,district,city,txt_code,activatedBy;
        ImageView sharebtn;
        CardView card_accessCode;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_count = itemView.findViewById(R.id.count);
            txt_code = itemView.findViewById(R.id.txt_code);
            sharebtn = itemView.findViewById(R.id.sharebtn);
            regions = itemView.findViewById(R.id.regions);
            district = itemView.findViewById(R.id.district);
            city = itemView.findViewById(R.id.city);
            activatedBy = itemView.findViewById(R.id.activatedBy);
            card_accessCode = itemView.findViewById(R.id.card_accessCode);

        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Callback that receives a row's model together with a Boolean status flag.
     */
    public interface ListItemClick {
        void ClientListItemClick(AccessCodeModel model, Boolean status);
    }


}
