package com.ixsato.games.masterspades;

import com.ixsato.games.masterspades.core.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/** Abstract Controller class. Controller control the game logic, 
  * does not interact with players.
  */
public abstract class Controller implements Serializable {
		
	static final long serialVersionUID = Game.SER_ID;
	
	protected int state;
	protected int gameno;
	protected int gamewon;	
	protected int gamefinish;
	/** round tracks no of round game has been played */
	protected int round;
	/** groupWinnerIdx holds information about which 
	 * group won the game 
	 */
	protected int groupWinnerIdx; 
	protected int noOfPlayer;
	protected int cardPerHand;
	/** index of the player whose turn it is */
	public int playerTurn; 
	/** gameFinishBitmap has one bit set per index that finished the game 
	 */
	public int gameFinishBitmap; 
	/** dealer index */
	protected int dealer;
	/** game mode */
	protected int gameMode;		
	/** List of card (deck) */
	public ArrayList<card> deck;
	/** if single player mode is true, false otherwise */
	protected boolean singlePlayer;

	
	/* Constructor 
	 * @param no		game number 
	 * @param won		value returned by getGameWon()
	 * @param finish	value returned by getGameFinished()
	 * */
	public Controller(int no, int won, int finish) {		
		// State 1 makes CardsThread choose the dealer first.
		state = 1;
		// -1 until decideDealer() sets it.
		playerTurn = -1;		
		gameFinishBitmap = 0;
		gameno = no;
		gamewon = won;
		gamefinish = finish;
		round = 1;
		groupWinnerIdx = -1;
		noOfPlayer = 4;
		cardPerHand = 13;
		// Each controller builds its own deck.
		deck = card.newDeck();
		singlePlayer = false;
	}

	/** @return player at the given index 
	 * @param playerIndex index of player 
	 */
	public abstract Player getPlayer(int playerIndex);

	
	/** @return no. of game played 
	 */
	public int getGameNo() {
		return gameno;
	}

	/**
	 * @return games won 
	 */
	public int getGameWon() {
		return gamewon;
	}

	/**
	 * @return games finished 
	 */
	public int getGameFinished() {
		return gamefinish;
	}

	/**
	 * @return name of the group that won the game 
	 */
	public String getGameWinner() {
		// Only 0 gives North/South; any other value, including the initial -1, gives East/West.
		return groupWinnerIdx == 0 
					? "North/South":"East/West";
	}

	/** @return current trick number 
	 */
	public abstract int getTrickNumber();

	/** setter method to caller to mark game mode
	 * @param m true for single player, 
	 * @param g is game mode 
	 */
	public void setPlayMode(boolean m, int g) {
		singlePlayer = m;
		gameMode = g;
	}

	/** @return true if single player (vs. computer), false otherwise
	 */
	public boolean getSinglePlayer() {
		return singlePlayer;
	}

	/**@return game mode */
	public int getPlayMode() {
		return gameMode;
	}

	/** decide dealer */
	public void decideDealer() {
		// Only the first round picks at random.
		if (round == 1) {		
			Random rand1 = new Random();
			int newDealer = (int)(rand1.nextInt(4));
			dealer = newDealer;
		}
		else
			dealer = (dealer + 1) % 4;
		playerTurn = dealer;				
	}
	
	/** reset controller */
	public abstract void reset();

	/**
	 * updates the score 
	 */
	public abstract void updateScore();

	/**@return string representation of current score 
	*/
	public abstract String getScore();

	/** @return true if game is over, false otherwise
	 */
	public abstract boolean checkGameOver();

	/** update current controller state 
	 */
	public abstract void updateControllerState();

	/**@return trick winner index
	 */
	public abstract int getTrickWinner();

	/** clears current trick */
	public abstract void clearTrick();

	/** @return true if current trick is over, false otherwise
	 */
	public abstract boolean curTrickOver();

	/** @return true if bidding is over, false otherwise
	 */
	public abstract boolean biddingOver();

	/** print game statistics */
	public abstract void printGameStat();

	/** print current score for debugging purpose */
	public abstract void printBoard();

	/** update player game finish state 
	 * @param idx	index whose bit is set in gameFinishBitmap 
	 */
	public synchronized void updateCtrlGamefinish(int idx) {
		// One bit per index; setting the same index again has no effect.
		gameFinishBitmap = (gameFinishBitmap | (1 << idx));
	}

	/** set controller state to ctrlState  
	 * @param ctrlstate	new controller state 
	 */
	public synchronized void setCtrlState(int ctrlstate) {
		// Synchronized because the game thread and the UI both read and set the state.
		state = ctrlstate;
	}

	/**Getter method for controller state  
	 * @return current controller state 
	 */	
	public synchronized int getCtrlState() {
		return state;
	}
	
	/** update to next player */
	public void updateNextPlayer() {
		// Wraps with noOfPlayer, e.g. 3 becomes 0 when there are 4 players.
		playerTurn = (playerTurn + 1) % noOfPlayer;		
	}
}
