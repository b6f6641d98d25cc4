/*
 * Maps NEED_TO_BE_BROKEN to 0, and ANY_TIME reaches 1 through the default.
 */
package com.ixsato.games.masterspades.core;

// can/cant open with spades
public enum SpadesBrokenEnum {
	NEED_TO_BE_BROKEN, ANY_TIME; 
	
	public int value() {
		int i;
		i=1;
		switch (this) {
		case NEED_TO_BE_BROKEN:   i = 0; break;
	
		}
		return i;
	}
}
