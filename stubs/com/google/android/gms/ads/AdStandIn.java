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

public final class AdStandIn {

    private AdStandIn() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A load as the test switch says: filled, onFill runs and the listener hears onAdLoaded; else
     * onAdFailedToLoad(ERROR_CODE_NO_FILL). Posted on the main thread.
     */
    static void load(final AdListener listener, final Runnable onFill) {
        // Fill comes from the test switch alone, read when the load is requested, whereas the SDK
        // decides fill from its ad server's reply.
        final boolean filled = MobileAds.fillForTesting;
        post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    onFill.run();
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    static TextView adLabel(Context context) {
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.parseColor("#E0E0E0"));
        label.setTextColor(Color.parseColor("#212121"));
        return label;
    }

    public static Dialog showAdDialog(Context context, DialogInterface.OnDismissListener onDismiss) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adLabel(context));
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        return dialog;
    }
}
