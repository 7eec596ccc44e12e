/*
 * Static helpers shared by the screens: boolean flags in the default SharedPreferences, a delayed
 * notification that reopens a given screen, and a network probe whose outcome is kept in a static
 * field. Agreement flags are stored under "agree" followed by the theme string, so saveAgreement
 * and hasAgreed must be given the same theme string to meet.
 */
package com.talnerix.flavorstheme.utills;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.SharedPreferencesCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.keyboardplus.rasta.R;
import com.talnerix.flavorstheme.network.GoogleClient;
import tracking.analytics.google.events.AnalyticsTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A class contains helper methods specific to this theme.
 * Used for saving and retrieving shared prefs,
 * and handling notifications.
 */
public class AppHelper {

    //Method for save the boolean preference
    public static void saveBooleanPref(Activity activity,String key, Boolean value){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key, value);
        // EditorCompat's apply queues the write to disk in the background instead of blocking the
        // caller.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);
    }

    public static void saveAgreement(Context context, String theme,boolean agree){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is "agree" followed by theme; for example, theme "dark" gives "agreedark".
        preferences.edit().putBoolean("agree"+theme, agree).apply();
    }

    //Method for showing notifications
    public static void showDelayedRateNotification(Integer delay, final Activity activity, String title, String text, final Intent resultIntent, final AnalyticsTracker mTracker) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Once onetimeRate is true, calls return without scheduling anything.
        if(!preferences.getBoolean("onetimeRate",false)) {
        // new Handler() binds to the calling thread's Looper, so the caller needs one, such as the
        // UI thread. The Runnable then runs on that thread after delay milliseconds. delay is
        // unboxed, so it must not be null.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.ic_launcher);
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. The builder below names the same channel
        // id so the notification goes to this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel-01";
            String channelName = "Channel Name";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(activity, "channel-01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setLargeIcon(icon)
                    .setAutoCancel(true);
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        Notification notification = notificationBuilder.build();


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
                // The extra is written onto the caller's own Intent object and marks the launch as
                // coming from the notification.
                resultIntent.putExtra("isCameFromPush",true);
        stackBuilder.addNextIntent(resultIntent);
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent keeps its
        // identity but takes these new extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // This second build includes the content intent set above. The fixed id means a later call
        // replaces a notification that is still showing instead of adding another.
        notificationManager.notify(333, notificationBuilder.build());


            }
        }, delay);
    }
    }

    /**
     * Starts false and is written only from the Retrofit callbacks below.
     */
    private static boolean adsAvailable;

    public static boolean fetchAdsStatus(){
        // enqueue runs the request asynchronously. The value returned below therefore comes from
        // whichever earlier call has already finished, and before any has finished it is false.
        GoogleClient.getInstance().getApi().fetchHomeImages().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only HTTP 200 sets true. Other codes leave the previous value, and a network
                // failure sets false.
                if(response.code() == 200){
                    Log.d("wsasasd", "getAdsItems onResponse: " +response.message());
                    adsAvailable  = true;

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.d("wsasasd", "getAdsItems onFailure: " +t.getMessage());
                adsAvailable  = false;

            }
        });
        return adsAvailable;
    }

    public static boolean hasAgreed(Context context, String theme) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns false when the flag was never saved.
        return preferences.getBoolean("agree" + theme, false);
    }
}
