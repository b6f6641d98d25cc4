package com.ixsato.games.masterspades.core;

import java.io.Serializable;

/**
 * Per-suit counters for one player's hand.
 */
public class SuitInfo  implements Serializable{
	static final long serialVersionUID = Game.SER_ID;

	public int pcount = 0;				// no of card played form this suit
	public int count = 0;				// no of cards own with this suit
	public boolean trumped = false;		// is a card played with this suit ever used to trump.
	public boolean avail = true;
	public int bid = 0;
	public int made = 0;
	SuitInfo() {
	}
		
	/**
	 * Restores every field to its initial value.
	 */
	public void reset(){
		pcount = 0;
		count = 0;
		trumped = false;
		avail =true;
		bid = 0;
		made = 0;
	}
	
	/**
	 * Prints pcount, avail and trumped only.
	 */
	public String toString() {
		return "(played, avail, trumped) ("+pcount+" , "+avail+" , "+trumped+")";
	}
}
