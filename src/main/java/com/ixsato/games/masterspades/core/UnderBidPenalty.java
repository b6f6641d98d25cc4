/*
 * Maps MINUS_ONE to 0 and DISABLE to 2, while PLUS_ONE gets 1 through the default.
 */
package com.ixsato.games.masterspades.core;

public enum UnderBidPenalty {
	MINUS_ONE, PLUS_ONE, DISABLE; 
	
	public int value() {
		int i;
		i=1;
		switch (this) {
		case MINUS_ONE:   i = 0; break;
		case DISABLE:   i = 2; break;
	
		}
		return i;
	}
}
