package com.ixsato.games.masterspades;

/**
 * value() gives an index equal to the ordinal (THOUSAND is 0), while score() gives the target
 * points: 1000, 300 or 500. The index order and the point order differ.
 */
public enum WinningScore {
	THOUSAND,THREEHUND,FIVEHUND;

	public int value() {
		int value = FIVEHUND.ordinal();
		
		switch (this) {
		case THOUSAND:
			value = 0;
			break;
		case THREEHUND:
			value = 1;
			break;
		case FIVEHUND:
			value = 2;
			break;			
		default:
			value = 2;
		}
		return value;
	}
	
	public int score() {
		int value = 500;
		
		switch (this) {
		case THOUSAND:
			value = 1000;
			break;
		case THREEHUND:
			value = 300;
			break;
		case FIVEHUND:
			value = 500;
			break;			
		default:
			value = 500;
		}
		return value;
	}	
}
