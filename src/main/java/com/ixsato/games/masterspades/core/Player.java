/*
 * Abstract serializable base for a card player. It holds the player's name, seat index, bid,
 * tricks won, score, bags, last played card and hand size, while subclasses supply dealing, trick
 * calling, playing and the legality check.
 */
package com.ixsato.games.masterspades.core;

import java.io.Serializable;

public abstract class Player implements Serializable {
	
	static final long serialVersionUID = Game.SER_ID;
	protected String playerName;
	int bid;
	int tricksWon;
	protected int score;
	protected int bags;
	public card mPlayed;
	   //Keep track of number of cards in hand
	public int noCardHand;
	protected int playerIndex;
			 
        
	/**
	 * Leaves playerIndex and noCardHand at 0 and playerName null.
	 */
	public Player() {
		 bid=0;
		 tricksWon=0;
		 score=0;
		 bags = 0;
		 mPlayed = null;
	 }
	
	/**
	 * Clears bid, tricks won, score, bags and the played card, keeping the name, seat index and
	 * hand size.
	 */
	public void reset() {
		bid=0;
		tricksWon=0;
		score=0;
		bags = 0;
		mPlayed = null;
	 
	}
	
	public Player(int idx,int noCard) {
	  noCardHand = noCard;
	  playerIndex = idx;
	  bid=0;
	  score=0;
	  bags = 0;
      tricksWon=0;
      mPlayed = null;
	}
	
	public void setScore(int s) {
		score = s;
	}
	
	public void setBags(int b) {
		bags = b;
	}
	
	public int getScore() {
		return score;
	}
	
	public int getBags() {
		return bags;
	}
	
	public void setName(String name) {
		playerName = name;
	}
	
	public String getName() {
		return playerName;
	}
	
	public int getPlayerIndex() {
		return playerIndex;
	}
	
	
	public abstract void dealCards();
	
	public abstract void callTrick();

	public abstract void wonCurrentTrick();
	
	public abstract void play();
	
	public abstract void playCard(card playedCard);
	
	public abstract boolean allowedPlay(card playedCard);

}
