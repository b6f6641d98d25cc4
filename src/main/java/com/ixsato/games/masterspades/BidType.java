package com.ixsato.games.masterspades;

/** Enum for bidding types */
public enum BidType {
	NORMAL,			// normal bidding
	BLIND_NIL,		// blind nil
	BLIND_6,		// blind 6
	TEN_4_20,		// ten420
	TEN_4_20_MOON,	// ten420 and moon together
	BID_NIL,		// bid nil
	/**
	 * CardsThread state 7 sends a BID_NT bidder's partner to decide.
	 */
	BID_NT,			// bid no Trump
	BID_BEMO;		// bemo
}
