// Stand-in for the com.mukesh OtpView library (OnOtpCompletionListener), written from the app's calls.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
