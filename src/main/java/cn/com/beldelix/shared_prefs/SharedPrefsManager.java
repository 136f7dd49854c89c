/*
 * Wraps one Android SharedPreferences file in a process-wide singleton that stores and reads typed
 * values by key and broadcasts each successful write through the ContentResolver. Every setter
 * follows the same path: it puts the value on the shared editor, commits it synchronously, and on
 * success calls notifyChange on the Secure settings URI built from the key. Observers registered
 * with registerSharedPrefsObserver listen on that same URI, so they hear about writes made through
 * this class only. Getters fall back to the caller's default when the store could not be opened or
 * the key is absent.
 */
package cn.com.beldelix.shared_prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.provider.Settings.Secure;

public class SharedPrefsManager {
    private static final String TAG = "SharedPrefsManager";
    /**
     * Created lazily by getInstance under the class lock, and volatile so that a fully built
     * instance is visible to every thread.
     */
    private volatile static SharedPrefsManager mSharedPrefsManager = null;
    //默认的SP文件名称
    private static String mFileName = "SharedPrefs";
    /**
     * Left null when the constructor gets a null context; every getter then returns its default
     * and every setter returns false.
     */
    private SharedPreferences mSharedPreferences = null;
    /**
     * Created by the first setter, removeData or clearAll call and reused after that. Every put
     * is committed right away, so no edits are left pending between calls.
     */
    private Editor mEditor = null;
    /**
     * Holds the application context rather than the caller's context, so the singleton does not
     * keep an Activity alive; the ContentResolver calls go through it.
     */
    private Context mApplicationContext = null;

    private SharedPrefsManager(Context context) {
        this(context, mFileName);
    }

    private SharedPrefsManager(Context context, String fileName) {
        if (context == null) {
            SharedPrefsLog.e(TAG, "context is null");
            // Returns with all fields still null, and the null checks in the data methods rely on
            // this state.
            return;
        }

        if (null == mApplicationContext) {
            mApplicationContext = context.getApplicationContext();
        }

        if (null == mSharedPreferences) {
            mSharedPreferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * 获得单例实例
     *
     * @param context 上下文
     * @return 单例实例
     */
    public static SharedPrefsManager getInstance(Context context) {
        // Locking on every call keeps two threads from both building an instance. Later calls
        // ignore their context argument and return the first instance.
        synchronized (SharedPrefsManager.class) {
            if (mSharedPrefsManager == null) {
                // The context must be non-null here, since getApplicationContext is called on it
                // before the constructor's own null check runs.
                mSharedPrefsManager = new SharedPrefsManager(
                        context.getApplicationContext());
            }
            return mSharedPrefsManager;
        }
    }

    /**
     * 注册观察者
     *
     * @param field               键名称
     * @param sharedPrefsObserver 观察者
     */
    public void registerSharedPrefsObserver(String field,
                                            SharedPrefsObserver sharedPrefsObserver) {
        // Builds the URI with Secure.getUriFor(field), the same mapping the setters use for
        // notifyChange, so a key name links both sides. Passing true also delivers changes made on
        // descendant URIs.
        mApplicationContext.getContentResolver().registerContentObserver(
                Secure.getUriFor(field), true,
                sharedPrefsObserver);
    }

    /**
     * 取消注册观察者
     *
     * @param sharedPrefsObserver 观察者
     */
    public void unRegisterSharedPrefsObserver(
            SharedPrefsObserver sharedPrefsObserver) {
        // Removes the observer from every URI it was registered on.
        mApplicationContext.getContentResolver().unregisterContentObserver(
                sharedPrefsObserver);
    }

    /**
     * 设置string值
     *
     * @param keyName  存放数据的键名称
     * @param keyValue 需要存放的数据
     * @return 成功返回true，失败返回false
     */
    public boolean setStringValue(String keyName, String keyValue) {
        if (mSharedPreferences == null) {
            SharedPrefsLog.e(TAG, "SharedPreferences is null");
            return false;
        }
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit();
        }
        // A null keyValue makes SharedPreferences remove the key on commit, and observers are
        // still notified.
        mEditor.putString(keyName, keyValue);
        // commit writes to disk synchronously on the calling thread and reports whether it worked;
        // that result becomes this method's return value.
        boolean succeed = mEditor.commit();
        if (succeed) {
            // Example: setStringValue("name", "a") commits, then notifies
            // Secure.getUriFor("name"), so an observer registered with field "name" gets onChange.
            // A failed commit only logs and sends nothing.
            mApplicationContext.getContentResolver().notifyChange(
                    Secure.getUriFor(keyName), null);
        } else {
            SharedPrefsLog.e(TAG, "set string value (" + keyName + " - " + keyValue
                    + ")" + "fail");
        }

        return succeed;
    }

    /**
     * 设置int值
     *
     * @param keyName  存放数据的键名称
     * @param keyValue 需要存放的数据
     * @return 成功返回true，失败返回false
     */
    public boolean setIntValue(String keyName, int keyValue) {
        if (mSharedPreferences == null) {
            SharedPrefsLog.e(TAG, "SharedPreferences is null");
            return false;
        }
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit();
        }
        // Replaces any value stored under this key, even one of another type. A later read with
        // the old type's getter then throws ClassCastException.
        mEditor.putInt(keyName, keyValue);
        boolean succeed = mEditor.commit();
        if (succeed) {
            mApplicationContext.getContentResolver().notifyChange(
                    Secure.getUriFor(keyName), null);
        } else {
            SharedPrefsLog.e(TAG, "set int value (" + keyName + " - " + keyValue
                    + ")" + "fail");
        }

        return succeed;
    }

