/*
 * Shows expense entries in a RecyclerView, one single_row_expense row per ExpenseModel, with
 * description, amount, date, time and an optional photo. The list handed in by the ExpenseReport
 * screen is kept by reference and read by position on each bind, so getItemCount and
 * onBindViewHolder see its current contents. Tapping a row's picture opens
 * ExpFullScreenImageActivity with that expense's id.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.buildprosnew.Models.ExpenseModel;
import com.teltetix.buildprosnew.R;
import com.teltetix.buildprosnew.activity.AccessCodeEnterActivity;
import com.teltetix.buildprosnew.activity.AccessCodeViewActivity;
import com.teltetix.buildprosnew.activity.ExpFullScreenImageActivity;
import com.teltetix.buildprosnew.activity.ExpenseReport;

import java.util.ArrayList;

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ClientViewHolder> {

    String TAG = "ClientAdapter";

    ArrayList<ExpenseModel> models = new ArrayList<>();
    Context context;
    ListItemClick listItemClick;
    final int RegionConstant = 2020;
    ExpenseReport expenseReport;
    AccessCodeViewActivity accessCodeViewActivity;
    AccessCodeEnterActivity accessCodeEnterActivity;
    String userid;
    int count = 0;
    String type;
    String segments;
    String manufacture;


    /**
     * The ExpenseReport screen serves as both the context and the expenseReport field. The list is
     * stored as given, not copied, and this constructor leaves listItemClick unset.
     */
    public ExpenseAdapter(ExpenseReport context, ArrayList<ExpenseModel> expenseModels, ExpenseReport expenseReport,String userid) {
        this.context = context;
        this.models = expenseModels;
        this.expenseReport = expenseReport;
        this.userid=userid;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row view to the parent
        // itself.
        return new ClientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_expense, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {
        ExpenseModel listModel = models.get(position);
        count++;
          holder.txt_desc.setText(listModel.getDesc());
          // The Rs string is joined to the amount with no separator, so an amount of 250 shows as
          // the Rs text immediately followed by 250.
          holder.txt_amount.setText(context.getResources().getString(R.string.Rs)+listModel.getAmount());
          holder.txt_date.setText(listModel.getDate());
          holder.txt_time.setText(listModel.getTime());
          // The picture an earlier row left in a recycled holder is cleared; the photo is loaded
          // only when it is non-null and non-empty.
          Glide.with(context).clear(holder.image_exp);
          if (listModel.getPhoto()!=null){
              if (!listModel.getPhoto().isEmpty()){
                  // The stored photo value is a path appended to a fixed base URL: a photo of
                  // receipt.jpg loads the base followed by receipt.jpg.
                  String imgUrl = "http://images.example/" + listModel.getPhoto();
                  Glide.with(context)
                          .load(imgUrl)
                          .into(holder.image_exp);
              }
          }

          // Set again on every bind, so a recycled holder opens the expense it now shows; the
          // listener captures this bind's listModel.
          holder.image_exp.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  Intent intent=new Intent(context,ExpFullScreenImageActivity.class);
                  intent.putExtra("id",listModel.getId());
                  context.startActivity(intent);
              }
          });

    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets content.
     */
    class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt_desc;
        TextView txt_date;
        TextView txt_amount;
        TextView txt_time;
        TextView txt_count;
        ImageView image_exp;


        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_desc = itemView.findViewById(R.id.txt_desc);
            txt_amount = itemView.findViewById(R.id.txt_amt);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_time = itemView.findViewById(R.id.txt_time);
            image_exp=itemView.findViewById(R.id.image_exp);


        }

        @Override
        public void onClick(View v) {

        }
    }

    public interface ListItemClick {
        public void ClientListItemClick(ExpenseModel model, Boolean status);
    }
}
