/*
 * Formats the current time using a pattern such as TIME_FORMAT_YMDHMS, with the default locale and
 * time zone.
 */
package cn.quanonix.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static final String TIME_FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT_HMS = "HH:mm:ss";

    /**
     * 获取系统当前时间
     *
     * @param timeFormat
     * @return
     */
    public static String getCurrentSystemTime(String timeFormat) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat df = new SimpleDateFormat(timeFormat);
        return df.format(new Date());
    }
}
