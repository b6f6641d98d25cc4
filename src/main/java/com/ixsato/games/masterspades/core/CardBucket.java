/*
 * Pairs a card with the index of the bucket it came from and orders such pairs by suit first, then
 * by rank, so a sorted list groups cards by suit.
 */
package com.ixsato.games.masterspades.core;

import java.io.Serializable;

/*********************************************************************************************
Definition of CardBucket class  
*********************************************************************************************/

public class CardBucket implements Comparable<CardBucket>, Serializable  {
    static final long serialVersionUID = Game.SER_ID;
    card card;
	int index;
	String name;
	
	CardBucket( card c, int bucketIndex )
	{
		card = c;
		index = bucketIndex;
	}

	/**
	 * Returns only -1, 0 or 1: the result starts at -1 and becomes 0 when suit and rank are equal,
	 * or 1 when this suit is higher or the suits match and this rank is higher. Example: suit 3
	 * rank 2 against suit 1 rank 12 gives 1.
	 */
	public int compareTo(CardBucket other) {
        // this > other is +ve, this < other is -ve and this = other is 0
        
        int result = -1;
        if ( card.suit() == other.card.suit() )
        {
            if ( card.rank() == other.card.rank() )
                result = 0;
            else if ( card.rank() >= other.card.rank() )
            {
                if ( card.rank() > other.card.rank() )
                    result = 1;
            }
        }
        else if ( card.suit() >= other.card.suit() )
        {
            if ( card.suit() > other.card.suit() )
                result = 1;
        }
        return result;
     }
}
