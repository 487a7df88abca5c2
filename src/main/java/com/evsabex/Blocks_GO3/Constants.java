package com.evsabex.Blocks_GO3;

/**
 * Game-wide constants.
 */
public class Constants
{
	public static final int GAME_MODE_CLASSIC = 0;
	public static final int GAME_MODE_FREEPLAY = 1;
	
	public static final int NO_OF_LEVELS = 108;
	public static final int MAX_LEVELS = 108;
	
	// A level's hint (levels 1 to 6) is shown while its status is HLP_STATUS_INITIAL.
	public static final int HLP_STATUS_INITIAL = 0;
	public static final int HLP_STATUS_FIRST_TIME = 1;
	public static final int HLP_STATUS_ALREADY_SHOWN = 2;
}
