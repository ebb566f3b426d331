/*
 * Shows attendance records in a RecyclerView, one row per AttendanceModel with a serial number,
 * the date, and labelled login and logout values. The holder finds its views once and
 * onBindViewHolder fills them from the model at the given position.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Models.AttendanceModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.AttendanceReportActivity;

import java.util.ArrayList;

public class AttendanceListAdapter extends RecyclerView.Adapter<AttendanceListAdapter.ClientViewHolder> {

    Context context;
    AttendanceReportActivity AttendanceReportActivity;
    ArrayList<AttendanceModel> models = new ArrayList<>();

    String userid;

    /**
     * Shared across rows and rewritten on every bind; it only carries the number from the position
     * to the text view within one bind.
     */
    int count = 0;

    /**
     * Keeps the caller's list by reference and stores userid with the adapter.
     */
    public AttendanceListAdapter(AttendanceReportActivity context, ArrayList<AttendanceModel> AttendanceModels, AttendanceReportActivity attendanceReportActivity, String userid) {
        this.context = context;
        this.models = AttendanceModels;
        this.AttendanceReportActivity = attendanceReportActivity;
        this.userid = userid;
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt_count, txt_date, txt_login, txt_logout;
        CardView card_attendance;

        public ClientViewHolder(View itemView) {

            super(itemView);

            txt_count = itemView.findViewById(R.id.count);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_login = itemView.findViewById(R.id.txt_login);
            txt_logout = itemView.findViewById(R.id.txt_logout);
            card_attendance = itemView.findViewById(R.id.card_attendance);

        }

        @Override
        public void onClick(View v) {

        }
    }

    public AttendanceListAdapter.ClientViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        return new AttendanceListAdapter.ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(final AttendanceListAdapter.ClientViewHolder holder, final int position) {

        final AttendanceModel listModel = models.get(position);

        // serial number follows the row position so recycled rows keep their number
        count = position + 1;

        // Position 0 shows "1" and position 4 shows "5", whatever order the rows are bound in.
        holder.txt_count.setText(String.valueOf(count));
        holder.txt_date.setText(listModel.getDate());
        // The labels are added here, so a login value of "09:30" is shown as "Login : 09:30".
        holder.txt_login.setText("Login : " + listModel.getLogin());
        holder.txt_logout.setText("Logout : " + listModel.getLogout());
    }

    @Override

    public int getItemCount() {
        return models.size();
    }


}
