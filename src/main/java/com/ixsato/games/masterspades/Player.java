/*
 * Abstract base for one seat at the table that holds the player's name, seat index, hand size,
 * bid, tricks won, running score, bags and the card last played. Subclasses supply bidding,
 * dealing and card play through the abstract methods, while score and bags are read and written
 * through the plain accessors.
 */
package com.ixsato.games.masterspades;

import com.ixsato.games.masterspades.core.card;

import java.io.Serializable;

public abstract class Player implements Serializable {

    static final long serialVersionUID = Game.SER_ID;
    protected String playerName;
    protected int playerIndex;
    public int noCardHand;
    int bid;
    int tricksWon;
    protected int score;
    protected int bags;
    public card mPlayed;

    /**
     * Leaves playerIndex and noCardHand at 0, so use the two-argument constructor when the seat
     * index matters.
     */
    public Player() {
        bid = 0;
        tricksWon = 0;
        score = 0;
        bags = 0;
        mPlayed = null;

    }

    /**
     * Keeps the name, seat index and hand size, and clears only the counters and the played card.
     */
    public void reset() {
        bid = 0;
        tricksWon = 0;
        score = 0;
        bags = 0;
        mPlayed = null;
    }

    public Player(int idx, int noCard) {
        this.noCardHand = noCard;
        playerIndex = idx;
        bid = 0;
        score = 0;
        bags = 0;
        tricksWon = 0;
        mPlayed = null;

    }

    public abstract void callTrick();

    public abstract void wonCurrentTrick();

    public abstract void playCard(card sCard);

    public abstract boolean allowedPlay(card sCard);

    public abstract void play();

    public abstract void dealCards();

    public void setScore(int s) {
        score = s;
    }

    public void setBags(int b) {
        bags = b;
    }

    public int getScore() {
        return score;
    }

    public int getBags() {
        return bags;
    }

    public void setName(String name) {
        playerName = name;
    }

    public String getName() {
        return playerName;
    }

    public int getPlayerIndex() {
        return playerIndex;
    }
}
