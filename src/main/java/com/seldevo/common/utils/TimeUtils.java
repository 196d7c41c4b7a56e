/*
 * Static helpers that turn epoch milliseconds and year/month/day triples into display strings or
 * into yyyyMMdd and HHmm numbers, and turn those back, all through the default Calendar, time zone
 * and locale. Many methods pass a date as a long in yyyyMMdd form. formatDate(int,int,int) and
 * getCurrentDate build it by zero-padding, and calDateDiff, dayOfWeek(long) and
 * getCurrentTimeStamp(long) cut it apart at string offsets 0-4, 4-6 and 6-8. Day counts place both
 * dates at noon on one Calendar and round the gap in milliseconds. Most parse errors are caught
 * and turned into 0 or a fallback value. No mutable state is shared between calls.
 */
package com.seldevo.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间相关的工具类
 */
public class TimeUtils {

    /**
     * Passed as the first argument to the L.i calls in formatWeek.
     */
    private static final String TAG = "TimeUtils";

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private TimeUtils() {
    }

    /**
     * Today's month and day in the default time zone, for example "03-07".
     */
    public static String obtainCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        Date date = new Date();
        return format.format(date);
    }

    /**
     * 格式化日期(yyyy-MM-dd)
     */
    public static String formatDate(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // format(Object) takes the boxed long as milliseconds since the epoch and renders it in
        // the default time zone.
        return format.format(timeStamp);
    }

    /**
     * 格式化日期(HH:mm)
     */
    public static String formatDate2(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format.format(timeStamp);
    }

    /**
     * 格式化日期(yyyyMMdd)
     */
    public static long formatDate3(long timeStamp) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeStamp);
            // MONTH is zero-based, hence the +1. The padded string, for example "20240305",
            // becomes the number 20240305; any exception yields 0.
            return Long.parseLong(formatDate(c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1),
                    c.get(Calendar.DAY_OF_MONTH)));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 格式化日期(yyyyMMdd)
     */
    public static long formatDate4(int year, int month, int day) {
        try {
            // Month is 1-based here: (2024, 3, 5) gives 20240305. A negative month or day puts a
            // minus sign inside the string, for example "20240-1", which fails to parse and yields
            // 0.
            return Long.parseLong(formatDate(year, month, day));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 格式化日期(yyyy-MM-dd HH:mm)
     */
    public static String formatDate5(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(timeStamp);
    }

    /**
     * 格式化日期（Month yyyy）
     */
    public static String formatDate(int year, int month) {
        // (2024, 3) gives "March 2024"; a month outside 1..12 has an empty name and gives " 2024".
        return formatMonth(month) + " " + year;
    }

    /**
     * 格式化日期(MM-dd)
     */
    public static String formatDate2(int year, int month, int day) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        // The month argument of the Date constructor is zero-based, so the 1-based month is
        // shifted down.
        return format.format(new Date(year, month - 1, day));
    }

    /**
     * 格式化日期(yyyyMMdd)
     */
    public static String formatDate(int year, int month, int day) {
        // Only month and day are padded to two digits; the year is written as is. (2024, 11, 5)
        // gives "20241105". Nothing is range-checked, so day 32 is appended as "32".
        String result = year + "";
        if (month < 10) {
            result = result + "0" + month;
        } else {
            result = result + "" + month;
        }

        if (day < 10) {
            result = result + "0" + day;
        } else {
            result = result + "" + day;
        }
        return result;
    }

    /**
     * 格式化日期（Today/Sun/Mon/.../Sat，January/February/.../December）
     */
    public static String formatDate1(int year, int month, int day) {
        String result = "";
        // Today gives "Today, March 5"; any other date gives its weekday abbreviation, for example
        // "Tue, March 5".
        if (isToday(year, month, day)) {
            result = "Today";
        } else {
            Calendar c = Calendar.getInstance();
            // set() takes a zero-based month and leaves the current time of day in place; only
            // DAY_OF_WEEK is read afterwards.
            c.set(year, month - 1, day);
            result = formatWeek(c.get(Calendar.DAY_OF_WEEK));
        }
        // The day is not padded, unlike the yyyyMMdd helpers.
        result += ", " + formatMonth(month) + " " + day;
        return result;
    }

    /**
     * 格式化简单日期（Jan d, yyyy HH:mm）
     */
    public static String formatSimpleDate(long timeStamp) {
        // A timestamp at 09:07 local time on 2024-03-05 gives "Mar 5, 2024 09:07".
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeStamp);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        hourStr += ":";
        // minuteStr already carries the "HH:" prefix, so it holds the whole HH:mm part.
        String minuteStr = minute < 10 ? hourStr + "0" + minute : hourStr + minute;

        return formatMonthSimple(month) + " " + day + ", " + year + " " + minuteStr;
    }

    /**
     * 系统当前时间（yyyyMMdd）
     */
    public static long getCurrentDate() {
        // The same padding as formatDate(int,int,int), done inline for today. Because the width is
        // fixed while the year has four digits, the number orders like the date, which
        // isDayOfFuture and isDayOfPast depend on.
        try {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);

            String result = year + "";
            if (month < 10) {
                result = result + "0" + month;
            } else {
                result = result + "" + month;
            }

            if (day < 10) {
                result = result + "0" + day;
            } else {
                result = result + "" + day;
            }

            return Long.parseLong(result);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 系统当前时间（HHmm）
     */
    public static long getCurrentTime() {
        try {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // At 09:05 the string is "0905", which parses to 905: the leading zero is lost, so
            // values run from 0 to 2359.
            String result = hour < 10 ? "0" + hour : "" + hour;

            if (minute < 10) {
                result = result + "0" + minute;
            } else {
                result = result + "" + minute;
            }

            return Long.parseLong(result);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 计算指定日期和当前系统日期之间相隔的天数
     *
     * @param date yyyyMMdd
     */
    public static int calDateDiff(long date) {
        // Zero or a negative value is treated as no date and gives 0.
        if (date <= 0) {
            return 0;
        }

        try {
            String str = String.valueOf(date);
            // The input needs at least eight digits. A shorter one throws
            // StringIndexOutOfBoundsException, which is caught and gives 0, and digits past the
            // eighth are ignored.
            int year1 = Integer.parseInt(str.substring(0, 4));
            int month1 = Integer.parseInt(str.substring(4, 6));
            int day1 = Integer.parseInt(str.substring(6, 8));

            str = String.valueOf(TimeUtils.getCurrentDate());
            int year2 = Integer.parseInt(str.substring(0, 4));
            int month2 = Integer.parseInt(str.substring(4, 6));
            int day2 = Integer.parseInt(str.substring(6, 8));

            // 同一个 Calendar 保证两次的毫秒数一致
            Calendar calendar = Calendar.getInstance();
            // Calendar is lenient by default, so an out-of-range month such as 13 rolls into the
            // next year instead of throwing.
            calendar.set(year1, month1 - 1, day1, 12, 0, 0);
            long timeMillis1 = calendar.getTimeInMillis();

            calendar.set(year2, month2 - 1, day2, 12, 0, 0);
            // Example: date 20240301 with today 20240305 puts the two instants four days apart,
            // and the method returns 4.
            long timeMillis2 = calendar.getTimeInMillis();

            // The divisor is 86,400,000 ms per day. The quotient is rounded, so a daylight-saving
            // hour between the dates does not cost a day, and Math.abs runs after it, so the result
            // does not depend on which date is earlier.
            return (int) (Math.abs(Math.round((timeMillis2 - timeMillis1) / (1000d * 60 * 60 * 24))));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 计算指定日期和指定日期之间相隔的天数
     *
     * @param date1 yyyyMMdd
     * @param date2 yyyyMMdd
     */
    public static int calDateDiff(long date1, long date2) {
        // A non-positive argument on either side gives 0. The order of the arguments does not
        // matter: (20231231, 20240101) and (20240101, 20231231) both give 1.
        if (date1 <= 0 || date2 <= 0) {
            return 0;
        }

        try {
            String str = String.valueOf(date1);
            int year1 = Integer.parseInt(str.substring(0, 4));
            int month1 = Integer.parseInt(str.substring(4, 6));
            int day1 = Integer.parseInt(str.substring(6, 8));

            String str2 = String.valueOf(date2);
            int year2 = Integer.parseInt(str2.substring(0, 4));
            int month2 = Integer.parseInt(str2.substring(4, 6));
            int day2 = Integer.parseInt(str2.substring(6, 8));

            Calendar calendar = Calendar.getInstance();
            calendar.set(year1, month1 - 1, day1, 12, 0, 0);
            long timeMillis1 = calendar.getTimeInMillis();

            calendar.set(year2, month2 - 1, day2, 12, 0, 0);
            long timeMillis2 = calendar.getTimeInMillis();

            // Same noon placement, rounding and Math.abs as the single-argument version.
            return (int) (Math.abs(Math.round((timeMillis2 - timeMillis1) / (1000d * 60 * 60 * 24))));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 计算指定时间戳与当前日期之间相隔的天数
     */
    public static int calDateDiff1(long timeMillis) {
        if (timeMillis <= 0) {
            return 0;
        }
        try {
            // The timestamp is first cut to its local calendar date, so its time of day does not
            // count: any instant yesterday, even 23:59, gives 1.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeMillis);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);

            // If getCurrentDate returned 0, the string "0" is too short for the substrings, and
            // the catch gives 0.
            String str = String.valueOf(TimeUtils.getCurrentDate());
            int year2 = Integer.parseInt(str.substring(0, 4));
            int month2 = Integer.parseInt(str.substring(4, 6));
            int day2 = Integer.parseInt(str.substring(6, 8));

            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, day, 12, 0, 0);
            long timeMillis1 = calendar.getTimeInMillis();

            calendar.set(year2, month2 - 1, day2, 12, 0, 0);
            long timeMillis2 = calendar.getTimeInMillis();

            return (int) (Math.abs(Math.round((timeMillis2 - timeMillis1) / (1000d * 60 * 60 * 24))));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取指定日期的年份
     */
    public static int getYearByTimeStamp(long timeMillis) {
        // The year in the default time zone, so a timestamp near midnight on 31 December can give
        // different years in different zones.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return c.get(Calendar.YEAR);
    }

    /**
     * 获取指定日期的月份
     */
    public static int getMonthByTimeStamp(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        // Returned 1-based (1 to 12), unlike the raw Calendar field.
        return c.get(Calendar.MONTH) + 1;
    }

    /**
     * 秒格式化成小时（保留一位小数）
     */
    public static float formatSec2Hour1(long second) {
        if (second <= 0) {
            return 0;
        }
        try {
            // 4000 s gives 1.111111 hours, which is cut to 1.1; the digits are truncated, not
            // rounded. A whole-hour value such as 3600 s gives "1.0". %f writes the value without
            // an exponent, so 1 s gives 0.0 rather than the mantissa of 2.7777778E-4.
            String hourStr = String.format(Locale.US, "%f", second / 60f / 60f);
            if (hourStr.contains(".")) {
                String[] tempStrArray = hourStr.split("\\.");
                // %f always writes six decimals, so the fraction is never just "0". The first
                // decimal digit is kept: 5400 s gives "1.500000", which becomes "1.5".
                if (tempStrArray.length > 1 && !tempStrArray[1].isEmpty() && !tempStrArray[1].equals("0")) {
                    hourStr = tempStrArray[0] + "." + tempStrArray[1].charAt(0);
                }
            }
            // The cut text is parsed back to a float, so the result is the float nearest to the
            // one-decimal value.
            return Float.parseFloat(hourStr);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 秒格式化成小时（保留一位小数）
     */
    public static String formatSec2Hour2(long second) {
        // Same cutting as formatSec2Hour1, but the text is returned. A non-positive input, or an
        // exception, gives "0" rather than "0.0".
        if (second <= 0) {
            return "0";
        }
        try {
            String hourStr = String.format(Locale.US, "%f", second / 60f / 60f);
            if (hourStr.contains(".")) {
                String[] tempStrArray = hourStr.split("\\.");
                if (tempStrArray.length > 1 && !tempStrArray[1].isEmpty() && !tempStrArray[1].equals("0")) {
                    hourStr = tempStrArray[0] + "." + tempStrArray[1].charAt(0);
                }
            }
            return hourStr;
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * 格式化总秒数为具体的时间字符串（mm:ss）
     */
    public static String formatLong2Str(long second) {
        if (second <= 0) {
            return "00:00";
        }

        // Minutes are not capped at 59: 3725 s gives "62:05".
        int minute = (int) (second / 60);
        int sec = (int) (second % 60);

        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        minuteStr += ":";
        return sec < 10 ? minuteStr + "0" + sec : minuteStr + sec;
    }

    /**
     * 获取当前系统时间戳
     */
    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * 获取指定日期(yyyyMMdd)在当前时分的时间戳
     */
    public static long getCurrentTimeStamp(long timeStamp) {
        // The argument is a yyyyMMdd date, not milliseconds. The current hour and minute are kept
        // and seconds are zeroed, so 20240305 at 14:30 gives 2024-03-05 14:30:00 in local time. A
        // short or unparsable value makes the method return the current time instead.
        try {
            String str = String.valueOf(timeStamp);
            int year1 = Integer.parseInt(str.substring(0, 4));
            int month1 = Integer.parseInt(str.substring(4, 6));
            int day1 = Integer.parseInt(str.substring(6, 8));

            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // set() does not clear MILLISECOND, so the milliseconds of the current moment stay in
            // the result.
            calendar.set(year1, month1 - 1, day1, hour, minute, 0);
            return calendar.getTimeInMillis();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * 判断是否为当天日期
     */
    private static boolean isToday(int year, int month, int day) {
        boolean isToday = false;
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH) + 1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // The month is compared 1-based, matching the callers' convention.
        if (mYear == year && mMonth == month && mDay == day) {
            isToday = true;
        }
        return isToday;
    }

    /**
     * 格式化周（Sun/Mon/Tue/Wed/Thu/Fri/Sat）
     */
    private static String formatWeek(int week) {
        L.i(TAG, "week: " + week);
        String result = "";
        // The cases match Calendar.SUNDAY (1) through Calendar.SATURDAY (7); any other value gives
        // "".
        switch (week) {
            case 1:
                result = "Sun";
                break;
            case 2:
                result = "Mon";
                break;
            case 3:
                result = "Tue";
                break;
            case 4:
                result = "Wed";
                break;
            case 5:
                result = "Thu";
                break;
            case 6:
                result = "Fri";
                break;
            case 7:
                result = "Sat";
                break;
        }
        L.i(TAG, "week: " + result);
        return result;
    }

    /**
     * 获取当前是星期几
     *
     * @return 1(星期一) - 7(星期日)
     */
    public static int dayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Maps Calendar's Sunday=1..Saturday=7 onto Monday=1..Sunday=7: Sunday (1) becomes 7 and
        // Monday (2) becomes 1.
        return dayOfWeek > 1 ? dayOfWeek - 1 : 7;
    }

    /**
     * 获取指定日期(yyyyMMdd)是星期几，位数不足时取当前日期
     *
     * @return 1(星期一) - 7(星期日)
     */
    public static int dayOfWeek(long date) {
        String str = String.valueOf(date);
        Calendar calendar = Calendar.getInstance();
        // With fewer than eight digits the Calendar keeps today's date, so 0 gives today's
        // weekday. Digits past the eighth are ignored.
        if (str.length() >= 8) {
            calendar.set(Integer.parseInt(str.substring(0, 4)),
                    Integer.parseInt(str.substring(4, 6)) - 1,
                    Integer.parseInt(str.substring(6, 8)));
        }
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek > 1 ? dayOfWeek - 1 : 7;
    }

    /**
     * 获取当前是几号
     *
     * @return 1 - 31
     */
    public static int dayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 格式化时间为HH:mm
     */
    public static String formatTime(int hour, int minute) {
        // (9, 5) gives "09:05". Nothing is range-checked, so (25, 70) gives "25:70".
        String str = hour < 10 ? "0" + hour : "" + String.valueOf(hour);
        str += ":";
        return minute < 10 ? str + "0" + minute : str + String.valueOf(minute);
    }

    /**
     * 判断指定日期是否为未来日期（晚于今天的日期）
     */
    public static boolean isDayOfFuture(int year, int month, int day) {
        boolean isDayOfFuture = false;
        try {
            // Compares yyyyMMdd numbers, which order like dates while both years have four digits.
            // Input that will not parse leaves the result false.
            long tempDate = Long.parseLong(formatDate(year, month, day));
            if (tempDate > getCurrentDate()) {
                isDayOfFuture = true;
            }
        } catch (Exception e) {

        }
        return isDayOfFuture;
    }

    /**
     * 判断指定日期是否为过去的日期
     */
    public static boolean isDayOfPast(int year, int month, int day) {
        boolean isDayOfPast = false;
        try {
            // A date that is neither past nor future here is today; input that will not parse
            // gives false.
            long tempDate = Long.parseLong(formatDate(year, month, day));
            if (tempDate < getCurrentDate()) {
                isDayOfPast = true;
            }
        } catch (Exception e) {

        }
        return isDayOfPast;
    }

    /**
     * 通过occurred_at字段来生成时间戳
     *
     * @param occurred_at 当时间格式类似 2013-07-15T10:20:36时，返回时间戳
     *                    当occurred_at为其它格式时,直接传递时间戳
     */
    public static long formatFaxTime(String occurred_at) {
        if (occurred_at == null || occurred_at.isEmpty()) {
            return 0;
        }
        try {
            // Only the text before the first dot is kept, so "2013-07-15T10:20:36.123Z" loses
            // ".123Z", and "1373883636000.5" becomes "1373883636000".
            if (occurred_at.contains(".")) {
                String[] tempStrArray = occurred_at.split("\\.");
                occurred_at = tempStrArray[0];
            }
            if (occurred_at.contains("T") || occurred_at.contains("t")) {
                // Every occurrence of the letter is replaced, and "T" is chosen over "t" when both
                // appear. The result is read in the default time zone.
                occurred_at = occurred_at.replace(occurred_at.contains("T") ? "T" : "t", " ");
                L.i("XXX", "occurred_at: " + occurred_at);
                // A string that does not match the pattern throws ParseException, which lands in
                // the catch below.
                Date date = stringToDate(occurred_at);
                if (date == null) {
                    return 0;
                }
                return date.getTime();

            }
            // Any other format is the timestamp itself.
            return Long.parseLong(occurred_at);
        } catch (Exception e) {
            // This branch runs when the date branch or the number above throws. It then tries
            // occurred_at as a plain number, using its value after the cuts above.
            try {
                return Long.parseLong(occurred_at);
            } catch (Exception e1) {
                e1.printStackTrace();
                return 0;
            }
        }
    }

    private static Date stringToDate(String sTime) throws ParseException {
        // The pattern needs seconds, so "2013-07-15 10:20" fails to parse. A fresh formatter is
        // made on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return formatter.parse(sTime);
    }

    /**
     * 格式化月（January/February/.../December）
     */
    public static String formatMonth(int month) {
        String result = "";
        // month - 1 maps a 1-based month onto the zero-based Calendar constants JANUARY (0) to
        // DECEMBER (11); a month outside 1..12 gives "".
        switch (month - 1) {
            case Calendar.JANUARY:
                result = "January";
                break;
            case Calendar.FEBRUARY:
                result = "February";
                break;
            case Calendar.MARCH:
                result = "March";
                break;
            case Calendar.APRIL:
                result = "April";
                break;
            case Calendar.MAY:
                result = "May";
                break;
            case Calendar.JUNE:
                result = "June";
                break;
            case Calendar.JULY:
                result = "July";
                break;
            case Calendar.AUGUST:
                result = "August";
                break;
            case Calendar.SEPTEMBER:
                result = "September";
                break;
            case Calendar.OCTOBER:
                result = "October";
                break;
            case Calendar.NOVEMBER:
                result = "November";
                break;
            case Calendar.DECEMBER:
                result = "December";
                break;
        }
        return result;
    }

    /**
     * 格式化月（Jan/Feb/.../Dec）
     */
    public static String formatMonthSimple(int month) {
        String result = "";
        // Same 1-based mapping as formatMonth, with three-letter names; a month outside 1..12
        // gives "".
        switch (month - 1) {
            case Calendar.JANUARY:
                result = "Jan";
                break;
            case Calendar.FEBRUARY:
                result = "Feb";
                break;
            case Calendar.MARCH:
                result = "Mar";
                break;
            case Calendar.APRIL:
                result = "Apr";
                break;
            case Calendar.MAY:
                result = "May";
                break;
            case Calendar.JUNE:
                result = "Jun";
                break;
            case Calendar.JULY:
                result = "Jul";
                break;
            case Calendar.AUGUST:
                result = "Aug";
                break;
            case Calendar.SEPTEMBER:
                result = "Sep";
                break;
            case Calendar.OCTOBER:
                result = "Oct";
                break;
            case Calendar.NOVEMBER:
                result = "Nov";
                break;
            case Calendar.DECEMBER:
                result = "Dec";
                break;
        }
        return result;
    }

}
