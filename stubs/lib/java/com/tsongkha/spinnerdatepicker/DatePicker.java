// Stand-in for the com.tsongkha spinnerdatepicker library (DatePicker), written from the app's calls.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

/**
 * Extends the platform picker; the library builds its own spinners.
 */
public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context) {
        super(context, null, 0, android.R.style.Widget_DatePicker);
        setCalendarViewShown(false);
    }
}
