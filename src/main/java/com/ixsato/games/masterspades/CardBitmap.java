package com.ixsato.games.masterspades;

import java.io.Serializable;

/**
 * CardBitmap is abstract class to hold card's bitmap information
 * It has to be implemented for different game
 */
public abstract class CardBitmap implements Serializable {
	/**
	 * Shared ID from Game.SER_ID; changing it makes earlier serialized objects unreadable.
	 */
	static final long serialVersionUID = Game.SER_ID;
	
	/**
	 * Stays 0 until set() is called.
	 */
	protected int value = 0;
	
	/**@return	value of card bitmap */
	public int val(){
		return value;
	}
	/** setter method to set bitmap value
	 * @param v	card bitmap value 
	 */
	public void set(int v) {
		value = v;
	}
	
	/**@return	returns string representation of card bitmap */
	abstract public String get();
}
