package com.selmelia.pandasocial.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Server timestamps are UTC strings in Enums.DATE_TIME_FORMAT.DB_FORMAT; everything shown to the
 * user is in the device's time zone.
 */
public class DateTimeUtils {

    private static final String FULL_TEXT_PATTERN = "MMM dd, yyyy hh:mm a";
    private static final String CHAT_HEADER_PATTERN = "MMMM dd, yyyy";

    /**
     * A new instance each call, because SimpleDateFormat is not thread-safe. DB_FORMAT parses and
     * formats in UTC with fixed (US) digits; the display formats use the device's zone and locale.
     */
    public static SimpleDateFormat getSimpleDateFormat(Enums.DATE_TIME_FORMAT format) {
        if (format == Enums.DATE_TIME_FORMAT.DB_FORMAT) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format.getPattern(), Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return simpleDateFormat;
        }
        return new SimpleDateFormat(format.getPattern(), Locale.getDefault());
    }

    /**
     * Parses a server timestamp; null when it is missing or not in DB_FORMAT.
     */
    private static Date parseUTC(String utcDate) {
        if (!ValidationUtils.isValidString(utcDate)) {
            return null;
        }
        try {
            return getSimpleDateFormat(Enums.DATE_TIME_FORMAT.DB_FORMAT).parse(utcDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The server timestamp in local time with the given pattern; "" when it can't be parsed.
     */
    public static String getUTCToLocalDate(String utcDate, String pattern) {
        Date date = parseUTC(utcDate);
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getDisplayTimeInAMPM(String utcDate) {
        return getUTCToLocalDate(utcDate, Enums.DATE_TIME_FORMAT.HH_MM_A.getPattern());
    }

    public static String getLocalDateToUTC(Date date) {
        return getSimpleDateFormat(Enums.DATE_TIME_FORMAT.DB_FORMAT).format(date);
    }

    /**
     * The date-of-birth field (MM-dd-yyyy) in the stored form, yyyy-MM-dd. A calendar date has no
     * time of day, so it is not shifted between zones. "" when the field can't be parsed.
     */
    public static String getLocalToUTCDate(String date) {
        return changeDateFormate(date, Enums.DATE_TIME_FORMAT.MM_DD_YYYY, Enums.DATE_TIME_FORMAT.YYYY_MM_DD);
    }

    /**
     * The instant of the server timestamp (a Date has no zone; it is shown in local time). Never
     * null: an unparseable timestamp gives the epoch, so sorting by it still works.
     */
    public static Date getConvertedUTCToLocalDateTime(String utcDate) {
        Date date = parseUTC(utcDate);
        return date == null ? new Date(0) : date;
    }

    public static Date getConvertedUTCToLocalDate(String utcDate) {
        return getConvertedUTCToLocalDateTime(utcDate);
    }

    /**
     * The local day of the year, 1 to 366.
     */
    public static int getDayOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static Date convertStringToDate(String utcDate) {
        return getConvertedUTCToLocalDateTime(utcDate);
    }

    /**
     * Reads the date in one format and writes it in another; "" when it can't be parsed.
     */
    public static String changeDateFormate(String date, Enums.DATE_TIME_FORMAT fromFormat, Enums.DATE_TIME_FORMAT toFormat) {
        if (!ValidationUtils.isValidString(date)) {
            return "";
        }
        try {
            return getSimpleDateFormat(toFormat).format(getSimpleDateFormat(fromFormat).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Chat dates. As a day header (isHeader): "Today", "Yesterday" or the full date. In the chat
     * list: the time for today, "Yesterday", else MM-dd-yyyy.
     */
    public static String displayChatDataFormat(String utcDate, boolean isHeader) {
        Date date = parseUTC(utcDate);
        if (date == null) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar other = Calendar.getInstance();
        if (isSameDay(day, other)) {
            return isHeader ? "Today" : getSimpleDateFormat(Enums.DATE_TIME_FORMAT.HH_MM_A).format(date);
        }
        other.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(day, other)) {
            return "Yesterday";
        }
        return isHeader ? new SimpleDateFormat(CHAT_HEADER_PATTERN, Locale.getDefault()).format(date)
                : getSimpleDateFormat(Enums.DATE_TIME_FORMAT.MM_DD_YYYY).format(date);
    }

    /**
     * Date and time written out, e.g. "Mar 05, 2024 02:30 PM".
     */
    public static String displayChatDataFormatFullText(String utcDate) {
        return getUTCToLocalDate(utcDate, FULL_TEXT_PATTERN);
    }

    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
