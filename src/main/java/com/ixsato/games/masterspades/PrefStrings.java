/*
 * Constant key names for saved game state, play mode, score and rule settings. The string value,
 * not the constant name, is what identifies a stored entry, so changing a value means entries
 * saved under the old string are no longer found.
 */
package com.ixsato.games.masterspades;

/**
 * Preference strings
 */
public class PrefStrings {
    // SharedPreferences keys. Each preference has a String constant defined for
    // the key
    public static final String GAME_NEW = "NEWGAME";
    public static final String MODE_CHANGED = "MODECHANGED";
    public static final String GAMESTATE_STR = "GAMESTATE";
    public static final String PLAYMODE_STR = "PLAYMODE";
    public static final String GAMEWON_STR = "GAMEWON";
    public static final String GAMEFINISH_STR = "GAMEFINISH";
    public static final String GAMEDEALER_STR = "GAMEDELAER";
    public static final String GAMENUMBER_STR = "GAMENUMBER";
    public static final String GAMEMODE_STR = "GAMEMODE";
    public static final String GAME_SETTINGS = "GAME_SETTINGS";
    public static final String GAME_SCORE = "GAME_SCORE";

    /**
     * Keys for the rule-option settings, kept apart from the game-state keys above.
     */
    public static final String OVERBID_SETTINGS = "OVERBID_SETTINGS";
    public static final String UNDERBID_SETTINGS = "UNDERBID_SETTINGS";
    public static final String AUTOLOOSE_SETTINGS = "AUTOLOOSE_SETTINGS";
    public static final String MINBLIND6_SETTINGS = "MINBLIND6_SETTINGS";
    public static final String SPADES_BROKEN_SETTINGS = "SPADES_BROKEN_SETTINGS";
}
