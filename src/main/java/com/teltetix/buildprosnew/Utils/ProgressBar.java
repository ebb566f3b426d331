/*
 * Keeps a single process-wide KProgressHUD spinner. showProgress creates and shows one only when
 * no reference is held, and hideProgress dismisses a showing HUD and clears the reference, so the
 * next showProgress builds a fresh one.
 */
package com.teltetix.buildprosnew.Utils;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class ProgressBar {

    private static KProgressHUD progress;

    public static void showProgress(Context context) {
        if (progress == null) {
            progress = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }
    }

    public static void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
            progress = null;
        }
    }
}
