/*
 * Score and bag totals for one named group. setScore replaces both totals, while upScore and
 * upBags add to them, so a negative amount lowers them.
 */
package com.ixsato.games.masterspades;

public class SpadeScore extends Score {
    public String groupName;
    public int groupScore;
    public int groupBags;

    SpadeScore() {
        groupName = "";
        groupScore = 0;
        groupBags = 0;
    }

    public void setGroupName(String name) {
        groupName = name;
    }

    public void setScore(int s, int b) {
        groupScore = s;
        groupBags = b;
    }

    public void upScore(int inc) {
        groupScore = groupScore + inc;
    }

    public void upBags(int bag) {
        groupBags = groupBags + bag;
    }

    public String getName() {
        return groupName;
    }

    public int getScore() {
        return groupScore;
    }

    public int getBags() {
        return groupBags;
    }
}
