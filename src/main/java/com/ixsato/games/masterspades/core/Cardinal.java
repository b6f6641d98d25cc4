/*
 * Names the four seats in turn order, South 0, West 1, North 2, East 3, the same order as
 * Global.handPos.
 */
package com.ixsato.games.masterspades.core;

/*********************************************************************************************
Definition of Cardinal class encoding the 4 cardinal directions on the board
*********************************************************************************************/

public enum Cardinal 
{
	South,
	West,
	North,
	East;
	
	/**
	 * The mapping equals ordinal(); the -1 start value is never returned because every constant
	 * has a case.
	 */
	public int value()
	{
		int result = -1;
		switch( this ) 
		{
			case South:
				result = 0;
				break;
			case West:
				result = 1;
				break;
			case North:
				result = 2;
				break;
			case East:
				result = 3;
				break;
		}
		
		return result;
	}
};
