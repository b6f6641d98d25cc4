/*
 * Maps card ranks from TWO to ACE onto the ints 0..12, in declaration order. NA falls through to
 * the default of 13.
 */
package com.ixsato.games.masterspades.core;

public enum Rank {
    TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN,			
	JACK, QUEEN, KING, ACE, NA; 

	public int value() {
		int i;
		// This default is returned only for NA, since every other constant has its own case.
		i=13;
		switch (this) {
			case TWO:   i = 0; break;
			case THREE: i = 1; break;
			case FOUR:  i = 2; break;
			case FIVE:  i = 3; break;
			case SIX:   i = 4; break;
			case SEVEN: i = 5; break;
			case EIGHT: i = 6; break;
			case NINE:  i = 7; break;
			case TEN:   i = 8; break;		
			case JACK:  i = 9; break;
			case QUEEN: i = 10; break;		
			case KING:  i = 11; break;		
			case ACE:   i = 12; break;
	
		}
		return i;
		
	}
	
}
