/*
 * PreferencesHelper reads and writes the app's default SharedPreferences. A missing string reads
 * as "" and a missing boolean as false. A null key or a null string value throws
 * NullPointerException and leaves the stored value unchanged.
 */
package com.selmevik.uers.cbtmarket6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesHelperTest {

    private final PreferencesHelper preferences = new PreferencesHelper(RuntimeEnvironment.getApplication());

    @Test
    public void storesInTheDefaultPreferences() {
        assertEquals("", preferences.getString("year"));
        assertFalse(preferences.getBoolean("registered"));

        preferences.putString("year", "2018");
        preferences.putBoolean("registered", true);
        assertEquals("2018", preferences.getString("year"));
        assertTrue(preferences.getBoolean("registered"));
        // Reading through PreferenceManager directly shows the helper uses the default preferences
        // file, not one of its own.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("registered", false));
    }

    @Test
    public void refusesNullKeysAndValues() {
        assertThrows(NullPointerException.class, () -> preferences.putString(null, "x"));
        assertThrows(NullPointerException.class, () -> preferences.putString("year", null));
        assertThrows(NullPointerException.class, () -> preferences.putBoolean(null, true));
        // The refused puts left year unset, so it still reads as "".
        assertEquals("", preferences.getString("year"));
    }
}
