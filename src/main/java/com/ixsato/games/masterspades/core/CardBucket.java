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
	 * Sorts by suit, then by rank within a suit, and returns 0 only when both match. E.g. any
	 * spade (3) sorts above any heart (2).
	 */
	public int compareTo(CardBucket arg0) {
        // this > arg is +ve, this < arg0 is -ve and this = arg0 is 0
        
        int result = -1;
        if ( card.suit() == arg0.card.suit() )
        {
            if ( card.rank() == arg0.card.rank() )
                result = 0;
            else if ( card.rank() >= arg0.card.rank() )
            {
                if ( card.rank() > arg0.card.rank() )
                    result = 1;
            }
        }
        else if ( card.suit() >= arg0.card.suit() )
        {
            if ( card.suit() > arg0.card.suit() )
                result = 1;
        }
        return result;
     }
}
