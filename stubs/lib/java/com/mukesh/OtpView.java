// Stand-in for the com.mukesh OtpView library (OtpView), written from the app's calls.
package com.mukesh;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {

    /**
     * Fixed at four here; the library reads the box count from XML attributes.
     */
    private static final int ITEM_COUNT = 4;

    private OnOtpCompletionListener listener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{DigitsKeyListener.getInstance("0123456789"),
                new InputFilter.LengthFilter(ITEM_COUNT)});
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (listener != null && text.length() == ITEM_COUNT) {
            listener.onOtpCompleted(text.toString());
        }
    }
}
