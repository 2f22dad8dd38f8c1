/*
 * Converts timestamps in the server format FULL_DATE to display strings and Date objects. It also
 * produces relative times, weekday names, a monthly date list and media-style durations. Each call
 * creates its own SimpleDateFormat, using the default locale and time zone. Parse failures do not
 * throw: most methods return "", formatStringToDate returns the current time, and
 * convertStringToTimeInterval returns 0.
 */
package com.vn.veldeto.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static final String DATE_PUSH = "yyyyMMdd";
    public static final String DATE_SHOW = "dd/MM/yyyy";
    public static final String TIME_SHOW = "HH:mm";
    public static final String FULL_DATE = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * This is the general form: parse with oldPattern and reformat with pattern. The overloads
     * below fix the source pattern to FULL_DATE.
     */
    public static String formatDateToString(String date, String oldPattern, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String formattedDate = "";

        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing to parse.
            DateFormat oldFormatter = new SimpleDateFormat(oldPattern);
            Date beginDate = oldFormatter.parse(date);
            DateFormat formatter = new SimpleDateFormat(pattern);
            formattedDate = formatter.format(beginDate);
        } catch (ParseException e) {
            Logger.e("error: " + e.getMessage());
        }
        return formattedDate;
    }

    public static String formatDateToString(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String formattedDate = "";

        try {
            DateFormat oldFormatter = new SimpleDateFormat(FULL_DATE);
            Date beginDate = oldFormatter.parse(date);
            DateFormat formatter = new SimpleDateFormat(DATE_SHOW);
            formattedDate = formatter.format(beginDate);
        } catch (ParseException e) {
            Logger.e("error: " + e.getMessage());
        }
        return formattedDate;
    }

    public static String formatDateToString(String date, String destPattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String formattedDate = "";

        try {
            DateFormat oldFormatter = new SimpleDateFormat(FULL_DATE);
            Date beginDate = oldFormatter.parse(date);
            DateFormat formatter = new SimpleDateFormat(destPattern);
            formattedDate = formatter.format(beginDate);
        } catch (ParseException e) {
            Logger.e("error: " + e.getMessage());
        }
        return formattedDate;
    }

    /**
     * Empty or unparsable input yields the current moment, not null, so callers always get a
     * usable Date.
     */
    public static Date formatStringToDate(String date, String pattern) {
        Date destDate = new Date();
        if (TextUtils.isEmpty(date)) {
            return destDate;
        }

        try {
            DateFormat oldFormatter = new SimpleDateFormat(pattern);
            destDate = oldFormatter.parse(date);
        } catch (ParseException e) {
            Logger.e("error: " + e.getMessage());
        }
        return destDate;
    }

    /**
     * Here no parsing takes place; a null date is the only case that returns "".
     */
    public static String formatDateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        String formattedDate = "";
        DateFormat formatter = new SimpleDateFormat(pattern);
        formattedDate = formatter.format(date);
        return formattedDate;
    }

    /**
     * The result depends on how long ago the timestamp was: under one minute gives a fixed text,
     * under one hour gives rounded minutes, under one day gives rounded hours, and anything older
     * gives DATE_SHOW. For example, 150000 ms is 2.5 minutes, which rounds to 3. 3570000 ms is
     * 59.5 minutes, which rounds to 60 and is still shown as minutes. A timestamp in the future
     * gives a negative interval and falls into the first branch.
     */
    public static String formatDateFromStringToString(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String formattedDate = "";

        try {
            DateFormat oldFormatter = new SimpleDateFormat(FULL_DATE);
            Date beginDate = oldFormatter.parse(date);

            long dateTime = beginDate.getTime();
            long current = System.currentTimeMillis();
            long interval = current - dateTime;

            if (interval < 60000) {
                formattedDate = "Vừa xong";
            } else if (interval < 3600000) {
                formattedDate = String.valueOf((int) Math.round((double)interval / 60000)) + " phút trước";
            } else if (interval < 86400000) {
                formattedDate = String.valueOf((int) Math.round((double)interval / 3600000)) + " giờ trước";
            } else {
                DateFormat formatter = new SimpleDateFormat(DATE_SHOW);
                formattedDate = formatter.format(beginDate);
            }
        } catch (ParseException e) {
            Logger.e("error: " + e.getMessage());
        }
        return formattedDate;
    }

    /**
     * This returns epoch milliseconds, or 0 for empty or unparsable input, so 0 cannot be told
     * apart from a failed parse.
     */
    public static long convertStringToTimeInterval(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }

        long interval = 0;
        try {
            DateFormat oldFormatter = new SimpleDateFormat(FULL_DATE);
            Date beginDate = oldFormatter.parse(date);

            interval = beginDate.getTime();
        } catch (ParseException e) {
        }

        return interval;
    }

    /**
     * The result is the DATE_SHOW date and the TIME_SHOW time joined by a fixed word. A parse
     * failure returns "".
     */
    public static String formatDateMessage(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String formattedDate = "";

        try {
            DateFormat oldFormatter = new SimpleDateFormat(FULL_DATE);
            Date beginDate = oldFormatter.parse(date);

            formattedDate = new SimpleDateFormat(DATE_SHOW).format(beginDate) + " lúc " + new SimpleDateFormat(TIME_SHOW).format(beginDate);
        } catch (ParseException e) {
        }

        return formattedDate;
    }

    public static String formatDateToDayInWeek(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String formattedDate = "";
        String[] days = new String[] { "Chủ nhật", "Thứ 2", "Thứ 3", "Thứ 4", "Thứ 5", "Thứ 6", "Thứ 7" };
        try {
            DateFormat oldFormatter = new SimpleDateFormat(FULL_DATE);
            Date beginDate = oldFormatter.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(beginDate);

            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
            // gives indexes 0 to 6 into days, with Sunday first.
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (day < 0) day += 7;
            formattedDate = days[day];
        } catch (ParseException e) {
        }

        return formattedDate;
    }

    /**
     * The input uses dd-MM-yyyy, and unparsable input gives an empty list. Entries step one month
     * at a time from the start date until they pass one month after now, and that bound is
     * included. A day 31 becomes the last day of a shorter month, and later entries keep that
     * smaller day, because each step adds to the already adjusted calendar.
     */
    public static ArrayList<Date> getMonths(String dateSubscribe) {
        SimpleDateFormat dateFormatter= new SimpleDateFormat("dd-MM-yyyy");
        Date startDate = null;
        try {
            startDate = dateFormatter.parse(dateSubscribe);
        } catch (ParseException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        ArrayList<Date> dates = new ArrayList<>();

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(new Date());
        endCal.add(Calendar.MONTH, 1);

        while (!startCal.after(endCal)) {
            dates.add(startCal.getTime());
            startCal.add(Calendar.MONTH, 1);
        }

        return dates;
    }

    /**
     * The date is true when it falls in the current calendar month. An unparsable string falls
     * back to now and so also returns true.
     */
    public static boolean checkDateInMonth(String dateString) {
        Calendar startCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        startCal.setTime(formatStringToDate(dateString, FULL_DATE));
        nowCal.setTime(new Date());

        return startCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) &&
                startCal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH);
    }

    /**
     * Hours appear only when at least one hour has passed; minutes and seconds are always two
     * digits. For example, 3725000 ms gives "1:02:05" and 65000 ms gives "01:05".
     */
    public static String convertToDuration(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int mins = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int secs = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String hour = "";
        if (hours > 0) hour = String.valueOf(hours) + ":";

        return hour + (mins < 10 ? "0" + mins : mins) + ":" + (secs < 10 ? "0" + secs : secs);
    }
}
