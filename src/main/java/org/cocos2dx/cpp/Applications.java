/*
 * Application subclass that initializes the HMS agent with this application as the process starts.
 */
package org.cocos2dx.cpp;

import android.app.Application;

import com.huawei.android.hms.agent.HMSAgent;

public class Applications extends Application{
	
	@Override
    public void onCreate() {
        super.onCreate();
        getPackageName();
        HMSAgent.init(this);
    }
}
