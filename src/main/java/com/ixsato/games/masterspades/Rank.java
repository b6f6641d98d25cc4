/*
 * Card ranks from TWO up to ACE, plus NA for no rank. value() maps each rank to an int from 0 to
 * 13 that equals its ordinal, so ACE gives 12 and NA gives 13.
 */
package com.ixsato.games.masterspades;

public enum Rank {
    TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE, NA;

    public int value() {
        // The starting value is always overwritten because every constant has its own case; the
        // default branch is never reached.
        int value = NA.ordinal();
        switch (this) {
        case TWO:
            value = 0;
            break;
        case THREE:
            value = 1;
            break;
        case FOUR:
            value = 2;
            break;
        case FIVE:
            value = 3;
            break;
        case SIX:
            value = 4;
            break;
        case SEVEN:
            value = 5;
            break;
        case EIGHT:
            value = 6;
            break;
        case NINE:
            value = 7;
            break;
        case TEN:
            value = 8;
            break;
        case JACK:
            value = 9;
            break;
        case QUEEN:
            value = 10;
            break;
        case KING:
            value = 11;
            break;
        case ACE:
            value = 12;
            break;
        case NA:
            value = 13;
            break;
        default:
            value = 13;
        }
        return value;
    }

}
