/*
 * Holds a single tag constant whose value is "PlayerHandInfo".
 */
package com.ixsato.games.masterspades.core;

public class TagStr {
	static public final String HAND_INFO = "PlayerHandInfo";
}
