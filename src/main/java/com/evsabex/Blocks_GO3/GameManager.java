package com.evsabex.Blocks_GO3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;

import org.cocos2d.types.CGPoint;

/**
 * Shared game state: the layers on screen, the mode and level, the level data, the saved data and
 * the sounds.
 */
public class GameManager
{
	public static MenuLayer ms;
	public static GameScene gs;
	public static GameLevels ls;
	
	// 1 main menu, 2 level screen, 3 game, 6 second menu
	public static int game_state;
	public static int game_mode = Constants.GAME_MODE_CLASSIC;
	/** One-based. */
	public static int game_level = 1;
	public static int preview_level = 1;
	/** 1 to 8: picks the floor colour of the board. */
	public static int cellColor = 1;
	public static boolean bSound = true;
	public static boolean isKorean;
	/** Prefix of theme images; the images sit at the top of assets/. */
	public static String theme_path = "";
	
	/** Level strings, level_strings[N - 1] for level N. */
	public static String[] level_strings;
	/** The fewest moves that finish each level, par[N - 1] for level N. */
	private static int[] par;
	
	/** Bounds of the cells drawn. */
	public static CGPoint pMin = CGPoint.make(0, 0);
	public static CGPoint pMax = CGPoint.make(0, 0);
	
	/** Indexed by level number. */
	public static int[] pausehelp_status;
	
	private static Activity cntx;
	private static SharedPreferences prefs;
	static SoundPool soundPool;
	private static final HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	static MediaPlayer music;
	private static final Random random = new Random();
	
	private static final int[] SOUND_EFFECTS = { R.raw.arrow_overlap, R.raw.blockroll, R.raw.blockroll1,
			R.raw.game_win, R.raw.menuclick, R.raw.next, R.raw.prev, R.raw.switch_on };
	
	/**
	 * Loads the saved data, the levels and the sounds for this Activity.
	 */
	public static void setUp(Activity activity)
	{
		cntx = activity;
		prefs = activity.getSharedPreferences("game_data", Context.MODE_PRIVATE);
		isKorean = activity.getResources().getConfiguration().getLocales().get(0).getLanguage().equals("ko");
		loadLevels();
		
		bSound = getGameDataInt("sound") == 1;
		game_level = Math.min(getGameDataInt("passed_levels") + 1, Constants.MAX_LEVELS);
		pausehelp_status = new int[Constants.MAX_LEVELS + 1];
		Arrays.fill(pausehelp_status, Constants.HLP_STATUS_INITIAL);
		
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		soundIds.clear();
		for (int resId : SOUND_EFFECTS)
			soundIds.put(resId, soundPool.load(activity, resId, 1));
	}
	
	/**
	 * Each line of assets/levels.txt is one level: its par, a space, then its level string.
	 */
	private static void loadLevels()
	{
		level_strings = new String[Constants.MAX_LEVELS];
		par = new int[Constants.MAX_LEVELS];
		try (BufferedReader in = new BufferedReader(new InputStreamReader(cntx.getAssets().open("levels.txt"), "UTF-8")))
		{
			for (int i = 0; i < Constants.MAX_LEVELS; i++)
			{
				String[] line = in.readLine().split(" ");
				par[i] = Integer.parseInt(line[0]);
				level_strings[i] = line[1];
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	public static Context getCntx()
	{
		return cntx;
	}
	
	public static void playSoundEffect(int resId)
	{
		if (bSound)
			soundPool.play(soundIds.get(resId), 1, 1, 1, 0, 1);
	}
	
	public static void playMusic(int resId)
	{
		stopMusic();
		music = MediaPlayer.create(cntx, resId);
		if (music != null)
		{
			music.setLooping(true);
			music.start();
		}
	}
	
	public static void stopMusic()
	{
		if (music != null)
		{
			music.stop();
			music.release();
			music = null;
		}
	}
	
	public static void pauseMusic()
	{
		if (music != null)
			music.pause();
	}
	
	public static void resumeMusic()
	{
		if (music != null && bSound)
			music.start();
	}
	
	/**
	 * Until set: "passed_levels" is 0, "at_pl_best_N" 1001 (no count yet), "at_best_N" level
	 * N's par and "sound" 1 (on).
	 */
	public static int getGameDataInt(String key)
	{
		int def = 0;
		if (key.startsWith("at_pl_best_"))
			def = 1001;
		else if (key.startsWith("at_best_"))
			def = par[Integer.parseInt(key.substring("at_best_".length())) - 1];
		else if (key.equals("sound"))
			def = 1;
		return prefs.getInt(key, def);
	}
	
	public static void setGameDataInt(String key, int value)
	{
		prefs.edit().putInt(key, value).apply();
	}
	
	public static void saveSettings()
	{
		setGameDataInt("sound", bSound ? 1 : 0);
	}
	
	/**
	 * Keeps the player's fewest moves on the level and raises passed_levels to it.
	 */
	public static void updateLevelData(int level, int moves)
	{
		if (moves < getGameDataInt("at_pl_best_" + level))
			setGameDataInt("at_pl_best_" + level, moves);
		if (getGameDataInt("passed_levels") < level)
			setGameDataInt("passed_levels", level);
	}
	
	/**
	 * A random int from 0 to n - 1.
	 */
	public static int getNewRandomNumber(int n)
	{
		return random.nextInt(n);
	}
}
