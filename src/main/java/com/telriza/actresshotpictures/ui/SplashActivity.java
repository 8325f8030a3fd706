/*
 * Shows a splash countdown and then opens MainActivity, first letting ApplicationClass show an ad
 * when it is the running Application. onCreate starts the timer with SplashActivityKt.COUNTER_TIME
 * seconds. The timer's onFinish then either waits for the ad-complete callback or starts
 * MainActivity at once.
 */
package com.telriza.actresshotpictures.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.services.ApplicationClass;

public final class SplashActivity extends AppCompatActivity {
	private long secondsRemaining;

	/**
	 * Counts seconds × 1000 ms in one-second ticks; with a COUNTER_TIME of 1, that is a single
	 * second.
	 */
	private final void createTimer(final long seconds) {
		final TextView counterTextView = this.findViewById(R.id.timer);
		(new CountDownTimer(seconds * 1000L, 1000L) {
			public void onFinish() {
				secondsRemaining = 0L;
				counterTextView.setText("Done.");
				Application application = SplashActivity.this.getApplication();
				ApplicationClass applicationClass;
				if (!(application instanceof ApplicationClass)) {
					applicationClass = null;
				} else {
					applicationClass = (ApplicationClass) application;
				}

				if (applicationClass == null) {
					SplashActivity.this.startMainActivity();
				} else {
					applicationClass.showAdIfAvailable(SplashActivity.this, new ApplicationClass.OnShowAdCompleteListener() {
						public void onShowAdComplete() {
							startMainActivity();
						}
					});
				}

			}

			public void onTick(long millisUntilFinished) {
				// Integer division rounds down, so adding 1 shows the seconds rounded up: 2500 ms
				// left gives 2 + 1 = 3, and 999 ms gives 1.
				secondsRemaining = millisUntilFinished / 1000L + 1L;
				counterTextView.setText("App is done loading in: " + secondsRemaining);
			}
		}).start();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_splash);
		this.createTimer(SplashActivityKt.COUNTER_TIME);
	}

	public final void startMainActivity() {
		this.startActivity(new Intent(this, MainActivity.class));
	}
}
