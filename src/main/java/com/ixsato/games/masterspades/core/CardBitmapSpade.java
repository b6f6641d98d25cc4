/*
 * Extends the integer slot with an index and a played flag, and get packs all three into one token
 * for bitmap logging.
 */
package com.ixsato.games.masterspades.core;

/*********************************************************************************************
Definition of CardBitmapSpade class 
*********************************************************************************************/

public class CardBitmapSpade extends CardBitmap {
    static final long serialVersionUID = Game.SER_ID;
    public int idx;
	public boolean played;

	public CardBitmapSpade()
	{
		value = 0;
		idx = 0;
		played = false;
	}
	
	/**
	 * Each overload updates only the fields it takes; the others keep their previous values.
	 */
	public void set( int val )
	{
		super.set(val);
	}
	
	public void set( int val,int id )
	{
		super.set(val);
		idx = id;
	}

	public void set( int val,boolean p )
	{
		super.set(val);
		played = p;
	}
	
	public void set( int val,int id,boolean p )
	{
		super.set(val);
		idx = id;
		played = p;
	}
	
	/**
	 * Example: value 2, played false, idx 5 gives "2f5", with no separators between the parts.
	 */
	public String get()
	{
		String log = String.valueOf(value);
		log += (!played) ? 'f' : 't';
		log += String.valueOf(idx);
		return log;	
	}
}
