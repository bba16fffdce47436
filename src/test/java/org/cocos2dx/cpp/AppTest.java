/*
 * Base for the app tests: before each test it brings up the signing server, resets the stub's
 * return code and builds AppActivity, whose onCreate calls PayHandler.init; tests then read
 * results from captured logs and shared preferences.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.huawei.android.hms.agent.HMSAgent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import payserver.SignServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the host does, with the signing server replacement running and the pay stand-in unpaid. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    AppActivity activity;

    @Before
    public void startApp() throws Exception {
        SignServer.ensureRunning();
        // retCode is static and tests change it, so resetting it here keeps one test's answer out
        // of the next.
        HMSAgent.Pay.retCode = HMSAgent.Pay.UNPAID;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Waits for the pay threads, then runs what they posted to the UI thread. */
    static void settle() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof PayHandler.SignThread || thread instanceof PayHandler.CheckThread) {
                thread.join(10000);
            }
        }
        // Posted work, including the stub's runOnGLThread tasks, runs only when the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
