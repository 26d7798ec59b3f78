/*
 * Sets up app-wide services once per process: the mobile ads SDK, an app-open ad manager that
 * other code reaches through getAppOpenAdManager, the quotes database tables, a notification
 * channel on Android 8.0 and later, and a messaging topic subscription whose outcome is only
 * logged.
 */
package com.galbebex.frasespositivas;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.galbebex.ad.AppOpenAdManager;
import com.galbebex.utils.QuotesDatabase;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyApplication extends MultiDexApplication {
    private AppOpenAdManager appOpenAdManager;

    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel plays the default notification sound, tagged with notification usage and
            // sonification content attributes.
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        // The completion callback is empty, so no code waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Create an AppOpenAdManager.
        appOpenAdManager = new AppOpenAdManager.Builder(this).build();
        QuotesDatabase dbHelper = new QuotesDatabase(getApplicationContext());
        // Calls onCreate directly on the writable database, so the table-creation step runs at
        // every app start and not only when the helper first creates the database.
        dbHelper.onCreate(dbHelper.getWritableDatabase());
        //create notification channel
        createNotificationChannel();
        //Subscribe to topic
        FirebaseMessaging.getInstance().subscribeToTopic("MILLOS_FRS").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                String msg = "SUBSCRIBE SUCCESS";
                if (!task.isSuccessful()) {
                    msg = "SUBSCRIBE FAILED";
                }
                Log.d("FBMSG_TOPIC", msg);
            }
        });


    }
}
