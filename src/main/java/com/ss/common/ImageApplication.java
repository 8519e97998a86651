package com.ss.common;

import android.content.Context;

import analytics.RemoteConfig;

/**
 * getInstance returns null until onCreate has run, and WrapImageLoader depends on it.
 */
public class ImageApplication extends e.m.b {
	private static ImageApplication mInstance;
	protected boolean initiated = false;

	public static ImageApplication getInstance() {
		return mInstance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		e.m.a.l(this);
	}

	public boolean isInitiated() {
		return initiated;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// A failure while fetching remote config is only printed, so startup continues without it.
		try {
			RemoteConfig remoteConfig = new RemoteConfig();
			remoteConfig.fetchConfig();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
