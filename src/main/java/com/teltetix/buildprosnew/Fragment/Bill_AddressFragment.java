/*
 * Shows a fixed address layout and has no logic of its own. The inflated view is kept in a field
 * and returned, and the container attaches it later because attachToRoot is false.
 */
package com.teltetix.buildprosnew.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.teltetix.buildprosnew.R;

public class Bill_AddressFragment extends Fragment {

    View view;

    public Bill_AddressFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bill_address, container, false);
        return view;
    }
}
