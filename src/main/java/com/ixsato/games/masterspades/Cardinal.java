package com.ixsato.games.masterspades;

/* Enum for different Cardinal position */
public enum Cardinal {
	South,
	West,
	North,
	East;
	
	/**@return int value of a Cardinal */
	public int value() {
		// Matches ordinal(); -1 cannot be returned for the four constants.
		switch(this){
		case South:		return 0;
		case West:		return 1;
		case North:		return 2;
		case East:		return 3;
		default:		return -1;
		}		
	}
}
