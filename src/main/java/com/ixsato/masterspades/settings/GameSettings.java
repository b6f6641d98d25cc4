/*
 * Holds the rule choices for one game: winning score, underbid and overbid penalties, minimum
 * blind bid, auto-lose outcome and the spades-broken rule. Each choice is read and written through
 * its own getter and setter. Field initializers set the defaults, and reset() restores them and
 * also sets the spades-broken rule.
 */
package com.ixsato.masterspades.settings;

import com.ixsato.games.masterspades.core.Game;
import com.ixsato.games.masterspades.core.OverBidPenalty;
import com.ixsato.games.masterspades.core.SpadesBrokenEnum;
import com.ixsato.games.masterspades.core.UnderBidPenalty;
import com.ixsato.games.masterspades.core.WinningScore;
import com.ixsato.games.masterspades.enums.AutoLooseEnum;
import com.ixsato.games.masterspades.enums.MinBlind6Enum;

import java.io.Serializable;

public class GameSettings implements Serializable {

	/**
	 * Uses the shared Game.SER_ID, so serialized settings stay readable only while that constant
	 * stays the same.
	 */
	static final long serialVersionUID = Game.SER_ID; 
	
	/**
	 * This field has no initializer, so it stays null until setSpadesBroken or reset() is called;
	 * toString leaves it out.
	 */
	private SpadesBrokenEnum	eSpadesBroken;
	
	private WinningScore 		eWinScore			= WinningScore.FIVEHUND;
	private UnderBidPenalty		eUnderbidSet		= UnderBidPenalty.PLUS_ONE;
	private OverBidPenalty		eOverbidSet		    = OverBidPenalty.BID_PENALTY;
	private MinBlind6Enum 		eMinBlind6			= MinBlind6Enum.BLIND6;
	private AutoLooseEnum       eAutoLoose          = AutoLooseEnum.HIGH_SCORE_WINS; // default is high score wins	
	
	public void setOverbidSet( OverBidPenalty obid){
		eOverbidSet = obid;
	}
	
	public OverBidPenalty getOverbidSet(){
		return eOverbidSet;
	}
	
	public void setUnderbidSet(UnderBidPenalty ubid){
		eUnderbidSet = ubid;
	}
	
	public UnderBidPenalty getUnderbidSet(){
		return eUnderbidSet;
	}
	
	public void setWinScore(WinningScore val){
		eWinScore = val;
	}
	
	public WinningScore getWinScore(){
		return eWinScore;
	}	
		
	public void setAutoLoose(AutoLooseEnum val){
		eAutoLoose = val;
	}
	
	public AutoLooseEnum getAutoLoose(){
		return eAutoLoose;
	}
		
		
	public void setMinBlind6(MinBlind6Enum val){
		eMinBlind6 = val;
	}
	
	public MinBlind6Enum getMinBlind6(){
		return eMinBlind6;
	}
	
	public void setSpadesBroken(SpadesBrokenEnum val){
		eSpadesBroken = val;
	}
	
	public SpadesBrokenEnum getSpadesBroken(){
		return eSpadesBroken;
	}
	
	/**
	 * Sets the same values as the field initializers and also sets eSpadesBroken to ANY_TIME,
	 * which a new instance leaves null.
	 */
	public void reset(){
		eWinScore           = WinningScore.FIVEHUND;
		eUnderbidSet        = UnderBidPenalty.PLUS_ONE;
		eOverbidSet         = OverBidPenalty.BID_PENALTY;
		eMinBlind6          = MinBlind6Enum.BLIND6;
		eAutoLoose          = AutoLooseEnum.HIGH_SCORE_WINS;
		eSpadesBroken = SpadesBrokenEnum.ANY_TIME;		
	}
	
	public String toString(){
		// The setters do not check for null, so this call throws NullPointerException if
		// setWinScore was given null.
		return " GameSettings score " + eWinScore.score() + " " + eUnderbidSet + " " + eOverbidSet
		 + " " + eMinBlind6 + " " + eAutoLoose;
	}
}
