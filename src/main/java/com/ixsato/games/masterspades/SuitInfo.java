/*
 * Per-suit counters: cards played, a count, whether the suit was trumped, whether it is available,
 * a bid and a made total. reset() returns each field to its declared starting value.
 */
package com.ixsato.games.masterspades;

import java.io.Serializable;

public class SuitInfo implements Serializable {

    static final long serialVersionUID = Game.SER_ID;

    public int pcount = 0; // no of cards of that suit Played
    public int count = 0;
    public boolean trumped = false;
    public boolean avail = true;
    public int bid = 0;
    public int made = 0;
    SuitInfo() {
    }

    public void reset() {
        pcount = 0;
        count = 0;
        trumped = false;
        avail = true;
        bid = 0;
        made = 0;
    }

    /**
     * Shows only the played count, availability and trumped flag; count, bid and made are left
     * out.
     */
    public String toString() {
        String myLog = "(played, avail, trumped) (" + pcount + " , " + avail
                + " , " + trumped + ")";
        return myLog;
    }
}
