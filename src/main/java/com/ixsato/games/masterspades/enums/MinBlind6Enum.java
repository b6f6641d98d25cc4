/*
 * Gives each minimum blind bid option a 0/1 code through value() and a trick count through
 * blindvalue(): BLIND7 gives 0 and 7, and BLIND6 gives 1 and 6.
 */
package com.ixsato.games.masterspades.enums;

public enum MinBlind6Enum {
	BLIND7,
	BLIND6,
	;
	
	public int value(){
		int value = 1;
		switch(this){
		case BLIND7: value = 0; break;
		case BLIND6: value = 1; break;
		}
		return value;
	}
	
	public int blindvalue(){
		int value = 6;
		switch(this){
		case BLIND7: value = 7; break;
		case BLIND6: value = 6; break;
		}
		return value;
	}
	
}
