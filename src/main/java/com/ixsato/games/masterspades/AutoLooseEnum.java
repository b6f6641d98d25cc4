package com.ixsato.games.masterspades;

/** Enum for auto loose settings */
public enum AutoLooseEnum {
	AUTO_LOOSE,
	HIGH_SCORE_WINS;

	/**@return int value of the enum */
	public int value() {
		switch(this) {
		case AUTO_LOOSE:			return 0;
		case HIGH_SCORE_WINS:		return 1;
		}
		// Unreachable for the two constants; falls back to the HIGH_SCORE_WINS value.
		return 1;
	}
}
