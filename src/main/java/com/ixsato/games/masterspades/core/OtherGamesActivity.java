/*
 * Shows the othergames layout on its own screen and asks for landscape orientation as soon as the
 * screen is created.
 */
package com.ixsato.games.masterspades.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.ixsato.games.masterspades.R;

/**
 * Shows the other games screen.
 */
public class OtherGamesActivity extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.othergames);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
