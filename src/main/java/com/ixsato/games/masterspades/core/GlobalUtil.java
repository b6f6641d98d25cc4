/*
 * Debug helpers: a deck shuffle by random block swaps, plus logging through LogUtil of a deck, of
 * suit and rank names and of a card bitmap. The deck routines assume exactly 52 cards.
 */
package com.ixsato.games.masterspades.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/*********************************************************************************************
Definition of needed utility function for debugging
*********************************************************************************************/

public class GlobalUtil {

	/**
	 * Each round picks two positions. If they differ, it swaps those cards and, when both have
	 * room, the two cards after each, otherwise the two before. Example: positions 10 and 40 swap
	 * cards 10–12 with 40–42. Positions 1 and 51 fit neither way, so only that single pair is
	 * swapped.
	 */
	public static void shuffleDeck( int noShuffle, ArrayList<card> deck )
	{
		Random randomGenerator = new Random();
		int swap1,swap2;
		for( int i=0; i<noShuffle; i++ )
		{
			swap1 = randomGenerator.nextInt(52);
			swap2 = randomGenerator.nextInt(52);
			if ( swap1 != swap2 )
			{
				Collections.swap(deck, swap1,swap2);
				
				if( (swap1+2)<52 && (swap2+2)<52 )
				{
					Collections.swap(deck, swap1+1,swap2+1);
					Collections.swap(deck, swap1+2,swap2+2);
				}
				else if ( (swap1-2)>=0 && (swap2-2)>=0 )
				{
					Collections.swap(deck, swap1-1,swap2-1);
					Collections.swap(deck, swap1-2,swap2-2);
				}
			}
		}
	}
	
	// print the deck of suitable combination 
	public static void printDeck( ArrayList<card> deck )
	{
		// Logs every position with the card's string form; a deck with fewer than 52 cards throws
		// IndexOutOfBoundsException.
		String temp;
		
		for ( int i=0; i<52; i++ )
		{
			temp = "position "+i+" = "+String.valueOf(deck.get(i));
			LogUtil.log("Util", temp);
		}
		
	}
	
	// following functions used to print current stats of the game
	public static String suitToString( int suit )
	{
		// Names end with a space so they can be joined straight into log lines; codes outside 0–3
		// give UNKNOWN SUIT.
		String log;
		
		switch( suit )
		{
			case Global.CLUBS:
				log = "CLUBS ";
				break;
			case Global.DIAMONDS:
				log = "DIAMONDS ";
				break;
			case Global.HEARTS:
				log = "HEARTS ";
				break;
			case Global.SPADES:
				log = "SPADES ";
				break;
			default:
				log = "UNKNOWN SUIT";
		}
		
		return log;
	}
	
	public static String rankToString( int rank )
	{
		String log;
		
		switch( rank )
		{
			case Global.TWO:
				log = "TWO ";
				break;
			case Global.THREE:
				log = "THREE ";
				break;
			case Global.FOUR:
				log = "FOUR ";
				break;
			case Global.FIVE:
				log = "FIVE ";
				break;
			case Global.SIX:
				log = "SIX ";
				break;
			case Global.SEVEN:
				log = "SEVEN ";
				break;
			case Global.EIGHT:
				log = "EIGHT ";
				break;
			case Global.NINE:
				log = "NINE ";
				break;
			case Global.TEN:
				log = "TEN ";
				break;
			case Global.JACK:
				log = "JACK ";
				break;
			case Global.QUEEN:
				log = "QUEEN ";
				break;
			case Global.KING:
				log = "KING ";
				break;
			case Global.ACE:
				log = "ACE ";
				break;
			default:
				log = "UNKNOWN RANK";
		}
		
		return log;
	}
	
	/**
	 * Expects at least 4 rows of 13 non-null cells, indexed [suit][rank]. It logs a header of rank
	 * names, then one line per suit built from each cell's get() text.
	 */
	public static void printBitmap( CardBitmap[][] bitmap )
	{
		String log;
		
		// print column header
		log = "   ";
		for( int i=0; i<=Global.ACE; i++ )
			log += " "+rankToString(i);
		
		LogUtil.log("Util", log);
		
		// print the bitmap
		for ( int i=0; i<=Global.SPADES; i++ )
		{
			log = suitToString(i);
			for ( int j=0; j<=Global.ACE; j++ )
				log += "  "+bitmap[i][j].get();
			
			LogUtil.log("Util", log);
		}
		
	}
}
