/*
 * Maps each auto-lose option to an integer code: AUTO_LOOSE gives 0 and HIGH_SCORE_WINS gives 1.
 */
package com.ixsato.games.masterspades.enums;

public enum AutoLooseEnum {
	AUTO_LOOSE,
	HIGH_SCORE_WINS,
	;
	
	public int value(){
		int value = 1;
		switch(this){
		case AUTO_LOOSE: value = 0; break;
		case HIGH_SCORE_WINS: value = 1; break;
		}
		return value;
	}
}
