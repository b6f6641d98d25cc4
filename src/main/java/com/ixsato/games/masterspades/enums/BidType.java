/*
 * Lists the bid kinds a player can make and gives each one a readable label through toString.
 */
package com.ixsato.games.masterspades.enums;

public enum BidType {
	NORMAL,
	BLIND_NIL,
	BLIND_6,
	TEN_4_20,
	TEN_4_20_MOON,
	BID_NIL,
	BID_NT,
	BID_BEMO,
	;
	
	public String toString(){
		// Each label starts with a space and most also end with one, so labels can be joined into
		// text without adding separators.
		String value = "";
		switch(this){
		case NORMAL: value = " normal bid"; break;
		case BLIND_NIL: value = " blind nil "; break;
		case BLIND_6: value = " blind 6 "; break;
		case TEN_4_20: value = " 10-4-200 "; break;
		case TEN_4_20_MOON: value = " 10-4-200 with moon "; break;
		case BID_NIL: value = " nil bid "; break;
		case BID_BEMO: value = " BEMO bid "; break;
		case BID_NT: value = " NT bid "; break;
		}
		return value;		
	}
}