    /**
     * 设置long值
     *
     * @param keyName  存放数据的键名称
     * @param keyValue 需要存放的数据
     * @return 成功返回true，失败返回false
     */
    public boolean setLongValue(String keyName, long keyValue) {
        if (mSharedPreferences == null) {
            SharedPrefsLog.e(TAG, "SharedPreferences is null");
            return false;
        }
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit();
        }
        mEditor.putLong(keyName, keyValue);
        boolean succeed = mEditor.commit();
        if (succeed) {
            mApplicationContext.getContentResolver().notifyChange(
                    Secure.getUriFor(keyName), null);
        } else {
            SharedPrefsLog.e(TAG, "set long value (" + keyName + " - " + keyValue
                    + ")" + "fail");
        }

        return succeed;
    }

    /**
     * 设置boolean值
     *
     * @param keyName  存放数据的键名称
     * @param keyValue 需要存放的数据
     * @return 成功返回true，失败返回false
     */
    public boolean setBooleanValue(String keyName, boolean keyValue) {
        if (mSharedPreferences == null) {
            SharedPrefsLog.e(TAG, "SharedPreferences is null");
            return false;
        }
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit();
        }
        mEditor.putBoolean(keyName, keyValue);
        boolean succeed = mEditor.commit();
        if (succeed) {
            mApplicationContext.getContentResolver().notifyChange(
                    Secure.getUriFor(keyName), null);
        } else {
            SharedPrefsLog.e(TAG, "set boolean value (" + keyName + " - "
                    + keyValue + ")" + "fail");
        }

        return succeed;
    }

    /**
     * 设置float值
     *
     * @param keyName  存放数据的键名称
     * @param keyValue 需要存放的数据
     * @return 成功返回true，失败返回false
     */
    public boolean setFloatValue(String keyName, float keyValue) {

        if (mSharedPreferences == null) {
            SharedPrefsLog.e(TAG, "SharedPreferences is null");
            return false;
        }
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit();
        }
        // Stores a float. Reading it back with getIntValue or getLongValue throws
        // ClassCastException rather than converting the value.
        mEditor.putFloat(keyName, keyValue);
        boolean succeed = mEditor.commit();
        if (succeed) {
            mApplicationContext.getContentResolver().notifyChange(
                    Secure.getUriFor(keyName), null);
        } else {
            SharedPrefsLog.e(TAG, "set float value (" + keyName + " - " + keyValue
                    + ")" + "fail");
        }

        return succeed;
    }

    /**
     * 获取string值
     *
     * @param keyName  存放数据的键名称
     * @param defValue 默认值
     * @return 成功返回存放的值，失败返回默认的值
     */
    public String getStringValue(String keyName, String defValue) {
        if (mSharedPreferences == null) {
            SharedPrefsLog.e(TAG, "SharedPreferences is null");
            return defValue;
        }
        // When the key is absent, defValue is returned either way. When the key holds another
        // type, getString throws ClassCastException instead of returning the default.
        if (mSharedPreferences.contains(keyName)) {
            return mSharedPreferences.getString(keyName, defValue);
        }
        return defValue;
    }

    /**
     * 获取int值
     *
     * @param keyName  存放数据的键名称
     * @param defValue 默认值
     * @return 成功返回存放的值，失败返回默认的值
     */
    public int getIntValue(String keyName, int defValue) {
        if (mSharedPreferences == null) {
            SharedPrefsLog.e(TAG, "SharedPreferences is null");
            return defValue;
        }
        if (mSharedPreferences.contains(keyName)) {
            // Example: after setIntValue("count", 5), getIntValue("count", 0) returns 5, while
            // getIntValue("other", 0) returns 0 because that key is absent.
            return mSharedPreferences.getInt(keyName, defValue);
        }
        return defValue;
    }

    /**
     * 获取long值
     *
     * @param keyName  存放数据的键名称
     * @param defValue 默认值
     * @return 成功返回存放的值，失败返回默认的值
     */
    public long getLongValue(String keyName, long defValue) {
        if (mSharedPreferences == null) {
            SharedPrefsLog.e(TAG, "SharedPreferences is null");
            return defValue;
        }
        if (mSharedPreferences.contains(keyName)) {
            return mSharedPreferences.getLong(keyName, defValue);
        }
        return defValue;
    }

    /**
     * 获取boolean值
     *
     * @param keyName  存放数据的键名称
     * @param defValue 默认值
     * @return 成功返回存放的值，失败返回默认的值
     */
    public boolean getBooleanValue(String keyName, boolean defValue) {
        if (mSharedPreferences == null) {
            SharedPrefsLog.e(TAG, "SharedPreferences is null");
            return defValue;
        }
        if (mSharedPreferences.contains(keyName)) {
            return mSharedPreferences.getBoolean(keyName, defValue);
        }
        return defValue;
    }

    /**
     * 获取Float值
     *
     * @param keyName  存放数据的键名称
     * @param defValue 默认值
     * @return 成功返回存放的值，失败返回默认的值
     */
    public float getFloatValue(String keyName, float defValue) {
        if (mSharedPreferences == null) {
            SharedPrefsLog.e(TAG, "SharedPreferences is null");
            return defValue;
        }
        if (mSharedPreferences.contains(keyName)) {
            return mSharedPreferences.getFloat(keyName, defValue);
        }
        return defValue;
    }

    /**
     * 移除存放的值
     *
     * @param keyName 存放数据的键名称
     */
    public void removeData(String keyName) {
        if (mSharedPreferences == null) {
            SharedPrefsLog.e(TAG, "SharedPreferences is null");
            return;
        }

        if (mEditor == null) {
            mEditor = mSharedPreferences.edit();
        }

        // Nothing is committed or notified for an absent key, so observers hear only about keys
        // that were actually present.
        if (mSharedPreferences.contains(keyName)) {
            mEditor.remove(keyName);
            // The commit result is ignored, so notifyChange is sent even if the write failed, and
            // the caller gets no result.
            mEditor.commit();
            mApplicationContext.getContentResolver().notifyChange(
                    Secure.getUriFor(keyName), null);
        }
    }

    /**
     * 清空所有数据
     */
    public void clearAll() {
        if (mSharedPreferences == null) {
            SharedPrefsLog.e(TAG, "SharedPreferences is null");
            return;
        }

        if (mEditor == null) {
            mEditor = mSharedPreferences.edit();
        }
        // clear drops every key in the file but sends no notifyChange, so registered observers are
        // not told. The commit result is discarded as well.
        mEditor.clear();
        mEditor.commit();
    }

}
