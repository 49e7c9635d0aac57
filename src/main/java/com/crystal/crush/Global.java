/*
 * Holds the game's process-wide state as static fields: screen and scale factors, per-level tables
 * indexed by level number, and sound and progress flags. The static helpers scale design
 * coordinates by convertX and convertY, read and write one private preferences file named
 * "myPrefs", and play music or effects through the cocos2d SoundEngine only when the matching flag
 * is on. setContext must run before any preference or sound helper, since all of them use
 * mContext. loadSettings and saveSettings move the persistent subset of the fields between memory
 * and that file, with the level scores stored as one comma-separated string.
 */
package com.crystal.crush;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class Global {
	public static final float NINJA_MOVING_TIME = 1.0f;
	/**
	 * Mutable screen size, starting at 480 by 320; LevelSelectLayer sizes its dialog from it.
	 */
	public static float SCREEN_WIDTH = 480.0f;
	public static float SCREEN_HEIGHT = 320.0f;
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;

	/**
	 * Multipliers applied by iDevPixelX, iDevPixelY and ccp; at 1 coordinates pass through
	 * unchanged until something assigns them.
	 */
	public static float convertX = 1.0f;
	public static float convertY = 1.0f;

	public static boolean isPaused = false;
	public static final int BASE_WIDTH = 1136;
	public static final int BASE_HEIGHT = 640;
	public static final String LIKED_FACEBOOK_KEY = "liked_facebook";
	public static final String SHARED_FACEBOOK_KEY = "shared_facebook";
	public static final String LIFE_KEY = "life";
	public static final String MAX_LIFE_KEY = "max_life";
	
	
	public static final String STICK_COUNT_KEY = "stick_count";
	public static final String CURRENT_SCORE_KEY = "current_score";
	public static final String AVAILABLE_LEVEL_COUNT_KEY = "Available_level_count";
	public static final String BGM_KEY = "bgm";
	public static final String EFFECT_KEY = "effect";
	/**
	 * Computed once when the class initializes, from the starting screen size: 1136 / 480 is about
	 * 2.367 and 640 / 320 is 2.0; later changes to SCREEN_WIDTH or SCREEN_HEIGHT do not update
	 * these.
	 */
	static float IPHONE_X = BASE_WIDTH / SCREEN_WIDTH;
	static float IPHONE_Y = BASE_HEIGHT / SCREEN_HEIGHT;
	public static String FIRST_RUN = "first_run";
	
	/**
	 * Values dispatched by the switch in playBackground.
	 */
	enum _BGM_ID {
		B_TITLE, B_LEVEL1, B_LEVEL2
	};

	/**
	 * Values dispatched by the switch in playSystemEffect.
	 */
	enum _EFFECT_ID {
		E_CLICK, E_5MATCH, E_DOWN, E_FAULT, E_MATCH, E_EXPLOSION, E_BREAK_JELLY, E_BREAK_CHAIN, E_STAR_DROP
	};

	/**
	 * Application context set by setContext; it stays null until then, so every preference and
	 * sound helper throws NullPointerException if called first.
	 */
	static Context mContext;

	public static float MAP_WIDTH = BASE_WIDTH;
	public static float MAP_HEIGHT = BASE_HEIGHT;
	/**
	 * saveSettings writes exactly this many scores. g_nTargetScore, g_nCurrentScore,
	 * g_nLevelCondition and g_nConditionDetail each hold 40 entries, indexed by level from 0.
	 */
	public static int LEVEL_COUNT = 40;
	public static int INGREDIENT_COUNT = 2;

	public static String fAppId = "YOUR_FACEBOOK_APP_ID";

	/**
	 * Codes stored in g_nLevelCondition, one per level; level index 0, for example, is SCORE_C
	 * with g_nConditionDetail 6.
	 */
	public static int SCORE_C = 0;
	public static int TIME_C = 1;
	public static int R_JERRY_C = 2;
	public static int R_ITEM_C = 3;

	public static int g_nCurLevel = 0;
	
	/**
	 * Starts at 1 and is saved under AVAILABLE_LEVEL_COUNT_KEY; loadSettings falls back to the
	 * same 1.
	 */
	public static int g_nAvailableLevelCount = 1;

	public static int g_nGameScore = 0;

	public static boolean g_bGameOver = false;

	public static boolean g_bGameSuccess = false;

	public static boolean g_bGamePause = false;

	public static int g_nTargetScore[] = { 1000, 8000, 10000, 12000, 13000,
			14000, 15000, 15000, 7000, 20000, 15000, 20000, 16000, 17000,
			20000, 20000, 18000, 15000, 16000, 18000, 20000, 15000, 17000,
			16000, 20000, 19000, 20000, 15000, 18000, 17000, 15000, 12000,
			10000, 13000, 15000, 14000, 12500, 14000, 15000, 20000 };

	public static int g_nCurrentScore[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0 };

	public static int g_nLevelCondition[] = { SCORE_C, SCORE_C, SCORE_C,
			SCORE_C, SCORE_C, R_JERRY_C, R_JERRY_C, R_JERRY_C, R_JERRY_C,
			R_JERRY_C, R_ITEM_C, R_ITEM_C, R_JERRY_C, R_JERRY_C, R_ITEM_C,
			R_JERRY_C, R_ITEM_C, R_JERRY_C, R_JERRY_C, TIME_C, R_JERRY_C,
			R_ITEM_C, R_JERRY_C, R_ITEM_C, R_JERRY_C, R_ITEM_C, TIME_C,
			R_JERRY_C, R_JERRY_C, R_ITEM_C, R_JERRY_C, TIME_C, R_JERRY_C,
			R_ITEM_C, R_JERRY_C, SCORE_C, R_JERRY_C, R_JERRY_C, R_ITEM_C,
			R_JERRY_C };

	public static int g_nConditionDetail[] = { 6, 10, 18, 15, 20, 16, 50, 20,
			25, 40, 50, 35, 26, 40, 25, 30, 20, 20, 35, 60, 45, 15, 50, 20, 50,
			35, 60, 25, 40, 60, 15, 120, 14, 30, 60, 30, 50, 45, 55, 30 };
	/**
	 * Inner arrays are empty or hold two values; each non-empty pair sits at an index whose
	 * g_nLevelCondition entry is R_ITEM_C, such as index 10 with {1, 0}.
	 */
	public static int g_nItemCondition[][] = { {}, {}, {}, {}, {}, {}, {}, {},
			{}, {}, { 1, 0 }, { 3, 1 }, {}, {}, { 7, 0 }, {}, { 0, 4 }, {}, {}, {},
			{}, { 2, 0 }, {}, { 1, 1 }, {}, { 2, 2 }, {}, {}, {}, { 3, 3 }, {},
			{}, {}, { 4, 3 }, {}, {}, {}, {}, { 2, 2 } };

	/**
	 * Gate playBackground and playSystemEffect respectively; both are persisted by saveSettings.
	 */
	public static boolean g_bBgm = true;
	public static boolean g_bEffect = true;
	public static int g_nStickCount = 3;
	public static int g_nMoreMove = 0;
	public static boolean g_bSharedFacebook = false;
	public static boolean g_bLikedFacebook = false;

	public static String IAP_MOREMOVE = "IAP_MOREMOVE555E";
	public static String IAP_MORESTICK = "IAP_MORESTICK765";
	public static String IAP_10LIVES = "IAP_10LIVES55";

	/**
	 * Scales a design x by convertX; with convertX at 2.0, 30 becomes 60.
	 */
	public static float iDevPixelX(float fX) {
		return convertX * (fX);
	}

	public static float iDevPixelY(float fY) {
		return convertY * (fY);
	}

	/**
	 * Keeps the application context rather than cont itself, so the stored reference is not tied
	 * to the lifetime of the component passed in.
	 */
	public static void setContext(Context cont) {
		mContext = cont.getApplicationContext();
	}

	/**
	 * Each save overload opens "myPrefs" in private mode and uses commit, which writes
	 * synchronously before returning; its success result is discarded.
	 */
	public static void saveSharedPrefers(String key, boolean value) {

		SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();

	}

	public static void saveSharedPrefers(String key, long value) {

		SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putLong(key, value);
		prefsEditor.commit();

	}

	public static void saveSharedPrefers(String key, int value) {

		SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putInt(key, value);
		prefsEditor.commit();

	}

	public static void saveSharedPrefers(String key, float value) {

		SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putFloat(key, value);
		prefsEditor.commit();

	}

	public static void saveSharedPrefers(String key, String value) {

		SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();

	}

	/**
	 * Each getter returns the given value when the key is absent; a key stored with another type
	 * makes SharedPreferences throw ClassCastException.
	 */
	public static boolean getSharedPrefers(String key, boolean value) {
		SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		return myPrefs.getBoolean(key, value);

	}

	public static long getSharedPrefers(String key, long value) {
		SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		return myPrefs.getLong(key, value);

	}

	public static int getSharedPrefers(String key, int value) {
		SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		return myPrefs.getInt(key, value);

	}

	public static float getSharedPrefers(String key, float value) {
		SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		return myPrefs.getFloat(key, value);

	}

	public static String getSharedPrefers(String key, String value) {
		SharedPreferences myPrefs = mContext.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		return myPrefs.getString(key, value);

	}

	/**
	 * Scales both axes before building the point; with convertX 2 and convertY 1.5, (10, 20)
	 * becomes (20, 30).
	 */
	public static CGPoint ccp(float XPos, float YPos) {
		return CGPoint.ccp(convertX * (XPos), convertY * (YPos));
	}

	/**
	 * Preloads the track, then plays it looping; when g_bBgm is false nothing is played.
	 */
	public static void playBackground(_BGM_ID bID) {
	
		if (g_bBgm == false) {
			return;
		}
		switch (bID) {
		case B_TITLE:
			SoundEngine.sharedEngine().preloadSound(mContext, R.raw.title);
			SoundEngine.sharedEngine()
					.playSound(mContext, R.raw.title, true);
			break;
		case B_LEVEL1:
			SoundEngine.sharedEngine()
					.preloadSound(mContext, R.raw.level1);
			SoundEngine.sharedEngine()
					.playSound(mContext, R.raw.level1, true);
			break;
		case B_LEVEL2:
			SoundEngine.sharedEngine()
					.preloadSound(mContext, R.raw.level2);
			SoundEngine.sharedEngine()
					.playSound(mContext, R.raw.level2, true);
			break;

		default:
			break;
		}
	}

	/**
	 * Plays a one-shot effect with no preload step; when g_bEffect is false nothing is played.
	 */
	public static void playSystemEffect(_EFFECT_ID eID) {

		if (g_bEffect == false) {
			return;
		}
		switch (eID) {
		case E_CLICK:
			SoundEngine.sharedEngine().playEffect(mContext, R.raw.buttonclick);
			break;
		case E_5MATCH:
			SoundEngine.sharedEngine().playEffect(mContext, R.raw.match5);
			break;
		case E_DOWN:
			SoundEngine.sharedEngine().playEffect(mContext, R.raw.down);
			break;
		case E_FAULT:
			SoundEngine.sharedEngine().playEffect(mContext, R.raw.fault);
			break;
		case E_MATCH:
			SoundEngine.sharedEngine().playEffect(mContext, R.raw.match);
			break;
		case E_EXPLOSION:
			SoundEngine.sharedEngine().playEffect(mContext, R.raw.explosion);
			break;
		case E_BREAK_JELLY:
			SoundEngine.sharedEngine().playEffect(mContext, R.raw.break_jelly);
			break;
		case E_BREAK_CHAIN:
			SoundEngine.sharedEngine().playEffect(mContext, R.raw.break_chain);
			break;
		case E_STAR_DROP:
			SoundEngine.sharedEngine().playEffect(mContext, R.raw.e_stardrop);
			break;

		default:
			break;
		}
	}
	/**
	 * Reads every setting back from "myPrefs", using the same defaults as the field initializers.
	 */
	public static void loadSettings()
	{
		g_bBgm = getSharedPrefers(BGM_KEY, true);
		g_bEffect = getSharedPrefers(EFFECT_KEY, true);
		g_nAvailableLevelCount = getSharedPrefers(AVAILABLE_LEVEL_COUNT_KEY, 1);
		g_nStickCount = getSharedPrefers(STICK_COUNT_KEY, 3);
		g_bSharedFacebook = Global.getSharedPrefers(Global.SHARED_FACEBOOK_KEY, false);
		g_bLikedFacebook = Global.getSharedPrefers(Global.LIKED_FACEBOOK_KEY, false);
		// The default is forty zeros, the same format saveSettings writes for LEVEL_COUNT levels.
		String scores = Global.getSharedPrefers(Global.CURRENT_SCORE_KEY, "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
	 	
		
	      
	   // Each comma-separated part is parsed into the matching level slot, so "120,0,..." sets
	   // g_nCurrentScore[0] to 120; a part that is not an integer makes Integer.valueOf throw
	   // NumberFormatException.
	   String[] separated = scores.split(",");
	   for (int i=0; i < separated.length; i++) 
	   {
	       g_nCurrentScore[i] = Integer.valueOf(separated[i]);
	   }

	}
	/**
	 * Writes every value that loadSettings reads back, each through its own committed edit.
	 */
	public static void saveSettings(){
		saveSharedPrefers(Global.BGM_KEY, g_bBgm);
		saveSharedPrefers(Global.EFFECT_KEY, g_bEffect);
		saveSharedPrefers(Global.AVAILABLE_LEVEL_COUNT_KEY, g_nAvailableLevelCount);
		String strScores = "";
		String strSub = "";
		// strSub is empty only before the first score, so each later score gets a comma in front;
		// scores {5, 0, 7} join as "5,0,7".
		for(int i = 0; i<LEVEL_COUNT; i++) {
			strScores += strSub + g_nCurrentScore[i];
			strSub = ",";
		}
		saveSharedPrefers(Global.CURRENT_SCORE_KEY, strScores);
		saveSharedPrefers(Global.STICK_COUNT_KEY, g_nStickCount);
		saveSharedPrefers(Global.SHARED_FACEBOOK_KEY, g_bSharedFacebook);
		saveSharedPrefers(Global.LIKED_FACEBOOK_KEY, g_bLikedFacebook);
	}

}
