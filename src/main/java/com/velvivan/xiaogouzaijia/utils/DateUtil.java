package com.velvivan.xiaogouzaijia.utils;

import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.object.pet.PetDemand;
import com.velvivan.xiaogouzaijia.object.pet.PetFoster;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date helpers on the device's time zone. Day counts are calendar days (midnight to midnight),
 * not 24-hour blocks. Date strings are "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private DateUtil() {
    }

    /** Milliseconds since the epoch at local midnight of the given time's day. */
    private static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Whole calendar days from the first day to the second; rounding absorbs summer time. */
    private static int daysBetween(long from, long to) {
        return (int) Math.round((dayStart(to) - dayStart(from)) / (double) DAY);
    }

    /**
     * The time in milliseconds, as text, of a date string in the given pattern (or in its first part, for a
     * shorter string); "0" when it does not parse.
     */
    public static String StringToSecTime(String time, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern).parse(time).getTime());
        } catch (Exception e) {
            // a date alone (an order's end day) is read by the pattern's date part
            return time != null && time.length() < pattern.length()
                    ? StringToSecTime(time, pattern.substring(0, time.length())) : "0";
        }
    }

    /** Days from the given time's day to today: 0 for today, 1 for yesterday, -1 for tomorrow. */
    public static long ToDayNumber(long time) {
        return daysBetween(time, System.currentTimeMillis());
    }

    public static long ToDayNumber(String time, String pattern) throws ParseException {
        return ToDayNumber(new SimpleDateFormat(pattern).parse(time).getTime());
    }

    /**
     * How long ago, for an elapsed time in milliseconds: "刚刚" under a minute, then minutes,
     * hours and days ago.
     */
    public static String SoFar(long elapsed) {
        long minutes = elapsed / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not parse. */
    public static Date getDate(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    public static Date getDate(long time) {
        return new Date(time);
    }

    public static String getDateString(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String getDateTimeString(long time) {
        return getDateString(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** The current time in the given pattern. */
    public static String getStringDate(String pattern) {
        return getDateString(System.currentTimeMillis(), pattern);
    }

    /** "yyyy-MM-dd" of a date string that starts with that form; other text is returned as is. */
    public static String getSimpleDateFormat_yyyyMMdd(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(format.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Nights from the start day to the end day: "2017-05-01" to "2017-05-04" gives 3. Only the
     * "yyyy-MM-dd" part counts, so a time after it is ignored. 0 when either does not parse.
     */
    public static int getDayCount(String start, String end) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return daysBetween(format.parse(start).getTime(), format.parse(end).getTime());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The order period from start to end ("yyyy-MM-dd"): both end days as the selected dates,
     * their week-day names and the number of nights, as the calendar screen builds it.
     */
    public static OrderDate getOrderDate(String start, String end) {
        OrderDate orderDate = new OrderDate();
        List<Date> dates = new ArrayList<Date>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat week = new SimpleDateFormat("E");
        try {
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);
            dates.add(startDate);
            dates.add(endDate);
            orderDate.setStartWeek(week.format(startDate));
            orderDate.setStopWeek(week.format(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        orderDate.setSelectedDates(dates);
        orderDate.setStartTime(start);
        orderDate.setStopTime(end);
        orderDate.setCount(getDayCount(start, end));
        return orderDate;
    }

    /** True when the inclusive day ranges start..stop and from..to share a day. */
    private static boolean overlaps(String start, String stop, String from, String to) {
        long s = Long.parseLong(StringToSecTime(start, "yyyy-MM-dd"));
        long e = Long.parseLong(StringToSecTime(stop, "yyyy-MM-dd"));
        return Long.parseLong(StringToSecTime(from, "yyyy-MM-dd")) <= e
                && Long.parseLong(StringToSecTime(to, "yyyy-MM-dd")) >= s;
    }

    /**
     * True when none of the pet's foster orders shares a day with start..stop. A null list
     * passes.
     */
    public static boolean getFosterListIsLegitimate(String start, String stop, List<PetFoster> list) {
        if (list != null) {
            for (PetFoster foster : list) {
                if (overlaps(start, stop, foster.getStartTime(), foster.getEndTime())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when none of the pet's published demands shares a day with start..stop. A null list
     * passes.
     */
    public static boolean getDemandListIsLegitimate(String start, String stop, List<PetDemand> list) {
        if (list != null) {
            for (PetDemand demand : list) {
                if (overlaps(start, stop, demand.getStartTime(), demand.getEndTime())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** True when the stored time falls on today, i.e. the sign-in hint was already shown today. */
    public static boolean getToDayShowSign(long time) {
        return dayStart(time) == dayStart(System.currentTimeMillis());
    }
}
