package com.ixsato.games.masterspades;

/**
 * game score
 */
public class Score {

}
