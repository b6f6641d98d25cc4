package com.ixsato.games.masterspades.core;

public class LogUtil {

	/**
	 * Callers pass their method name, then the message.
	 */
	static public void log(String memberFn, String str) {
	}
}
