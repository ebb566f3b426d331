/*
 * Lists team members in a RecyclerView and makes each row a launcher for that member's reports.
 * onBindViewHolder joins the member's child regions into one multi-line text, shows the name and
 * mobile, and wires the attendance, expense and visit buttons to start report activities with the
 * member's id, name and user type. Rows whose user type matches ConstantValues.RSM also show a
 * team icon and make the card open ViewAsoActivity for that member. As a ResponseCarrier the
 * adapter also receives network replies, and a reply tagged with RegionConstant is parsed and its
 * message shown as a toast.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.AsoModel;
import com.teltetix.buildprosnew.NetworkCall.ResponseCarrier;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.Utils.ConstantValues;
import com.teltetix.buildprosnew.activity.AccessCodeViewActivity;
import com.teltetix.buildprosnew.activity.AttendanceReportActivity;
import com.teltetix.buildprosnew.activity.ExpenseReport;
import com.teltetix.buildprosnew.activity.ViewAsoActivity;
import com.teltetix.buildprosnew.activity.VisitorLogListActivity;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AsoAdapter extends RecyclerView.Adapter<AsoAdapter.ClientViewHolder> implements ResponseCarrier {

    /**
     * Used for toasts and for every startActivity call; each constructor sets it to the activity
     * it receives.
     */
    Context context;
    String TAG = "ClientAdapter";
    ListItemClick listItemClick;
    AccessCodeViewActivity accessCodeViewActivity;
    ViewAsoActivity viewAsoActivity;
    ArrayList<AsoModel> models = new ArrayList<>();

    /**
     * Identifier that Success matches to pass a reply to ExtractRegionData; replies with any other
     * identifier are ignored.
     */
    final int RegionConstant = 2020;
    /**
     * Shared by all rows and rewritten on every bind, so outside onBindViewHolder it only holds
     * the last bound row's number.
     */
    int count = 0;

    /**
     * Each constructor sets only its own activity field, so one of accessCodeViewActivity and
     * viewAsoActivity is always null.
     */
    public AsoAdapter(AccessCodeViewActivity context, ArrayList<AsoModel> asoModels, AccessCodeViewActivity accessCodeViewActivity) {
        this.context = context;
        this.models = asoModels;
        this.accessCodeViewActivity = accessCodeViewActivity;

    }

    public AsoAdapter(ViewAsoActivity context, ArrayList<AsoModel> asoModels, ViewAsoActivity viewAsoActivity) {
        this.context = context;
        this.models = asoModels;
        this.viewAsoActivity = viewAsoActivity;
    }

    /**
     * Callback type for reporting a member together with a share flag.
     */
    public interface ListItemClick {
        void ClientListItemClick(AsoModel model, Boolean isShare);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == RegionConstant) {
            ExtractRegionData(response);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }
    /**
     * Reads the body as a JSON object and toasts its message field whatever the status is;
     * org.json's optString returns an empty string for a missing field, so a reply without a
     * message shows an empty toast. Read and parse errors are only printed as a stack trace and
     * show nothing to the user.
     */
    private void ExtractRegionData(Response<ResponseBody> response) {
        try {
            // OkHttp's ResponseBody can be consumed only once, so the body is read into a string a
            // single time here.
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

    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView sharebtn;
        TextView txt_count, txt_name, state, district, city, mobile;
        AppCompatImageView image_team;
        CardView card_team;
        AppCompatButton attendance_log, expense_log, visit_log;

        public ClientViewHolder(View itemView) {

            super(itemView);

            txt_count = itemView.findViewById(R.id.count);
            txt_name = itemView.findViewById(R.id.txt_name);
            state = itemView.findViewById(R.id.state);
            district = itemView.findViewById(R.id.district);
            city = itemView.findViewById(R.id.city);
            mobile = itemView.findViewById(R.id.mobile);
            attendance_log = itemView.findViewById(R.id.attendance);
            visit_log = itemView.findViewById(R.id.visit);
            expense_log = itemView.findViewById(R.id.expense);
            card_team = itemView.findViewById(R.id.card_team);
            image_team = itemView.findViewById(R.id.image_team);

        }

        @Override
        public void onClick(View v) {

        }
    }

    public AsoAdapter.ClientViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_aso, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClientViewHolder holder, final int position) {

        final AsoModel listModel = models.get(position);

        // serial number follows the row position so recycled rows keep their number
        count = position + 1;

        // Starts empty so the first region is added without a leading newline; two children give
        // "S1 D1 C1\nS2 D2 C2", and no children leave the state view showing an empty string.
        String region = "";

        for (int i = 0; i < listModel.getChild().size(); i++) {
            if (region.isEmpty()) {
                region = listModel.getChild().get(i).getState() + " " + listModel.getChild().get(i).getDistrict() + " " + listModel.getChild().get(i).getCity();
            } else {
                region = region + "\n" + listModel.getChild().get(i).getState() + " " + listModel.getChild().get(i).getDistrict() + " " + listModel.getChild().get(i).getCity();
            }
        }

        holder.txt_count.setText(String.valueOf(count));
        holder.txt_name.setText(listModel.getName());
        // The whole joined region text goes into the state view; the district and city views are
        // not set here.
        holder.state.setText(region);

        holder.mobile.setText(listModel.getMobile());


        // Holders are recycled, so both branches must set the icon's visibility and the card
        // listener; otherwise a non-RSM row could keep the card listener of an RSM row shown in it
        // earlier.
        if (( listModel.getUtype()).equalsIgnoreCase(ConstantValues.RSM)) {

            holder.image_team.setVisibility(View.VISIBLE);

            // The icon and the card open the same screen: ViewAsoActivity with cardclick "1" and
            // the member's id as rsm_id.
            holder.image_team.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewAsoActivity.class);
                    intent.putExtra("cardclick","1");
                    intent.putExtra("rsm_id",listModel.getId());
                    context.startActivity(intent);
                }
            });

            holder.card_team.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewAsoActivity.class);
                    intent.putExtra("cardclick","1");
                    intent.putExtra("rsm_id",listModel.getId());
                    context.startActivity(intent);
                }
            });
        }
        else {
            // The icon keeps its old listener, but a GONE view receives no clicks.
            holder.image_team.setVisibility(View.GONE);
            holder.card_team.setOnClickListener(null);
        }

        // The three report buttons send the same extras, user_id, user_name and utype, and differ
        // only in the target activity; each listener captures this position's model, so rebinding
        // replaces it with the member now shown.
        holder.attendance_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AttendanceReportActivity.class);
                i.putExtra("user_id",listModel.getId());
                i.putExtra("user_name",listModel.getName());
                i.putExtra("utype",listModel.getUtype());
                context.startActivity(i);
            }
        });

        holder.expense_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ExpenseReport.class);
                i.putExtra("user_id",listModel.getId());
                i.putExtra("user_name",listModel.getName());
                i.putExtra("utype",listModel.getUtype());
                context.startActivity(i);
            }
        });

        holder.visit_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, VisitorLogListActivity.class);
                i.putExtra("user_id",listModel.getId());
                i.putExtra("user_name",listModel.getName());
                i.putExtra("utype",listModel.getUtype());
                context.startActivity(i);
            }
        });

    }

    @Override

    public int getItemCount() {
        // Counts the list given to the constructor, which is held by reference.
        return models.size();
    }
}
