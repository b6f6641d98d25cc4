package com.ixsato.games.masterspades.core;

import android.util.Log;

public class LogUtil {

	/**
	 * Callers pass their tag, then the message.
	 */
	static public void log(String tag, String str) {
		Log.d(tag, str);
	}
}
