/*
 * Starts the app through AppTest and checks the start-up wiring: the application is an
 * Applications, HMSAgent was initialised with it, and PayHandler holds the activity.
 */
package org.cocos2dx.cpp;

import android.app.Application;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTest {
    @Test
    public void appInitialisesHmsAgentAndHandsTheGameScreenToPayHandler() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Applications);
        assertTrue(logs("HMSAgent").contains("init " + app));
        assertSame(activity, PayHandler.mActivity);
        // setFailFlag is expected to store its number under "type" in pay_type_id.
        PayHandler.setFailFlag(5);
        assertEquals(5, prefs("pay_type_id").getInt("type", -1));
    }
}
