// Stand-in for the Mobile Ads SDK (not usable here without Google Play services): shared main-thread post and plain "Ad" dialog.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

final class AdStandIn {

    private AdStandIn() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static TextView adLabel(Context context) {
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.parseColor("#E0E0E0"));
        label.setTextColor(Color.parseColor("#212121"));
        return label;
    }

    static Dialog showAdDialog(Context context, DialogInterface.OnDismissListener onDismiss) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adLabel(context));
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        return dialog;
    }
}
