/*
 * Turns a duration in milliseconds into a label of 时长, a space, and minutes and seconds, each
 * padded to two digits.
 */
package com.zenvalix.recycling.util;

public class SongUtil {
    //获取时长
    public static String getDurationText(long duration) {
        // Rounds to the nearest second. For example, 61500 ms becomes 62 s, which is 1 minute and
        // 2 seconds, giving "时长 01:02". Minutes are not capped, so 3600000 ms gives "60:00".
        long seconds = Math.round(duration / 1000.0);
        long min = seconds / 60;
        long second = seconds % 60;

        String min_str = (min < 10 ?  "" + "0" : "") + min+":"; //判断分钟是否为1位

        String second_str = (second < 10 ? min_str + "0" : min_str )+ second; //判断秒是否为1位

        return "时长" + " " + second_str;
    }

}
