/*
 * Checks CommonPrefrence against Robolectric's default shared preferences: a fresh store reads
 * null, stored values read back, and a string is written in its JSON form.
 */
package com.rallavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonPrefrenceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CommonPrefrence prefs = new CommonPrefrence();

    @Test
    public void valuesAreKeptAsJsonAndAbsentOrUnparsableReadAsNull() {
        assertNull(prefs.getTotalBalancePref(context));
        prefs.setTotalBalancePref(context, 12.5);
        prefs.setTotalCountPref(context, "3");
        assertEquals(12.5, prefs.getTotalBalancePref(context), 0);
        // Reading the raw key shows that the count is stored under TOTAL_SAVED as a JSON string,
        // quotes included.
        assertEquals("\"3\"", PreferenceManager.getDefaultSharedPreferences(context).getString("TOTAL_SAVED", null));
        assertEquals("3", prefs.getTotalCountPref(context));

        // A value written directly that cannot be parsed as a number reads back as null rather
        // than throwing.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("TOTAL_PROGRESS", "not a number").commit();
        assertNull(prefs.getTotalProgressPref(context));
    }
}
