/*
 * Shows a full-width, titled list dialog of TimeSlotDataModel items and returns the tapped slot to
 * a caller-supplied OnListClick together with the type string fixed at construction. The
 * constructor stores its inputs, and DropDownListDialog builds and shows the dialog.
 * TimeSlotListAdapter then calls ClientListItemClick, which forwards the slot, toasts its time and
 * dismisses the dialog. DropDownListDialog must be called before any click, because the handler
 * uses the dialog field it sets.
 */
package com.teltetix.buildprosnew.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.buildprosnew.Adapter.TimeSlotListAdapter;
import com.teltetix.buildprosnew.Models.TimeSlotDataModel;
import com.teltetix.buildprosnew.R;

import java.util.ArrayList;

public class TimeSlotDialogProvider implements TimeSlotListAdapter.ListItemClick {

    Context context;
    Dialog dialog;
    String title, spinnerType;
    TimeSlotDialogProvider.OnListClick onListClick;
    ArrayList<TimeSlotDataModel> DataModels;

    public TimeSlotDialogProvider(Context context, String title, ArrayList<TimeSlotDataModel> DataModels, String SpinnerType, TimeSlotDialogProvider.OnListClick onListClick) {
        this.context = context;
        this.title = title;
        this.spinnerType = SpinnerType;
        this.onListClick = onListClick;
        this.DataModels = DataModels;
    }


    /**
     * Each call creates a new Dialog and replaces the dialog field, so only the latest one is
     * dismissed on a click.
     */
    public void DropDownListDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background strips the default dialog frame so the drop_down_list layout
        // draws its own.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.drop_down_list);

        // The existing window attributes are copied before the width and height are overridden, so
        // the other settings are kept.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatTextView txt_title = dialog.findViewById(R.id.txt_title);
        txt_title.setText(title);
        RecyclerView recyclerViewSpinner = dialog.findViewById(R.id.recyclerViewSpinner);

        TimeSlotListAdapter spinnerListAdapter;
        // With a null list no adapter is attached, and the dialog shows only its title.
        if (DataModels != null) {
            recyclerViewSpinner.setLayoutManager(new LinearLayoutManager(context));
            recyclerViewSpinner.setHasFixedSize(true);
            spinnerListAdapter = new TimeSlotListAdapter(context, DataModels, TimeSlotDialogProvider.this);
            recyclerViewSpinner.setAdapter(spinnerListAdapter);
        }


        dialog.setCancelable(true);
        dialog.show();
        // The attributes are applied after show() so they replace those the shown window has.
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void ClientListItemClick(int pos, String Type) {

        // pos indexes the list handed to the adapter; the adapter's Type is ignored in favour of
        // the stored spinnerType, and the listener is called before the toast and the dismissal.
        onListClick.selectedSpinnerDataItem(DataModels.get(pos), spinnerType);
        Toast.makeText(context,DataModels.get(pos).getTime(),Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    public interface OnListClick {
        void selectedSpinnerDataItem(TimeSlotDataModel selectedItem, String spinnerType);
    }
}
