/*
 * Checks that getInstanceFor(true) switches the shared PreferenceHelper singleton, so plain
 * getInstance() then reads and writes the "time_corona_lock" file.
 */
package com.cyrilio.timecorona.preferences;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Test
    public void getInstanceForSwitchesTheFileForEveryCaller() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            PreferenceHelper.getInstanceFor(true).putString(context, "key", "lock");
            assertEquals("lock", PreferenceHelper.getInstance().getString(context, "key"));
            // Reading the file directly proves the value landed in "time_corona_lock".
            assertEquals("lock", context.getSharedPreferences("time_corona_lock", 0).getString("key", null));
        } finally {
            // Restored in finally, so later reads here and other tests use the default file.
            PreferenceHelper.getInstanceFor(false);
        }
        // A missing string reads as "".
        assertEquals("", PreferenceHelper.getInstance().getString(context, "key"));
    }
}
