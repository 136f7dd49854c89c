/*
 * Sends error messages unchanged to Android's Log.e, under the caller's tag.
 */
package cn.com.beldelix.shared_prefs;

import android.util.Log;

/**
 * 日志工具类
 */
public class SharedPrefsLog {

    /**
     * 输出错误日志
     *
     * @param tag 调用者的标签
     * @param msg 日志内容
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
