/*
 * Static helpers for text checks, map joining, process lookup, a hashed device identifier, device
 * and app version strings, soft keyboard control, and conversions between timer text, date
 * strings, timestamps and display text. The methods keep no state and mostly stand alone.
 * formatRelativeTime builds on isToday and formatTime, and all three take timestamps in seconds,
 * while formatTimestamp expects milliseconds.
 */
package com.calrovel.live.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;

import com.calrovel.live.utils.string.security.Md5;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Utility {

  /**
   * 是否是字母数字或中文
   */
  public static boolean isAlphanumericChinese(String nicknames){

    Pattern pattern = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
    // Needs one or more ASCII letters, digits or CJK characters from U+4E00 to U+9FA5, so an empty
    // string fails.
    return Pattern.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$", nicknames);

  }
  public static String joinMapEntries(Map<String, String> map, String separator) {
    if (map != null && !map.isEmpty()) {
      StringBuilder builder = new StringBuilder();
      for (Map.Entry<String, String> entry : map.entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();
        // Each entry is appended as key=value plus the separator. Order follows the map's
        // iteration, e.g. a=1 and b=2 with "&" give "a=1&b=2&" before trimming.
        builder.append(key).append('=').append(value).append(separator);
      }
      String result = builder.toString();
      // Cuts one character, which removes the whole trailing separator only when the separator is
      // one character long. A null or empty map returns "".
      return result.substring(0, result.length() - 1);
    }
    return "";
  }

  public static boolean isProcessRunning(Context context, String processName) {
    boolean isRunning = false;
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
    for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
      // Exact, case-sensitive name match; the loop still runs to the end after a hit.
      if (process.processName.equals(processName)) {
        isRunning = true;
      }
    }
    return isRunning;
  }

  /**
   * 拼接设备信息进行hash运算
   */
  @SuppressLint({"HardwareIds", "MissingPermission"})
  public static String getDeviceUniqueId(Context context) {
    String imei = null;
    String m_szDevIDShort = null;
    String m_szWLANMAC = null;
    String m_szLongID = null;


    // Any exception in this block, such as from reading the device id or the Wi-Fi info, switches
    // to the time-based fallback hash below.
    try {
      TelephonyManager mTelephonyMgr = (TelephonyManager) context
              .getSystemService(Context.TELEPHONY_SERVICE);
      imei = null == mTelephonyMgr ? null : mTelephonyMgr.getDeviceId();
      // compute dev id
      m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
              + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
              + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
              + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
              + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
              + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
              + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13

      WifiManager mWifiMgr = (WifiManager) context.getApplicationContext()
              .getSystemService(Context.WIFI_SERVICE);
      m_szWLANMAC = null == mWifiMgr ? null : mWifiMgr.getConnectionInfo().getMacAddress();
      // String concatenation turns a null imei or MAC into the text "null", so the hash is still
      // computed.
      m_szLongID = imei + m_szDevIDShort + m_szWLANMAC;
      m_szLongID = Md5.hash(m_szLongID);
    } catch (Exception e) {
      // The fallback includes the current time, so it differs on each call. It uses whatever short
      // id and MAC were set before the failure, possibly null.
      m_szLongID = Md5.hash(System.currentTimeMillis() + m_szDevIDShort + m_szWLANMAC);//防止意外，改用当前时间
    }

    return m_szLongID;
  }

  /**
   * 获取手机型号
   */
  public static String getDeviceModel() {
    return Build.BRAND + " " + Build.MODEL;
  }

  public static String getAndroidVersion() {
    return "Android " + Build.VERSION.RELEASE;
  }

  /**
   * 显示键盘
   */
  public static void showKeyboard(final EditText cv, Context ctxt) {
    InputMethodManager mgr = (InputMethodManager) ctxt.getSystemService(Context.INPUT_METHOD_SERVICE);
    mgr.showSoftInput(cv, InputMethodManager.SHOW_FORCED);
    mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY);
  }

  /**
   * 隐藏键盘
   */
  public static void hideKeyboard(EditText cv, Context ctxt) {
    InputMethodManager m = (InputMethodManager) ctxt.getSystemService(Context.INPUT_METHOD_SERVICE);
    m.hideSoftInputFromWindow(cv.getWindowToken(), 0);
  }

  /**
   * 获取版本号名称
   */
  public static String getAppVersionName(Context ctx) {
    try {
      PackageManager manager = ctx.getPackageManager();
      PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
      // Returns null when the package cannot be found.
      return info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 获取app版本号
   */
  public static String getAppVersionCode(Context ctx) {
    try {
      PackageManager manager = ctx.getPackageManager();
      // versionCode is returned as a decimal string; any exception yields null.
      PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
      String version = String.valueOf(info.versionCode);
      return version;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * @param chronometer
   * 计时器
   * @return 根据5位或7位字符串返回秒数
   */
  public static String getElapsedSeconds(Chronometer chronometer) {
    String str=null;
    String time = chronometer.getText().toString();
    // Text of length 7 is read as H:MM:SS and length 5 as MM:SS; any other length gives "0".
    // Example: "1:02:03" gives 3600 + 120 + 3 = "3723".
    if(time.length()==7){
      String[] parts = time.split(":");
      int hours = Integer.parseInt(parts[0]) * 3600;
      int minutes = Integer.parseInt(parts[1]) * 60;
      int seconds = Integer.parseInt(parts[2]);
      int totalSeconds = hours + minutes + seconds;

      str= String.valueOf(totalSeconds);
    }else if(time.length()==5){
      String[] parts = time.split(":");
      int minutes = Integer.parseInt(parts[0]) * 60;
      int seconds = Integer.parseInt(parts[1]);
      int totalSeconds = minutes + seconds;
      str= String.valueOf(totalSeconds);
    }else{
      str= String.valueOf(0);
    }

    return str;
  }

  /**
   * @param friendMoment
   * 2018-01-17，获取秒级的时间戳
   */
  public static String dateToSeconds(String friendMoment) {
    String timestamp = null;
    // Empty input gives "" and unparseable input gives null. The date is parsed in the device time
    // zone, so the result is local midnight in seconds.
    if(friendMoment.isEmpty()){
      timestamp= "";
    }else{
      Date date = null;
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      try {
        date = sdf.parse(friendMoment);
        //输出时间戳
        long milliseconds = date.getTime();
        timestamp = String.valueOf(milliseconds / 1000);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    return timestamp;
  }
  /**
   * @param friendMoment
   * 时间戳,单位：毫秒 转换成 yyyy-MM-dd 格式的日期
   */
  public static String formatTimestamp(String friendMoment) {
    String timestamp = null;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    // Input is in milliseconds; a non-numeric string throws NumberFormatException.
    long l = Long.parseLong(friendMoment);
    timestamp = sdf.format(new Date(l));
    return timestamp;
  }
  /**
   * @param timestamp
   * 消息时间戳,单位：秒 转换成指定格式的时间
   */
  public static String formatTime(String pattern, long timestamp) {
    // Zero means no time and returns "". Any other value is seconds, multiplied by 1000 to build
    // the Date.
    return timestamp == 0 ? "" : new SimpleDateFormat(pattern).format(new Date(timestamp*1000L));
  }

  /**
   * 是否是中文
   */
  public static boolean isChineseOnly(String words) {
    for (int i = 0; i < words.length(); i++) {
      char c = words.charAt(i);
      // Every char must fall inside this range, so an empty string returns true.
      if (!(0x4e00 <= c && c < 0x9fa5)) {
        return false;
      }
    }
    return true;
  }

  /**
   * 将数值转为字符串格式
   */
  @SuppressLint("DefaultLocale")
  public static String formatCount(String count) {
    // A 万 or 亿 suffix is removed by keeping the text before it, and the number is then scaled from
    // that raw value. Examples: "123456" gives "12.35万", "5" gives "5.00", and "12万" becomes 12
    // and gives "12.00". Decimals follow the default locale.
    if(count.contains("万")){
      String[] parts = count.split("万");
      count = parts[0].toString();
    }
    if(count.contains("亿")){
      String[] parts = count.split("亿");
      count = parts[0].toString();
    }
    Float result = Float.parseFloat(count);
    if (result >= 100000 && result < 100000000) {
      result = result / 10000;
      count = String.format("%.2f", result) + "万";
    } else if (result >= 100000000) {
      result = result / 100000000;
      count = String.format("%.3f", result) + "亿";
    } else {
      count = String.format("%.2f", Float.parseFloat(count));
    }
    return count;
  }

  /**
   * 获取剩余天数
   */
  public static String formatRemainingDays(String date) {
    long lastDate = Long.parseLong(date);
    long now = System.currentTimeMillis() / 1000;
    // Both values are in seconds. More than one day left is rounded to whole days, so 138240 s
    // (1.6 days) gives "2 天"; one day or less, including past dates, gives "<1天".
    float remaining = (float)lastDate - now;
    String result;
    if (remaining > (86400.0F)) {
      result = Math.round(remaining/ (86400.0F)) + " 天";
    } else {
      result = "<" + "1天";
    }
    return result;
  }

  /**
   * 格式化时间显示的相对时间
   * 当天时，显示为：x分钟(或小时)之前/现在
   * 当天之前，显示为：04-02 19:00
   *
   * @param timestamp 时间戳,单位：秒
   */
  public static String formatRelativeTime(long timestamp) {
    String result;
    if (0 == timestamp) {
      result = "";
    } else {
      if (Utility.isToday(timestamp)) {
        // diff is milliseconds since the timestamp. Example: 90 minutes ago gives "1小时之前", 30
        // minutes gives "30分钟之前", and under 2 minutes gives "现在".
        long diff = System.currentTimeMillis() - timestamp*1000L;
        long hour = 1000 * 60 * 60L;
        if (diff >= hour) {
          result = (diff / hour) + "小时之前";
        } else {
          long minute = 1000 * 60L;
          diff = diff / minute;
          if (diff <= 1) {
            result = "现在";
          } else {
            result = diff + "分钟之前";
          }
        }
      } else {
        result = Utility.formatTime("MM-dd HH:mm", timestamp);
      }
    }
    return result;
  }

  /**
   * 判断时间戳是否为今天
   *
   * @param timestamp 时间戳,单位：秒
   */
  public static boolean isToday(long timestamp) {
    boolean isToday = false;
    // Zero returns false. Otherwise the result is true when year and day-of-year match today in
    // the device's default time zone.
    if (0 != timestamp) {
      Calendar today = Calendar.getInstance();
      today.setTime(new Date(System.currentTimeMillis()));
      Calendar time = Calendar.getInstance();
      time.setTime(new Date(1000L*timestamp));
      int y = time.get(Calendar.YEAR);
      int d = time.get(Calendar.DAY_OF_YEAR);
      if (y == today.get(Calendar.YEAR)) {
        int difference = d - today.get(Calendar.DAY_OF_YEAR);

        if (difference == 0) {
          isToday = true;
        }
      }

    }

    return isToday;
  }

}
