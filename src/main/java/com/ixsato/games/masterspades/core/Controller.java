/*
 * Holds the state shared by a game controller: dealer, current turn, game counters, play mode,
 * deck and the control state that the game thread reads on every pass. Subclasses supply trick,
 * bidding and scoring rules through the abstract methods. Turns advance modulo the player count,
 * which is fixed at 4, and each hand has 13 cards.
 */
package com.ixsato.games.masterspades.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/*********************************************************************************************
Definition of Controller class whch performs game coordination
*********************************************************************************************/

public abstract class Controller implements Serializable {
    static final long serialVersionUID = Game.SER_ID;
    protected int state;
	protected int dealer;
	/**
	 * Seat index 0–3 of the player to act; -1 until decideDealer runs.
	 */
	public int playerTurn;
	/**
	 * Bit n is set once seat n is reported through updateCtrlGamefinish.
	 */
	public int gameFinishBitmap;
	protected int gameno,gamewon,gamefinish;
	protected int gameMode;
	protected int round;
	/**
	 * -1 until set. getGameWinner maps 0 to North/South and any other value, -1 included, to
	 * East/West.
	 */
	protected int groupWinnerIdx;
	
	protected int noOfPlayer;
	protected int cardPerHand;
	protected boolean singlePlayer;
	
	public ArrayList<card> deck;
	
	public Controller( int no, int won, int finish )
	{
		state = Global.INIT;
		playerTurn = -1;
		gameFinishBitmap = 0;
		gameno = no;
		gamewon = won;
		gamefinish = finish;
		round = 1;
		groupWinnerIdx = -1;
		noOfPlayer = 4;
		cardPerHand = 13;
		deck = card.newDeck();
		singlePlayer = false;
	}
	
	public abstract void updateScore();
	public abstract int getTrickWinner();
	public abstract boolean biddingOver();
	public abstract void reset();
	public abstract Player getPlayer( int idx );
	public abstract boolean curTrickOver();
	public abstract void clearTrick();
	public abstract int getTrickNumber();
	public abstract boolean checkGameOver();
	public abstract void updateControllerState();
	
	// function for debugging, print the board
	public abstract void printBoard();
	public abstract void printGameStat();
	public abstract String getScore();
	
	public int getGameNo() { return gameno; }
	public int getGameWon() { return gamewon; }
	public int getGameFinished() { return gamefinish; }
	public String getGameWinner() { return ( ( groupWinnerIdx == 0 )?Global.GROUP0:Global.GROUP1 ); }
	public void setPlayMode( boolean single, int mode ) {
		singlePlayer = single;
		gameMode = mode;
	}
	public boolean getSinglePlayer() { return singlePlayer; }
	public int getPlayMode() { return gameMode; }
	public void updateNextPlayer() { playerTurn = ( playerTurn+1 )%noOfPlayer;  }
	
	/**
	 * Round 1 picks a random dealer 0–3; later rounds rotate to the next seat, e.g. 3 becomes 0.
	 * The dealer also takes the turn, so callers advance once to reach the first player.
	 */
	public void decideDealer()
	{
		if ( round == 1 )
		{
			Random randomGenerator = new Random();
			dealer = randomGenerator.nextInt(4); // randomly select a player
		}
		else
			dealer = (dealer+1)%4;
		
		playerTurn = dealer;
	}
	
	public synchronized void updateCtrlGamefinish( int idx )
	{
		gameFinishBitmap |= ( 1 << idx );
	}
	
	/**
	 * Synchronized on the controller, so a state written on one thread is seen by the game
	 * thread's next read.
	 */
	public synchronized void setCtrlState( int ctrlstate )
	{
		state = ctrlstate;
	}
	
	public synchronized int getCtrlState()
	{
		return state;
	}
}
