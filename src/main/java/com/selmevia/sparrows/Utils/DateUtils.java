/*
 * Formats and converts timestamps stored as "yyyy-MM-dd HH:mm:ss". Posts get a relative age, polls
 * get the time left, and values move between UTC and the user's zone. That zone comes from the
 * USER_TIMEZONE preference, or from the device default when the preference is empty. getPostTime
 * and getPollEndTime compare the current UTC time, rendered as text and parsed again, with the
 * parsed input. getStartTime shifts to local time before formatting, and parse failures are
 * printed and yield 0, null or a default string.
 */
package com.selmevia.sparrows.Utils;

import android.content.Context;

import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static final String SIMPLE_DATE_FORMAT = "dd-MMM-yyyy";
    public static final String AM_PM_DATE_FORMAT = "dd-MMM-yyyy, hh:mm a";
    public static final String DATE_FORMAT_EMPTY = "0000-00-00 00:00:00";

    public static String getPostTime(Context context, String postTime) {
        // Returned unchanged when postTime cannot be parsed.
        String time = context.getString(R.string.just_now);
        String curDate = "";

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            String currDateTime = getUTCDateTimeAsString();
            long currTime = 0L;
            // The current UTC text and postTime are both parsed in the device zone, so the offsets
            // cancel and diff is the true UTC gap.
            currTime = convertStringToLong(currDateTime, "yyyy-MM-dd HH:mm:ss");
            Date createdAt = df.parse(postTime);
            long then = createdAt.getTime();
            long diff = currTime - then;
            // Peels off whole units in turn. For example 90,061,000 ms gives 1 day, leaving
            // 3,661,000, then 1 hour, leaving 61,000, then 1 minute and 1 second; only "1 day" is
            // shown.
            long days = diff / (24 * 60 * 60 * 1000);
            diff -= days * (24 * 60 * 60 * 1000);
            long hours = diff / (60 * 60 * 1000);
            diff -= hours * (60 * 60 * 1000);
            long minutes = diff / (60 * 1000);
            diff -= minutes * (60 * 1000);
            long seconds = diff / 1000;
            // largest non-zero unit wins; after two days the plain date is shown
            if (days > 0) {
                if (days >= 1 && days < 3) {
                    // Integer.parseInt(days + "") turns the long into an int for both the plural
                    // choice and the format argument.
                    return context.getResources().getQuantityString(R.plurals.dys, Integer.parseInt(days + ""), Integer.parseInt(days + ""));
                } else if (days > 2) {
                    curDate = getStartTime(postTime, SIMPLE_DATE_FORMAT);
                    return curDate;
                }
            } else if (hours > 0) {
                return context.getResources().getQuantityString(R.plurals.hours_ago, Integer.parseInt(hours + ""), Integer.parseInt(hours + ""));
            } else if (minutes > 0) {
                return context.getResources().getQuantityString(R.plurals.minutes_ago, Integer.parseInt(minutes + ""), Integer.parseInt(minutes + ""));
            } else if (seconds > 0) {
                return context.getResources().getQuantityString(R.plurals.seconds_ago, Integer.parseInt(seconds + ""), Integer.parseInt(seconds + ""));
            } else if (seconds <= 0) {
                // Reached when the whole gap is under one second or the timestamp lies in the
                // future.
                return context.getString(R.string.just_now);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    public static String getPollEndTime(Context context, String endTime) {
        String time = context.getString(R.string.just_now);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {

            String currDateTime = getUTCDateTimeAsString();
            long currTime = 0L;
            currTime = convertStringToLong(currDateTime, "yyyy-MM-dd HH:mm:ss");
            Date endDate = df.parse(endTime);
            long then = endDate.getTime();
            // Reversed compared with getPostTime: the end time minus now, so a future end gives
            // positive units.
            long diff = then - currTime;
            long days = diff / (24 * 60 * 60 * 1000);
            diff -= days * (24 * 60 * 60 * 1000);
            long hours = diff / (60 * 60 * 1000);
            diff -= hours * (60 * 60 * 1000);
            long minutes = diff / (60 * 1000);

            // time left until the poll ends; negative minutes mean it has already ended
            if (days > 0) {
                if (days >= 1 && days < 3) {
                    return context.getResources().getQuantityString(R.plurals.dys, Integer.parseInt(days + ""), Integer.parseInt(days + ""));
                } else if (days > 2) {
                    return getStartTime(endTime, SIMPLE_DATE_FORMAT);
                }
            } else if (hours > 0 && days<1) {
                return context.getResources().getQuantityString(R.plurals.hrs, Integer.parseInt(hours + ""), Integer.parseInt(hours + ""));
            } else if (minutes > 0 && hours<=1) {
                return context.getResources().getQuantityString(R.plurals.min, Integer.parseInt(minutes + ""), Integer.parseInt(minutes + ""));
            }else if (days < 0 || hours < 0 || minutes < 0 ) {
                return context.getString(R.string.expired) ;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Treats postTime as UTC, moves it into the user's zone, then renders it with pattern; returns
     * null if the shifted text cannot be parsed.
     */
    public static String getStartTime(String postTime, String pattern) {
        String curDate = null;

            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            DateFormat simpleTimeFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);

            String userTimezone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);
            if (userTimezone.isEmpty()) {
                userTimezone = TimeZone.getDefault().getID();
            }

            String utcToLocalDateTime = DateUtils.getUTCToLocal(postTime, userTimezone, "yyyy-MM-dd HH:mm:ss");

            try {
                Date showDate = oldFormat.parse(utcToLocalDateTime);
                curDate = simpleTimeFormat.format(showDate);


            } catch (ParseException e) {
                e.printStackTrace();
            }

        return curDate;
    }

    /**
     * Milliseconds since the epoch with the text read in the device zone; 0 when parsing fails.
     */
    public static long parseDateToLong(String date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long then = 0;
        try {
            Date createdAt = df.parse(date);
            then = createdAt.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return then;
    }

    /**
     * Current instant written as GMT wall time in the shared storage pattern.
     */
    public static String getGMTTimeNow() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date());
    }

    /**
     * Reads localTime in the user's zone and writes it back in UTC with the same pattern, so with
     * pattern "HH:mm" and a zone at UTC+3, "10:00" becomes "07:00".
     */
    public static String getLocalToUTC(String localTime, String time_format) {
        String userTimezone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);
        if (userTimezone.isEmpty()) {
            userTimezone = TimeZone.getDefault().getID();
        }
        Date timeStamp = null;
        SimpleDateFormat dateformat = new SimpleDateFormat(time_format, Locale.ENGLISH);
        try {
            dateformat.setTimeZone(TimeZone.getTimeZone(userTimezone));
            timeStamp = dateformat.parse(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateformat.format(timeStamp);
    }

    public static String getUTCToLocal(String utcTime, String userTimezone, String time_format) {
        SimpleDateFormat dateformat = new SimpleDateFormat(time_format, Locale.ENGLISH);
        dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateTimeStamp = null;
        try {
            dateTimeStamp = dateformat.parse(utcTime);
            // Switching the zone after parsing makes the same formatter render the instant as
            // user-zone wall time.
            dateformat.setTimeZone(TimeZone.getTimeZone(userTimezone));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateformat.format(dateTimeStamp);
    }

    /**
     * Parses in the device zone with the given pattern; 0 when parsing fails.
     */
    public static long convertStringToLong(String time, String time_format) {
        long timeStamp = 0L;
        SimpleDateFormat df = new SimpleDateFormat(time_format, Locale.ENGLISH);
        try {
            Date date = df.parse(time);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeStamp;
    }

    /**
     * Renders the date as day, month, year and a 12-hour time with AM/PM in the device zone.
     */
    public static String convertDateToString(Date data) {
        DateFormat simpleDateFormat = new SimpleDateFormat(AM_PM_DATE_FORMAT, Locale.ENGLISH);
        return simpleDateFormat.format(data);
    }

    /**
     * Re-renders text from one pattern into another without any timezone shift.
     */
    public static String convertBetweenFormats(String data, String oldformat, String newformat) {
        DateFormat oldFormat = new SimpleDateFormat(oldformat, Locale.ENGLISH);
        DateFormat newFormat
                = new SimpleDateFormat(newformat, Locale.ENGLISH);
        Date selectedDate = null;
        try {
            selectedDate = oldFormat.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newFormat.format(selectedDate);
    }

    /**
     * The "now" value that getPostTime and getPollEndTime parse back and compare against.
     */
    public static String getUTCDateTimeAsString() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }
}
