package org.cocos2dx.cpp;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game's native library: records each call from PayHandler in the log. */
@Implements(PayHandler.class)
public class ShadowPayHandler {
    @Implementation
    protected static void nativeBuySuccess() {
        Log.d("native", "nativeBuySuccess");
    }

    @Implementation
    protected static void nativeBuyFail() {
        Log.d("native", "nativeBuyFail");
    }
}
