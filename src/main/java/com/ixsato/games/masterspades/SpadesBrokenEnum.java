/*
 * Two rule choices; value() returns 0 or 1, matching each constant's ordinal.
 */
package com.ixsato.games.masterspades;

public enum SpadesBrokenEnum {
	NEED_TO_BE_BROKEN,ANY_TIME;

	public int value() {
		int value = ANY_TIME.ordinal();
		switch (this) {
		case NEED_TO_BE_BROKEN:
			value = 0;
			break;
		case ANY_TIME:
			value = 1;
			break;
		default:
			value = 1;
		}
		return value;
	}
}
