// Stand-in for the com.kaopiz KProgressHUD library, written from the app's calls.
package com.kaopiz.kprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Dialog dialog;
    private boolean cancellable = true;
    private float dimAmount;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * The style is ignored here; the library changes its indicator to the chosen style.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /**
     * Ignored here; the library uses it to scale the spinner's speed.
     */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD show() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return this;
        }
        ProgressBar spinner = new ProgressBar(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        spinner.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB0000000);
        background.setCornerRadius(padding / 2f);
        spinner.setBackground(background);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(spinner);
        dialog.setCancelable(cancellable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(dimAmount);
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing() && !((Activity) context).isDestroyed()) {
            dialog.dismiss();
        }
    }
}
