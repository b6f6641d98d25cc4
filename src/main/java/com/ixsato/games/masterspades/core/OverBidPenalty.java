/*
 * Two overbid penalty choices; value() gives 0 for BID_MINUS_MADE and 1 for BID_PENALTY.
 */
package com.ixsato.games.masterspades.core;

public enum OverBidPenalty {
	
	BID_MINUS_MADE,
	BID_PENALTY;
	public int value() {
		int ret = 1;
		switch (this) {
		case BID_MINUS_MADE:
			ret = 0;
			break;

		default:
			ret = 1;
			break;
		}
		return ret;
	}

}
