package com.galbebex.frasespositivas;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import b.p.b_2;

import c.b.b.b.i.d_2;
import c.b.b.b.i.i_2;

import com.galbebex.ad.AppOpenAdManager;
import com.galbebex.utils.QuotesDatabase;
import com.google.android.gms.ads.c0.c_2;
import com.google.android.gms.ads.q;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyApplication extends b_2 {
    private AppOpenAdManager appOpenAdManager;

    public void createNotificationChannel2() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();

            String channelId = "com.developerdesing.frasesmillonarias";
            CharSequence channelName = "Celltrips Notifications";
            String channelDescription = "Celltrips main notification channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    importance);
            channel.setSound(sound, att);
            channel.setDescription(channelDescription);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public AppOpenAdManager getAppOpenAdManager() {
        return appOpenAdManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        q.a(this, new c_2() {
            @Override
            public void a(com.google.android.gms.ads.c0.b_2 initializationStatus) {
            }
        });
        // Create an AppOpenAdManager.
        appOpenAdManager = new AppOpenAdManager.Builder(this).build();
        QuotesDatabase dbHelper = new QuotesDatabase(getApplicationContext());
        dbHelper.onCreate(dbHelper.getWritableDatabase());
        //create notification channel
        createNotificationChannel2();
        //Subscribe to topic
        FirebaseMessaging.g().a("MILLOS_FRS").a(new d_2<Void>() {
            @Override
            public void a(i_2<Void> task) {
                String msg = "SUBSCRIBE SUCCESS";
                if (!task.e()) {
                    msg = "SUBSCRIBE FAILED";
                }
                Log.d("FBMSG_TOPIC", msg);
            }
        });


    }
}
