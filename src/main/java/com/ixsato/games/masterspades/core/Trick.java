/*
 * Holds the cards of one trick, keyed by each player's Cardinal name. Each card is stored in a
 * CardBucket together with the player index. clear resets the map along with the trumped flag and
 * pBoss.
 */
package com.ixsato.games.masterspades.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class Trick implements Serializable {
	static final long serialVersionUID = Game.SER_ID;

	/**
	 * A LinkedHashMap is used so that keySet iterates in insertion order, which is the order of
	 * play until sort reorders the map.
	 */
	public HashMap<String, CardBucket> cTrick = new LinkedHashMap<String, CardBucket> ();
	public boolean trumped = false;
	public int pBoss = -1; 
	
	public  void clear () {
		cTrick.clear ();
		trumped = false;
		pBoss = -1;
	}
	public  int size () {
		return cTrick.size ();
	}
	
	public  card getCard (String name) {
		// Returns null when that player has no card in the trick.
		return (cTrick.get(name)!=null)?cTrick.get(name).card:null;		
	}
	public  void add (int pindex, card c) {
		// A second add for the same player replaces the card, but the key keeps its original place
		// in the iteration order.
		cTrick.put(Cardinal.values()[pindex].toString(), new CardBucket(c,pindex));
	}
	
	public  Set <String> keySet() {
		return cTrick.keySet();
	}

	/**
	 * Sorts the buckets in reverse of CardBucket's natural order, logs them in that order, and
	 * refills the map with the same entries in that order.
	 */
	public  void sort() {
		String log =  "\n curTrick Sort ";
	
		ArrayList<CardBucket> sortedTrick = new ArrayList<CardBucket>();
		for (String key : cTrick.keySet()){
		
		 sortedTrick.add(cTrick.get(key));
			
		}
		Collections.sort(sortedTrick,Collections.reverseOrder());
		// The map is cleared and then refilled so that its iteration order follows the sorted list
		// rather than the old insertion order.
		cTrick.clear();
		
		log=  log + "\n -------------- ";
		for (int i=0;i<sortedTrick.size();i++) {
			// The key is rebuilt from the bucket's player index, so it matches the key that add
			// produced.
			cTrick.put(Cardinal.values()[sortedTrick.get(i).index].toString(), sortedTrick.get(i));
			log=  log+"\n "+Cardinal.values()[sortedTrick.get(i).index]+" played "+sortedTrick.get(i).card;
		}
		log=  log + "\n -------------- ";
		LogUtil.log(Global.TAG_ASSUME, log);
		
	}


	
}
