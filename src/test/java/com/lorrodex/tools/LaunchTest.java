/*
 * Robolectric checks of the launch path. With no stored token, the manifest's launcher,
 * LoginActivity, shows its login form and stays put. With a token and the LOGIN operate type, it
 * forwards to MainActivity and finishes.
 */
package com.lorrodex.tools;

import android.content.Intent;

import com.lorrodex.tools.login.LoginActivity;
import com.lorrodex.tools.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the login form, or home when a login is stored. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Starting the shared server first sets server.url; clearing the token makes each test
        // begin logged out.
        TestSupport.server();
        Constant.setToken(null);
    }

    @Test
    public void launcherShowsLoginFormWithoutToken() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertNotNull(activity.findViewById(R.id.et_phone));
        assertNotNull(activity.findViewById(R.id.et_code));
        assertTrue(activity.findViewById(R.id.btn_count_down).isShown());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
        // No activity is started, so the login form is where the app stays.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedLoginOpensHome() {
        // Both values are set before the activity is built, so the forward to home has already
        // happened once setup() returns.
        Constant.setToken("stored-token");
        Constant.setOperateType(Constant.LOGIN);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
