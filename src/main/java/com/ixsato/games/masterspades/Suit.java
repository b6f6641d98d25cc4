/*
 * Four suits plus NA. value() returns 0 to 4, equal to each constant's ordinal, so CLUBS through
 * SPADES give the 0 to 3 suit indices that PlayerHandInfo's arrays accept.
 */
package com.ixsato.games.masterspades;

public enum Suit {
    CLUBS, DIAMONDS, HEARTS, SPADES, NA;

    public int value() {
        int value = NA.ordinal();
        switch (this) {
        case CLUBS:
            value = 0;
            break;
        case DIAMONDS:
            value = 1;
            break;
        case HEARTS:
            value = 2;
            break;
        case SPADES:
            value = 3;
            break;
        case NA:
            value = 4;
            break;
        default:
            value = 4;
        }
        return value;
    }

}
