/*
 * Holds the help texts for bid types and game modes as public static strings, along with the
 * messages shown when help is turned on or off.
 */
package com.ixsato.games.masterspades.help;

public class HelpStrings {
	
	/**
	 * This is the general Bemo text, while LITTLE_BEMO_HELP and BIG_BEMO_HELP cover the six-trick
	 * and nine-trick variants.
	 */
	public static String BEMO_HELP = "Bidding Bemo commits a team to certain number of bids continously. " +
			"Like in little bemo 6 tricks. It is additional to the normal bid.";
	
	public static String LITTLE_BEMO_HELP = "Little Bemo commits the team to win the first six(6) tricks.";
	
	public static String BIG_BEMO_HELP = "Big Bemo commits the team to win the first nine(9) tricks.";
	
	/**
	 * The embedded newline splits this text onto two lines wherever it is shown as is.
	 */
	public static String NT_HELP = "Bidding NT bids commits that you wont win any tricks with spades , except when spades are led. " +
			"You are only allowed to bid NT if you hold at least one spade in your hand.\nMore info at help.";
	
	public static String HELP_ON = "Game help turned on";
	
	public static String HELP_OFF = "Game help turned off";
	
	public static String STANDARD_MODE_HELP = "This is standard partnership mode. You can also choose NT bid, Bemo bid. Blind nil, nil bid also allowed";
	
	/**
	 * Describes 10-4-200 as a layer on top of standard mode and points the player to the settings
	 * page for its options.
	 */
	public static String TEN420_MODE_HELP = "This is 10-4-200 mode on top of standard mode. You have additional bid option like 10-4-200 and Blind moon (take all 13 tricks). "
			                                     + "Check settings page for 10-4-200 options.";
	
	public static String SUICIDE_MODE_HELP = "This is a suicide mode. Here one of your team memeber has to call for blind nil. "
			+ "Two card exchange is allowed.";
}
