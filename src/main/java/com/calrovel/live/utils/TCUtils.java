/*
 * Static helpers for checking phone, ID-card and password input, masking the middle of a number,
 * and working with date strings. Each method stands alone; the only shared state is
 * dateFormatHolder, which gives isYesterday a yyyy-MM-dd formatter per thread through
 * getDateFormat(). Per-thread copies are needed because one SimpleDateFormat must not be used by
 * several threads at once.
 */
package com.calrovel.live.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具类
 */
public class TCUtils {
    private static ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>();

    /**
     * 判断是否为手机号
     */
    public static boolean isMobileNumber (String phone) {
        // True only for exactly 11 ASCII digits starting with 1, such as "12345678901". A null
        // phone throws.
        String phoneNumber = phone;
        // 判断手机号是否为 11 位数字
        boolean isMobile = phoneNumber.length() == 11 && phoneNumber.matches("[0-9]+");

        // 判断手机号是否以 "1" 开头
        char firstChar = isMobile && phoneNumber.substring(0, 1).equals("1") ? '1' : ' ';
        return isMobile && firstChar == '1';
    }

    public static boolean isIdCardNumber(String idCard) {
        String idCardUpperCase = idCard.toUpperCase();
        // Accepts 15 digits, or 17 digits followed by a digit or X. Upper-casing first lets a
        // lowercase x pass.
        String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        return idCardUpperCase.matches(regex);
    }


    public static boolean isValidPasswordLength(String password) {
        // Both bounds are inclusive, so lengths 8 and 16 pass.
        return password.length() >= 8 && password.length() <= 16;
    }
    /**
     * 屏蔽第4-7位  屏蔽成 ****
     */
    public static String maskMiddleDigits(String number) {

        // Input of 6 characters or fewer returns null. Zero-based positions 3 to 6 become '*', so
        // "12345678901" gives "123****8901" and "1234567" gives "123****".
        if (TextUtils.isEmpty(number) || number.length() <= 6) {
            return null;
        }
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char character = number.charAt(i);
            if (i >= 3 && i <= 6) {
                masked.append('*');
            } else {
                masked.append(character);
            }
        }

        return masked.toString();
    }


    public static String dateTimeToTimestamp(String dateTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String timestamp=null;
        try {
            Date date = dateFormat.parse(dateTime);
            // getTime() is in milliseconds, and the first 10 digits are taken as seconds, e.g.
            // 1700000000123 gives "1700000000". Parsing uses the device time zone; any failure
            // returns null.
            timestamp = String.valueOf(date.getTime()).substring(0, 10);
        } catch (Exception e) {
            // 日期解析失败，可以进行相应的错误处理
            e.printStackTrace();
        }
        return timestamp;
    }

    public static int computeRatio(int totalNum,int totalProgress,int num){
        // Integer division throughout. Example: totalNum 10, totalProgress 100 and num 35 give a
        // step of 10 and a result of 3. If totalProgress is less than totalNum the step is 0 and
        // this throws ArithmeticException.
        int ratio =num/(totalProgress/totalNum);
        return ratio;
    }
    public static boolean isYesterday(String dateStr) {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));
        Date dataS = null;
        Calendar yesterday = Calendar.getInstance();
        try {
            dataS = getDateFormat().parse(dateStr);
        }catch (ParseException e) {
            e.printStackTrace();
        }
        // Unparseable input is logged and returns false. Otherwise the result is true only when
        // the date is in the current year and its day-of-year is exactly one less than today's.
        if (null != dataS) {
            yesterday.setTime(dataS);
            int yy = yesterday.get(Calendar.YEAR);
            int yd = yesterday.get(Calendar.DAY_OF_YEAR);
            if (yy == today.get(Calendar.YEAR)) {
                int difference = yd - today.get(Calendar.DAY_OF_YEAR);

                if (difference == -1) {
                    return true;
                }
            }
        }
        return false;
    }

    public static SimpleDateFormat getDateFormat() {
        // Creates the formatter lazily, once for each calling thread.
        if (null == dateFormatHolder.get()) {
            dateFormatHolder.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return dateFormatHolder.get();
    }
}
