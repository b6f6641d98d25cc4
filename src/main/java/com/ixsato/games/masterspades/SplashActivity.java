/*
 * Shows the splash layout in landscape, fades three logo images with the toalpha animation, then
 * hands off to MainActivity. A background thread waits in 100 ms steps until _splashTime is
 * reached or _active turns false, and its finally block always launches the main activity, even
 * after an interruption.
 */
package com.ixsato.games.masterspades;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixsato.games.masterspades.core.Global;
import com.ixsato.games.masterspades.core.MainActivity;

public class SplashActivity extends Activity {

	private Animation toalpha;

	protected boolean _active = true;

	/**
	 * Milliseconds to wait, taken from Global.SPLASH_TIME.
	 */
	protected int _splashTime = Global.SPLASH_TIME;

	private Thread splashThread;

	private ImageView logoimage;
	private ImageView mastertext;
	private ImageView spadestext;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		logoimage = (ImageView) findViewById(R.id.splashlogo);
		mastertext = (ImageView) findViewById(R.id.mastertext);
		spadestext = (ImageView) findViewById(R.id.spadestext);

		toalpha = AnimationUtils.loadAnimation(this, R.anim.toalpha);
		logoimage.startAnimation(toalpha);
		mastertext.startAnimation(toalpha);
		spadestext.startAnimation(toalpha);

		// thread for displaying the SplashScreen
		splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Time is only counted while _active is true, and setting _active false ends
					// the loop early. For example, with a _splashTime of 3000 the loop sleeps 30
					// times before leaving.
					while (_active && (waited < _splashTime)) {
						sleep(100);
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// Running this in finally means an InterruptedException still leads to
					// MainActivity being started.
					startMain();
					_active = false;
					
				}
			}
		};
		splashThread.start();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public void startMain() {

		Intent gameIntent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(gameIntent);
	}

}
