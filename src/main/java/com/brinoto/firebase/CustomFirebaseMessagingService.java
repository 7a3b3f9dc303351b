/*
 * Turns incoming push messages that carry a notification body into a system notification that
 * opens the main activity. Every key/value in the message data is copied as a string extra on the
 * launch intent; the title is the app name and the text is the body. The request code and
 * notification id are both 1410, so a newer notification replaces the one still shown and
 * FLAG_UPDATE_CURRENT refreshes the extras of the existing pending intent.
 */
package com.brinoto.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brinoto.R;
import com.brinoto.application.BaseApplication;

import java.util.Map;
import java.util.Set;

public class CustomFirebaseMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "brinoto_notifications";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only messages where remoteMessage.getNotification().getBody() is non-empty raise a notification. Others are
        // ignored here.
        if (remoteMessage != null && remoteMessage.getNotification() != null &&
                !TextUtils.isEmpty(remoteMessage.getNotification().getBody())) {
            Intent intent = new Intent(this, BaseApplication.getInstance().getMainActivity());
            // CLEAR_TOP finishes activities stacked above an existing main activity instance in
            // the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Map<String,String> data =  remoteMessage.getData();
            if(data!=null){
                Set<Map.Entry<String,String>> entry = data.entrySet();
                if(entry!=null){
                    for (Map.Entry<String, String> temp : entry) {
                        intent.putExtra(temp.getKey(), temp.getValue());
                    }
                }
            }
            PendingIntent pendingIntent;

            // From API 31 a pending intent must state its mutability, hence FLAG_IMMUTABLE here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // API level 31
                pendingIntent = PendingIntent.getActivity(this, 1410, intent, PendingIntent.FLAG_UPDATE_CURRENT+PendingIntent.FLAG_IMMUTABLE);
            }else{
                // Older versions use ONE_SHOT, so the pending intent can be sent only once.
                pendingIntent = PendingIntent.getActivity(this, 1410, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setColor(getResources().getColor(R.color.brinoto_theme_color))
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(remoteMessage.getNotification().getBody()))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels are required from API 26; creating one again with an existing id does
                // not duplicate it.
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationManager.notify(1410, notificationBuilder.build());
        }
    }
}
