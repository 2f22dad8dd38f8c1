/*
 * Turns each incoming push message into a system notification whose tap opens a screen chosen from
 * the message's data. onMessageReceived hands every message to sendMyNotification, which parses
 * the data map into a Notify, asks createPendingIntent for the tap target, and posts the
 * notification with fallback title and text. Every notification is posted under id 0 and every
 * PendingIntent uses request code 0, so a new push replaces the one already shown instead of
 * stacking beside it.
 */
package com.vn.veldeto.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.vn.veldeto.R;
import com.vn.veldeto.entity.Notify;
import com.vn.veldeto.enums.NotifyType;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.NotificationUtils;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import java.util.Map;

public class AVGFirebaseMessagingService extends FirebaseMessagingService {
    private Context mContext;

    public AVGFirebaseMessagingService() {
        // The service itself is the Context that createPendingIntent passes to the
        // NotificationUtils intent builders.
        mContext = this;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages and messages with a notification payload both take this path, so the
        // app builds the notification itself in both cases.
        sendMyNotification(remoteMessage);
    }

    private void sendMyNotification(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Logger.e("Push Data: " + data);
        // The parsed Notify may be null; createPendingIntent treats that the same as an empty data
        // map and opens the home screen.
        Notify notify = ParseUtils.createNotificationObject(data);
        PendingIntent pendingIntent = createPendingIntent(data, notify);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Data-only messages carry no notification payload
        RemoteMessage.Notification messageNotification = remoteMessage.getNotification();
        // Title and body are null for data-only messages; the builder calls below replace empty
        // values with the app name and a single space.
        String title = messageNotification != null ? messageNotification.getTitle() : null;
        String body = messageNotification != null ? messageNotification.getBody() : null;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setColor(getResources().getColor(R.color.transparent));
        notificationBuilder.setContentTitle(Utils.isEmpty(title) ? getString(R.string.app_name) : title);
        notificationBuilder.setContentText(Utils.isEmpty(body) ? " " : body);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means that posting a new push replaces any notification from this service
        // that is still showing.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private PendingIntent createPendingIntent(Map<String, String> data, Notify notify) {
        Intent resultIntent;
        // Without usable data there is no target to open, so the tap falls back to the home
        // screen.
        if (data == null || data.isEmpty() || notify == null) {
            resultIntent = NotificationUtils.getHomeActivityIntent(mContext);
            // CLEAR_TOP with SINGLE_TOP reuses an instance of the target activity already in the
            // task: activities above it are finished and it receives the intent through
            // onNewIntent rather than being created again.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            // The target controller is compared against NotifyType names. Both estimate types
            // share one evaluate screen, and any value that matches no branch opens the home
            // screen.
            String controller = notify.getTargetController();
            if (controller.equals(NotifyType.NEWS.toString())) {
                // News Detail
                resultIntent = NotificationUtils.getNewsDetailIntent(mContext, notify);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (controller.equals(NotifyType.ALBUM.toString())) {
                // Album Detail
                resultIntent = NotificationUtils.getAlbumDetailIntent(mContext, notify);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (controller.equals(NotifyType.ABSENCE.toString())) {
                // Attendance Detail
                resultIntent = NotificationUtils.getAttendanceDetailIntent(mContext, notify);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (controller.equals(NotifyType.ESTIMATE_LESSON.toString()) || controller.equals(NotifyType.ESTIMATE_PERIODIC.toString())) {
                // Evaluate Detail
                resultIntent = NotificationUtils.getEvaluateDetailIntent(mContext, notify);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (controller.equals(NotifyType.TEACHER_NOTIFY.toString())) {
                // Notify Teacher Detail
                resultIntent = NotificationUtils.getTeacherNotifyDetailIntent(mContext, notify);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (controller.equals(NotifyType.MESSAGE.toString())) {
                // Message --> Conversation
                resultIntent = NotificationUtils.getMessageIntent(mContext, notify);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                resultIntent = NotificationUtils.getHomeActivityIntent(mContext);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }

        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent has its
        // extras replaced by this intent's extras rather than keeping the older ones.
        return PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
