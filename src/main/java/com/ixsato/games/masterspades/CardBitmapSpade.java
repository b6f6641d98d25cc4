package com.ixsato.games.masterspades;

/**
 * CardBitmapSpade class is for game Spade
 */
public class CardBitmapSpade extends CardBitmap {
	static final long serialVersionUID = Game.SER_ID;
	
	/** true if this card has been played, 
	 * false otherwise 
	 */
	public boolean played;
	/** index of this card */
	public int idx;
	
	/**@see com.ixsato.games.masterspades.CardBitmap#set(int) */
	@Override
	public void set(int v){
		super.set(v);
	}

	/**@see com.ixsato.games.masterspades.CardBitmap#set(int) 
	 * @param v	card bit map value 
	 * @param index	index of this card
	 */
	public void set(int v, int index) {
		super.set(v);
		idx = index;
	}
	
	/** setter method to set 
	 * @param v	card bitmap value
	 * @param flag true if this card is played, false otherwise 
	 */
	public void set(int v, boolean flag){
		// Leaves idx unchanged.
		super.set(v);
		played = flag;
	}
	
	/** setter method to set card bitmap value and info
	 * 
	 * @param v	card bitmap value
	 * @param index	index of this card
	 * @param flag	true if this card has been played, false otherwise
	 */
	public void set(int v, int index, boolean flag) {
		super.set(v);
		idx = index;
		played = flag;
	}

	/**return String representation of card bitmap */
	@Override
	public String get() {
		// The leading "" forces string concatenation, so the char is appended, not added
		// numerically. Example: value 5, played, idx 12 gives "5t12".
		String log = "" + value + (played ? 't' : 'f') + idx ;
		return log;
	}

}
