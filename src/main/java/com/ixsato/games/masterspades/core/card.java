/*
 * Immutable playing card stored as an int rank (0..12) and an int suit (0..3). The values match
 * Rank.value and Suit.value. Cards order by suit first, then by rank. newDeck builds all 52 cards.
 */
package com.ixsato.games.masterspades.core;

import java.io.Serializable;
import java.util.ArrayList;

public class card implements Comparable<card>, Serializable{
	static final long serialVersionUID = Game.SER_ID;
	
	private final int rank;
	private final int suit;

	@Override
	public int compareTo(card o) {
		int i;
		i = -1 ;
		// Suit decides first. For example, card(0,3), the two of spades, compares greater than
		// card(12,2), the ace of hearts, because suit 3 is greater than 2.
		if (suit() == o.suit()) {
			if (rank() == o.rank()) {
				i = 0;
			} else {
				if (rank() < o.rank())  {		
					i = -1;
				} else if (rank() > o.rank()) 	{     
					i = 1;
				}
			} 
		} else {				
			if (suit() < o.suit())  {		
				i = -1;
			} else if (suit() > o.suit()) 	{     
				i = 1;
			}
		}
		return i ;
	}
	public card (int rank, int suit) {
		this.rank = rank;
		this.suit = suit;		
	}

	public int rank() {
		return this.rank;
	}
	
	public int suit() {
		return this.suit;
	}
	@Override
	public String toString() {
		return GlobalUtil.rankToString(rank)+" of "+GlobalUtil.suitToString(suit);
	}
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj==null) {
			result = false;
		} else if(obj==this) {
			result = true;
		} else {
			card cObj = (card) obj;
			// Equal means same rank and same suit, so two separately built cards with the same
			// values are equal.
			if ((rank() == cObj.rank()) && (suit() == cObj.suit())) {
				result =true;
			}
		}
		return result;
	}
	
	public static ArrayList<card> newEmptyDeck(int size) {
		// The size is only the initial capacity, so the returned list starts empty.
		return new ArrayList<card>(size);
	}
	
	public static ArrayList<card> newDeck() {
		int i;
		int j;
		ArrayList<card> protoDeck = new ArrayList<card>();
		for  (i=0;i<=3;i++){
			// Suit is the outer loop and rank the inner one, so the deck comes out already in
			// compareTo order: clubs 2..ace first, spades ace last.
			for  (j=0;j<=12;j++){
				protoDeck.add(new card(j,i));
			}
		}
		return protoDeck;
	}
}
