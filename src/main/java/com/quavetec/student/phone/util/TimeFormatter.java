/*
 * Static helpers that turn a duration in seconds or milliseconds into display text, either with
 * Chinese day, hour, minute and second suffixes or as colon-separated clock fields. Each method
 * splits the value with integer division and remainder, then pads fields to two digits or leaves
 * them plain through the private helpers at the bottom.
 */
package com.quavetec.student.phone.util;

public class TimeFormatter {

    /**
     * 格式化时间
     *
     * @param seconds 秒
     * @return {@link java.lang.String} 格式化后的时间文本 x天x小时x分
     */
    public static String formatDaysHoursMinutes(long seconds) {

        // Seconds are dropped: 90061 seconds gives 1 day, 1 hour, 1 minute.
        long dd = seconds / (24 * 60 * 60);

        long hh = seconds % (24 * 60 * 60) / (60 * 60);

        long mm = seconds % (60 * 60) / 60;

        return unpaddedNumber((int) dd) + "天" + unpaddedNumber((int) hh) + "小时" + unpaddedNumber((int) mm) + "分";
    }


    public static String formatDurationHms(long durationMSecond) {

        // Input is in milliseconds: 3,723,000 gives 01:02:03. Whole days add a leading day field,
        // so 90,123,000 gives 01天:01:02:03.
        long dd = durationMSecond / (24 * 60 * 60 * 1000);

        long hh = durationMSecond % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);

        long mm = durationMSecond % (60 * 60 * 1000) / (60 * 1000);

        long ss = (durationMSecond % (60 * 1000)) / 1000;

        if (dd > 0) {
            return padTwoDigits((int) dd) + "天:" + padTwoDigits((int) hh) + ":" + padTwoDigits((int) mm) + ":" + padTwoDigits((int) ss);
        } else {
            return padTwoDigits((int) hh) + ":" + padTwoDigits((int) mm) + ":" + padTwoDigits((int) ss);
        }
    }

    /**
     * 秒转中文
     *
     * @param second 秒数
     * @return {@link java.lang.String} 中文时间字符串 x小时x分x秒，满一天时为 x天x小时x分
     */
    public static String formatChineseSeconds(int second) {

        String str = "";

        int mm = second / 60;

        // Picks the widest unit present: 59 gives 59秒, 125 gives 2分5秒 and 3725 gives 1小时2分5秒. A
        // day or more falls back to formatDaysHoursMinutes, which drops the seconds.
        if (second < 60) {
            int ss = second % 60;
            str = plainNumber(ss) + "秒";
        } else if (second < 3600) {
            int mmm = mm % 60;
            str = plainNumber(mmm) + "分" + plainNumber(second - mmm * 60) + "秒";
        } else if (second < 24 * 3600) {
            int hh = mm / 60;
            int mmm = mm % 60;
            str = plainNumber(hh) + "小时" + plainNumber(mmm) + "分" + plainNumber(second - hh * 60 * 60 - mmm * 60) + "秒";
        } else {
            str = formatDaysHoursMinutes(second);
        }

        return str;
    }

    /**
     * 秒转时间文本
     *
     * @param second 秒数
     * @return {@link java.lang.String} 时间字符串 m:ss 或 h:m:ss，超过99小时返回空串
     */
    public static String formatTimeColon(int second) {

        String str = "";

        int mm = second / 60;

        // 125 gives 2:05 and 3725 gives 1:2:05, since only the seconds field is padded. At 100
        // hours (360000 seconds) or more the result is an empty string.
        if (mm < 60) {
            int ss = second % 60;
            str = unpaddedNumber(mm) + ":" + padTwoDigits(ss);
        } else {
            int hh = mm / 60;
            if (hh > 99) {
                return "";
            }
            mm = mm % 60;
            str = unpaddedNumber(hh) + ":" + unpaddedNumber(mm) + ":" + padTwoDigits(second - hh * 60 * 60 - mm * 60);
        }

        return str;
    }

    /**
     * 秒转时间文本
     *
     * @param second 秒数
     * @return {@link java.lang.String} 时间字符串 m:s 或 hh:mm:ss，超过99小时返回空串
     */
    public static String formatTimeColonPlain(int second) {

        String str = "";

        int mm = second / 60;

        // 65 gives 1:5. From one hour on every field is padded, so 3725 gives 01:02:05.
        if (mm < 60) {
            int ss = second % 60;
            str = unpaddedNumber(mm) + ":" + unpaddedNumber(ss);
        } else {
            int hh = mm / 60;
            if (hh > 99) {
                return "";
            }
            mm = mm % 60;
            str = padTwoDigits(hh) + ":" + padTwoDigits(mm) + ":" + padTwoDigits(second - hh * 60 * 60 - mm * 60);
        }

        return str;
    }

    /**
     * 秒转时间文本
     *
     * @param second 秒数
     * @return {@link java.lang.String} 时间字符串 mm:ss，超过99小时返回空串
     */
    public static String formatMinSecPadded(int second) {

        String str = "";

        int mm = second / 60;

        // Shows only minutes and seconds; in the hour branch the minutes are taken modulo 60, so
        // 3725 gives 02:05.
        if (mm < 60) {
            int ss = second % 60;
            str = padTwoDigits(mm) + ":" + padTwoDigits(ss);
        } else {
            int hh = mm / 60;
            if (hh > 99) {
                return "";
            }
            mm = mm % 60;
            str = padTwoDigits(mm) + ":" + padTwoDigits(second - hh * 60 * 60 - mm * 60);
        }

        return str;
    }

    /**
     * Returns the number's decimal text with no padding, so 5 gives 5.
     */
    private static String unpaddedNumber(int number) {

        return (number >= 0 && number < 10) ? number + "" : "" + number;
    }


    private static String plainNumber(int number) {

        return "" + number;
    }

    /**
     * Adds a leading zero only for 0 through 9, so 5 gives 05 and 123 stays 123.
     */
    private static String padTwoDigits(int number) {

        return (number >= 0 && number < 10) ? "0" + number : "" + number;
    }
}
