/*
 * Collects the cards played into one trick, keyed by the Cardinal name of each player's index.
 * sort() reorders the entries in descending order and logs the result.
 */
package com.ixsato.games.masterspades;

import com.ixsato.games.masterspades.core.LogUtil;
import com.ixsato.games.masterspades.core.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class Trick implements Serializable {

    static final long serialVersionUID = Game.SER_ID;
    /**
     * Declared as HashMap but built as a LinkedHashMap, so keySet() yields players in the order
     * they were added. clear() empties this same map rather than replacing it.
     */
    public HashMap<String, CardBucket> cTrick;
    public boolean trumped = false;
    /**
     * -1 means no boss has been set for this trick.
     */
    public int pBoss;

    public Trick() {
        cTrick = new LinkedHashMap<String, CardBucket>();
        trumped = false;
        pBoss = -1;
    }

    public void clear() {
        cTrick.clear();
        this.trumped = false;
        this.pBoss = -1;
    }

    public int size() {
        return cTrick.size();
    }

    public card getCard(String pName) {
        // Throws a NullPointerException if no card is stored under that name.
        return cTrick.get(pName).card;
    }

    public void add(int pindex, card c) {
        // Adding again for the same index replaces that player's card but keeps the player's
        // original position in the order.
        cTrick.put(Cardinal.values()[pindex].toString(),
                new CardBucket(c, pindex));
    }

    public Set<String> keySet() {
        return cTrick.keySet();
    }

    public void sort() {
        String log = "\n curTrick Sort ";
        ArrayList<CardBucket> list = new ArrayList<CardBucket>();

        for (String key : this.cTrick.keySet()) {
            list.add(this.cTrick.get(key));
        }

        // Reverses CardBucket's natural ordering, so the first entry is the one that compares
        // greatest.
        Collections.sort(list, Collections.reverseOrder());
        // Clearing and then re-inserting rebuilds the insertion order, so keySet() afterwards
        // follows the sorted order.
        cTrick.clear();
        log += "\n -------------- ";

        for (int i = 0; i < list.size(); i++) {
            this.cTrick.put(Cardinal.values()[list.get(i).index].toString(),
                    list.get(i));
            log += "\n " + Cardinal.values()[list.get(i).index] + " played "
                    + list.get(i).card;
        }
        log += "\n -------------- ";

        LogUtil.log("Assumptions", log);
    }
}
