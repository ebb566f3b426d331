/*
 * Hosts one OrderListFragment as a child and passes this fragment's section name on to it as the
 * order-status filter.
 */
package com.teltetix.buildprosnew.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltetix.buildprosnew.R;

public class PlaceholderFragment extends Fragment {

    String name;
    int index;
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_NAME = "section_name";

    public static PlaceholderFragment newInstance(int sectionNumber,String name) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
        bundle.putString(ARG_SECTION_NAME, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    public PlaceholderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // Arguments come from newInstance; without them, name stays null.
        if(getArguments() != null) {
            int index = getArguments().getInt(ARG_SECTION_NUMBER);
            name = getArguments().getString(ARG_SECTION_NAME);
            newInstance(index,name);
        }

        Bundle result = new Bundle();
        // OrderListFragment reads its filter under the key "name", not "section_name", so the
        // value is re-keyed here.
        result.putString("name", name);
        Log.d("aaaaaaaaaaaaaaa",name);
        Fragment fragment = new OrderListFragment();
        // The child fragment manager scopes the nested list to this fragment. replace swaps out
        // any list already in R.id.container each time the view is re-created.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment.setArguments(result);
        //noinspection ConstantConditions
        fragmentTransaction.replace(R.id.container, fragment).commit();
        return rootView;
    }
}
