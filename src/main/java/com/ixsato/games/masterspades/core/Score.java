/*
 * Empty base class that SpadeScore extends.
 */
package com.ixsato.games.masterspades.core;

public class Score {
}
