package com.telriza.actresshotpictures.ui;

/**
 * Constants: the private splash log tag and the counter time of 1 that SplashActivity starts with.
 */
public final class SplashActivityKt {
	private static final String LOG_TAG = "SplashActivity";
	static final long COUNTER_TIME = 1L;
}
