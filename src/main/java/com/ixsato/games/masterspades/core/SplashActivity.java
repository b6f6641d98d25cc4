/*
 * Shows a splash screen in landscape orientation and runs the toalpha animation on three images. A
 * background thread sleeps in 100 ms steps until Global.SPLASH_TIME ms have passed or _active
 * becomes false, then opens MainActivity. _active and _splashTime are shared between the UI thread
 * and that worker thread.
 */
package com.ixsato.games.masterspades.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixsato.games.masterspades.R;

public class SplashActivity extends Activity {
    private Thread splashThread;
    protected boolean _active = true;
    protected int _splashTime = Global.SPLASH_TIME;
    private ImageView logoimage, mastertext, spadestext;
    private Animation toalpha;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
		// The orientation is requested after the layout is set, so the splash screen is shown
		// locked to landscape.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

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
                    // With a splash time of 3000, the loop runs about 30 sleeps. Clearing _active
                    // ends it early.
                    while (_active && (waited < _splashTime)) {
                        sleep(100);
                        // The wait is counted only while _active stays true, so clearing the flag
                        // during a sleep does not add that step.
                        if (_active) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // Because this call sits in finally, MainActivity is started even when the
                    // sleep is interrupted. The call runs on the worker thread, not the UI thread.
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
		// This method only starts MainActivity and does not finish the splash activity.
		Intent gameIntent = new Intent(this, MainActivity.class);
		startActivity(gameIntent);
    }
}
