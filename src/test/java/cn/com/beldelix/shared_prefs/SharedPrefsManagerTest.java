/*
 * Checks the manager's storage and notification behaviour under Robolectric. setUp uses reflection
 * so that each test starts from a fresh singleton built on that test's Application. The tests
 * cover a round trip of each value type, removal and clearing, and values written to the file
 * before any setter ran. They also cover type mismatches, the file the values land in, and which
 * observers hear which changes. RecordingObserver collects the notified URIs, so tests can compare
 * them with Secure.getUriFor of the key.
 */
package cn.com.beldelix.shared_prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings.Secure;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsManagerTest {
    private Context context;
    private SharedPrefsManager manager;

    /** Records the URI of each change it hears, as an app's own observer would. */
    private static class RecordingObserver extends SharedPrefsObserver {
        /**
         * The assertions read this right after the manager calls, so they rely on each
         * notification arriving before the call that caused it returns.
         */
        final List<Uri> changes = new ArrayList<>();

        RecordingObserver() {
            // With a null Handler, ContentObserver calls onChange directly on the notifying
            // thread.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            changes.add(uri);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps static fields between tests but gives each test a new Application:
        // drop the singleton so this test's instance is built on this test's context.
        Field instance = SharedPrefsManager.class.getDeclaredField("mSharedPrefsManager");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        manager = SharedPrefsManager.getInstance(context);
    }

    @Test
    public void storeAndReadBack() {
        // Each setter must report success by returning true.
        assertTrue(manager.setStringValue("s", "text"));
        assertTrue(manager.setIntValue("i", 7));
        assertTrue(manager.setLongValue("l", 8L));
        assertTrue(manager.setBooleanValue("b", true));
        assertTrue(manager.setFloatValue("f", 1.5f));

        assertEquals("text", manager.getStringValue("s", "def"));
        assertEquals(7, manager.getIntValue("i", 0));
        assertEquals(8L, manager.getLongValue("l", 0L));
        assertTrue(manager.getBooleanValue("b", false));
        assertEquals(1.5f, manager.getFloatValue("f", 0f), 0f);
        // A key that was never written must yield the caller's default.
        assertEquals("def", manager.getStringValue("never", "def"));
    }

    @Test
    public void removeKey() {
        manager.setStringValue("gone", "x");
        manager.setIntValue("kept", 3);

        manager.removeData("gone");

        assertEquals("def", manager.getStringValue("gone", "def"));
        assertEquals(3, manager.getIntValue("kept", 0));
    }

    @Test
    public void clearAll() {
        manager.setStringValue("s", "text");
        manager.setIntValue("i", 7);
        manager.setLongValue("l", 8L);
        manager.setBooleanValue("b", true);
        manager.setFloatValue("f", 1.5f);

        manager.clearAll();

        assertEquals("def", manager.getStringValue("s", "def"));
        // Each default differs from the stored value (7, 8L, true, 1.5f), so each assert passes
        // only if that key is gone.
        assertEquals(0, manager.getIntValue("i", 0));
        assertEquals(0L, manager.getLongValue("l", 0L));
        assertFalse(manager.getBooleanValue("b", false));
        assertEquals(0f, manager.getFloatValue("f", 0f), 0f);
    }

    @Test
    public void removeAndClearBeforeAnySetterReachStoredValues() throws Exception {
        // Values stored by an earlier run, read by a new instance that has called no setter yet.
        context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE).edit()
                .putString("stored", "x").putInt("other", 1).commit();

        // The fresh instance has to reach values already in the file, even though none of its
        // setters has run.
        manager.removeData("stored");
        assertEquals("def", manager.getStringValue("stored", "def"));
        assertEquals(1, manager.getIntValue("other", 0));

        // Running setUp again gives a new instance, so clearAll is also tested before any setter.
        setUp();
        manager.clearAll();
        // "other" was never removed, so reading the default 0 instead of 1 shows that clearAll
        // emptied the file.
        assertEquals(0, manager.getIntValue("other", 0));
    }

    @Test
    public void valueReadWithAnotherTypeThrowsClassCastException() {
        manager.setIntValue("n", 1);

        // The int stored under n is not converted, so reading it as a String fails with
        // ClassCastException.
        assertThrows(ClassCastException.class, () -> manager.getStringValue("n", "def"));
    }

    @Test
    public void valuesLandInSharedPrefsFile() {
        manager.setStringValue("s", "text");

        // The file name "SharedPrefs" and MODE_PRIVATE are what the test expects the manager to
        // write to.
        SharedPreferences file = context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE);
        assertEquals("text", file.getString("s", null));
    }

    @Test
    public void observeKey() {
        RecordingObserver observerA = new RecordingObserver();
        RecordingObserver observerB = new RecordingObserver();
        manager.registerSharedPrefsObserver("a", observerA);
        manager.registerSharedPrefsObserver("b", observerB);

        manager.setStringValue("a", "1");
        manager.removeData("a");
        manager.unRegisterSharedPrefsObserver(observerA);
        manager.setStringValue("a", "2");

        Uri uriA = Secure.getUriFor("a");
        // Setting a and removing a each notify A once, and the set after unregistering adds
        // nothing, giving exactly two entries. B is registered on key b and so hears none of a's
        // changes.
        assertEquals(Arrays.asList(uriA, uriA), observerA.changes);
        assertTrue(observerB.changes.isEmpty());
    }

    @Test
    public void removeOfAbsentKeySendsNoNotification() {
        RecordingObserver observer = new RecordingObserver();
        manager.setStringValue("other", "x");
        // The observer is registered after "other" was written, and on a key that was never
        // stored.
        manager.registerSharedPrefsObserver("a", observer);

        manager.removeData("a");

        // Removing a key that holds no value must notify no observer.
        assertTrue(observer.changes.isEmpty());
    }
}
