/*
 * Each notification kind carries the lower-case string that toString() returns; these differ from
 * name(), and TEACHER_NOTIFY's string uses other words altogether.
 */
package com.vn.veldeto.enums;

public enum NotifyType {
    NEWS("news"),
    ALBUM("album"),
    ABSENCE("absence"),
    ESTIMATE_LESSON("estimate_lesson"),
    ESTIMATE_PERIODIC("estimate_periodic"),
    TEACHER_NOTIFY("parent_teacher_message"),
    MESSAGE("message");

    private String notifyType;

    NotifyType(String value) {
        this.notifyType = value;
    }

    public String toString() {
        return notifyType;
    }
}
