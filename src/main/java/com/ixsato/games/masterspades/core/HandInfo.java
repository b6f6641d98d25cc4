/*
 * Keeps one SuitInfo record for each of four suits, indexed 0 to 3, and answers questions about a
 * hand from them. These cover whether a suit is available or trumped and which non-empty suit
 * holds the fewest or most cards. The constructor creates all four records and reset clears each
 * in place. The class is Serializable with the shared Game.SER_ID.
 */
package com.ixsato.games.masterspades.core;

import java.io.Serializable;
import java.util.ArrayList;

public class HandInfo implements Serializable {

	static final long serialVersionUID = Game.SER_ID;
	private ArrayList<SuitInfo> suitinfo;

	HandInfo() {
		suitinfo = new ArrayList<SuitInfo>();
		for (int count = 0; count <= 3; ++count) {
			suitinfo.add(count, new SuitInfo());
		}
	}

	public SuitInfo get(int suit) {
		return suitinfo.get(suit);
	}

	public void reset() {
		for (int count = 0; count <= 3; ++count) {
			suitinfo.get(count).reset();
		}
	}

	public boolean availSuit(int suit) {
		return suitinfo.get(suit).avail;
	}

	public boolean trumpedSuit(int suit) {
		return suitinfo.get(suit).trumped;
	}

	/**
	 * Starts min at 14 so any non-empty count can win, and skips empty suits. Because the test is
	 * strict, ties keep the earlier suit. If every suit checked is empty, the result is -1.
	 */
	public int getMinSuit(boolean includeSpade) {
		int min = 14;
		int minSuit = -1;

		if (includeSpade) {
			for (int suit = Suit.CLUBS.value(); suit <= Suit.SPADES.value(); ++suit) {
				if (suitinfo.get(suit).count != 0
						&& suitinfo.get(suit).count < min) {
					min = suitinfo.get(suit).count;
					minSuit = suit;
				}
			}
		} else {
			// Without spades the loop stops at HEARTS, so it leaves out SPADES, which the other
			// loop reaches last.
			for (int suit = Suit.CLUBS.value(); suit <= Suit.HEARTS.value(); ++suit) {
				if (suitinfo.get(suit).count != 0
						&& suitinfo.get(suit).count < min) {
					min = suitinfo.get(suit).count;
					minSuit = suit;
				}
			}
		}
		return minSuit;
	}

	/**
	 * With counts 3, 0, 3, 7 in loop order, getMinSuit(true) returns the first suit, since the tie
	 * at 3 keeps the earlier one. getMaxSuit(true) returns the last suit, and getMaxSuit(false)
	 * returns the first.
	 */
	public int getMaxSuit(boolean includeSpade) {
		int max = 0;
		int maxSuit = -1;

		if (includeSpade) {
			for (int suit = Suit.CLUBS.value(); suit <= Suit.SPADES.value(); ++suit) {
				if (suitinfo.get(suit).count != 0
						&& suitinfo.get(suit).count > max) {
					max = suitinfo.get(suit).count;
					maxSuit = suit;
				}
			}
		} else {
			for (int suit = Suit.CLUBS.value(); suit <= Suit.HEARTS.value(); ++suit) {
				if (suitinfo.get(suit).count != 0
						&& suitinfo.get(suit).count > max) {
					max = suitinfo.get(suit).count;
					maxSuit = suit;
				}
			}
		}
		return maxSuit;
	}

	public String toString() {
		int suit;
		String log = " ";

		// Builds one line per suit after a leading space, appending each SuitInfo's own text.
		for (suit = 0; suit <= 3; ++suit) {
			log = log + "\n suit " + GlobalUtil.suitToString(suit)
					+ suitinfo.get(suit);
		}

		return log;
	}
}
