/*
 * Turns a push-notification Notify record into an Intent for the screen that shows its target, and
 * can start that screen. moveToWhenPushNotify compares the record's target controller with the
 * string form of each NotifyType and hands off to one builder; for messages it first switches the
 * supplied ViewPager to messageIndex. Each builder fills a bare entity with just the ids, name or
 * type it needs from the Notify and puts it into the Intent under a fixed extra key. The
 * evaluation builder chooses between two screens by reading estimate_type from the notification's
 * target data rather than from the controller.
 */
package com.vn.veldeto.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.vn.veldeto.activity.HomeParentActivity;
import com.vn.veldeto.activity.MessageActivity;
import com.vn.veldeto.activity.NotifyTeacherDetailActivity;
import com.vn.veldeto.activity.album.AlbumDetailActivity;
import com.vn.veldeto.activity.evaluate.EvaluateDayParentActivity;
import com.vn.veldeto.activity.evaluate.EvaluatePeriodParentActivity;
import com.vn.veldeto.activity.news.NewsDetailActivity;
import com.vn.veldeto.activity.petition.AttendanceActivity;
import com.vn.veldeto.entity.Absence;
import com.vn.veldeto.entity.AccountNotify;
import com.vn.veldeto.entity.Album;
import com.vn.veldeto.entity.Conversation;
import com.vn.veldeto.entity.Evaluate;
import com.vn.veldeto.entity.News;
import com.vn.veldeto.entity.Notify;
import com.vn.veldeto.enums.EvaluateType;
import com.vn.veldeto.enums.NotifyType;

import org.json.JSONObject;

/**
 * Utility class contains some methods for Notification activity like HomeParent, Message, News, Album, ...
 */
public class NotificationUtils {

