package com.ixsato.games.masterspades;

/**
 * value() returns 0, 1 or 2 to match each ordinal; the PLUS_ONE starting value is always
 * overwritten by a case.
 */
public enum UnderBidPenalty {
    MINUS_ONE, PLUS_ONE, DISABLE;

    public int value() {
        int value = PLUS_ONE.ordinal();
        switch (this) {
        case MINUS_ONE:
            value = 0;
            break;
        case PLUS_ONE:
            value = 1;
            break;
        case DISABLE:
            value = 2;
            break;
        default:
            value = 1;
        }
        return value;
    }

}
