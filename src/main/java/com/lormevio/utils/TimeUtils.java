package com.lormevio.utils;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的解析和格式化，服务器时间格式为"yyyy-MM-dd HH:mm:ss"。
 */
public final class TimeUtils {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    /**
     * 解析服务器返回的时间（响应头THE-TIME）。
     */
    public static Date parseDate(String dateTime) throws ParseException {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).parse(dateTime);
    }

    /**
     * 解析HTTP响应头Date（RFC 1123等格式），返回毫秒数。
     */
    public static long parseHttpDate(String httpDate) throws DateParseException {
        return DateUtils.parseDate(httpDate).getTime();
    }

    public static String formatDateTime(long timeMillis) {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).format(new Date(timeMillis));
    }
}
