/*
 * Keeps a static reference to the running application, which other classes read through
 * getInstance() as a context. At startup it installs MultiDex, initializes LeanCloud, then fetches
 * remote config and only prints any exception.
 */
package com.ss.common;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import analytics.RemoteConfig;
import cn.leancloud.LeanCloud;

public class ImageApplication extends MultiDexApplication {
	private static ImageApplication mInstance;
	protected boolean initiated = false;

	public static ImageApplication getInstance() {
		return mInstance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public boolean isInitiated() {
		return initiated;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any other startup work, so getInstance() returns null until onCreate runs.
		mInstance = this;
		LeanCloud.initialize(this);
		try {
			RemoteConfig remoteConfig = new RemoteConfig();
			remoteConfig.fetchConfig();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
