/*
 * Empty fragment with only the public no-argument constructor Fragment requires.
 */
package com.teltetix.buildprosnew.Fragment;

import androidx.fragment.app.Fragment;

public class ListOrderHistoryFragment extends Fragment {
    public ListOrderHistoryFragment() {
       // required
    }

}
