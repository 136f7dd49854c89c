/*
 * Gives apps a ContentObserver type of their own for key-change listeners; it adds no behaviour
 * and passes the Handler straight to ContentObserver.
 */
package cn.com.beldelix.shared_prefs;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 键值变化的观察者。应用继承此类并覆写 onChange(boolean, Uri)，再通过
 * SharedPrefsManager.registerSharedPrefsObserver 注册到某个键上。
 */
public class SharedPrefsObserver extends ContentObserver {

    /**
     * @param handler 回调 onChange 所在的 Handler，可为 null
     */
    public SharedPrefsObserver(Handler handler) {
        super(handler);
    }
}
