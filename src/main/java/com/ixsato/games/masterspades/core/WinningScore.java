/*
 * value gives the option index: THOUSAND 0, THREEHUND 1, FIVEHUND 2. score gives the target
 * points: 1000, 300, and 500 for the default.
 */
package com.ixsato.games.masterspades.core;

public enum WinningScore {
	THOUSAND, THREEHUND ,FIVEHUND; 

	public int value() {
		int i;
		i=2;
		switch (this) {
		case THOUSAND:   i = 0; break;
		case THREEHUND:   i = 1; break;
	
		}
	return i;
	}
	public int score() {
		int i;
		i=500;
		switch (this) {
		case THOUSAND:   i = 1000; break;
		case THREEHUND:   i = 300; break;
		}
	return i;
	}
}
