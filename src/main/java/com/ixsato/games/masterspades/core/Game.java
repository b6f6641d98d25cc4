/*
 * Static game-wide settings, including the serialization ID that every core class shares.
 */
package com.ixsato.games.masterspades.core;

public class Game
{
public static int[] WIN_SCORE = { 100,300,500 };
public static int MINSUIT_COUNT = 2;
public static int MAXSUIT_COUNT = 5;
public static long SER_ID = 123456;
}
