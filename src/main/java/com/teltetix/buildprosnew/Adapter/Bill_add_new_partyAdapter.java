/*
 * Hands a caller-supplied list of fragments to a view pager, one page per entry in list order,
 * with the page count taken from that same list.
 */
package com.teltetix.buildprosnew.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class Bill_add_new_partyAdapter extends FragmentPagerAdapter {
    Context context;
    ArrayList<Fragment> fragments;

    public Bill_add_new_partyAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager passes a position from 0 to getCount minus one, so the list must not shrink
        // while the pager is showing it.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
