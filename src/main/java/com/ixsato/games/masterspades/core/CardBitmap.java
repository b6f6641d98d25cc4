/*
 * Holds one integer per card slot behind val and set; each subclass decides the text form that get
 * returns.
 */
package com.ixsato.games.masterspades.core;

import java.io.Serializable;

/*********************************************************************************************
Definition of CardBitmap class 
*********************************************************************************************/

public abstract class CardBitmap implements Serializable {
    static final long serialVersionUID = Game.SER_ID;
    protected int value;
	public CardBitmap()
	{
		value = 0;
	}
	
	public int val()
	{
		return value;
	}
	
	public void set( int val )
	{
		value = val;
	}
	
	/**
	 * The text should cover the value and any subclass fields, since GlobalUtil.printBitmap logs
	 * get() for every suit and rank cell.
	 */
	public abstract String get();
}
