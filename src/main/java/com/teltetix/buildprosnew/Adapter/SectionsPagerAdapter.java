/*
 * Builds one PlaceholderFragment per tab from the tab position and the status string at that
 * position, with the tab count fixed by the constructor.
 */
package com.teltetix.buildprosnew.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.teltetix.buildprosnew.Fragment.PlaceholderFragment;

import java.util.ArrayList;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    ArrayList<String> status_types;

    public SectionsPagerAdapter(FragmentManager fm, int NoofTabs, ArrayList<String> status_type) {
        super(fm);
        this.mNumOfTabs = NoofTabs;
        this.status_types = status_type;

    }

    @Override
    public Fragment getItem(int position) {
        return PlaceholderFragment.newInstance(position, status_types.get(position));
    }

    @Override
    public int getCount() {
        // The count comes from NoofTabs, not the list, so status_types needs at least that many
        // entries or getItem throws IndexOutOfBoundsException.
        return mNumOfTabs;
    }
}
