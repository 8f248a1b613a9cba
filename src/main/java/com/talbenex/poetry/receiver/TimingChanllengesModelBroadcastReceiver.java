/*
 * Turns a broadcast carrying a title and a text extra into a status-bar notification that, when
 * tapped, opens WelcomeAcitivity with an extra naming the timing-challenges screen. Every
 * broadcast posts under the same fixed notification id, so a newer one replaces the one still
 * showing. isRunning is a separate static helper that scans the running process list.
 */
package com.talbenex.poetry.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.talbenex.poetry.R;
import com.talbenex.poetry.activity.WelcomeAcitivity;
import com.talbenex.poetry.config.DefaultConfig;

import java.util.List;

/**
 * 定时广播诗词竞技开始广播接收器
 */
public class TimingChanllengesModelBroadcastReceiver extends BroadcastReceiver{
    /**
     * Extra keys the sending intent must use for the notification's title and body text.
     */
    public static String intentKeyTitle="intentKeyTitle";
    public static String intentKeyContent="intentKeyContent";


    @Override
    public void onReceive(Context context, Intent intent) {
        String title=intent.getExtras().getString(intentKeyTitle);
        String content=intent.getExtras().getString(intentKeyContent);

        // Auto-cancel removes the notification once it is tapped, and setWhen stamps it with the
        // moment the broadcast arrived.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setWhen(System.currentTimeMillis());
        Intent resultIntent = new Intent(context, WelcomeAcitivity.class);
        resultIntent.setComponent(new ComponentName("com.talbenex.poetry",
                "com.talbenex.poetry.activity.WelcomeAcitivity"));
        // Carries DefaultConfig's timing-challenges value under WelcomeAcitivity's own key so the
        // launched activity can read which screen was requested.
        resultIntent.putExtra(WelcomeAcitivity.INTENT_KEY_ACTIVITY_PACKAGEINFO, DefaultConfig.PushOpenedActivity.activity_timing_chanllenges_model_index);

        // With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent for this same
        // target is reused and its extras are overwritten by the ones set above.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);
        // A constant id means each notify call replaces the previous notification instead of
        // stacking a new one.
        int mNotificationId =1;
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }


    /**
     * Returns true when some running process's name equals pkgName exactly, so a process named
     * with a suffix after the package name does not count as a match.
     */
    public static boolean isRunning(Context context,String pkgName) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo rapi : infos) {
            if (rapi.processName.equals(pkgName))
                return true;
        }
        return false;
    }
}
