package com.telriza.actresshotpictures.ui;

/**
 * Private constants: the splash log tag and a counter time of 1.
 */
public final class SplashActivityKt {
	private static final String LOG_TAG = "SplashActivity";
	private static final long COUNTER_TIME = 1L;
}
