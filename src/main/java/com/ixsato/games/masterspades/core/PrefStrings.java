/*
 * Holds string constants used as keys. Callers see only each constant's value, so renaming a field
 * changes nothing stored, while editing a value changes the key itself.
 */
package com.ixsato.games.masterspades.core;

public class PrefStrings {
	public final static String UNDERBID_SETTINGS ="UNDERBID_SETTINGS";
	public final static String OVERBID_SETTINGS ="OVERBID_SETTINGS";

	public final static String MINBLIND6_SETTINGS ="MINBLIND6_SETTINGS";
	public final static String SPADES_BROKEN_SETTINGS = "SPADES_BROKEN_SETTINGS";
	public final static String AUTOLOOSE_SETTINGS = "AUTOLOOSE_SETTINGS";
	public final static String GAME_SETTINGS = "GAME_SETTINGS";

	public final static String GAME_SCORE = "GAME_SCORE";
	/**
	 * The value here differs from the constant's name, so code that looks the key up by its text
	 * must use "NEWGAME".
	 */
	public final static String GAME_NEW = "NEWGAME";
	public final static String MODE_CHANGED = "MODECHANGED";

	
    /**
     * These *_STR keys form a separate group from the settings and score keys above.
     */
    public final static String PLAYMODE_STR = "PLAYMODE";
    public final static String GAMESTATE_STR = "GAMESTATE";
    public final static String GAMEFINISH_STR = "GAMEFINISH";
    public final static String GAMEWON_STR = "GAMEWON";
    public final static String GAMENUMBER_STR = "GAMENUMBER";
    public final static String GAMEDEALER_STR = "GAMEDELAER";
    public final static String GAMEMODE_STR = "GAMEMODE";

}
