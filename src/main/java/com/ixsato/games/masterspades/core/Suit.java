/*
 * Maps CLUBS, DIAMONDS, HEARTS and SPADES to 0..3, the suit indices used by card and the boss
 * array. NA gets 4.
 */
package com.ixsato.games.masterspades.core;

public enum Suit {
	CLUBS, DIAMONDS, HEARTS, SPADES, NA; 
	
	public int value() {
		int i;
		i=4;
		switch (this) {
			case CLUBS:    i = 0; break;
			case DIAMONDS: i = 1; break;
			case HEARTS:   i = 2; break;
			case SPADES:   i = 3; break;
		
		}
		return i;
	}
}
