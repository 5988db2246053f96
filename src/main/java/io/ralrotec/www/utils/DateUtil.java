/*
 * Converts between Dates, millisecond timestamps and display strings using SimpleDateFormat and
 * Calendar, creating a new formatter on each call so no formatter state is shared. The
 * relative-time helpers subtract a Date from the current clock and pick a Chinese label by
 * comparing the gap with fixed millisecond thresholds. Beyond thirty days they fall back to an
 * absolute month-day format. Weekday output uses the WEEK table indexed by Calendar's day of week.
 * The duration helpers split a millisecond difference into days, hours and minutes.
 */
package io.ralrotec.www.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String FORMAT_Y_TO_D = "yyyy-MM-dd";
    public static final String FORMAT_H_TO_MIN = "HH:mm";
    public static final String FORMAT_HMS = "HHmmss";
    public static final String FORMAT_YMD = "yyyyMMdd";
    public static final String FORMAT_Y_TO_S = "yyyyMMddHHmmss";
    public static final String FORMAT_Y_TO_S_EN = "yyyy-MM-dd HH:mm:ss";

    public static String FORMAT_Y_M_D = "yyyy/MM/dd/ HH:mm:ss";
    public static String FORMAT_H_M_S = "HH:mm:ss";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday, which Calendar numbers 1.
     */
    public static String[] WEEK = {"天", "一", "二", "三", "四", "五", "六"};

    /**
     * Millisecond durations, each built from the one before; ONE_DAY works out to 86,400,000.
     */
    private static final long ONE_SECOND = 1000;
    private static final long ONE_MINUTE = 60 * ONE_SECOND;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * String类型转Date，解析失败时返回当前时间
     *
     * @param date
     * @return Date
     */
    public static Date string2Date(String date, String format) {
        // Set to the current time before parsing so it is what comes back when parse throws; only
        // ParseException is caught.
        Date dd = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            //必须捕获异常
                dd = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dd;
    }

    /**
     * 毫秒时间转String
     *
     * @param date
     * @return String
     */
    public static String date2String(long date, String format) {

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        // DateFormat.format accepts a Number and treats it as epoch milliseconds, so the long is
        // formatted directly without wrapping it in a Date.
        return sdf.format(date);
    }

    /**
     * 获取年月日  (当天零点的毫秒数)
     *
     * @param tim 时间毫秒
     * @return
     */
    public static long getYearMonthDay(long tim) {
        // Calendar.getInstance uses the default time zone, so this truncates to local midnight;
        // for example, a time of 15:42:07.500 becomes 00:00:00.000 of the same local day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(tim);
        calendar.set(Calendar.HOUR_OF_DAY, 0);// 控制时
        calendar.set(Calendar.SECOND, 0);// 控制秒
        calendar.set(Calendar.MINUTE, 0);// 控制分
        calendar.set(Calendar.MILLISECOND, 0);// 控制毫秒
        return calendar.getTimeInMillis();
    }

    /**
     * 获取慢慢的时历程
     *
     * @param date
     * @return
     */
    public static String getTimestampString(Date date) {
        // 获取目标时间和当前时间差距毫秒数
        long splitTime = new Date().getTime() - date.getTime();
        LogUtils.e("获取目标时间和当前时间之间的差距  splitTime==" + splitTime);

        // Buckets are checked from widest to narrowest. A gap of 5,400,000 ms (90 minutes) fails
        // the minute test and gives 5,400,000 / 3,600,000 = 1, so the result is "1小时前". A future
        // date makes splitTime negative, which lands in the first branch.
        if (splitTime < 30L * 24L * 3600L * 1000L) {
            if (splitTime < 60L * 1000L) {
                return "刚刚";
            } else if (splitTime < 3600L * 1000L) {
                return String.format("%d分钟前", splitTime / (60L * 1000L));
            } else if (splitTime < 24L * 3600L * 1000L) {
                String dayInfo = String.format("%d小时前", splitTime / (3600L * 1000L));
                return dayInfo;
            } else {
                // Whole days are truncated and the target's own clock time is appended, so a gap
                // of 2 days 5 hours to a target at 08:30 gives "2天前  08:30".
                String dayInfo = String.format("%d天前  %s", splitTime / (24L * 3600L * 1000L),
                        date2HHmm(date));
                return dayInfo;
            }
        } else {
            // Locale.CHINA fixes the output regardless of the device locale; month and day are not
            // zero padded.
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA);
            return sdf.format(date);
        }
    }

    /**
     * 到期信息
     *
     * @param date
     * @return
     */
    public static String getIsEnd(Date date) {
        String dayInfo = "";
        Date date1 = new Date();
        // 获取目标时间和当前时间差距毫秒数
        long splitTime = date.getTime() - date1.getTime();
        LogUtils.e("获取目标时间和当前时间之间的差距  splitTime==" + splitTime);
        // A deadline that is now or already past leaves the empty string.
        if (splitTime <= 0) {
            // 已到期，不显示
        } else {
            // Only gaps under three days get a label; from three days up, including the
            // three-to-five-day range this outer test admits, the result stays empty. For example,
            // 36 hours left is under two days and gives "仅剩两天".
            if (splitTime < 5L * 24L * 3600L * 1000L) {
                if (splitTime < 1L * 24L * 3600L * 1000L) {
                    dayInfo = "仅剩一天";
                } else if (splitTime < 2L * 24L * 3600L * 1000L) {
                    dayInfo = "仅剩两天";
                } else if (splitTime < 3L * 24L * 3600L * 1000L) {
                    dayInfo = "仅剩三天";
                }
            }
        }
        return dayInfo;
    }

    /**
     * 获取一段时历程
     *
     * @param date
     * @return
     */
    public static String getTimeEnd(Date date) {
        // Uses the same buckets and thresholds as getTimestampString, but collects the label in
        // dayInfo and returns once at the end.
        String dayInfo = "";
        Date date1 = new Date();
        // 获取目标时间和当前时间差距毫秒数
        long splitTime = date1.getTime() - date.getTime();
        LogUtils.e("获取目标时间和当前时间之间的差距  splitTime==" + splitTime);

        if (splitTime < 30L * 24L * 3600L * 1000L) {
            if (splitTime < 60L * 1000L) {
                dayInfo = "刚刚";
            } else if (splitTime < 3600L * 1000L) {
                dayInfo = String.format("%d分钟前", splitTime / (60L * 1000L));
            } else if (splitTime < 24L * 3600L * 1000L) {
                dayInfo = String.format("%d小时前", splitTime / (3600L * 1000L));
            } else {
                dayInfo = String.format("%d天前  %s", splitTime / (24L * 3600L * 1000L),
                        date2HHmm(date));
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA);
            dayInfo = sdf.format(date);
        }
        return dayInfo;
    }


    /**
     * 24小时转化为12小时
     *
     * @param times
     * @return
     */
    public static String time24To12(String times) {
        String a = "上午";
        // Expects "H:mm" or "HH:mm". A string without a colon throws from the array index, and
        // non-numeric parts throw from Integer.valueOf.
        String[] part = times.split(":");
        int hour = Integer.valueOf(part[0]);
        int min = Integer.valueOf(part[1]);
        // Hour 0 becomes 12 in the morning, 1–11 stay as they are, 12 stays 12 but in the
        // afternoon, and 13–23 drop by 12. For example, "15:05" gives "3:05下午" and "00:30" gives
        // "12:30上午".
        if (hour < 1) {
            hour = 12;
            a = "上午";
        } else if (hour < 12) {
            a = "上午";
        } else if (hour < 13) {
            a = "下午";
        } else {
            a = "下午";
            hour = hour - 12;
        }
        return String.format("%d:%02d%s", hour, min, a);
    }

    /**
     * get hour string from Date, such as 04, 15.
     *
     * @param date
     * @return
     */
    public static String date2HH(Date date) {
        return new SimpleDateFormat("HH").format(date);
    }

    /**
     * get hour and minute string from Date, such as 04:12, 15:45.
     *
     * @param date
     * @return
     */
    public static String date2HHmm(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * get hour, minute and second string from Date, such as 04:12:47, 15:45:58.
     *
     * @param date
     * @return
     */
    public static String date2HHmmss(Date date) {
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }

    /**
     * get Date, such as 2016-04-26.
     *
     * @param date
     * @return
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * get Date, such as 2016-04.
     *
     * @param date
     * @return
     */
    public static String getYearTime(Date date) {//可根据需要自行截取数据显示
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    /**
     * get Date, such as 2016.
     *
     * @param date
     * @return
     */
    public static String getYear(Date date) {//可根据需要自行截取数据显示
        return new SimpleDateFormat("yyyy").format(date);
    }

    /**
     * get Date, such as 2016-04-26 11:11:00.
     *
     * @param date
     * @return
     */
    public static String getYearTimeDay(Date date) {//可根据需要自行截取数据显示
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * get month and day string from Date, such as 04.02,11.20.
     *
     * @param date
     * @return
     */
    public static String date2MMdd(Date date) {
        return new SimpleDateFormat("MM.dd").format(date);
    }


    /**
     * get year, month and day string from Date, such as 2018.10.10.
     *
     * @param date
     * @return
     */
    public static String date2yyyyMMdd(Date date) {
        return new SimpleDateFormat("yyyy.MM.dd").format(date);
    }

    /**
     * get hour and minute string of the current time, such as 15:50.
     *
     * @return
     */
    public static String getMMdd() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /**
     * get minute and second string from Date, such as 15:50.
     *
     * @return
     */
    public static String getmmss(Date date) {
        return new SimpleDateFormat("mm:ss").format(date);
    }


    /**
     * get month and day string from Date, such as 03月10日 星期六.
     *
     * @param date
     * @return
     */
    public static String date2MMddWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes WEEK;
        // Saturday reads WEEK[6] and produces "星期六".
        int w = c.get(Calendar.DAY_OF_WEEK);
        return new SimpleDateFormat("MM月dd日 星期").format(date) + WEEK[w - 1];
    }


    /**
     * get year, month and day string from Date, such as 2018年03月10日 星期六.
     *
     * @param date
     * @return
     */
    public static String date2yyyyMMddWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Same weekday lookup as date2MMddWeek, with the year prefixed.
        int w = c.get(Calendar.DAY_OF_WEEK);
        return new SimpleDateFormat("yyyy年MM月dd日 星期").format(date) + WEEK[w - 1];
    }


    /**
     * 获取年月日
     *
     * @return
     */
    public static String getThisTime() {
        Calendar a = Calendar.getInstance();
        String year1 = String.valueOf(a.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1. Neither month nor day is zero padded, so the
        // fifth of March appears as "3-5" after the year.
        String month = String.valueOf(a.get(Calendar.MONTH) + 1);
        String day = String.valueOf(a.get(Calendar.DATE));
        return year1 + "-" + month + "-" + day;
    }

    public static String getDatePoor(String endTime, Date startTime) {
        // An empty or null end time short-circuits to "0" instead of a duration string.
        if (TextUtils.isEmpty(endTime)) {
            return "0";
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = null;
        Date nowDate = startTime;
        try {
            endDate = df.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable end time falls back to now, so the result then measures from startTime
            // to the current moment.
            endDate = new Date();
        }
        long diff = endDate.getTime() - nowDate.getTime();
        // The difference is split with division and remainder: 93,780,000 ms gives 1 day, the
        // remaining 7,380,000 ms gives 2 hours, and 180,000 ms gives 3 minutes, so "1天2小时3分钟".
        // Seconds are dropped. A negative difference yields negative or zero parts because Java
        // division truncates toward zero.
        long day = diff / (24 * 3600 * 1000);
        long hour = (diff % (24 * 3600 * 1000) / (3600 * 1000));
        long min = (diff % (3600 * 1000) / (60 * 1000));
        return day + "天" + hour + "小时" + min + "分钟";
    }

    public static String getDatePoor( Date endTime, Date startTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = endTime;
        Date nowDate = startTime;
        // Same day, hour and minute split as the String overload, without any parsing; a null Date
        // throws at getTime.
        long diff = endDate.getTime() - nowDate.getTime();
        long day = diff / (24 * 3600 * 1000);
        long hour = (diff % (24 * 3600 * 1000) / (3600 * 1000));
        long min = (diff % (3600 * 1000) / (60 * 1000));
        return day + "天" + hour + "小时" + min + "分钟";
    }
}
