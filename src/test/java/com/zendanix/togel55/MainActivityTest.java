/*
 * A Robolectric check that the app's launcher intent targets MainActivity, and that creating
 * MainActivity starts TabActivity with the start URL and then finishes.
 */
package com.zendanix.togel55;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensStartPageInATabAndFinishes() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // This confirms the manifest makes MainActivity the launch entry; the rest of the test
        // would pass even if it did not.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start and resume, so onCreate has already sent its intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(BuildConfig.START_URL, tab.getStringExtra("url"));
        assertTrue(main.isFinishing());
    }
}
