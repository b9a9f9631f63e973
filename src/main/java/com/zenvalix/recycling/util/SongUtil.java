package com.zenvalix.recycling.util;

public class SongUtil {
    //获取时长
    public static String getDrag(long duration) {
        long min = duration / (1000 * 60);
        long second = Math.round((float)(duration % (1000 * 60)) / 1000);

        String min_str = (min < 10 ?  "" + "0" : "") + min+":"; //判断分钟是否为1位

        String second_str = (second < 10 ? min_str + "0" : min_str )+ second; //判断秒是否为1位

        String time = "时长" + " " + second_str;
        return time;
    }

}
