/*
 * Tracks what has been seen in the current hand: one HandInfo per player for four players, and for
 * each of four suits the rank of the highest card still out, called the boss. Every boss starts at
 * 12, which is what Rank.ACE.value() returns, and reset() restores both parts together.
 */
package com.ixsato.games.masterspades;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerHandInfo implements Serializable {

    static final long serialVersionUID = Game.SER_ID;

    private ArrayList<HandInfo> handinfo;
    /**
     * Indexed by suit 0 to 3, so any other suit index throws. A stored -1 is printed as every card
     * of that suit having been played.
     */
    private int[] boss;

    PlayerHandInfo() {
        int cIdx;
        handinfo = new ArrayList<HandInfo>();
        boss = new int[4];

        for (cIdx = 0; cIdx <= 3; cIdx++) {
            handinfo.add(cIdx, new HandInfo());
            boss[cIdx] = 12; // ACE
        }
    }

    public int getBoss(int suit) {
        return boss[suit];
    }

    public void setBoss(int suit, int rank) {
        boss[suit] = rank;
    }

    /**
     * True when the card's rank equals the stored boss for the given suit; the card's own suit is
     * not compared here.
     */
    public boolean playedBoss(int suit, card pCard) {
        return boss[suit] == pCard.rank();

    }

    public void reset() {
        int cIdx;
        for (cIdx = 0; cIdx <= 3; cIdx++) {
            handinfo.get(cIdx).reset();
            boss[cIdx] = 12; // ACE
        }
    }

    public HandInfo get(int i) {
        return handinfo.get(i);
    }

    /**
     * Adds up, across all four players' HandInfo, the played count recorded for this suit, giving
     * how many cards of it have gone so far.
     */
    public int getSuitPlayedCount(int suit) {
        int count = 0;

        for (int i = 0; i < 4; i++) {
            count += handinfo.get(i).get(suit).pcount;
        }

        return count;
    }

    public String printBoss() {

        String log = "\n ";
        for (int i = 0; i <= 3; i++) {

            if (boss[i] != -1) {
                log += "\n BOSS OF " + GlobalUtil.suitToString(i) + " IS "
                        + GlobalUtil.rankToString(boss[i]);
            } else {
                log += "\n ALL CARD PLAYED IN " + GlobalUtil.suitToString(i);
            }
        }
        log += "\n ";
        return log;
    }

    @Override
    public String toString() {
        String myLog = "\n ---------- PlayerHandInfo PRINT ---------- ";

        for (int p = 0; p < 4; p++) {
            myLog += "\n player " + Cardinal.values()[p]
                    + handinfo.get(p).toString();
        }

        myLog += printBoss();
        myLog += "\n ---------- PlayerHandInfo PRINT ENDS ----------- ";

        return myLog;
    }

}
