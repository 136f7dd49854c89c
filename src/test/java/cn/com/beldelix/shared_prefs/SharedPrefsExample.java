/*
 * Runs the manager end to end under Robolectric. One anonymous observer is registered on five
 * keys, and one value of each supported type is stored. Then one key is removed and everything is
 * cleared. All five values are printed after each step, and each change URI is printed as the
 * observer hears it. Last, the observer is unregistered.
 */
package cn.com.beldelix.shared_prefs;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example of the library as an app uses it, run by Robolectric in place of a device:
 * mvn -q test -Dtest=SharedPrefsExample
 * It prints each step and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication().getApplicationContext();
        SharedPrefsManager prefs = SharedPrefsManager.getInstance(context);

        // With a null Handler, ContentObserver calls onChange directly on the notifying thread, so
        // each change line prints while the call that caused it runs.
        SharedPrefsObserver observer = new SharedPrefsObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                System.out.println("  changed: " + uri);
            }
        };
        // These keys must match those read in printValues, so that every stored value and its
        // change notification appear.
        String[] keys = {"name", "age", "since", "vip", "score"};
        for (String key : keys) {
            prefs.registerSharedPrefsObserver(key, observer);
        }

        System.out.println("store one value of each type");
        prefs.setStringValue("name", "Li Lei");
        prefs.setIntValue("age", 30);
        prefs.setLongValue("since", 1700000000000L);
        prefs.setBooleanValue("vip", true);
        prefs.setFloatValue("score", 4.5f);
        printValues(prefs);

        System.out.println("remove age");
        prefs.removeData("age");
        printValues(prefs);

        System.out.println("clear all");
        prefs.clearAll();
        printValues(prefs);

        // Unregistering takes only the observer and no key.
        prefs.unRegisterSharedPrefsObserver(observer);
        System.out.println("observer unregistered");
    }

    private static void printValues(SharedPrefsManager prefs) {
        // Defaults such as "(none)" and -1 show which keys are absent, but vip's default false
        // cannot be told apart from a stored false.
        System.out.println("  name=" + prefs.getStringValue("name", "(none)")
                + " age=" + prefs.getIntValue("age", -1)
                + " since=" + prefs.getLongValue("since", -1L)
                + " vip=" + prefs.getBooleanValue("vip", false)
                + " score=" + prefs.getFloatValue("score", -1f));
    }
}
