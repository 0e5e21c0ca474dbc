/*
 * Turns Unix timestamps given in seconds into display text. setDataTime formats one instant with a
 * date pattern read from the app config and a time pattern chosen by the 12/24-hour setting. It
 * keeps both results in static fields, which the two getters return. getDate is a separate
 * one-shot formatter with a fixed pattern.
 */
package com.renbevia.slotes.utils;

import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.entities.FormatTypes;
import com.renbevia.slotes.entities.settings.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Hold the text from the most recent setDataTime call, which overwrites both, so read them
     * right after the call that set them.
     */
    private static String formattedDateFull = "";
    private static String formattedTime = "";

    /**
     * Formats the given time (in seconds) into the full date and time strings
     * according to the current hour format setting.
     *
     * @param dateTime time in seconds
     */
    public static void setDataTime(long dateTime) {
        // Seconds are scaled to the milliseconds Date expects; 1,700,000,000 becomes
        // 1,700,000,000,000.
        Date date = new Date(dateTime * 1000L);
        String simpleDateFormatH24 = DataController.getInstance().getAppConfig().getMain().getDateFormat24Hour();
        String simpleDateFormatH12 = DataController.getInstance().getAppConfig().getMain().getDateFormat12Hour();
        SimpleDateFormat mformattedDate;
        SimpleDateFormat mformattedTime;
        String simpleTimeFormatH24 = "HH:mm";
        String simpleTimeFormatH12 = "h:mm a";
        // Any format type other than HOURS24 takes the 12-hour branch. For 13:05 the time reads
        // "13:05" in 24-hour mode and "1:05 PM" in 12-hour mode, with the AM/PM text following the
        // default locale.
        if (AppSettings.getInstance().getCurrentFormatType() == FormatTypes.HOURS24) {
            mformattedDate = new SimpleDateFormat(simpleDateFormatH24);
            mformattedTime = new SimpleDateFormat(simpleTimeFormatH24);
        } else {
            mformattedDate = new SimpleDateFormat(simpleDateFormatH12);
            mformattedTime = new SimpleDateFormat(simpleTimeFormatH12);
        }
        mformattedDate.setTimeZone(TimeZone.getDefault());
        mformattedTime.setTimeZone(TimeZone.getDefault());
        formattedDateFull = mformattedDate.format(date);
        formattedTime = mformattedTime.format(date);
    }


    public static String getFormattedDateFull() {
        return formattedDateFull;
    }


    public static String getFormattedTime() {
        return formattedTime;
    }


    public static String getDate(String dateStr) {
        String NEW_FORMAT = "dd MMM, yyy HH:mm";
        TimeZone mTimeZone = Calendar.getInstance().getTimeZone();
        int mGMTOffset = mTimeZone.getRawOffset();
        // Subtracting the raw offset shifts the instant so that, formatted in the default zone, it
        // shows UTC wall time. With a +2 h offset, "0" gives -7,200,000 ms and prints 01 Jan, 1970
        // 00:00. Daylight saving is not part of the raw offset, and a non-numeric string throws
        // NumberFormatException.
        Date date = new Date(Long.parseLong(dateStr) * 1000 - mGMTOffset);
        SimpleDateFormat formatter = new SimpleDateFormat(NEW_FORMAT);
        return formatter.format(date);
    }
}
