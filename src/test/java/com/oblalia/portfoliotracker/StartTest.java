/*
 * Checks that the package's launch intent opens LoginActivity and that its login form is shown.
 */
package com.oblalia.portfoliotracker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.oblalia.portfoliotracker.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

    @Test
    public void appStartsAtItsLauncherActivity() throws Exception {
        // Asks the package manager for the launcher intent instead of naming the class, so the
        // test follows what the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity activity = follow(launch);
        assertTrue(activity instanceof LoginActivity);
        // A non-null login button shows that setContentView ran, meaning onCreate did not take the
        // signed-in shortcut.
        assertNotNull(activity.findViewById(R.id.login));
    }
}
