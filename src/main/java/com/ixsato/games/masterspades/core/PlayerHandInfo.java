/*
 * Tracks per-game card knowledge: four HandInfo entries, which toString labels by Cardinal
 * position, and a boss rank for each of the four suit indices. The constructor and reset both set
 * every boss to Rank.ACE.value(), which is 12. After that, callers update the bosses through
 * setBoss and test played cards with playedBoss.
 */
package com.ixsato.games.masterspades.core;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerHandInfo implements Serializable{
	static final long serialVersionUID = Game.SER_ID;

	private ArrayList<HandInfo> handinfo = new ArrayList<HandInfo>();
	/**
	 * Indexed by suit 0..3. Each slot holds the rank value of that suit's current boss, and -1 is
	 * printed as every card of the suit having been played.
	 */
	private int [] boss = new int[4];
	
	PlayerHandInfo () {
		int suit;
		for (suit=0;suit<=3;suit++){
			// Adding at index suit works because the loop fills the list in order 0, 1, 2, 3.
			handinfo.add(suit, new HandInfo());
			boss[suit] = Rank.ACE.value();
		}
	}
	
	public int getBoss(int suit) {
		return boss[suit];
	}
	public void setBoss(int suit, int boss) {
		this.boss[suit] = boss;
	}
	
	public boolean playedBoss(int suit, card pCard){
		// Only the rank is compared, so the caller must pass the suit the card belongs to.
		return (boss[suit] == pCard.rank());
	}
	
	public void reset(){
		for (int i=0;i<=3;i++) {
			this.handinfo.get(i).reset();
			this.boss[i] = Rank.ACE.value();
		}	
	}
	
	
	public HandInfo get (int index) {
		return this.handinfo.get(index);
	}
	
	public int getSuitPlayedCount(int index) {
		int i;
		int count=0;
		for (i=0;i<4;i++) {
			// Sums the entry at index across all four HandInfo objects. For example, played counts
			// of 2, 1, 0 and 3 return 6.
			count += this.handinfo.get(i).get(index).pcount;
		}
		return count;
	}

	
	public String printBoss() {
		String log=  "\n ";
		for (int i=0;i<=3;i++) {
			if (boss[i] != -1) {
				log=  log+"\n BOSS OF "+GlobalUtil.suitToString(i)+" IS "+GlobalUtil.rankToString(boss[i]);
			} else {
				log=  log+"\n ALL CARD PLAYED IN "+GlobalUtil.suitToString(i);
			}			
		}
		log=  log+"\n ";
		return log;
	}

	public String toString(){
		String log=  "\n ---------- PlayerHandInfo PRINT ---------- ";
		for (int i=0;i<4;i++){
			log=  log+"\n"+" player "+Cardinal.values()[i]+ this.handinfo.get(i) ;
		}
		
		log=  log+printBoss();
		
		log=  log + "\n ---------- PlayerHandInfo PRINT ENDS ----------- ";
		return log;
	}
}
