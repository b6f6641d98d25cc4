package com.ixsato.games.masterspades;

import com.ixsato.games.masterspades.core.OverBidPenalty;
import com.ixsato.games.masterspades.enums.MinBlind6Enum;

import java.io.Serializable;

/** GameSettings object holding the game options */
public class GameSettings implements Serializable {
	
	static final long serialVersionUID = Game.SER_ID;

	/**
	 * No initializer: null until reset() or setSpadesBroken() is called.
	 */
	private SpadesBrokenEnum eSpadesBroken;
	/**
	 * The defaults here must match reset() so a reset gives the same settings as a new object.
	 */
	private WinningScore eWinScore = WinningScore.FIVEHUND;
	private UnderBidPenalty eUnderbidSet = UnderBidPenalty.PLUS_ONE;
	private OverBidPenalty eOverbidSet = OverBidPenalty.BID_PENALTY;
	private MinBlind6Enum eMinBlind6 = MinBlind6Enum.BLIND6;
	private AutoLooseEnum eAutoLoose = AutoLooseEnum.HIGH_SCORE_WINS;

	/** setter method set Overbid penalty 
	 * @param eOverbidSet	Enum for overbid 
	 * */
	public void setOverbidSet(OverBidPenalty eOverbidSet) {
		this.eOverbidSet = eOverbidSet;
	}

	/** @return overbid setting */ 
	public OverBidPenalty getOverbidSet() {
		return eOverbidSet;
	}

	/** setter method set underbid penalty 
	 * @param eUnderbidSet	Enum for under bid */
	public void setUnderbidSet(UnderBidPenalty eUnderbidSet) {
		this.eUnderbidSet = eUnderbidSet;		
	}

	/** @return underbid setting */
	public UnderBidPenalty getUnderbidSet() {
		return eUnderbidSet;
	}

	/** setter method set Win Score */
	public void setWinScore(WinningScore eWinScore) {
		this.eWinScore = eWinScore;
	}

	/** @return get Win Score */
	public WinningScore getWinScore() {
		return eWinScore;
	}

	/** setter method set Auto Loose */
	public void setAutoLoose(AutoLooseEnum eAutoLoose) {
		this.eAutoLoose = eAutoLoose;
	}

	/** @return AutoLoose Enum */
	public AutoLooseEnum getAutoLoose() {
		return eAutoLoose;
	}

	/** setter method set minimum blind6 */
	public void setMinBlind6(MinBlind6Enum eMinBlind6) {
		this.eMinBlind6 = eMinBlind6;
	}

	/** @return minimum blind6 Enum */
	public MinBlind6Enum getMinBlind6() {
		return eMinBlind6;
	}

	/** setter method set Spades broken Enum */
	public void setSpadesBroken(SpadesBrokenEnum eSpadesBroken) {
		this.eSpadesBroken = eSpadesBroken;
	}

	/** @return Spades broken enum  */
	public SpadesBrokenEnum getSpadesBroken() {
		return eSpadesBroken;
	}
	
	/**
	 * Package-private, so only classes in this package can create settings.
	 */
	GameSettings() {
	}

	/** reset game settings to original (default) value **/
	public void reset() {
		eWinScore = WinningScore.FIVEHUND;
		eUnderbidSet = UnderBidPenalty.PLUS_ONE;
		eOverbidSet = OverBidPenalty.BID_PENALTY;
		eMinBlind6 = MinBlind6Enum.BLIND6;
		eAutoLoose = AutoLooseEnum.HIGH_SCORE_WINS;
		// Unlike the field initializers, reset() also gives eSpadesBroken a value.
		eSpadesBroken = SpadesBrokenEnum.ANY_TIME;
	}

	/** @return string representation of GameSettings object **/
	public String toString() {
		String output = "";
		// eWinScore must be non-null, or score() throws NullPointerException. eSpadesBroken is not
		// included.
		output =  " GameSettings score " + eWinScore.score() + " " + eUnderbidSet + " " +
			eOverbidSet + " " + eMinBlind6 + " " + eAutoLoose;
		return output;	
	}

}
