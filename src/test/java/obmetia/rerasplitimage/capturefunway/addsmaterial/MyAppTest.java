/*
 * One Robolectric test of how MyApp's attachBaseContext treats the adcount values in ad_prefs1 and
 * ad_prefs2.
 */
package obmetia.rerasplitimage.capturefunway.addsmaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyApp wipes each of the two ad preference files on the first start only. */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void adPreferencesAreWipedOnlyOnTheFirstStart() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences first = app.getSharedPreferences("ad_prefs1", 0), second = app.getSharedPreferences("ad_prefs2", 0);
        first.edit().putInt("adcount", 5).commit();
        second.edit().putInt("adcount", 7).commit();
        // With no clear_or_not marker stored, both counts survive this start.
        new MyApp().attachBaseContext(app);
        assertEquals(5, first.getInt("adcount", 0));
        assertEquals(7, second.getInt("adcount", 0));

        // Marking both files with 0 makes the next start remove adcount from each and set
        // clear_pref1's marker to 1.
        app.getSharedPreferences("clear_pref1", 0).edit().putInt("clear_or_not", 0).commit();
        app.getSharedPreferences("clear_pref2", 0).edit().putInt("clear_or_not", 0).commit();
        new MyApp().attachBaseContext(app);
        assertFalse(first.contains("adcount"));
        assertFalse(second.contains("adcount"));
        assertEquals(1, app.getSharedPreferences("clear_pref1", 0).getInt("clear_or_not", 0));
    }
}
