/*
 * Groups the app's shared numeric and string constants: list page sizes, server response field
 * names and codes, keys for passing values between components, action keys, and permission request
 * codes. All members are compile-time constants and the class has no behavior.
 */
package com.vn.veldeto.utils;

/**
 * Contains common constants
 */
public class Constants {
    /**
     * The page sizes are 20 for ordinary lists, 60 for the KNS list, and 300 for both comments and
     * messages.
     */
    public static final int PAGE_SIZE_LIST = 20;
    /**
     * These are two distinct codes, 1 and 0, so that the two choices can be told apart.
     */
    public static final int TAKE_PICTURE = 1;
    public static final int GALLERY = 0;
    public static final int KNS_PAGE_SIZE_LIST = 60;
    public static final int COMMENT_PAGE_SIZE = 300;
    public static final int MESSAGE_PAGE_SIZE = 300;

    /**
     * These are field names and values in the server's JSON responses. RegistrationIntentService
     * reads the same "ResultCode" and "Success" texts as literals.
     */
    public static final String RESULT_CODE = "ResultCode";
    public static final String TOKEN = "Token";
    public static final String DATA = "Data";
    public static final String SUCCESS = "Success";
    /**
     * The constant's name and its value differ; callers compare against the value.
     */
    public static final String RE_NEW_ACCESS_TOKEN = "ERR_ACCOUNT_NOT_LOGIN";
    public static final String ERR_ACCOUNT_USN_PWD = "ERR_ACCOUNT_USN_PWD";

    public static final String POKI = "Poki";

    /**
     * Each key's value equals its own name, which keeps every key unique within this class.
     */
    public static final String SERVICE_KEY = "SERVICE_KEY";
    public static final String CLASS_KEY = "CLASS_KEY";
    public static final String NEWS_KEY = "NEWS_KEY";
    public static final String EVALUATE_KEY = "EVALUATE_KEY";
    public static final String LESSON_KEY = "LESSON_KEY";
    public static final String NOTIFY_TEACHER_KEY = "NOTIFY_TEACHER_KEY";
    public static final String LIST_NOTIFY_TEACHER_KEY = "LIST_NOTIFY_TEACHER_KEY";
    public static final String NOTIFICATION_KEY = "NOTIFICATION_KEY";
    public static final String ALBUM_KEY = "ALBUM_KEY";
    public static final String LIST_MEDIA_ITEM_KEY = "LIST_MEDIA_ITEM_KEY";
    public static final String CONTACT_KEY = "CONTACT_KEY";
    public static final String LIST_ACCOUNT_KEY = "LIST_ACCOUNT_KEY";
    public static final String PETITION_KEY = "PETITION_KEY";
    public static final String CONVERSATION_KEY = "CONVERSATION_KEY";
    public static final String URL_PATH_KEY = "URL_PATH_KEY";
    public static final String IS_EDIT_KEY = "IS_EDIT_KEY";
    public static final String NOTIFY_TEACHER_ACTION_KEY = "NOTIFY_TEACHER_ACTION_KEY";
    public static final String IS_NOTIFICATION_KEY = "IS_NOTIFICATION_KEY";
    public static final String IS_SYSTEM_NOTIFY_KEY = "IS_SYSTEM_NOTIFY_KEY";

    /**
     * The action keys follow the same rule of value equal to name, so none of them collide with
     * the keys above.
     */
    public static final String CALENDAR_ACTION_KEY = "CALENDAR_ACTION_KEY";
    public static final String EVALUATE_ACTION_KEY = "EVALUATE_ACTION_KEY";
    public static final String COMMENT_ALBUM_ACTION_KEY = "COMMENT_ALBUM_ACTION_KEY";
    public static final String LIKE_ALBUM_ACTION_KEY = "LIKE_ALBUM_ACTION_KEY";
    public static final String CREATE_ALBUM_ACTION_KEY = "CREATE_ALBUM_ACTION_KEY";
    public static final String EDIT_ALBUM_ACTION_KEY = "EDIT_ALBUM_ACTION_KEY";
    public static final String DELETE_ALBUM_ACTION_KEY = "DELETE_ALBUM_ACTION_KEY";
    public static final String CREATE_NEWS_ACTION_KEY = "CREATE_NEWS_ACTION_KEY";
    public static final String EDIT_NEWS_ACTION_KEY = "EDIT_NEWS_ACTION_KEY";
    public static final String DELETE_NEWS_ACTION_KEY = "DELETE_NEWS_ACTION_KEY";
    public static final String CONVERSATION_ACTION_KEY = "CONVERSATION_ACTION_KEY";
    public static final String MESSAGE_ACTION_KEY = "MESSAGE_ACTION_KEY";
    public static final String CREATE_CONTACT_ACTION_KEY = "CREATE_CONTACT_ACTION_KEY";
    public static final String EDIT_CONTACT_ACTION_KEY = "EDIT_CONTACT_ACTION_KEY";
    public static final String PETITION_ACTION_KEY = "PETITION_ACTION_KEY";
    public static final String APPROVE_ACTION_KEY = "APPROVE_ACTION_KEY";
    public static final String CHANGED_CHILDREN_ACTION_KEY = "CHANGED_CHILDREN_ACTION_KEY";

    public static final String CURRENT_TAB_INDEX_KEY = "CURRENT_TAB_INDEX_KEY";

    public static final String DATE_KEY = "DATE_KEY";
    public static final String POSITION_KEY = "POSITION_KEY";

    /**
     * The two permission request codes are distinct, 124 and 123, so a single permission result
     * handler can tell them apart.
     */
    public static final int CALL_PHONE_PERMISSION_CODE = 124;
    public static final int STORAGE_PERMISSION_CODE = 123;
}
