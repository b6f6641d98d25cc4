package com.ixsato.games.masterspades;

import com.ixsato.games.masterspades.core.card;

import java.io.Serializable;

/** CardBucket holds a card and its index*/ 
public class CardBucket implements Comparable<CardBucket>,Serializable {
	static final long serialVersionUID = Game.SER_ID;
	
	String name;		/** card name for debugging */
	card card;			/** card object */
	int index; 			/** position of the card */

	/** 
	 * @param c		card held
	 * @param idx	position of the card
	 **/
	CardBucket(card c, int idx) {
		card = c;
		index = idx;
	}

	@Override
	public int compareTo(CardBucket o) {
		if(card.suit() == o.card.suit()) {
			if(card.rank() == o.card.rank())
				return 0;
			if(card.rank() < o.card.rank())
				return -1;
			if(card.rank() > o.card.rank())
				return +1;				
		}
		else {
			if(card.suit() < o.card.suit())
				return -1;
			if(card.suit() > o.card.suit())
				return +1;
		}
		// should not happen 
		return -1;
	}
}
