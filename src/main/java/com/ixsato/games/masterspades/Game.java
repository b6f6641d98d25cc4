package com.ixsato.games.masterspades;

/**
 * Static Global data for game 
 * has WIN_SCORE[] which holds valid win score
 * has MINSUIT_COUNT & MAXSUIT_COUNT holds min/max card by each player per suit
 */
public class Game {

	/**
	 * Static and mutable, so the values are shared by all games in the process.
	 */
	public static int[] WIN_SCORE = new int[3];
	public static int	MINSUIT_COUNT = 2;
	public static int	MAXSUIT_COUNT = 5;
	/**
	 * Read by every serialVersionUID in the package.
	 */
	public static long SER_ID = 123456;
	
	static {
		WIN_SCORE[0] = 100;
		WIN_SCORE[1] = 300;
		WIN_SCORE[2] = 500;				
	}	
}
