package com.ixsato.games.masterspades.core;

import android.util.Log;

public class LogUtil {

	/**
	 * Callers pass their tag, then the message.
	 */
	static public void log(String memberFn, String str) {
		Log.d(memberFn, str);
	}
}
