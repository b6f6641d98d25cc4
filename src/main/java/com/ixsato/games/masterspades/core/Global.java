/*
 * Collects the constants shared across the game: controller states stepped by CardsThread, thread
 * run states, game modes, scoring values, rank and suit codes, table headers, drawable tables and
 * log tags. Controller states and thread run states are separate number spaces: STATE_PAUSE and
 * BIDDING_OVER are both 10, so values must never be compared across them.
 */
package com.ixsato.games.masterspades.core;

import com.ixsato.games.masterspades.R;

public class Global {
	
	public static int SPLASH_TIME = 4000;
    public static int LOAD_TIME = 1000;
	
	public static final int BOARD_ROW = 4;
	public static final int BOARD_COL = 8;
	public static int ANIMDECK = 7;

	public static int STAT_ROW = 3;
	public static int STAT_COL = 4;

	public static final String PREFS_NAME = "SpadesPrefFile";

	/**
	 * getGameWinner reports GROUP0 for group index 0 and GROUP1 otherwise.
	 */
	public static final String GROUP0 = "North/South"; 
	public static final String GROUP1 = "East/West";
	
	/**
	 * Controller states. CardsThread sleeps only 10 ms while the state is below TRICKPENDING (6),
	 * so renumbering changes the timing.
	 */
	public static final int INIT = 1;
	public static final int DEALT = 2;
	public static final int INGAME = 14;
	public static final int GAME_FINISHED = 20;
	public static final int GAME_OVER = 21;
	
	public static final int NOTIFY_BLIND6 = 4;
	public static final int NOTIFY_TRICK = 7;
	public static final int NOTIFY_BID_NT_DECISION = 9;
	public static final int NOTIFY_TEN420 = 18;
	public static final int NOTIFY_EXCHANGE = 12;
	public static final int NOTIFY_PLAY = 15;
	
	public static final int BLIND6_BONUS = 20;
	public static final int BLIND6_PEN = 10;
	public static final int BID_NT_BONUS = 20;
	public static final int TEN_4_20_BID = 10;
	public static final int TEN_4_20_BONUS = 20;
	public static final int BIG_BEMO = 9;
	public static final int LITTLE_BEMO = 6;
	public static final int BLIND_MOON_BONUS = 400;
	public static int ALLOWED_BLIND_DIFF = 100;
	
	public static int NIL_BONUS = 100;
	public static int BLIND_NIL_BONUS = 200;
	public static String BID_NT_STR = "NT";
	public static String BID_NO_NT_STR = "NO NT";
	
	public static final int STANDARD_MODE = 1;
	public static final int SUICIDE_MODE = 2;
	public static final int BLIND_6_MODE = 3;
	public static final int TEN_4_20_MODE = 4;

	/**
	 * Run states of the game thread; only STATE_RUNNING makes it act.
	 */
	public static final int STATE_INIT = 9;
	public static final int STATE_PAUSE = 10;
	public static final int STATE_RUNNING = 11;
	
	public static final int BLIND6_PENDING = 3;
	public static final int BLIND6_OVER = 5;
	public static final int BIDDING_OVER = 10;
	public static final int TRICKPENDING = 6;
	public static final int EXCHANGE_PENDING = 11;
	public static final int EXCHANGE_OVER = 13;
	
	public static final int BID_NT_PERM_PENDING = 8;
	public static final int TEN420_PENDING = 17;
	public static final int TEN420_OVER = 19;

	public static final int TRICK_OVER = 16;
	public static int TRICK_START = 0;
	/**
	 * TRICK_END equals the 13-card hand size, and CardsThread asserts that the trick count reaches
	 * it at the end of a game.
	 */
	public static int TRICK_END = 13;
	
	// card ranks
	public static final int TWO = 0;
	public static final int THREE = 1;
	public static final int FOUR = 2;
	public static final int FIVE = 3;
	public static final int SIX = 4;
	public static final int SEVEN = 5;
	public static final int EIGHT = 6;
	public static final int NINE = 7;
	public static final int TEN = 8;
	public static final int JACK = 9;
	public static final int QUEEN = 10;
	public static final int KING = 11;
	public static final int ACE = 12;
	
	public static final int K_SAFE = 5;
	public static final int K_AGGR = 6;
	public static final int Q_SAFE = 3;
	public static final int Q_K_SAFE = 3;
	public static final int Q_AGGR = 4;
	public static final int Q_K_AGGR = 5;
	public static final int ACE_SAFE = 8;
	public static final int ACE_AGGR = 9;
	
	public static final int A_Q_SAFE = 4;
	public static final int A_Q_K_SAFE = 3;
	public static final int A_Q_AGGR = 5;
	public static final int A_Q_K_AGGR = 4;
	public static final int ACE_K_SAFE = 5;
	public static final int ACE_K_AGGR = 6;
	
	/**
	 * Suit codes also order suits in CardBucket.compareTo, so spades sort highest.
	 */
	public static final int CLUBS = 0;
	public static final int DIAMONDS = 1;
	public static final int HEARTS = 2;
	public static final int SPADES = 3;
	
	public static final String[] scoreTable = { "", "Bid", "Made", "Score", "Bags" };
	public static final String[] grpTable = { "Group", "Score", "Bags" };
	public static final String[] playerTable = { "Player", "Call", "Won" };
	public static final String[] statsTable = { "Team", "Played", "Won", "Win %" };
	
	/**
	 * Indexed by seat value in Cardinal order: South, West, North, East.
	 */
	public static final int[] handPos = { R.drawable.hand_s,R.drawable.hand_w,R.drawable.hand_n,R.drawable.hand_e };

	/**
	 * Images are listed so that index suit*13+rank matches the card: e.g. SPADES (3) with ACE (12)
	 * gives 51, the spade ace.
	 */
	public static final int[] drawable = { R.drawable.club2,R.drawable.club3,R.drawable.club4,R.drawable.club5,R.drawable.club6,R.drawable.club7,R.drawable.club8,R.drawable.club9,R.drawable.club10,R.drawable.clubj,R.drawable.clubq,R.drawable.clubk,R.drawable.cluba,R.drawable.dia2,R.drawable.dia3,R.drawable.dia4,R.drawable.dia5,R.drawable.dia6,R.drawable.dia7,R.drawable.dia8,R.drawable.dia9,R.drawable.dia10,R.drawable.diaj,R.drawable.diaq,R.drawable.diak,R.drawable.diaa,R.drawable.heart2,R.drawable.heart3,R.drawable.heart4,R.drawable.heart5,R.drawable.heart6,R.drawable.heart7,R.drawable.heart8,R.drawable.heart9,R.drawable.heart10,R.drawable.heartj,R.drawable.heartq,R.drawable.heartk,R.drawable.hearta,R.drawable.spade2,R.drawable.spade3,R.drawable.spade4,R.drawable.spade5,R.drawable.spade6,R.drawable.spade7,R.drawable.spade8,R.drawable.spade9,R.drawable.spade10,R.drawable.spadej,R.drawable.spadeq,R.drawable.spadek,R.drawable.spadea };
	
	// tags used for logging
	public static final String TAG_MAIN = "MainActivity";
	public static final String TAG_CARD = "CardActivity";
	public static final String TAG_CONTROLLER = "Controller";
	public static final String TAG_PLAYER = "SpadePlayer";
	public static final String TAG_THREAD = "CardThread";
	public static final String TAG_ASSUME = "Assumptions";
	public static final String TAG_GAMEPLAY = "GamePlay";
	public static final String TAG_PROB_ASSUME = "ProbAssumptions";
}