    /**
     * MAIN plus LAUNCHER makes the intent look like the one the launcher sends to open the app.
     */
    public static Intent getHomeActivityIntent(Context context) {
        // Go to the root screen when push notification message is clicked
        Intent intent = new Intent(context, HomeParentActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    public static Intent getMessageIntent(Context context, Notify notify) {
        // The sender's account id, name and avatar become the contact of the conversation that
        // opens.
        Conversation conversation = new Conversation();
        conversation.setContactId(notify.getAccountId());
        conversation.setContactName(notify.getAccountName());
        conversation.setAvatar(notify.getAvatar());
        final Intent i = new Intent(context, MessageActivity.class);
        i.putExtra("CONVERSATION_KEY", conversation);
        return i;
    }

    public static Intent getNewsDetailIntent(Context context, Notify notify) {
        News news = new News();
        news.setId(notify.getTargetId());
        final Intent i = new Intent(context, NewsDetailActivity.class);
        i.putExtra("NEWS_KEY", news);
        // Flags the news screen as opened from a system notification, with only the news id known.
        i.putExtra("IS_SYSTEM_NOTIFY_KEY", true);
        return i;
    }

    public static Intent getAlbumDetailIntent(Context context, Notify notify) {
        Album album = new Album();
        // Only the album id is filled; nothing else of the album comes from the notification.
        album.setId(notify.getTargetId());
        final Intent i = new Intent(context, AlbumDetailActivity.class);
        i.putExtra("ALBUM_KEY", album);
        return i;
    }

    public static Intent getAttendanceDetailIntent(Context context, Notify notify) {
        final AppPreferences preferences = new AppPreferences(context);
        Absence absence = new Absence();
        absence.setId(notify.getTargetId());
        // Reads the class name from the stored account, so a stored account and its classes must
        // be present or this throws NullPointerException.
        absence.setClassName(preferences.getAccount().getClasses().getName());
        final Intent i = new Intent(context, AttendanceActivity.class);
        // Opens the second tab, index 1, and marks the screen as opened from a notification.
        i.putExtra("CURRENT_TAB_INDEX_KEY", 1);
        i.putExtra("IS_NOTIFICATION_KEY", true);
        i.putExtra("PETITION_KEY", absence);
        return i;
    }

    public static Intent getEvaluateDetailIntent(Context context, Notify notify) {
        Evaluate evaluate = new Evaluate();
        evaluate.setId(notify.getTargetId());
        try {
            // Target data is parsed as JSON with estimate_type defaulting to DAY, so "{}" opens
            // the day screen; any exception, such as null or malformed target data, is swallowed
            // and leaves the type Evaluate already held.
            evaluate.setEvaluateType(JsonUtils.getInt(new JSONObject(notify.getTargetData()), "estimate_type", EvaluateType.DAY.toInt()));
        } catch (Exception ex) {
        }

        Intent i;
        if (evaluate.getEvaluateType() == EvaluateType.DAY.toInt()) {
            i = new Intent(context, EvaluateDayParentActivity.class);
        } else {
            i = new Intent(context, EvaluatePeriodParentActivity.class);
            // Only the period screen gets a tab index: WEEK maps to tab 0 and every other non-day
            // type to tab 1.
            int tabIndex = (evaluate.getEvaluateType() == EvaluateType.WEEK.toInt() ? 0 : 1);
            i.putExtra("CURRENT_TAB_INDEX_KEY", tabIndex);
        }
        return i;
    }

    public static Intent getTeacherNotifyDetailIntent(Context context, Notify notify) {
        AccountNotify accountNotify = new AccountNotify();
        accountNotify.setId(notify.getTargetId());
        // The notification's target account id is stored as the creator of the teacher notice.
        accountNotify.setCreator(notify.getTargetAccountId());
        final Intent i = new Intent(context, NotifyTeacherDetailActivity.class);
        i.putExtra("IS_NOTIFICATION_KEY", true);
        i.putExtra("NOTIFY_TEACHER_KEY", accountNotify);
        return i;
    }

    private static void moveToMessageActivity(Context context, Notify notify, ViewPager pager, int messageIndex) {
        // The pager is switched before the message screen opens, so it already shows messageIndex
        // when the user returns; pager must be non-null for message notifications only.
        pager.setCurrentItem(messageIndex);
        context.startActivity(getMessageIntent(context, notify));
    }

    private static void moveToNewsDetail(Context context, Notify notify) {
        context.startActivity(getNewsDetailIntent(context, notify));
    }

    private static void moveToAlbumDetail(Context context, Notify notify) {
        context.startActivity(getAlbumDetailIntent(context, notify));
    }

    private static void moveToAttendanceDetail(Context context, Notify notify) {
        context.startActivity(getAttendanceDetailIntent(context, notify));
    }

    private static void moveToEvaluateDetail(Context context, Notify notify) {
        context.startActivity(getEvaluateDetailIntent(context, notify));
    }

    private static void moveToTeacherNotifyDetail(Context context, Notify notify) {
        context.startActivity(getTeacherNotifyDetailIntent(context, notify));
    }

    public static void moveToWhenPushNotify(Context context, Notify notify, ViewPager pager, int messageIndex) {
        String controller = notify.getTargetController();

        // A null controller throws NullPointerException at the first equals; a controller matching
        // no type does nothing.
        if (controller.equals(NotifyType.NEWS.toString())) {
            moveToNewsDetail(context, notify);
        } else if (controller.equals(NotifyType.ALBUM.toString())) {
            moveToAlbumDetail(context, notify);
        } else if (controller.equals(NotifyType.ABSENCE.toString())) {
            moveToAttendanceDetail(context, notify);
        } else if (controller.equals(NotifyType.ESTIMATE_LESSON.toString()) || controller.equals(NotifyType.ESTIMATE_PERIODIC.toString())) {
            moveToEvaluateDetail(context, notify);
        } else if (controller.equals(NotifyType.TEACHER_NOTIFY.toString())) {
            moveToTeacherNotifyDetail(context, notify);
        } else if (controller.equals(NotifyType.MESSAGE.toString())) {
            moveToMessageActivity(context, notify, pager, messageIndex);
        }
    }
}
